/*
 * Gson maps the transfer history reply: an int status and Item rows. Each row holds the amount,
 * beneficiary name, account and mobile, charged amount, operator and top-up ids, date, wallet
 * balance and row status. Every row field stays a string, so sums and dates must be converted by
 * the reader.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Bankit transfer history (bankit/dmt_wallet_history.php): status 1 with the transfers in item.
 */
public class DMTHistoryBankit implements Serializable {
    /**
     * A primitive int, so a missing status becomes 0, not the success value 1.
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Null when the reply has no item key.
     */
    @Expose
    @SerializedName("item")
    private List<Item> item;

    public int getStatus() {
        return status;
    }

    public List<Item> getItem() {
        return item;
    }

    public static class Item implements Serializable {
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("bene_name")
        private String beneName;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("bene_ac")
        private String beneAc;
        /**
         * Kept apart from amount; this class does not relate the two.
         */
        @Expose
        @SerializedName("charged_amount")
        private String chargedAmount;
        @Expose
        @SerializedName("opr_id")
        private String oprId;
        @Expose
        @SerializedName("topup_trid")
        private String topupTrid;
        @Expose
        @SerializedName("date")
        private String date;
        /**
         * The balance as the row reports it; nothing here recomputes it.
         */
        @Expose
        @SerializedName("wallet_balance")
        private String walletBalance;
        /**
         * The row's own status as text, separate from the reply-level int status.
         */
        @Expose
        @SerializedName("status")
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getBeneName() {
            return beneName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBeneAc() {
            return beneAc;
        }

        public String getChargedAmount() {
            return chargedAmount;
        }

        public String getOprId() {
            return oprId;
        }

        public String getTopupTrid() {
            return topupTrid;
        }

        public String getDate() {
            return date;
        }

        public String getWalletBalance() {
            return walletBalance;
        }

        public String getStatus() {
            return status;
        }
    }
}
