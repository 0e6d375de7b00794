/*
 * Part of the backend stand-in (see BackendServer): login, PIN check, install report, the session
 * check, password/PIN reset by OTP, password/PIN change, account details and profile.
 */
package com.fenroza.service.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.fenroza.service.server.BackendServer.ec;
import static com.fenroza.service.server.BackendServer.st;

class AccountRoutes {

    static void register(BackendServer s) {
        s.on("users/login.php", r -> login(s, r) == null
                ? ec(1, "Invalid user id or password") : ec(0, "Login successful"));
        s.on("users/verify_pin.php", r -> {
            JsonObject u = login(s, r);
            if (u == null) return ec(1, "Invalid user id or password");
            if (!u.get("pin").getAsString().equals(r.get("pin"))) return ec(1, "Invalid PIN");
            JsonObject o = ec(0, "Welcome");
            o.addProperty("USER_NAME", u.get("name").getAsString());
            o.addProperty("TOKEN", s.newToken(u));
            o.addProperty("USER_TYPE", u.get("type").getAsString());
            o.addProperty("USER_ID", u.get("id").getAsString());
            o.addProperty("MOBILE", u.get("mobile").getAsString());
            o.addProperty("WALLET_BALANCE", u.get("wallet").getAsString());
            return o;
        });
        s.on("users/install_api.php", r -> ec(0, "Installed"));
        s.on("users/check_token.php", r -> {
            r.user();
            return ec(0, "Token Valid");
        });
        Map<String, String> resetCodes = new HashMap<>(); // reset code -> "type:mobile"
        s.on("users/login_forgot.php", r -> {
            JsonObject u = s.find("users", "mobile", r.get("mobile"));
            if (u == null) return ec(1, "Mobile number is not registered");
            if (r.get("reset_code").isEmpty()) {
                s.issueOtp("reset:" + r.get("mobile"));
                return ec(0, "OTP sent to your mobile number");
            }
            String type = r.get("reset_type"), value = r.get("password");
            if (!type.matches("password|pin") || !(type + ":" + r.get("mobile")).equals(resetCodes.get(r.get("reset_code"))))
                return ec(1, "Invalid reset code");
            if (!value.equals(r.get("confirm_password"))) return ec(1, "Both entries must be the same");
            if (type.equals("pin") ? !value.matches("\\d{4}") : value.length() < 6)
                return ec(1, type.equals("pin") ? "PIN must have 4 digits" : "Password must have at least 6 characters");
            resetCodes.remove(r.get("reset_code"));
            u.addProperty(type, value);
            return ec(0, type.equals("pin") ? "PIN reset successfully" : "Password reset successfully");
        });
        s.on("verify_reset_otp.php", r -> {
            if (!s.checkOtp("reset:" + r.get("mobile"), r.get("otp"))) return st(0, "Invalid OTP");
            String code = UUID.randomUUID().toString();
            resetCodes.put(code, r.get("reset_type") + ":" + r.get("mobile"));
            JsonObject o = st(1, "OTP verified");
            o.addProperty("reset_code", code);
            return o;
        });
        s.on("users/change-password.php", r -> change(r.user(), "password", r.get("opass"), r.get("npass")));
        s.on("users/change-pin.php", r -> change(r.user(), "pin", r.get("o_pin"), r.get("npin")));
        s.on("user-details.php", r -> {
            JsonObject u = r.get("token").isEmpty() ? s.byToken(r.get("user_token")) : r.user();
            if (u == null) return ec(1, "Token Expire");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"name", "email", "mobile", "aeps_balance"}) d.addProperty(k, str(u, k));
            d.addProperty("wallet_balance", u.get("wallet").getAsString());
            JsonObject o = ec(0, "Success");
            o.add("DATA", d);
            return o;
        });
        s.on("users/profile-detail.php", r -> {
            JsonObject u = r.user(), d = new JsonObject();
            d.addProperty("user", u.get("id").getAsString());
            for (int i = 0; i < PROFILE.length; i += 2) d.addProperty(PROFILE[i], str(u, PROFILE[i + 1]));
            JsonObject o = ec(0, "Success");
            o.add("DATA", d);
            return o;
        });
        s.on("users/profile.php", r -> {
            JsonObject u = r.user();
            for (int i = 4; i < PROFILE.length; i += 2) if (r.get(PROFILE[i]).isEmpty()) return ec(1, "Enter " + PROFILE[i]);
            for (int i = 4; i < PROFILE.length; i += 2) u.addProperty(PROFILE[i + 1], r.get(PROFILE[i]));
            return ec(0, "Profile updated successfully");
        });
    }

    /** Reply field -> user field; mobile and email are shown but not changed by users/profile.php. */
    private static final String[] PROFILE = {"mobile", "mobile", "email", "email", "name", "name",
            "address", "address", "city", "city", "pin", "pin_code", "cname", "shop_name", "pan_no", "pan_number",
            "state", "state", "aadhar_no", "aadhaar_number"};

    /** A user field as text, "" when the user has none (users added later may lack some). */
    private static String str(JsonObject u, String key) {
        return u.has(key) ? u.get(key).getAsString() : "";
    }

    private static JsonObject change(JsonObject u, String field, String old, String now) {
        String label = field.equals("pin") ? "PIN" : "Password";
        if (!u.get(field).getAsString().equals(old)) return ec(1, "Old " + label + " is wrong");
        if (field.equals("pin") ? !now.matches("\\d{4}") : now.length() < 6)
            return ec(1, field.equals("pin") ? "New PIN must have 4 digits" : "New password must have at least 6 characters");
        u.addProperty(field, now);
        return ec(0, label + " changed successfully");
    }

    private static JsonObject login(BackendServer s, BackendServer.Req r) {
        JsonObject u = s.userById(r.get("userid"));
        return u != null && u.get("password").getAsString().equals(r.get("password")) ? u : null;
    }
}
