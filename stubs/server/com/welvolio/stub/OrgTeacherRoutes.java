package com.welvolio.stub;

/** The stub server's routes for organisations' albums, teachers and homework (JOBS.md G4-G6). */
final class OrgTeacherRoutes {

    private OrgTeacherRoutes() {
    }

    static void register(StubServer s) {
    }
}
