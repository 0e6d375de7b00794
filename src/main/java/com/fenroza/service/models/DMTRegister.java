/*
 * Holds a parsed JSON reply with an error code, a message and a nested REMITTER_DETAILS object
 * carrying an id and a verification value, each bound by Gson through its SerializedName key and
 * read back through plain getters.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTRegister implements Serializable {
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Null when the reply lacks REMITTER_DETAILS or sends it as null, so check it before reading
     * the id or verification value.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("REMITTER_DETAILS")
    private REMITTERDETAILS remitterDetails;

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

    public REMITTERDETAILS getREMITTERDETAILS() {
        return remitterDetails;
    }

    public void setREMITTERDETAILS(REMITTERDETAILS remitterDetails) {
        this.remitterDetails = remitterDetails;
    }

    public static class REMITTERDETAILS implements Serializable {

        @SuppressWarnings("unused")
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * Boxed Integer, so a missing is_verified stays null rather than 0, and unboxing it
         * without a check throws NullPointerException.
         */
        @SuppressWarnings("unused")
        @Expose
        @SerializedName("is_verified")
        private Integer isVerified;

        public Integer getIsVerified() {
            return isVerified;
        }

        public void setIsVerified(Integer isVerified) {
            this.isVerified = isVerified;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
