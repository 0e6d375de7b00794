/*
 * Gson reads the withdrawal history reply into a code, a message and a list of settlement rows.
 * Every row field stays the string the server sent, so amounts and dates must be parsed by
 * whatever shows or sums them.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getAepsWithdrawHistory: the AEPS settlements of the user.
 */
public class AepsHistory implements Serializable {

    /**
     * Integer, so an absent ERROR_CODE is null, not 0.
     */
    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Null when the reply has no DATA key.
     */
    @SerializedName("DATA")
    @Expose
    private List<DATum> dATA;

    public Integer getERRORCODE() { return eRRORCODE; }
    public String getMESSAGE() { return mESSAGE; }
    public List<DATum> getDATA() { return dATA; }

    /**
     * One settlement; status "Pending" can still be paid out.
     */
    public static class DATum implements Serializable {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("group_id")
        @Expose
        private String groupId;
        @SerializedName("transaction_id")
        @Expose
        private String transactionId;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("account_number")
        @Expose
        private String accountNumber;
        /**
         * The key keeps the server's spelling, and Gson matches it exactly, so correcting it here
         * would leave the field null.
         */
        @SerializedName("withdrawl_type")
        @Expose
        private String withdrawlType;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Kept as the server's text; no date parsing happens here.
         */
        @SerializedName("payment_date")
        @Expose
        private String paymentDate;
        public String getId() { return id; }
        public String getGroupId() { return groupId; }
        public String getTransactionId() { return transactionId; }
        public String getAmount() { return amount; }
        public String getAccountNumber() { return accountNumber; }
        public String getWithdrawlType() { return withdrawlType; }
        public String getStatus() { return status; }
        public String getPaymentDate() { return paymentDate; }
    }
}
