package com.hp.lft.report;

public interface ReportProvider { // what test code reports through

    /**
     * The event attaches to whichever report level is open at the call.
     */
    void reportEvent(String name, String description, Status status);
}
