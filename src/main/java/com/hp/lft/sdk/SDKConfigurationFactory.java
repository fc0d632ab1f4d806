/*
 * Builds SDK configurations by starting from the defaults and overlaying the sdk.serverAddress and
 * sdk.autoLaunch keys. They are read from a classpath resource or an external properties file.
 */
package com.hp.lft.sdk;

import com.hp.lft.sdk.internal.PropertiesFile;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

public class SDKConfigurationFactory { // reads the SDK's keys of leanft.properties

    public static ModifiableSDKConfiguration createDefaultSDKConfiguration() {
        return new ModifiableSDKConfiguration();
    }

    public static ModifiableSDKConfiguration loadConfigurationFromResources(String name) throws IOException, URISyntaxException {
        return load(PropertiesFile.fromResources(name));
    }

    public static ModifiableSDKConfiguration loadConfigurationFromExternalPropertiesFile(String path) throws IOException, URISyntaxException {
        return load(PropertiesFile.fromExternalFile(path));
    }

    private static ModifiableSDKConfiguration load(Properties properties) throws URISyntaxException {
        ModifiableSDKConfiguration configuration = createDefaultSDKConfiguration();
        configuration.setServerAddress(new URI(properties.getProperty("sdk.serverAddress", configuration.getServerAddress().toString())));
        // parseBoolean gives true only for "true" in any letter case, so any other value, such as
        // "yes", turns auto-launch off.
        configuration.setAutoLaunch(Boolean.parseBoolean(properties.getProperty("sdk.autoLaunch", String.valueOf(configuration.getAutoLaunch()))));
        return configuration;
    }
}
