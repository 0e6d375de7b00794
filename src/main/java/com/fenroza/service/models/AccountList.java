/*
 * Gson target for the bank list reply: a code, a message, and a list of account rows that each
 * carry a bank name, account number, IFSC and branch.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the bank list call: ERROR_CODE 0 means success, and DATA lists the company bank
 * accounts that fund requests are paid into.
 */
public class AccountList implements Serializable {

    /**
     * Integer, so a missing ERROR_CODE reads as null and not 0; a caller comparing it with 0 must
     * allow for that.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Null when the reply has no DATA key; a DATA array that is present but empty gives an empty
     * list.
     */
    @Expose
    @SerializedName("DATA")
    private List<DATum> data;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public List<DATum> getDATA() {
        return data;
    }

    /**
     * One company bank account.
     */
    public static class DATum implements Serializable {

        @Expose
        @SerializedName("bank_name")
        private String bankName;
        @Expose
        @SerializedName("account_number")
        private String accountNumber;
        @Expose
        @SerializedName("ifsc")
        private String ifsc;
        @Expose
        @SerializedName("branch")
        private String branch;

        public String getBankName() {
            return bankName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getIfsc() {
            return ifsc;
        }

        public String getBranch() {
            return branch;
        }
    }
}
