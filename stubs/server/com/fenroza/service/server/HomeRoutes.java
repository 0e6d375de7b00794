/*
 * Part of the backend stand-in (see BackendServer): home: fund requests, bank list, passbook.
 */
package com.fenroza.service.server;

class HomeRoutes {

    static void register(BackendServer s) {
    }
}
