/*
 * Models one page of the transfer log as Gson reads it: ERROR_CODE and MESSAGE at the top and a
 * list of DATum rows, each one transfer with beneficiary, amounts, ids and status. The class holds
 * no paging state of its own; a caller that loads more pages decides when to stop from each page's
 * code.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the DMT transfer log (dmt/report.php). A non-zero ERROR_CODE means no more rows.
 */
public class MoneyHistory implements Serializable {
    /**
     * Boxed, so a missing code is null, and unboxing it into an int would throw a
     * NullPointerException.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Null when the page carries no DATA key.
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
     * One transfer row; every field is a string taken straight from the JSON.
     */
    public static class DATum implements Serializable {
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("bene_name")
        private String beneName;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("bene_ac")
        private String beneAc;
        @Expose
        @SerializedName("bene_code")
        private String beneCode;
        @Expose
        @SerializedName("ifsc_code")
        private String ifscCode;
        /**
         * Kept as its own text next to amount; this class computes no difference between the two.
         */
        @Expose
        @SerializedName("deducted_amount")
        private String deductedAmount;
        /**
         * agent_trid, transaction_id and ref_no are three different identifiers, each mapped from
         * its own key.
         */
        @Expose
        @SerializedName("agent_trid")
        private String agentTrid;
        @Expose
        @SerializedName("transaction_id")
        private String transactionId;
        @Expose
        @SerializedName("ref_no")
        private String refNo;
        /**
         * Date text as sent; no parsing or time zone handling applies here.
         */
        @Expose
        @SerializedName("date_created")
        private String dateCreated;
        @Expose
        @SerializedName("status")
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getBeneName() {
            return beneName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBeneAc() {
            return beneAc;
        }

        public String getBeneCode() {
            return beneCode;
        }

        public String getIfscCode() {
            return ifscCode;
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

        public String getRefNo() {
            return refNo;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getStatus() {
            return status;
        }
    }
}
