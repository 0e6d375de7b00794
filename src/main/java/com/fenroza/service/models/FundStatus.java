/*
 * Holds the fund request history reply as Gson builds it: ERROR_CODE and MESSAGE at the top and a
 * list of DATum rows, one per request. Every value in a row is a string, including the amount and
 * the dates, so any sorting or summing must parse them first.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the fund request history: ERROR_CODE 0 means success, and DATA lists the user's fund
 * requests.
 */
public class FundStatus implements Serializable {

    /**
     * Boxed, so it is null when the key is absent; null is not the success value 0.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Null when DATA is missing; an empty JSON array gives an empty list instead.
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
     * One fund request. request_time and status are set by the server.
     */
    public static class DATum implements Serializable {

        @Expose
        @SerializedName("bank_name")
        private String bankName;
        @Expose
        @SerializedName("account_number")
        private String accountNumber;
        /**
         * Amount text as sent, with no number parsing or scale applied in this class.
         */
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("status")
        private String status;
        /**
         * Time text as the server writes it; no date parsing happens here.
         */
        @Expose
        @SerializedName("request_time")
        private String requestTime;
        @Expose
        @SerializedName("payment_date")
        private String paymentDate;
        @Expose
        @SerializedName("bank_refno")
        private String bankRefno;

        public String getBankName() {
            return bankName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAmount() {
            return amount;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus() {
            return status;
        }

        public String getRequestTime() {
            return requestTime;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public String getBankRefno() {
            return bankRefno;
        }
    }
}
