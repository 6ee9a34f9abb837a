package com.welvolio.stub;

/** The stub server's routes for the message tabs: purchases, arrears, comments, feedback, consults (JOBS.md G11). */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(StubServer s) {
    }
}
