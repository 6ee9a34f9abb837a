package com.welvolio.stub;

/** The stub server's routes for students and sub-accounts (JOBS.md G7, G8). */
final class StudentAuthorityRoutes {

    private StudentAuthorityRoutes() {
    }

    static void register(StubServer s) {
    }
}
