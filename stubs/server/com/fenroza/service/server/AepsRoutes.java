/*
 * Part of the backend stand-in (see BackendServer): AEPS and micro-ATM.
 */
package com.fenroza.service.server;

class AepsRoutes {

    static void register(BackendServer s) {
    }
}
