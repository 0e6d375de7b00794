/*
 * Part of the backend stand-in (see BackendServer): recharge, plans and BBPS bills.
 * Data: "circles", "operators" (commission rate in percent), "plans", "billers", "bills" and the
 * recorded "recharges".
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

class RechargeRoutes {

    static void register(BackendServer s) {
        s.on("recharge/get_circle.php", r -> {
            r.user();
            return listed(s, "circles", null, null, "CIRCLE", "circle_name", "circle_id");
        });
        s.on("circle_code.php", r -> {
            r.user();
            return listed(s, "circles", null, null, "CIRCLE_CODE", "circle_name", "circle_code");
        });
        s.on("recharge/get_network.php", r -> {
            r.user();
            return listed(s, "operators", "operator_type", r.get("operator_type"), "NETWORK", "operator_name", "operator_type", "operator_code");
        });
        s.on("bbps/get_network.php", r -> {
            r.user();
            return listed(s, "billers", "operator_type", r.get("operator_type"), "NETWORK", "operator_name", "operator_code");
        });
        s.on("recharge/get_plan.php", r -> {
            r.user();
            JsonArray plans = new JsonArray();
            for (JsonElement e : s.list("plans")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("operator").getAsString().equals(r.get("operator")) && p.get("circle").getAsString().equals(r.get("circle_code")))
                    plans.add(p);
            }
            JsonObject o = plans.size() == 0 ? ec(1, "No plans found for this operator and circle") : ec(0, "Success");
            o.add("PLANS", plans);
            return o;
        });
        s.on("recharge/get_recharge_commission.php", r -> {
            r.user();
            double amount = r.num("amount"), comm = commission(operator(s, r), amount);
            JsonObject o = ec(0, "Success");
            o.addProperty("DEDUCTED_AMT", amount - comm);
            o.addProperty("COMMISSION", comm);
            return o;
        });
        s.on("recharge/transaction.php", r -> {
            JsonObject u = r.user(), op = operator(s, r);
            double amount = r.num("amount"), comm = commission(op, amount);
            if (amount > u.get("wallet").getAsDouble()) return ec(1, "Insufficient wallet balance");
            s.addWallet(u, comm - amount);
            JsonObject t = new JsonObject();
            t.addProperty("user", u.get("id").getAsString());
            t.addProperty("amount", r.get("amount"));
            t.addProperty("operator", op.get("operator_name").getAsString());
            t.addProperty("mobile", r.get("number"));
            t.addProperty("deducted_amount", String.format(Locale.ROOT, "%.2f", amount - comm));
            t.addProperty("commission", String.format(Locale.ROOT, "%.2f", comm));
            t.addProperty("agent_trid", s.nextId("LV"));
            t.addProperty("transaction_id", s.nextId("RC"));
            t.addProperty("date_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            t.addProperty("status", "SUCCESS");
            s.list("recharges").add(t);
            return ec(0, "Recharge of Rs " + r.get("amount") + " to " + r.get("number") + " successful, Transaction Id "
                    + t.get("transaction_id").getAsString());
        });
        s.on("recharge/report.php", r -> {
            String id = r.user().get("id").getAsString();
            List<JsonObject> mine = new ArrayList<>();
            JsonArray all = s.list("recharges");
            for (int i = all.size() - 1; i >= 0; i--)
                if (all.get(i).getAsJsonObject().get("user").getAsString().equals(id)) mine.add(all.get(i).getAsJsonObject());
            mine.sort((a, b) -> b.get("date_created").getAsString().compareTo(a.get("date_created").getAsString()));
            int limit = (int) r.num("limit"), from = (int) r.num("page") * limit;
            JsonArray page = new JsonArray();
            for (int i = from; i >= 0 && i < mine.size() && i < from + limit; i++) page.add(mine.get(i));
            JsonObject o = ec(0, "Success");
            o.add("DATA", page);
            return o;
        });
        s.on("recharge/get_status.php", r -> {
            JsonObject t = s.find("recharges", "agent_trid", r.get("agent_tranid"));
            return t == null ? ec(1, "Transaction not found") : ec(0, "Recharge " + t.get("transaction_id").getAsString()
                    + " of Rs " + t.get("amount").getAsString() + " to " + t.get("mobile").getAsString() + ": " + t.get("status").getAsString());
        });
        s.on("bbps/get_network_status.php", r -> {
            r.user();
            JsonObject b = s.find("billers", "operator_code", r.get("operator_value"));
            return b != null && b.get("up").getAsBoolean() ? ec(0, "Server is up") : ec(1, "Server is down");
        });
        s.on("bbps/fetch_bill.php", r -> {
            r.user();
            JsonObject b = bill(s, r), o = ec(0, "Success");
            b.addProperty("reference_id", s.nextId("BR"));
            JsonObject d = new JsonObject();
            for (String k : new String[]{"customername", "billnumber", "billdate", "duedate", "dueamount", "billperiod", "reference_id"})
                d.add(k, b.get(k));
            o.add("DATA", d);
            return o;
        });
        s.on("bbps/pay_bill.php", r -> {
            JsonObject u = r.user(), b = bill(s, r);
            if (!b.get("reference_id").getAsString().equals(r.get("reference_id"))) return ec(1, "Fetch the bill again");
            double due = b.get("dueamount").getAsDouble();
            if (due > u.get("wallet").getAsDouble()) return ec(1, "Insufficient wallet balance");
            s.addWallet(u, -due);
            b.addProperty("paid", true);
            return ec(0, "Bill of Rs " + b.get("dueamount").getAsString() + " paid, Transaction Id " + s.nextId("BP"));
        });
    }

    /** Reply with the entries of key whose field equals value (all when field is null), keeping the named fields. */
    private static JsonObject listed(BackendServer s, String key, String field, String value, String into, String... keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(key)) {
            JsonObject x = e.getAsJsonObject(), y = new JsonObject();
            if (field != null && !x.get(field).getAsString().equals(value)) continue;
            for (String k : keep) y.add(k, x.get(k));
            out.add(y);
        }
        JsonObject o = ec(0, "Success");
        o.add(into, out);
        return o;
    }

    /** The operator of the request, after the checks both quote and recharge make. */
    private static JsonObject operator(BackendServer s, BackendServer.Req r) {
        JsonObject op = s.find("operators", "operator_code", r.get("operator"));
        if (op == null || !op.get("operator_type").getAsString().equals(r.get("operator_type")))
            throw new BackendServer.Reply(ec(1, "Invalid operator"));
        if (s.find("circles", "circle_id", r.get("circle_code")) == null) throw new BackendServer.Reply(ec(1, "Invalid circle"));
        if (r.get("number").isEmpty()) throw new BackendServer.Reply(ec(1, "Enter the number"));
        if (!(r.num("amount") > 0)) throw new BackendServer.Reply(ec(1, "Invalid amount"));
        return op;
    }

    /** The operator's commission rate (percent) of amount, in whole paise. */
    private static double commission(JsonObject op, double amount) {
        return Math.round(amount * op.get("commission").getAsDouble()) / 100.0;
    }

    /** The unpaid bill of the biller and consumer number of the request. */
    private static JsonObject bill(BackendServer s, BackendServer.Req r) {
        for (JsonElement e : s.list("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("biller").getAsString().equals(r.get("operator_value")) && b.get("consumer").getAsString().equals(r.get("consumer_number"))) {
                if (b.has("paid") && b.get("paid").getAsBoolean()) throw new BackendServer.Reply(ec(1, "No bill due for this consumer number"));
                return b;
            }
        }
        throw new BackendServer.Reply(ec(1, "No bill found for this consumer number"));
    }
}
