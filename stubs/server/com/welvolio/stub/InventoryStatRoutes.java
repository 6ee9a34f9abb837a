package com.welvolio.stub;

/** The stub server's routes for inventory, sales and operating statistics (JOBS.md G12, G13). */
final class InventoryStatRoutes {

    private InventoryStatRoutes() {
    }

    static void register(StubServer s) {
    }
}
