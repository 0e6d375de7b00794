/*
 * Holds the sender lookup reply as Gson fills it from JSON. The top level carries a status int and
 * one Item; the Item carries the wallet amounts as text plus a nested Info with the sender's
 * identity. Every class here implements Serializable, so the whole tree serializes as one object
 * graph.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bankit sender lookup reply: status (Api.RESPONSE_YS = registered, Api.RESPONSE_NO = unknown)
 * and, for a registered sender, the wallet figures and the sender's details.
 */
public class DmtLogin implements Serializable {
    /**
     * A primitive int, so a reply without a status key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply has no item key, so check it before reading the wallet figures or info.
     */
    @Expose
    @SerializedName("item")
    private Item item;

    public int getStatus() {
        return status;
    }

    public Item getItem() {
        return item;
    }

    public static class Item implements Serializable {
        @Expose
        @SerializedName("account")
        private String account;
        /**
         * Both wallet amounts are kept as text, so they must be parsed before any arithmetic or
         * comparison.
         */
        @Expose
        @SerializedName("wallet_remaining_bal")
        private String walletRemainingBal;
        @Expose
        @SerializedName("wallet_balance")
        private String walletBalance;
        @Expose
        @SerializedName("info")
        private Info info;

        public String getAccount() {
            return account;
        }

        public String getWalletRemainingBal() {
            return walletRemainingBal;
        }

        public String getWalletBalance() {
            return walletBalance;
        }

        public Info getInfo() {
            return info;
        }
    }

    public static class Info implements Serializable {
        @Expose
        @SerializedName("customer_id")
        private String customerId;
        @Expose
        @SerializedName("name")
        private String name;
        /**
         * Primitive, so an absent kycstatus reads as 0, not null.
         */
        @Expose
        @SerializedName("kycstatus")
        private int kycstatus;
        @Expose
        @SerializedName("date_of_birth")
        private String dateOfBirth;

        public String getCustomerId() {
            return customerId;
        }

        public String getName() {
            return name;
        }

        public int getKycstatus() {
            return kycstatus;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }
    }
}
