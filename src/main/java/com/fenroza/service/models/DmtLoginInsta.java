/*
 * Maps the remitter lookup JSON onto Java objects. The top level holds ERROR_CODE and MESSAGE, one
 * REMITTERDETAILS with the remitter's id, verification flag and remaining limit, and a list of
 * BENEFICIARY records. The getters only hand back what Gson wrote; nothing here validates or
 * changes the values.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Remitter lookup reply (dmt/remitter_details.php): the remitter and the beneficiaries. The whole
 * object travels as an Intent extra, so every nested type is Serializable.
 */
public class DmtLoginInsta implements Serializable {
    /**
     * Boxed Integer, so an absent ERROR_CODE stays null, and unboxing it into an int for a
     * comparison would throw a NullPointerException.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    @Expose
    @SerializedName("REMITTER_DETAILS")
    private REMITTERDETAILS remitterDetails;
    /**
     * Null, not an empty list, when the BENEFICIARY key is missing; an empty JSON array gives an
     * empty list.
     */
    @Expose
    @SerializedName("BENEFICIARY")
    private List<BENEFICIARY> beneficiary;

    /**
     * Getter names mirror the JSON keys in upper case, while the fields use camel case.
     */
    public Integer getERRORCODE() {
        return errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public REMITTERDETAILS getREMITTERDETAILS() {
        return remitterDetails;
    }

    public List<BENEFICIARY> getBENEFICIARY() {
        return beneficiary;
    }

    public static class REMITTERDETAILS implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * Boxed like errorCode, so an absent is_verified reads as null rather than 0.
         */
        @Expose
        @SerializedName("is_verified")
        private Integer isVerified;
        /**
         * A primitive long, so a missing remaininglimit key gives 0, which looks the same as a
         * real limit of zero.
         */
        @Expose
        @SerializedName("remaininglimit")
        private long remaininglimit;

        public String getId() {
            return id;
        }

        public Integer getIsVerified() {
            return isVerified;
        }

        public long getRemaininglimit() {
            return remaininglimit;
        }
    }

    /**
     * imps "1" marks a verified beneficiary.
     */
    public static class BENEFICIARY implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("account")
        private String account;
        @Expose
        @SerializedName("bank")
        private String bank;
        @Expose
        @SerializedName("ifsc")
        private String ifsc;
        /**
         * Kept as a string, so testing for "1" is a string comparison, not a numeric one.
         */
        @Expose
        @SerializedName("imps")
        private String imps;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAccount() {
            return account;
        }

        public String getBank() {
            return bank;
        }

        public String getIfsc() {
            return ifsc;
        }

        public String getImps() {
            return imps;
        }
    }
}
