/*
 * Models the received-money log as Gson reads it: an int status and a list of ReceivedList rows,
 * each one incoming payment with amount, sender, transaction id, date and state, all as text.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Received-money log (mlap/receive_money_history.php): status 1 with the rows in received_list.
 */
public class RecevidBankit implements Serializable {
    /**
     * Primitive int, so an absent status reads as 0, which differs from the success value 1.
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Null, not an empty list, when received_list is missing.
     */
    @Expose
    @SerializedName("received_list")
    private List<ReceivedList> receivedList;

    public int getStatus() {
        return status;
    }

    public List<ReceivedList> getReceivedList() {
        return receivedList;
    }

    public static class ReceivedList implements Serializable {
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("sender_name")
        private String senderName;
        @Expose
        @SerializedName("sender_mobile")
        private String senderMobile;
        @Expose
        @SerializedName("transaction_id")
        private String transactionId;
        @Expose
        @SerializedName("received_date")
        private String receivedDate;
        /**
         * Each row's own state, kept apart from the top-level status.
         */
        @Expose
        @SerializedName("received_status")
        private String receivedStatus;

        public String getAmount() {
            return amount;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderMobile() {
            return senderMobile;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getReceivedDate() {
            return receivedDate;
        }

        public String getReceivedStatus() {
            return receivedStatus;
        }
    }
}
