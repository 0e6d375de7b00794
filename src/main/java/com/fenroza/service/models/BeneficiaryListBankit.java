/*
 * Gson maps the recipient list reply: an int status and Item rows with recipient id, name, mobile,
 * bank, the two udf fields and account status. Item also supplies a fixed transfer mode.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Bankit recipients of a sender (bankit/dmt_fetchall_recipient.php): status 1 with the recipients
 * in item. udf1 holds the account number and udf2 the IFSC.
 */
public class BeneficiaryListBankit implements Serializable {
    /**
     * A primitive int, so a reply without status reads as 0, which is not the success value 1.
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

    /**
     * Serializable like the outer class, so a chosen recipient can be passed between screens as an
     * extra.
     */
    public static class Item implements Serializable {
        @Expose
        @SerializedName("recipient_id")
        private String recipientId;
        @Expose
        @SerializedName("recipient_name")
        private String recipientName;
        @Expose
        @SerializedName("mobile_no")
        private String mobileNo;
        @Expose
        @SerializedName("bank_name")
        private String bankName;
        @Expose
        @SerializedName("udf1")
        private String udf1;
        @Expose
        @SerializedName("udf2")
        private String udf2;
        /**
         * getAc_status returns this as the raw string; no value is interpreted here.
         */
        @Expose
        @SerializedName("ac_status")
        private String acStatus;

        public String getRecipientId() {
            return recipientId;
        }

        public String getRecipientName() {
            return recipientName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getUdf1() {
            return udf1;
        }

        public String getUdf2() {
            return udf2;
        }

        public String getAc_status() {
            return acStatus;
        }

        /**
         * No screen offers a choice of transfer mode, so it is always IMPS.
         */
        public String getSelectedMode() {
            return "IMPS";
        }
    }
}
