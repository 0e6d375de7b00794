/*
 * Part of the backend stand-in (see BackendServer): login, PIN check, install report and the
 * session check.
 */
package com.fenroza.service.server;

import com.google.gson.JsonObject;

import static com.fenroza.service.server.BackendServer.ec;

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
    }

    private static JsonObject login(BackendServer s, BackendServer.Req r) {
        JsonObject u = s.userById(r.get("userid"));
        return u != null && u.get("password").getAsString().equals(r.get("password")) ? u : null;
    }
}
