/*
 * Adds a setter so the factory can replace the report folder.
 */
package com.hp.lft.report;

public class ModifiableReportConfiguration extends ReportConfiguration {

    public void setTargetDirectory(String targetDirectory) {
        this.targetDirectory = targetDirectory;
    }
}
