/*
 * Holds a parsed JSON reply with the same keys and field types as DMTRegister: an error code, a
 * message and a REMITTER_DETAILS object with an id and an is_verified value. One reply body
 * therefore parses into either class the same way.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DmtRegInsta implements Serializable {
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Null when REMITTER_DETAILS is absent; callers reaching for its id must check first.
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

    /**
     * Static nested, so it can be built without an enclosing reply; its is_verified is an Integer
     * that stays null, not 0, when the key is missing.
     */
    public static class REMITTERDETAILS implements Serializable {

        @SuppressWarnings("unused")
        @Expose
        @SerializedName("id")
        private String id;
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
