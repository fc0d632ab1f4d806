/*
 * Builds report configurations by starting from the defaults and overlaying the
 * reporter.targetDirectory key. That key is read from either a classpath resource or an external
 * properties file.
 */
package com.hp.lft.report;

import com.hp.lft.sdk.internal.PropertiesFile;

import java.io.IOException;
import java.util.Properties;

public class ReportConfigurationFactory { // reads the report's keys of leanft.properties

    public static ModifiableReportConfiguration createDefaultReportConfiguration() {
        return new ModifiableReportConfiguration();
    }

    public static ModifiableReportConfiguration loadConfigurationFromResources(String name) throws IOException {
        // A missing resource reaches the caller as an IOException from PropertiesFile, since
        // nothing is caught here.
        return load(PropertiesFile.fromResources(name));
    }

    public static ModifiableReportConfiguration loadConfigurationFromExternalPropertiesFile(String path) throws IOException {
        return load(PropertiesFile.fromExternalFile(path));
    }

    private static ModifiableReportConfiguration load(Properties properties) {
        ModifiableReportConfiguration configuration = createDefaultReportConfiguration();
        // The current default is passed as the fallback, so a file without the key still gives
        // "RunResults".
        configuration.setTargetDirectory(properties.getProperty("reporter.targetDirectory", configuration.getTargetDirectory()));
        return configuration;
    }
}
