/*
 * Part of the backend stand-in (see BackendServer): AEPS and micro-ATM.
 */
package com.fenroza.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.fenroza.service.server.BackendServer.ec;

class AepsRoutes {

    /** KYC fields stored as sent (aadhaar_no is stored as "aadhaar", the name the outlet details use). */
    static final String[] KYC = {"mobile", "pan_no", "email", "first_name", "middle_name", "last_name", "company", "dob",
            "address", "pincode", "district", "state", "city", "shop_name"};

    static void register(BackendServer s) {
        s.on("aeps/aeps2-outlet-details.php", req -> {
            JsonObject outlet = s.find("aeps_outlets", "user", id(req.user()));
            return outlet == null ? ec(1, "Not registered for AEPS") : withData(ec(0, "Outlet details"), outlet);
        });
        s.on("aeps/aeps2-registration.php", req -> {
            JsonObject u = req.user();
            if (s.find("aeps_outlets", "user", id(u)) != null) return ec(1, "Already registered for AEPS");
            if (!req.get("mobile").matches("\\d{10}")) return ec(1, "Enter a valid 10 digit mobile number");
            if (req.get("first_name").isEmpty() || req.get("last_name").isEmpty()) return ec(1, "Enter first and last name");
            if (!req.get("pan_no").toUpperCase().matches("[A-Z]{5}\\d{4}[A-Z]")) return ec(1, "Invalid PAN number");
            if (!req.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ec(1, "Invalid email");
            JsonObject o = new JsonObject();
            o.addProperty("user", id(u));
            o.addProperty("outletid", s.nextId("OUT"));
            for (String k : new String[]{"mobile", "first_name", "middle_name", "last_name", "email"}) o.addProperty(k, req.get(k));
            o.addProperty("pan_no", req.get("pan_no").toUpperCase());
            s.list("aeps_outlets").add(o);
            return ec(0, "Registered for AEPS, outlet " + o.get("outletid").getAsString());
        });
        s.on("aeps/aeps2-kyc-update.php", req -> {
            JsonObject o = s.find("aeps_outlets", "user", id(req.user()));
            String outletId = req.get("outlet_id");
            if (o == null || !outletId.isEmpty() && !outletId.equals(o.get("outletid").getAsString())) return ec(1, "Register for AEPS first");
            if (!req.get("aadhaar_no").isEmpty() && !req.get("aadhaar_no").matches("\\d{12}")) return ec(1, "Invalid Aadhaar number");
            for (String k : KYC) if (!req.get(k).isEmpty()) o.addProperty(k, req.get(k));
            if (!req.get("aadhaar_no").isEmpty()) o.addProperty("aadhaar", req.get("aadhaar_no"));
            byte[] img = req.files.get("aadhaar_img");
            if (img != null && img.length > 0) {
                String path = "aeps/aadhaar/" + o.get("outletid").getAsString() + ".jpg";
                s.files.put(path, img);
                o.addProperty("aadhaarimg", s.url() + path);
            }
            return ec(0, "KYC updated");
        });
        s.on("aeps/aeps-settlement-history.php", req -> rows(s, "aeps_settlements", id(req.user())));
        s.on("aeps/aeps-payout.php", req -> {
            JsonObject row = s.find("aeps_settlements", "id", req.get("id"));
            if (row == null || !row.get("user").getAsString().equals(id(req.user()))
                    || !row.get("group_id").getAsString().equals(req.get("gid"))) return ec(1, "Settlement not found");
            if (!row.get("status").getAsString().equalsIgnoreCase("Pending")) return ec(1, "Settlement already " + row.get("status").getAsString());
            String mode = req.get("mode");
            if (!mode.equals("IMPS") && !mode.equals("NEFT")) return ec(1, "Choose IMPS or NEFT");
            row.addProperty("status", "Success");
            row.addProperty("withdrawl_type", mode);
            row.addProperty("payment_date", now());
            return ec(0, "Paid out " + row.get("amount").getAsString() + " to account " + row.get("account_number").getAsString() + " by " + mode);
        });
        s.on("microatm/micro_atm_info.php", req -> {
            JsonObject account = s.find("atm_accounts", "user", id(req.user()));
            return account == null ? ec(1, "No micro ATM account for this user") : withData(ec(0, "Micro ATM account"), account);
        });
        s.on("microatm/report.php", req -> rows(s, "atm_txns", id(req.user())));
        s.on("nps/api/microatm/microatm_transaction_new.php", req -> {
            JsonObject u = req.user();
            if (!req.get("transaction_data").startsWith("{")) return ec(1, "No card reader data");
            JsonObject t = JsonParser.parseString(req.get("transaction_data")).getAsJsonObject();
            double amount = req.num("amount");
            if (!(amount > 0) || Math.abs(t.get("amount").getAsDouble() - amount) > 0.001) return ec(1, "Amount does not match the card reader");
            if (!req.get("mobile").matches("\\d{10}")) return ec(1, "Enter a valid 10 digit mobile number");
            String date = now();
            JsonObject x = new JsonObject();
            x.addProperty("user", id(u));
            x.addProperty("cardno", t.get("cardno").getAsString());
            x.addProperty("agent_txnid", s.nextId("MATM"));
            x.addProperty("username", u.get("name").getAsString());
            x.addProperty("amount", String.format(Locale.US, "%.2f", amount));
            x.addProperty("batch_no", date.substring(0, 10).replace("-", ""));
            x.addProperty("invoice_number", s.nextId("INV"));
            x.addProperty("hitachi_res_code", "00");
            x.addProperty("resp_code", "00");
            x.addProperty("rrn", String.valueOf(System.currentTimeMillis()).substring(1));
            x.addProperty("transaction_date", date);
            x.addProperty("txn_type", "Cash Withdrawal");
            x.addProperty("remark", "Customer " + req.get("mobile"));
            x.addProperty("msg", "APPROVED");
            x.addProperty("settlement_status", "Pending");
            x.addProperty("settlement_date", "");
            x.addProperty("device_type", "1");
            x.addProperty("status", "SUCCESS");
            x.addProperty("transaction_id", t.get("transaction_id").getAsString());
            s.list("atm_txns").add(x);
            return ec(0, "Transaction " + x.get("agent_txnid").getAsString() + " of " + x.get("amount").getAsString() + " recorded");
        });
    }

    static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** reply with DATA: a copy of o without its owner. */
    static JsonObject withData(JsonObject reply, JsonObject o) {
        JsonObject data = o.deepCopy();
        data.remove("user");
        reply.add("DATA", data);
        return reply;
    }

    /** The user's rows of list key, newest first, as DATA. */
    static JsonObject rows(BackendServer s, String key, String user) {
        JsonArray out = new JsonArray();
        JsonArray all = s.list(key);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (o.get("user").getAsString().equals(user)) {
                JsonObject data = o.deepCopy();
                data.remove("user");
                out.add(data);
            }
        }
        JsonObject reply = ec(0, out.size() + " records");
        reply.add("DATA", out);
        return reply;
    }
}
