/*
 * Holds the profile reply built by Gson: ERROR_CODE and MESSAGE, and one DATA object with the
 * user's name, email, mobile and two balances, all read back through plain getters.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the profile call: ERROR_CODE 0 means success, and DATA holds the user's details and
 * balances.
 */
public class Profile implements Serializable {

    /**
     * Boxed, so an absent key reads as null rather than the success value 0.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * A single object, not a list; null when the DATA key is missing.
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

    /**
     * The balances are kept as the server sends them, as text.
     */
    public static class DATA implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        /**
         * Wallet and AEPS balances are separate keys, and either is null when its key is absent,
         * so parse them only after a null check.
         */
        @Expose
        @SerializedName("wallet_balance")
        private String walletBalance;
        @Expose
        @SerializedName("aeps_balance")
        private String aepsBalance;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getWalletBalance() {
            return walletBalance;
        }

        public String getAepsBalance() {
            return aepsBalance;
        }
    }
}
