/*
 * Gson maps the mini ATM account reply, with the reader credentials nested in DATA. Both classes
 * are Serializable, so a reply can travel in an Intent or a Bundle.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of checkMiniAtmAccount: the card reader account of the user (ERROR_CODE 0), else MESSAGE.
 */
public class ATMInfo implements Serializable {

    /**
     * Integer, not int, so a reply without ERROR_CODE leaves it null rather than 0.
     */
    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Null when the reply has no DATA key.
     */
    @SerializedName("DATA")
    @Expose
    private DATA dATA;

    public Integer getERRORCODE() { return eRRORCODE; }
    public String getMESSAGE() { return mESSAGE; }
    public DATA getDATA() { return dATA; }

    /**
     * The reader login handed to MosambeeActivity.
     */
    public static class DATA implements Serializable {
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("password")
        @Expose
        private String password;
        @SerializedName("client_id")
        @Expose
        private String clientId;
        public String getUsername() { return username; }
        public String getPassword() { return password; }
        public String getClientId() { return clientId; }
    }
}
