/*
 * Part of the backend stand-in (see BackendServer): recharge, plans and BBPS bills.
 */
package com.fenroza.service.server;

class RechargeRoutes {

    static void register(BackendServer s) {
    }
}
