/*
 * Gson-mapped response to a remittance request: an error code, a message and a TRANS_STRUCT object
 * that wraps a list of per-retailer entries. RetailerStruct is declared beside TRANSSTRUCT rather
 * than inside it but is only reached through TRANSSTRUCT's list. Each nested type is Serializable,
 * so Java serialization works for the whole tree.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RemitInsta implements Serializable {

    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Null when TRANS_STRUCT is absent, for example in an error response, so check it before
     * reading the retailer list.
     */
    @SerializedName("TRANS_STRUCT")
    @Expose
    private TRANSSTRUCT tRANSSTRUCT;

    public Integer getERRORCODE() {
        return eRRORCODE;
    }

    public void setERRORCODE(Integer eRRORCODE) {
        this.eRRORCODE = eRRORCODE;
    }

    public String getMESSAGE() {
        return mESSAGE;
    }

    public void setMESSAGE(String mESSAGE) {
        this.mESSAGE = mESSAGE;
    }

    public TRANSSTRUCT getTRANSSTRUCT() {
        return tRANSSTRUCT;
    }

    public void setTRANSSTRUCT(TRANSSTRUCT tRANSSTRUCT) {
        this.tRANSSTRUCT = tRANSSTRUCT;
    }

    public static class TRANSSTRUCT implements Serializable{

        /**
         * Left null when retailer_struct is missing; an empty JSON array gives an empty list
         * instead.
         */
        @SerializedName("retailer_struct")
        @Expose
        private List<RetailerStruct> retailerStruct = null;

        public List<RetailerStruct> getRetailerStruct() {
            return retailerStruct;
        }

        public void setRetailerStruct(List<RetailerStruct> retailerStruct) {
            this.retailerStruct = retailerStruct;
        }

    }
    public static class RetailerStruct implements Serializable{

        /**
         * All four values are text here, including remit_amount, which SurchargeInsta maps to an
         * Integer; parse before doing arithmetic.
         */
        @SerializedName("deducted_amt")
        @Expose
        private String deductedAmt;
        @SerializedName("remit_amount")
        @Expose
        private String remitAmount;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("surcharge")
        @Expose
        private String surcharge;

        public String getSurcharge() {
            return surcharge;
        }

        public void setSurcharge(String surcharge) {
            this.surcharge = surcharge;
        }

        public String getDeductedAmt() {
            return deductedAmt;
        }

        public void setDeductedAmt(String deductedAmt) {
            this.deductedAmt = deductedAmt;
        }

        public String getRemitAmount() {
            return remitAmount;
        }

        public void setRemitAmount(String remitAmount) {
            this.remitAmount = remitAmount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

}
