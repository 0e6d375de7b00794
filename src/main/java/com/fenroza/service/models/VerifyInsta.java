/*
 * Gson-mapped response to an account verification request: an error code, a message and a DATA
 * object with the bank reference, the beneficiary name, the amounts and the verification status.
 * DATA is Serializable, so the full response can be Java-serialized. Every field is boxed or a
 * String, so any key missing from the JSON reads back as null.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyInsta implements Serializable {

    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Null when the response has no DATA key, for example when ERROR_CODE reports a failure, so
     * check it before calling its getters.
     */
    @SerializedName("DATA")
    @Expose
    private DATA dATA;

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

    public DATA getDATA() {
        return dATA;
    }

    public void setDATA(DATA dATA) {
        this.dATA = dATA;
    }

    public static class DATA implements Serializable{

        /**
         * The JSON keys are lowercase and run together, matching the field names; the
         * SerializedName values must match the server spelling exactly or the field stays null.
         */
        @SerializedName("bankrefno")
        @Expose
        private String bankrefno;
        @SerializedName("ipay_id")
        @Expose
        private String ipayId;
        @SerializedName("benename")
        @Expose
        private String benename;
        /**
         * Integer, so locked_amt must be a whole number; a value such as 1.5 makes Gson fail the
         * whole parse.
         */
        @SerializedName("locked_amt")
        @Expose
        private Integer lockedAmt;
        /**
         * Text, unlike lockedAmt, so a charge with a fractional part is accepted as it is.
         */
        @SerializedName("charged_amt")
        @Expose
        private String chargedAmt;
        /**
         * Free text from the server; no set of allowed values is checked here.
         */
        @SerializedName("verification_status")
        @Expose
        private String verificationStatus;
        @SerializedName("remarks")
        @Expose
        private String remarks;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getBankrefno() {
            return bankrefno;
        }

        public void setBankrefno(String bankrefno) {
            this.bankrefno = bankrefno;
        }

        public String getIpayId() {
            return ipayId;
        }

        public void setIpayId(String ipayId) {
            this.ipayId = ipayId;
        }

        public String getBenename() {
            return benename;
        }

        public void setBenename(String benename) {
            this.benename = benename;
        }

        public Integer getLockedAmt() {
            return lockedAmt;
        }

        public void setLockedAmt(Integer lockedAmt) {
            this.lockedAmt = lockedAmt;
        }

        public String getChargedAmt() {
            return chargedAmt;
        }

        public void setChargedAmt(String chargedAmt) {
            this.chargedAmt = chargedAmt;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }

    }

}
