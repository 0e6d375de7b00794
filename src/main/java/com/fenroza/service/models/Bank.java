/*
 * Holds a parsed JSON reply made of an error code, a message and a DATA array of bank rows, each
 * field bound by Gson to the key in its SerializedName annotation. The outer object and every row
 * are plain mutable holders: Gson fills them while parsing and callers read them back through
 * getters, with no validation or conversion in between. Both types implement Serializable, so a
 * whole parsed reply, rows included, can go through Java serialization as one object graph.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Bank implements Serializable {

    /**
     * Integer rather than int, so a reply without ERROR_CODE leaves this null instead of 0;
     * callers that unbox it must check for null first.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Stays null when DATA is missing from the reply, while an empty JSON array yields an empty
     * list, so callers must handle both cases.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("DATA")
    private List<DATum> data = null;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public void setERRORCODE(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public void setMESSAGE(String message) {
        this.message = message;
    }

    /**
     * Hands out the stored list itself, so changes a caller makes to it are seen through this
     * Bank.
     */
    public List<DATum> getDATA() {
        return data;
    }

    public void setDATA(List<DATum> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be created without an enclosing Bank. Every column, including the
     * imps_enabled, aeps_enabled and is_down flags, is stored as a string; a JSON number or
     * boolean in those keys is kept as its text, and nothing here turns it into a boolean.
     */
    public static class DATum implements Serializable {

        @SuppressWarnings("unused")
        @Expose
        @SerializedName("id")
        private String id;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("bank_name")
        private String bankName;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("imps_enabled")
        private String impsEnabled;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("aeps_enabled")
        private String aepsEnabled;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("bank_sort_name")
        private String bankSortName;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("branch_ifsc")
        private String branchIfsc;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("ifsc_alias")
        private String ifscAlias;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("bank_iin")
        private String bankIin;
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("is_down")
        private String isDown;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getImpsEnabled() {
            return impsEnabled;
        }

        public void setImpsEnabled(String impsEnabled) {
            this.impsEnabled = impsEnabled;
        }

        public String getAepsEnabled() {
            return aepsEnabled;
        }

        public void setAepsEnabled(String aepsEnabled) {
            this.aepsEnabled = aepsEnabled;
        }

        public String getBankSortName() {
            return bankSortName;
        }

        public void setBankSortName(String bankSortName) {
            this.bankSortName = bankSortName;
        }

        public String getBranchIfsc() {
            return branchIfsc;
        }

        public void setBranchIfsc(String branchIfsc) {
            this.branchIfsc = branchIfsc;
        }

        public String getIfscAlias() {
            return ifscAlias;
        }

        public void setIfscAlias(String ifscAlias) {
            this.ifscAlias = ifscAlias;
        }

        public String getBankIin() {
            return bankIin;
        }

        public void setBankIin(String bankIin) {
            this.bankIin = bankIin;
        }

        public String getIsDown() {
            return isDown;
        }

        public void setIsDown(String isDown) {
            this.isDown = isDown;
        }

    }
}
