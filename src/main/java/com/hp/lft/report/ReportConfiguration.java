/*
 * Holds the report folder, "RunResults" unless a setter replaces it.
 */
package com.hp.lft.report;

public class ReportConfiguration {

    protected String targetDirectory = "RunResults";

    public String getTargetDirectory() {
        return targetDirectory;
    }
}
