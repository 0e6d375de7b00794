/*
 * Part of the backend stand-in (see BackendServer): distributor: retailers, credit and debit.
 */
package com.fenroza.service.server;

class DistributorRoutes {

    static void register(BackendServer s) {
    }
}
