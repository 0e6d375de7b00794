/*
 * Gson maps the dispute list reply: a long status and Item rows of transaction id, message,
 * creation time and status.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getDisputeList: status (1 = success) and the agent's disputes in item.
 */
public class Dispute implements Serializable {

    /**
     * A primitive long, so a reply without status reads as 0, not 1.
     */
    @Expose
    @SerializedName("status")
    private long status;
    /**
     * Null when the reply has no item key; the initializer adds nothing beyond that.
     */
    @Expose
    @SerializedName("item")
    private List<Item> item = null;

    public long getStatus() {
        return status;
    }

    public List<Item> getItem() {
        return item;
    }

    public static class Item implements Serializable {
        @Expose
        @SerializedName("transaction_id")
        private String transactionId;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("dispute_created")
        private String disputeCreated;
        /**
         * The status of one dispute as a string, distinct from the numeric reply status.
         */
        @Expose
        @SerializedName("status")
        private String status;

        public String getTransactionId() {
            return transactionId;
        }

        public String getMessage() {
            return message;
        }

        public String getDisputeCreated() {
            return disputeCreated;
        }

        public String getStatus() {
            return status;
        }
    }
}
