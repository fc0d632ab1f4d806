/*
 * Wraps one UnitTestReporter and hands it out under two types: the narrow ReportProvider for test
 * code, and the full reporter for handling levels. It also passes the three configuration loaders
 * straight through to the factory.
 */
package com.hp.lft.report;

import java.io.IOException;

public class ReportingProvider { // hands out the two faces of one report

    /**
     * Both getters return this single instance, so events sent through getReporter land in
     * whatever level the internal view has open.
     */
    private final UnitTestReporter report = new UnitTestReporter();

    public ReportProvider getReporter() {
        return report;
    }

    public UnitTestReporter getUnitTestReporter4InternalUse() {
        return report;
    }

    public ReportConfiguration createDefaultReportConfiguration() {
        return ReportConfigurationFactory.createDefaultReportConfiguration();
    }

    public ReportConfiguration loadCustomReportConfigurationFromResources(String name) throws IOException {
        return ReportConfigurationFactory.loadConfigurationFromResources(name);
    }

    public ReportConfiguration loadCustomReportConfigurationFromExternalPropertiesFile(String path) throws IOException {
        return ReportConfigurationFactory.loadConfigurationFromExternalPropertiesFile(path);
    }
}
