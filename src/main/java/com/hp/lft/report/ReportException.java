/*
 * Checked exception thrown when a report level is opened before init.
 */
package com.hp.lft.report;

public class ReportException extends Exception {

    public ReportException(String message) {
        super(message);
    }
}
