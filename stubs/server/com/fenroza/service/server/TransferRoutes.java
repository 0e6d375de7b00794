/*
 * Part of the backend stand-in (see BackendServer): money transfer, received money and disputes.
 */
package com.fenroza.service.server;

class TransferRoutes {

    static void register(BackendServer s) {
    }
}
