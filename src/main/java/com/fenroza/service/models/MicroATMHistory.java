/*
 * Receives the micro ATM history JSON: a top-level ERROR_CODE and MESSAGE plus a list of DATum
 * rows, each one card transaction with its ids, amount, response codes and settlement state. Each
 * row implements Serializable on its own, so a single row can be handed on without the rest of the
 * reply. All row values are strings, and the one-line getters return them unchanged.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getMicroATMHistory: the user's micro ATM transactions.
 */
public class MicroATMHistory implements Serializable {

    /**
     * Field names keep the JSON spelling with a lowercased first letter; Gson maps by the
     * SerializedName value, so renaming a field changes nothing in parsing, while changing the
     * annotation value breaks the mapping.
     */
    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Null when the DATA key is absent; an empty array gives an empty list.
     */
    @SerializedName("DATA")
    @Expose
    private List<DATum> dATA;

    public Integer getERRORCODE() { return eRRORCODE; }
    public String getMESSAGE() { return mESSAGE; }
    public List<DATum> getDATA() { return dATA; }

    /**
     * One micro ATM transaction, passed to ATMDetails as the "atm" extra.
     */
    public static class DATum implements Serializable {
        /**
         * Card number kept as the server's text.
         */
        @SerializedName("cardno")
        @Expose
        private String cardno;
        /**
         * agent_txnid and transaction_id are separate keys, so keep them distinct when showing or
         * matching a transaction.
         */
        @SerializedName("agent_txnid")
        @Expose
        private String agentTxnid;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("batch_no")
        @Expose
        private String batchNo;
        @SerializedName("invoice_number")
        @Expose
        private String invoiceNumber;
        /**
         * hitachi_res_code and resp_code are two separate response codes, both kept as raw text
         * with no mapping to fixed values here.
         */
        @SerializedName("hitachi_res_code")
        @Expose
        private String hitachiResCode;
        @SerializedName("resp_code")
        @Expose
        private String respCode;
        @SerializedName("rrn")
        @Expose
        private String rrn;
        @SerializedName("transaction_date")
        @Expose
        private String transactionDate;
        @SerializedName("txn_type")
        @Expose
        private String txnType;
        @SerializedName("remark")
        @Expose
        private String remark;
        @SerializedName("msg")
        @Expose
        private String msg;
        /**
         * settlement_status and settlement_date are separate keys from status; all three are plain
         * strings.
         */
        @SerializedName("settlement_status")
        @Expose
        private String settlementStatus;
        @SerializedName("settlement_date")
        @Expose
        private String settlementDate;
        @SerializedName("device_type")
        @Expose
        private String deviceType;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("transaction_id")
        @Expose
        private String transactionId;
        /**
         * Getters are plain returns with no null checks, so any key missing from the JSON comes
         * back as null.
         */
        public String getCardno() { return cardno; }
        public String getAgentTxnid() { return agentTxnid; }
        public String getUsername() { return username; }
        public String getAmount() { return amount; }
        public String getBatchNo() { return batchNo; }
        public String getInvoiceNumber() { return invoiceNumber; }
        public String getHitachiResCode() { return hitachiResCode; }
        public String getRespCode() { return respCode; }
        public String getRrn() { return rrn; }
        public String getTransactionDate() { return transactionDate; }
        public String getTxnType() { return txnType; }
        public String getRemark() { return remark; }
        public String getMsg() { return msg; }
        public String getSettlementStatus() { return settlementStatus; }
        public String getSettlementDate() { return settlementDate; }
        public String getDeviceType() { return deviceType; }
        public String getStatus() { return status; }
        public String getTransactionId() { return transactionId; }
    }
}
