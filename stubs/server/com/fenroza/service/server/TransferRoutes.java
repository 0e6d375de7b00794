/*
 * Part of the backend stand-in (see BackendServer): money transfer, received money and disputes.
 * DMT remitters, beneficiaries and transfers (dmt/), Bankit senders, recipients and transfers
 * (bankit/), the master PIN (instapay/), money received (mlap/) and disputes (view_dispute.php).
 * Each transfer debits the agent's wallet (amount and charge) and lowers the sender's limit.
 */
package com.fenroza.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.fenroza.service.server.BackendServer.ec;
import static com.fenroza.service.server.BackendServer.st;

class TransferRoutes {

    static void register(BackendServer s) {
        // ---- DMT: replies ERROR_CODE / MESSAGE, the user by "token" ----
        s.on("dmt/remitter_details.php", r -> {
            r.user();
            JsonObject rem = s.find("remitters", "mobile", r.get("mobile"));
            if (rem == null) return ec(1, "Remitter not registered");
            if (rem.get("is_verified").getAsInt() == 0) s.issueOtp("dmt:" + rem.get("mobile").getAsString());
            JsonObject o = ec(0, "Remitter found");
            o.add("REMITTER_DETAILS", remitter(rem));
            JsonArray benes = new JsonArray();
            for (JsonObject b : mine(s, "beneficiaries", "remitter", rem.get("id").getAsString())) {
                JsonObject c = b.deepCopy();
                c.remove("remitter");
                benes.add(c);
            }
            o.add("BENEFICIARY", benes);
            return o;
        });
        s.on("dmt/remitter_registration.php", r -> {
            r.user();
            String mobile = r.get("mobile");
            if (!mobile.matches("\\d{10}")) return ec(1, "Enter a valid 10 digit mobile number");
            if (r.get("name").isEmpty() || r.get("surname").isEmpty()) return ec(1, "Enter name and surname");
            if (!r.get("pincode").matches("\\d{6}")) return ec(1, "Enter a valid 6 digit pin code");
            JsonObject rem = s.find("remitters", "mobile", mobile);
            if (rem != null && rem.get("is_verified").getAsInt() == 1) return ec(1, "Remitter already registered");
            if (rem == null) {
                rem = new JsonObject();
                rem.addProperty("id", s.nextId("REM"));
                rem.addProperty("mobile", mobile);
                rem.addProperty("is_verified", 0);
                rem.addProperty("limit", 25000);
                s.list("remitters").add(rem);
            }
            for (String k : new String[]{"name", "surname", "pincode"}) rem.addProperty(k, r.get(k));
            s.issueOtp("dmt:" + mobile);
            JsonObject o = ec(0, "OTP sent to " + mobile);
            o.add("REMITTER_DETAILS", remitter(rem));
            return o;
        });
        s.on("dmt/remitter_registration_validate.php", r -> {
            r.user();
            JsonObject rem = s.find("remitters", "id", r.get("remitterid"));
            if (rem == null || !rem.get("mobile").getAsString().equals(r.get("mobile"))) return ec(1, "Remitter not found");
            if (!s.checkOtp("dmt:" + r.get("mobile"), r.get("otp"))) return ec(1, "Invalid OTP");
            rem.addProperty("is_verified", 1);
            JsonObject o = ec(0, "Remitter verified, sign in to continue");
            o.add("REMITTER_DETAILS", remitter(rem));
            return o;
        });
        s.on("dmt/beneficiary_account_verification.php", r -> {
            r.user();
            JsonObject b = null;
            for (JsonObject c : mine(s, "beneficiaries", "remitter", r.get("remitterid")))
                if (c.get("account").getAsString().equals(r.get("account")) && c.get("ifsc").getAsString().equals(r.get("ifsc"))) b = c;
            if (b == null) return ec(1, "Beneficiary not found");
            b.addProperty("imps", "1");
            return ec(0, "Account verified: " + b.get("name").getAsString());
        });
        s.on("dmt/beneficiary_remove.php", r -> {
            r.user();
            JsonObject b = beneficiary(s, r.get("remitterid"), r.get("beneficiaryid"));
            if (b == null) return ec(1, "Beneficiary not found");
            s.issueOtp("dmt-delete:" + r.get("beneficiaryid"), 6);
            return ec(0, "OTP sent to the remitter's mobile");
        });
        s.on("dmt/beneficiary_remove_validate.php", r -> {
            r.user();
            JsonObject b = beneficiary(s, r.get("remitterid"), r.get("beneficiaryid"));
            if (b == null) return ec(1, "Beneficiary not found");
            if (!s.checkOtp("dmt-delete:" + r.get("beneficiaryid"), r.get("otp"))) return ec(1, "Invalid OTP");
            s.list("beneficiaries").remove(b);
            return ec(0, "Beneficiary deleted");
        });
        s.on("dmt/get_surcharge.php", r -> {
            r.user();
            double amount = r.num("amount");
            if (!(amount > 0)) return ec(1, "Enter a valid amount");
            JsonObject rem = s.find("remitters", "mobile", r.get("remittermobile"));
            if (rem == null || beneficiary(s, rem.get("id").getAsString(), r.get("beneficiaryid")) == null)
                return ec(1, "Beneficiary not found");
            JsonObject o = ec(0, "Surcharge");
            o.addProperty("AMOUNT", Math.round(amount));
            o.addProperty("SURCHARGE", money(charge(amount)));
            o.addProperty("DEDUCTED_AMT", money(amount + charge(amount)));
            return o;
        });
        s.on("dmt/transfer.php", r -> {
            JsonObject u = r.user();
            JsonObject rem = s.find("remitters", "mobile", r.get("remittermobile"));
            if (rem == null || rem.get("is_verified").getAsInt() == 0) return ec(1, "Remitter not registered");
            JsonObject b = beneficiary(s, rem.get("id").getAsString(), r.get("beneficiaryid"));
            if (b == null) return ec(1, "Beneficiary not found");
            double amount = r.num("amount"), total = amount + charge(amount), limit = rem.get("limit").getAsDouble();
            if (!(amount > 0)) return ec(1, "Enter a valid amount");
            if (amount > limit) return ec(1, "Amount exceeds the remaining limit of \u20B9 " + money(limit));
            if (total > u.get("wallet").getAsDouble()) return ec(1, "Insufficient wallet balance");
            s.addWallet(u, -total);
            rem.addProperty("limit", limit - amount);
            JsonObject t = new JsonObject();
            t.addProperty("agent", u.get("id").getAsString());
            t.addProperty("remitter", rem.get("mobile").getAsString());
            t.addProperty("amount", money(amount));
            t.addProperty("bene_name", b.get("name").getAsString());
            t.addProperty("mobile", b.get("mobile").getAsString());
            t.addProperty("bene_ac", b.get("account").getAsString());
            t.addProperty("bene_code", b.get("id").getAsString());
            t.addProperty("ifsc_code", b.get("ifsc").getAsString());
            t.addProperty("deducted_amount", money(total));
            t.addProperty("agent_trid", s.nextId("AGT"));
            t.addProperty("transaction_id", s.nextId("DMT"));
            t.addProperty("ref_no", s.nextId("IMPS"));
            t.addProperty("date_created", now());
            t.addProperty("status", "Transaction Successful");
            s.list("dmt_transfers").add(t);
            return ec(0, "\u20B9 " + money(amount) + " sent to " + b.get("name").getAsString());
        });
        s.on("dmt/report.php", r -> {
            JsonObject u = r.user();
            JsonArray all = new JsonArray();
            for (JsonObject t : mine(s, "dmt_transfers", "agent", u.get("id").getAsString()))
                if (r.get("mobile").isEmpty() || t.get("remitter").getAsString().equals(r.get("mobile"))) all.add(t);
            int limit = Math.max(1, (int) r.num("limit")), from = (int) r.num("page") * limit;
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - from; i >= 0 && page.size() < limit; i--) page.add(all.get(i));
            if (page.size() == 0) return ec(1, "No More Transaction");
            JsonObject o = ec(0, "Success");
            o.add("DATA", page);
            return o;
        });
        s.on("dmt/get_status.php", r -> {
            JsonObject t = s.find("dmt_transfers", "agent_trid", r.get("agent_tranid"));
            if (t == null) return ec(1, "Transaction not found");
            return ec(0, t.get("status").getAsString() + ", bank reference " + t.get("ref_no").getAsString());
        });

        // ---- Bankit: replies status / msg, the user by "user_token" ----
        s.on("bankit/dmt_fetch_cust.php", r -> {
            JsonObject u = r.agent();
            JsonObject c = s.find("bankit_senders", "mobile", r.get("mobile"));
            if (c == null) return st(0, "Sender not registered");
            JsonObject info = new JsonObject(), item = new JsonObject(), o = st(1, "Sender found");
            info.addProperty("customer_id", c.get("customer_id").getAsString());
            info.addProperty("name", c.get("name").getAsString());
            info.addProperty("kycstatus", c.get("kycstatus").getAsInt());
            info.addProperty("date_of_birth", c.get("date_of_birth").getAsString());
            item.addProperty("account", c.get("customer_id").getAsString());
            item.addProperty("wallet_remaining_bal", money(c.get("limit").getAsDouble()));
            item.addProperty("wallet_balance", money(u.get("wallet").getAsDouble()));
            item.add("info", info);
            o.add("item", item);
            return o;
        });
        s.on("bankit/dmt_sender_reg_otp.php", r -> {
            r.agent();
            if (!r.get("mobile").matches("\\d{10}")) return st(0, "Enter a valid 10 digit mobile number");
            if (s.find("bankit_senders", "mobile", r.get("mobile")) != null) return st(0, "Sender already registered");
            s.issueOtp("bankit:" + r.get("mobile"));
            return st(1, "OTP sent to " + r.get("mobile"));
        });
        s.on("bankit/dmt_add_cust.php", r -> {
            r.agent();
            String mobile = r.get("mobile");
            if (s.find("bankit_senders", "mobile", mobile) != null) return st(0, "Sender already registered");
            if (r.get("name").isEmpty() || r.get("address").isEmpty() || r.get("dateOfBirth").isEmpty())
                return st(0, "Enter name, address and date of birth");
            if (!s.checkOtp("bankit:" + mobile, r.get("otp"))) return st(0, "Invalid OTP");
            JsonObject c = new JsonObject();
            c.addProperty("mobile", mobile);
            c.addProperty("customer_id", s.nextId("CUST"));
            c.addProperty("name", r.get("name"));
            c.addProperty("address", r.get("address"));
            c.addProperty("date_of_birth", r.get("dateOfBirth"));
            c.addProperty("kycstatus", 0);
            c.addProperty("limit", 25000);
            s.list("bankit_senders").add(c);
            return st(1, "Sender registered");
        });
        s.on("bankit/dmt_fetchall_recipient.php", r -> {
            r.agent();
            if (s.find("bankit_senders", "mobile", r.get("mobile")) == null) return st(0, "Sender not registered");
            JsonArray items = new JsonArray();
            for (JsonObject c : mine(s, "bankit_recipients", "sender", r.get("mobile"))) items.add(c);
            JsonObject o = st(1, "Success");
            o.add("item", items);
            return o;
        });
        s.on("bankit/dmt_delete_recipient.php", r -> {
            r.agent();
            JsonObject c = recipient(s, r.get("mobile"), r.get("recipient_id"));
            if (c == null) return st(0, "Recipient not found");
            s.list("bankit_recipients").remove(c);
            return st(1, "Recipient deleted");
        });
        s.on("bankit/dmt_beneficiary_account_verification.php", r -> {
            r.agent();
            for (JsonObject c : mine(s, "bankit_recipients", "sender", r.get("remittermobile"))) {
                if (c.get("udf1").getAsString().equals(r.get("bene_acc")) && c.get("udf2").getAsString().equals(r.get("ifsc"))) {
                    c.addProperty("ac_status", "Verified");
                    return st(1, "Account verified: " + c.get("recipient_name").getAsString());
                }
            }
            JsonObject o = st(0, "Recipient not found");
            o.addProperty("error", "Recipient not found");
            return o;
        });
        s.on("instapay/verify_mpin.php", r -> {
            JsonObject u = r.agent();
            JsonObject m = s.find("mpins", "user", u.get("id").getAsString());
            if (m == null || !m.get("mpin").getAsString().equals(r.get("mpin"))) return st(0, "Invalid master PIN");
            return st(1, "Master PIN verified");
        });
        s.on("bankit/dmt_service_charge.php", r -> {
            r.agent();
            double amount = r.num("remit_amount");
            if (s.find("bankit_senders", "mobile", r.get("remit_mob")) == null) return st(0, "Sender not registered");
            if (!(amount >= 10 && amount <= 25000)) return st(0, "Amount must be from \u20B9 10 to \u20B9 25,000");
            JsonObject o = st(1, "Service charge");
            o.addProperty("service_charge", money(charge(amount)));
            return o;
        });
        s.on("bankit/dmt_remittance_bank.php", r -> {
            JsonObject u = r.agent();
            JsonObject c = s.find("bankit_senders", "mobile", r.get("remit_mob"));
            JsonObject b = recipient(s, r.get("remit_mob"), r.get("bene_code"));
            if (c == null || b == null) return failed("Sender or recipient not found");
            double amount = r.num("remit_amount"), total = amount + charge(amount), limit = c.get("limit").getAsDouble();
            if (!(amount >= 10 && amount <= 25000)) return failed("Amount must be from \u20B9 10 to \u20B9 25,000");
            if (amount > limit) return failed("Amount exceeds the remaining limit of \u20B9 " + money(limit));
            if (total > u.get("wallet").getAsDouble()) return failed("Insufficient wallet balance");
            double balance = s.addWallet(u, -total);
            c.addProperty("limit", limit - amount);
            JsonObject t = new JsonObject();
            t.addProperty("agent", u.get("id").getAsString());
            t.addProperty("sender", c.get("mobile").getAsString());
            t.addProperty("amount", money(amount));
            t.addProperty("bene_name", b.get("recipient_name").getAsString());
            t.addProperty("mobile", b.get("mobile_no").getAsString());
            t.addProperty("bene_ac", b.get("udf1").getAsString());
            t.addProperty("charged_amount", money(total));
            t.addProperty("opr_id", s.nextId("IMPS"));
            t.addProperty("topup_trid", s.nextId("BKT"));
            t.addProperty("date", now());
            t.addProperty("wallet_balance", money(balance));
            t.addProperty("status", "Transaction Successful");
            s.list("bankit_transfers").add(t);
            return st(1, "\u20B9 " + money(amount) + " sent to " + b.get("recipient_name").getAsString());
        });
        s.on("bankit/dmt_wallet_history.php", r -> {
            JsonObject u = r.agent();
            JsonArray items = new JsonArray();
            for (JsonObject t : mine(s, "bankit_transfers", "agent", u.get("id").getAsString()))
                if (t.get("sender").getAsString().equals(r.get("user_mobile"))) items.add(t);
            JsonObject o = st(1, "Success");
            o.add("item", items);
            return o;
        });

        // ---- money received and disputes ----
        s.on("mlap/receive_money_history.php", r -> {
            JsonObject u = r.agent();
            JsonArray items = new JsonArray();
            for (JsonObject t : mine(s, "received", "user", u.get("id").getAsString())) items.add(t);
            JsonObject o = st(1, "Success");
            o.add("received_list", items);
            return o;
        });
        s.on("bankit/dmt_raise_dispute.php", r -> {
            JsonObject u = r.agent();
            String id = u.get("id").getAsString(), trid = r.get("transactionid");
            if (r.get("message").isEmpty()) return st(0, "Enter your dispute");
            if (!owns(s, "bankit_transfers", "agent", "topup_trid", id, trid) && !owns(s, "received", "user", "transaction_id", id, trid)
                    && !owns(s, "dmt_transfers", "agent", "transaction_id", id, trid)) return st(0, "Transaction not found");
            for (JsonObject d : mine(s, "disputes", "user", id))
                if (d.get("transaction_id").getAsString().equals(trid) && d.get("status").getAsString().equals("Open"))
                    return st(0, "A dispute is already open for " + trid);
            JsonObject d = new JsonObject();
            d.addProperty("user", id);
            d.addProperty("transaction_id", trid);
            d.addProperty("message", r.get("message"));
            d.addProperty("dispute_created", now());
            d.addProperty("status", "Open");
            s.list("disputes").add(d);
            return st(1, "Dispute raised for " + trid);
        });
        s.on("view_dispute.php", r -> {
            JsonObject u = r.agent();
            JsonArray items = new JsonArray();
            for (JsonObject d : mine(s, "disputes", "user", u.get("id").getAsString())) items.add(d);
            JsonObject o = st(1, "Success");
            o.add("item", items);
            return o;
        });
    }

    /** The items of list key whose field equals value, in order. */
    static List<JsonObject> mine(BackendServer s, String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    static boolean owns(BackendServer s, String key, String userField, String idField, String user, String id) {
        for (JsonObject o : mine(s, key, userField, user)) if (o.get(idField).getAsString().equals(id)) return true;
        return false;
    }

    static JsonObject remitter(JsonObject rem) {
        JsonObject d = new JsonObject();
        d.addProperty("id", rem.get("id").getAsString());
        d.addProperty("is_verified", rem.get("is_verified").getAsInt());
        d.addProperty("remaininglimit", rem.get("limit").getAsLong());
        return d;
    }

    static JsonObject beneficiary(BackendServer s, String remitterId, String id) {
        for (JsonObject b : mine(s, "beneficiaries", "remitter", remitterId)) if (b.get("id").getAsString().equals(id)) return b;
        return null;
    }

    static JsonObject recipient(BackendServer s, String sender, String id) {
        for (JsonObject c : mine(s, "bankit_recipients", "sender", sender)) if (c.get("recipient_id").getAsString().equals(id)) return c;
        return null;
    }

    static JsonObject failed(String error) {
        JsonObject o = st(0, "Transfer failed");
        o.addProperty("error", error);
        return o;
    }

    /** The charge on a transfer: 1 % of the amount, at least 10. */
    static double charge(double amount) {
        return Math.max(10, Math.round(amount) / 100.0);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
