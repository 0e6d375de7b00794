/*
 * Gson-mapped response to a surcharge query: an error code, a message, the amount, the deducted
 * amount and the surcharge at top level, plus a TRANS_STRUCT with per-retailer entries. Top-level
 * AMOUNT is an Integer while DEDUCTED_AMT and SURCHARGE are Strings, and the same split holds
 * inside RetailerStruct. All nested types are Serializable.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SurchargeInsta implements Serializable {

    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Integer, so Gson accepts 500 or "500" but rejects a fractional value such as 100.5 and fails
     * the whole parse; null if the key is absent.
     */
    @SerializedName("AMOUNT")
    @Expose
    private Integer aMOUNT;
    /**
     * Kept as text, unlike AMOUNT, so fractional values such as a deducted total with paise pass
     * through unchanged.
     */
    @SerializedName("DEDUCTED_AMT")
    @Expose
    private String dEDUCTEDAMT;
    @SerializedName("SURCHARGE")
    @Expose
    private String sURCHARGE;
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

    public Integer getAMOUNT() {
        return aMOUNT;
    }

    public void setAMOUNT(Integer aMOUNT) {
        this.aMOUNT = aMOUNT;
    }

    public String getDEDUCTEDAMT() {
        return dEDUCTEDAMT;
    }

    public void setDEDUCTEDAMT(String dEDUCTEDAMT) {
        this.dEDUCTEDAMT = dEDUCTEDAMT;
    }

    public String getSURCHARGE() {
        return sURCHARGE;
    }

    public void setSURCHARGE(String sURCHARGE) {
        this.sURCHARGE = sURCHARGE;
    }

    public TRANSSTRUCT getTRANSSTRUCT() {
        return tRANSSTRUCT;
    }

    public void setTRANSSTRUCT(TRANSSTRUCT tRANSSTRUCT) {
        this.tRANSSTRUCT = tRANSSTRUCT;
    }

    /**
     * Implements Serializable so Java serialization of a SurchargeInsta still works when
     * tRANSSTRUCT is set.
     */
    public static class TRANSSTRUCT implements Serializable{

        /**
         * Null when retailer_struct is missing from TRANS_STRUCT.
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
    /**
     * Same JSON keys as RemitInsta.RetailerStruct, minus status, but remit_amount is an Integer
     * here, so the two classes are not interchangeable.
     */
    public static class RetailerStruct implements Serializable{

        @SerializedName("deducted_amt")
        @Expose
        private String deductedAmt;
        /**
         * A non-integral remit_amount such as 99.5 makes Gson throw while parsing the response.
         */
        @SerializedName("remit_amount")
        @Expose
        private Integer remitAmount;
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

        public Integer getRemitAmount() {
            return remitAmount;
        }

        public void setRemitAmount(Integer remitAmount) {
            this.remitAmount = remitAmount;
        }

    }

}
