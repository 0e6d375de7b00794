/*
 * Holds the Item row type for transfer history lists. The outer class has no fields, so it only
 * groups Item.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Transfer history rows for AdapterDmtHistory, with the same keys as DMTHistoryBankit.Item.
 */
public class DmtHistory implements Serializable {

    /**
     * Shares its keys with DMTHistoryBankit.Item but has no bene_ac, charged_amount or
     * wallet_balance, so those keys are skipped when a row is read into this type.
     */
    public static class Item implements Serializable {
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("opr_id")
        private String oprId;
        @Expose
        @SerializedName("topup_trid")
        private String topupTrid;
        @Expose
        @SerializedName("bene_name")
        private String beneName;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("date")
        private String date;
        /**
         * Kept as the server's text; no status value is checked here.
         */
        @Expose
        @SerializedName("status")
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getOprId() {
            return oprId;
        }

        public String getTopupTrid() {
            return topupTrid;
        }

        public String getBeneName() {
            return beneName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
