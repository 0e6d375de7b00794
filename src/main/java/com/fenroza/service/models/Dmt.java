/*
 * Models a nested JSON reply: a top-level status, message and error text plus an item that carries
 * wallet figures, an account and an info block, where info holds one remitter, a beneficiary list
 * and a remitter_limit list whose entries each pair a Limit with a Mode. Gson fills the tree by
 * matching each field to its SerializedName key. Each annotated field has a plain setter and a
 * with-style setter returning the same object, so a reply can be built by hand in one chained
 * expression. Every nested type is a non-static inner class, and each toString returns a fixed
 * label.
 */
package com.fenroza.service.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Dmt implements Serializable {

    /**
     * Primitive long, so a missing or JSON-null status leaves 0, which cannot be told apart from a
     * status explicitly sent as 0.
     */
    @Expose
    @SerializedName("status")
    private long status;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON value: by default text gives a
     * String, a number a Double, an array a List and an object a map. For example, "msg": 5 yields
     * 5.0, so callers must check the type before casting.
     */
    @Expose
    @SerializedName("msg")
    private Object msg;
    @Expose
    @SerializedName("item")
    private Item item;
    /**
     * Null when the reply has no error key; nothing here ties it to status.
     */
    @Expose
    @SerializedName("error")
    private String error;

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    /**
     * Assigns and returns this same instance rather than a copy, so calls chain: new
     * Dmt().withStatus(1).withError("x") sets both fields on one object.
     */
    public Dmt withStatus(long status) {
        this.status = status;
        return this;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /**
     * Takes any Object, so a hand-built reply can hold a String, a map or another value here,
     * matching whatever Gson would have produced.
     */
    public Dmt withMsg(Object msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Null when the reply has no item, so chains such as getItem().getInfo().getRemitter() need a
     * null check at every step.
     */
    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Dmt withItem(Item item) {
        this.item = item;
        return this;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Dmt withError(String error) {
        this.error = error;
        return this;
    }

    /**
     * A constant label, so logging or concatenating a reply never prints its fields, including
     * balances and account numbers.
     */
    @NonNull
    @Override
    public String toString() {
        return "DMT";
    }

    /**
     * Inner class, so creating one outside Gson needs an enclosing Dmt, as in dmt.new
     * Beneficiary(). Java serialization of a Beneficiary also writes that enclosing Dmt.
     */
    public class Beneficiary implements Serializable {

        /**
         * The last_success fields and the other JSON columns below are all kept as raw strings,
         * with no date or number parsing.
         */
        @Expose
        @SerializedName("last_success_date")
        private String lastSuccessDate;
        @Expose
        @SerializedName("last_success_name")
        private String lastSuccessName;
        @Expose
        @SerializedName("last_success_imps")
        private String lastSuccessImps;
        @Expose
        @SerializedName("imps")
        private String imps;
        @Expose
        @SerializedName("ifsc")
        private String ifsc;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("bank")
        private String bank;
        @Expose
        @SerializedName("account")
        private String account;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * Local choice with no Gson annotation; when Gson is set to skip fields without Expose, it
         * is neither read from nor written to JSON. It starts as "IMPS" on objects built by the
         * constructor.
         */
        private String selectedMode = "IMPS";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Beneficiary withId(String id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Beneficiary withName(String name) {
            this.name = name;
            return this;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Beneficiary withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public Beneficiary withAccount(String account) {
            this.account = account;
            return this;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public Beneficiary withBank(String bank) {
            this.bank = bank;
            return this;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Beneficiary withStatus(String status) {
            this.status = status;
            return this;
        }

        public String getLastSuccessDate() {
            return lastSuccessDate;
        }

        public void setLastSuccessDate(String lastSuccessDate) {
            this.lastSuccessDate = lastSuccessDate;
        }

        public Beneficiary withLastSuccessDate(String lastSuccessDate) {
            this.lastSuccessDate = lastSuccessDate;
            return this;
        }

        public String getLastSuccessName() {
            return lastSuccessName;
        }

        public void setLastSuccessName(String lastSuccessName) {
            this.lastSuccessName = lastSuccessName;
        }

        public Beneficiary withLastSuccessName(String lastSuccessName) {
            this.lastSuccessName = lastSuccessName;
            return this;
        }

        public String getLastSuccessImps() {
            return lastSuccessImps;
        }

        public void setLastSuccessImps(String lastSuccessImps) {
            this.lastSuccessImps = lastSuccessImps;
        }

        public Beneficiary withLastSuccessImps(String lastSuccessImps) {
            this.lastSuccessImps = lastSuccessImps;
            return this;
        }

        public String getIfsc() {
            return ifsc;
        }

        public void setIfsc(String ifsc) {
            this.ifsc = ifsc;
        }

        public Beneficiary withIfsc(String ifsc) {
            this.ifsc = ifsc;
            return this;
        }

        public String getImps() {
            return imps;
        }

        public void setImps(String imps) {
            this.imps = imps;
        }

        public Beneficiary withImps(String imps) {
            this.imps = imps;
            return this;
        }

        /**
         * Returns "IMPS" whenever the field is null, for example after setSelectedMode(null), so
         * callers always get a non-null mode string.
         */
        public String getSelectedMode() {
            if (selectedMode == null)
                return "IMPS";
            else
                return selectedMode;
        }

        /**
         * Accepts any string, null included; nothing restricts it to a fixed set of modes.
         */
        public void setSelectedMode(String selectedMode) {
            this.selectedMode = selectedMode;
        }

        @NonNull
        @Override
        public String toString() {
            return "Dmt Benficiary";
        }

    }

    /**
     * Groups one remitter with its beneficiaries and remitter limits. Both lists start null and
     * stay null when their keys are missing, while an empty JSON array gives an empty list.
     */
    public class Info implements Serializable {

        @Expose
        @SerializedName("remitter")
        private Remitter remitter;
        @Expose
        @SerializedName("beneficiary")
        private List<Beneficiary> beneficiary = null;
        @Expose
        @SerializedName("remitter_limit")
        private List<RemitterLimit> remitterLimit = null;

        public Remitter getRemitter() {
            return remitter;
        }

        public void setRemitter(Remitter remitter) {
            this.remitter = remitter;
        }

        public Info withRemitter(Remitter remitter) {
            this.remitter = remitter;
            return this;
        }

        /**
         * Returns the stored list, not a copy, so edits made through it change this Info.
         */
        public List<Beneficiary> getBeneficiary() {
            return beneficiary;
        }

        public void setBeneficiary(List<Beneficiary> beneficiary) {
            this.beneficiary = beneficiary;
        }

        public Info withBeneficiary(List<Beneficiary> beneficiary) {
            this.beneficiary = beneficiary;
            return this;
        }

        public List<RemitterLimit> getRemitterLimit() {
            return remitterLimit;
        }

        public void setRemitterLimit(List<RemitterLimit> remitterLimit) {
            this.remitterLimit = remitterLimit;
        }

        /**
         * Stores the given list reference as is, so later changes to the caller's list show up
         * here; null is accepted.
         */
        public Info withRemitterLimit(List<RemitterLimit> remitterLimit) {
            this.remitterLimit = remitterLimit;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Dmt Info";
        }

    }

    /**
     * Payload under the item key. Both balances and the account are strings, so any arithmetic
     * needs parsing by the caller, and comparing them as text misleads: "100".compareTo("20") is
     * negative.
     */
    public class Item implements Serializable {

        @Expose
        @SerializedName("info")
        private Info info;
        @Expose
        @SerializedName("wallet_balance")
        private String walletBalance;
        @Expose
        @SerializedName("retailer_avl_bal")
        private String retailerAvlBal;
        @Expose
        @SerializedName("account")
        private String account;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public Item withAccount(String account) {
            this.account = account;
            return this;
        }

        public String getRetailerAvlBal() {
            return retailerAvlBal;
        }

        public void setRetailerAvlBal(String retailerAvlBal) {
            this.retailerAvlBal = retailerAvlBal;
        }

        public Item withRetailerAvlBal(String retailerAvlBal) {
            this.retailerAvlBal = retailerAvlBal;
            return this;
        }

        public String getWalletBalance() {
            return walletBalance;
        }

        public void setWalletBalance(String walletBalance) {
            this.walletBalance = walletBalance;
        }

        public Item withWalletBalance(String walletBalance) {
            this.walletBalance = walletBalance;
            return this;
        }

        /**
         * Null when the reply carries no info block.
         */
        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        /**
         * Returns this Item, not the Info, so a chain keeps working on the Item, as in
         * item.withInfo(info).withWalletBalance(b).
         */
        public Item withInfo(Info info) {
            this.info = info;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Dmt Item";
        }

    }

    /**
     * Three amounts held as primitive longs, each 0 when its key is missing. Nothing here checks
     * that consumed plus remaining equals total: with total 25000 and consumed 5000, remaining
     * holds whatever the reply sent, not a computed 20000.
     */
    public class Limit implements Serializable {

        @Expose
        @SerializedName("remaining")
        private long remaining;
        @Expose
        @SerializedName("consumed")
        private long consumed;
        @Expose
        @SerializedName("total")
        private long total;

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public Limit withTotal(long total) {
            this.total = total;
            return this;
        }

        public long getConsumed() {
            return consumed;
        }

        public void setConsumed(long consumed) {
            this.consumed = consumed;
        }

        public Limit withConsumed(long consumed) {
            this.consumed = consumed;
            return this;
        }

        public long getRemaining() {
            return remaining;
        }

        public void setRemaining(long remaining) {
            this.remaining = remaining;
        }

        public Limit withRemaining(long remaining) {
            this.remaining = remaining;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Dmt Limit";
        }

    }

    /**
     * Two long values keyed neft and imps, each 0 when absent; both are taken from the reply as
     * sent, and nothing here derives them.
     */
    public class Mode implements Serializable {

        @Expose
        @SerializedName("neft")
        private long neft;
        @Expose
        @SerializedName("imps")
        private long imps;

        public long getImps() {
            return imps;
        }

        public void setImps(long imps) {
            this.imps = imps;
        }

        public Mode withImps(long imps) {
            this.imps = imps;
            return this;
        }

        public long getNeft() {
            return neft;
        }

        public void setNeft(long neft) {
            this.neft = neft;
        }

        public Mode withNeft(long neft) {
            this.neft = neft;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Dmt Mode";
        }

    }

    /**
     * Fields are declared in two groups, on either side of the address, pincode, city and state
     * accessors. Gson binds by annotation key rather than by declaration order, so the split has
     * no effect on parsing.
     */
    public class Remitter implements Serializable {

        /**
         * Both limit amounts are longs kept as sent; as with Limit, no code here derives one from
         * the other, and either reads 0 when absent.
         */
        @Expose
        @SerializedName("remaininglimit")
        private long remaininglimit;
        @Expose
        @SerializedName("consumedlimit")
        private long consumedlimit;
        /**
         * kycstatus and kycdocs stay raw strings and are not interpreted here.
         */
        @Expose
        @SerializedName("kycstatus")
        private String kycstatus;
        @Expose
        @SerializedName("state")
        private String state;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("pincode")
        private String pincode;
        @Expose
        @SerializedName("address")
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Remitter withAddress(String address) {
            this.address = address;
            return this;
        }

        public String getPincode() {
            return pincode;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public Remitter withPincode(String pincode) {
            this.pincode = pincode;
            return this;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Remitter withCity(String city) {
            this.city = city;
            return this;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Remitter withState(String state) {
            this.state = state;
            return this;
        }

        @Expose
        @SerializedName("kycdocs")
        private String kycdocs;
        /**
         * Primitive long, unlike the Integer is_verified in DMTRegister, so a missing key reads as
         * 0 rather than null and needs no null check.
         */
        @Expose
        @SerializedName("is_verified")
        private long isVerified;
        /**
         * Reads 0 when absent, which callers cannot tell apart from a stated limit of 0.
         */
        @Expose
        @SerializedName("perm_txn_limit")
        private long permTxnLimit;
        /**
         * mobile, name and id are strings bound to their keys; no format check is made on the
         * mobile value.
         */
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Remitter withId(String id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Remitter withName(String name) {
            this.name = name;
            return this;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Remitter withMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public String getKycstatus() {
            return kycstatus;
        }

        public void setKycstatus(String kycstatus) {
            this.kycstatus = kycstatus;
        }

        public Remitter withKycstatus(String kycstatus) {
            this.kycstatus = kycstatus;
            return this;
        }

        public long getConsumedlimit() {
            return consumedlimit;
        }

        public void setConsumedlimit(long consumedlimit) {
            this.consumedlimit = consumedlimit;
        }

        public Remitter withConsumedlimit(long consumedlimit) {
            this.consumedlimit = consumedlimit;
            return this;
        }

        public long getRemaininglimit() {
            return remaininglimit;
        }

        public void setRemaininglimit(long remaininglimit) {
            this.remaininglimit = remaininglimit;
        }

        public Remitter withRemaininglimit(long remaininglimit) {
            this.remaininglimit = remaininglimit;
            return this;
        }

        public String getKycdocs() {
            return kycdocs;
        }

        public void setKycdocs(String kycdocs) {
            this.kycdocs = kycdocs;
        }

        public Remitter withKycdocs(String kycdocs) {
            this.kycdocs = kycdocs;
            return this;
        }

        public long getIsVerified() {
            return isVerified;
        }

        public void setIsVerified(long isVerified) {
            this.isVerified = isVerified;
        }

        public Remitter withIsVerified(long isVerified) {
            this.isVerified = isVerified;
            return this;
        }

        public long getPermTxnLimit() {
            return permTxnLimit;
        }

        public void setPermTxnLimit(long permTxnLimit) {
            this.permTxnLimit = permTxnLimit;
        }

        public Remitter withPermTxnLimit(long permTxnLimit) {
            this.permTxnLimit = permTxnLimit;
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            return "Dmt Remitter";
        }

    }

    /**
     * One entry of Info's remitter_limit list, pairing a string code and a long status with a
     * Limit and a Mode. limit and mode are null when their keys are missing, while status reads 0.
     */
    public class RemitterLimit implements Serializable {

        @Expose
        @SerializedName("limit")
        private Limit limit;
        @Expose
        @SerializedName("mode")
        private Mode mode;
        @Expose
        @SerializedName("status")
        private long status;
        /**
         * Kept as a string; nothing here checks for duplicate codes across the list.
         */
        @Expose
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public RemitterLimit withCode(String code) {
            this.code = code;
            return this;
        }

        public long getStatus() {
            return status;
        }

        public void setStatus(long status) {
            this.status = status;
        }

        public RemitterLimit withStatus(long status) {
            this.status = status;
            return this;
        }

        public Mode getMode() {
            return mode;
        }

        public void setMode(Mode mode) {
            this.mode = mode;
        }

        public RemitterLimit withMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Null when the entry has no limit key, so getLimit().getRemaining() needs a check first.
         */
        public Limit getLimit() {
            return limit;
        }

        public void setLimit(Limit limit) {
            this.limit = limit;
        }

        public RemitterLimit withLimit(Limit limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Like the other toString overrides here, gives only a label, so the code and amounts
         * never reach logs through string conversion.
         */
        @NonNull
        @Override
        public String toString() {
            return "Dmt Remitter Limit";
        }

    }
}
