package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of getPendingAepsWithdrawal. No screen sends that call; AdapterAeps lists its DATum rows.
 */
public class Aeps implements Serializable {

    /**
     * One AEPS transaction; checked is the list's own selection, not sent by the server.
     */
    public static class DATum implements Serializable {
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("date_created")
        @Expose
        private String dateCreated;
        @SerializedName("transaction_id")
        @Expose
        private String transactionId;
        @SerializedName("agent_trid")
        @Expose
        private String agentTrid;
        @SerializedName("status")
        @Expose
        private String status;
        private boolean checked;
        public String getAmount() { return amount; }
        public String getDateCreated() { return dateCreated; }
        public String getTransactionId() { return transactionId; }
        public String getAgentTrid() { return agentTrid; }
        public String getStatus() { return status; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
