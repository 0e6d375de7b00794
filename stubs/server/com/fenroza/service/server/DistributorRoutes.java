/*
 * Part of the backend stand-in (see BackendServer): distributor: retailers, credit and debit.
 */
package com.fenroza.service.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

import static com.fenroza.service.server.BackendServer.st;

class DistributorRoutes {

    static void register(BackendServer s) {
        s.on("add_retailer.php", r -> {
            JsonObject d = r.agent();
            if (r.get("name").isEmpty() || r.get("mobile_number").isEmpty() || r.get("password").isEmpty())
                return st(0, "Name, mobile and password are required");
            if (!r.files.containsKey("aadhaar_image")) return st(0, "Aadhaar image is required");
            if (s.find("users", "mobile", r.get("mobile_number")) != null) return st(0, "Mobile number already registered");
            JsonObject u = new JsonObject();
            String id = s.nextId("RT");
            while (s.userById(id) != null) id = s.nextId("RT");
            u.addProperty("id", id);
            u.addProperty("password", r.get("password"));
            u.addProperty("pin", String.valueOf(1000 + ThreadLocalRandom.current().nextInt(9000)));
            u.addProperty("type", "RETAILER");
            u.addProperty("wallet", 0.0);
            u.addProperty("aeps_balance", 0.0);
            u.addProperty("parent", d.get("id").getAsString());
            for (String k : new String[]{"name", "mobile_number", "email", "shop_name", "address", "pin_code", "city",
                    "aadhaar_number", "pan_number", "gst_number", "service"})
                u.addProperty(k.equals("mobile_number") ? "mobile" : k, r.get(k));
            JsonObject docs = new JsonObject();
            r.files.forEach((k, v) -> docs.addProperty(k, v.length));
            u.add("documents", docs);
            s.list("users").add(u);
            System.out.println("PIN for new retailer " + u.get("id").getAsString() + ": " + u.get("pin").getAsString());
            return st(1, "Retailer " + u.get("name").getAsString() + " added, user id " + u.get("id").getAsString());
        });
        s.on("get_retailer.php", r -> {
            String id = r.agent().get("id").getAsString();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!u.has("parent") || !id.equals(u.get("parent").getAsString())) continue;
                JsonObject i = new JsonObject();
                i.addProperty("user_name", u.get("name").getAsString());
                i.addProperty("mobile", u.get("mobile").getAsString());
                i.addProperty("user_id", u.get("id").getAsString());
                items.add(i);
            }
            JsonObject o = st(1, items.size() + " retailers");
            o.add("item", items);
            return o;
        });
        s.on("credit.php", r -> {
            JsonObject d = r.agent(), u = s.userById(r.get("userid"));
            if (u == null || !u.has("parent") || !d.get("id").getAsString().equals(u.get("parent").getAsString())) return st(0, "Retailer not found");
            double amount = r.num("amount");
            if (!(amount > 0)) return st(0, "Enter a valid amount");
            boolean credit = r.get("type").equals("credit");
            if (!credit && !r.get("type").equals("debit")) return st(0, "Invalid type");
            JsonObject from = credit ? d : u, to = credit ? u : d;
            if (from.get("wallet").getAsDouble() < amount)
                return st(0, "Insufficient balance: " + from.get("name").getAsString() + " has Rs " + from.get("wallet").getAsString());
            s.addWallet(from, -amount);
            s.addWallet(to, amount);
            JsonObject t = new JsonObject();
            t.addProperty("id", s.nextId("CD"));
            t.addProperty("agent", d.get("id").getAsString());
            t.addProperty("userid", u.get("id").getAsString());
            t.addProperty("type", r.get("type"));
            t.addProperty("amount", amount);
            t.addProperty("comments", r.get("comments"));
            s.list("credit_debit").add(t);
            return st(1, "Rs " + amount + (credit ? " credited to " : " debited from ") + u.get("name").getAsString()
                    + ", your balance Rs " + d.get("wallet").getAsString());
        });
    }
}
