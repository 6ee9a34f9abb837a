package com.welvolio.stub;

/** The stub server's routes for teaching management, admissions, customers and course spending (JOBS.md G9, G10). */
final class EduAdmissionRoutes {

    private EduAdmissionRoutes() {
    }

    static void register(StubServer s) {
    }
}
