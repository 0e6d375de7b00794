/*
 * Gson maps the bill fetch reply into a code, a message and one DATA object. DATA holds the
 * customer name, bill number, bill and due dates, billing period, due amount and a reference id,
 * all kept as strings.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of fetchBbpsBill: the bill fetched for a consumer number, in the DATA object.
 */
public class Bill implements Serializable {

    /**
     * Integer, so an absent ERROR_CODE is null rather than 0.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * A single object, not a list; null when the reply has no DATA key.
     */
    @Expose
    @SerializedName("DATA")
    private DATA data;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public DATA getDATA() {
        return data;
    }

    public static class DATA implements Serializable {
        @Expose
        @SerializedName("customername")
        private String customername;
        @Expose
        @SerializedName("billnumber")
        private String billnumber;
        @Expose
        @SerializedName("billdate")
        private String billdate;
        @Expose
        @SerializedName("duedate")
        private String duedate;
        /**
         * A string exactly as sent; turning it into a number is left to the caller.
         */
        @Expose
        @SerializedName("dueamount")
        private String dueamount;
        @Expose
        @SerializedName("billperiod")
        private String billperiod;
        /**
         * Read from the reference_id key; the camel-case field name does not change the key.
         */
        @Expose
        @SerializedName("reference_id")
        private String referenceId;

        public String getCustomername() {
            return customername;
        }

        public String getBillnumber() {
            return billnumber;
        }

        public String getBilldate() {
            return billdate;
        }

        public String getDuedate() {
            return duedate;
        }

        public String getDueamount() {
            return dueamount;
        }

        public String getBillperiod() {
            return billperiod;
        }

        public String getReferenceId() {
            return referenceId;
        }
    }
}
