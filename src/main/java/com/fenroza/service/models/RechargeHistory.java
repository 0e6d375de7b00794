/*
 * Holds one page of the recharge report as Gson builds it: ERROR_CODE and MESSAGE plus a list of
 * DATum rows, each one recharge with operator, mobile, amounts, ids, commission, date and status,
 * all as strings.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of reportRecharge: one page of the agent's recharges.
 */
public class RechargeHistory implements Serializable {

    /**
     * Boxed, so null when the key is absent rather than 0.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * The null initializer equals the default, so a missing DATA key gives null either way.
     */
    @Expose
    @SerializedName("DATA")
    private List<DATum> data = null;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public List<DATum> getDATA() {
        return data;
    }

    public static class DATum implements Serializable {
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("operator")
        private String operator;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        /**
         * Deducted amount and commission are separate strings; nothing here derives either one
         * from amount.
         */
        @Expose
        @SerializedName("deducted_amount")
        private String deductedAmount;
        /**
         * agent_trid and transaction_id are distinct identifiers from separate keys.
         */
        @Expose
        @SerializedName("agent_trid")
        private String agentTrid;
        @Expose
        @SerializedName("transaction_id")
        private String transactionId;
        @Expose
        @SerializedName("commission")
        private String commission;
        @Expose
        @SerializedName("date_created")
        private String dateCreated;
        @Expose
        @SerializedName("status")
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getOperator() {
            return operator;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDeductedAmount() {
            return deductedAmount;
        }

        public String getAgentTrid() {
            return agentTrid;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getCommission() {
            return commission;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getStatus() {
            return status;
        }
    }
}
