/*
 * Part of the backend stand-in (see BackendServer): home: the company bank accounts and fund requests.
 */
package com.fenroza.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.fenroza.service.server.BackendServer.ec;

class HomeRoutes {

    static final String[] FUND_FIELDS = {"bank_name", "account_number", "amount", "mobile", "payment_date", "bank_refno"};

    static void register(BackendServer s) {
        s.on("wl-bank-list.php", r -> {
            r.user();
            JsonObject o = ec(0, "Bank list");
            o.add("DATA", s.list("company_banks"));
            return o;
        });
        s.on("users/add-fund-request.php", r -> {
            JsonObject u = r.user();
            JsonObject req = new JsonObject();
            for (String f : FUND_FIELDS) {
                if (r.get(f).isEmpty()) return ec(1, "Missing " + f);
                req.addProperty(f, r.get(f));
            }
            if (!(r.num("amount") > 0)) return ec(1, "Invalid amount");
            if (s.find("company_banks", "account_number", r.get("account_number")) == null) return ec(1, "Unknown bank account");
            req.addProperty("id", s.nextId("FR"));
            req.addProperty("user", u.get("id").getAsString());
            req.addProperty("status", "Pending");
            req.addProperty("request_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("fund_requests").add(req);
            return ec(0, "Fund request submitted");
        });
        s.on("users/fund-request-history.php", r -> {
            String id = r.user().get("id").getAsString();
            JsonArray mine = new JsonArray();
            JsonArray all = s.list("fund_requests");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("user").getAsString().equals(id)) mine.add(all.get(i));
            }
            JsonObject o = ec(0, mine.size() == 0 ? "No fund request found" : "Fund requests");
            o.add("DATA", mine);
            return o;
        });
    }
}
