/*
 * Loads Properties from either a context-classloader resource or a filesystem path; both routes
 * read through a URL stream.
 */
package com.hp.lft.sdk.internal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.Properties;

public class PropertiesFile { // leanft.properties, which holds the SDK's and the report's settings

    public static Properties fromResources(String name) throws IOException {
        // getResource returns null for a missing name, which is turned into FileNotFoundException
        // so both loaders fail with an IOException.
        URL url = Thread.currentThread().getContextClassLoader().getResource(name);
        if (url == null)
            throw new FileNotFoundException(name);
        return read(url);
    }

    public static Properties fromExternalFile(String path) throws IOException {
        // A relative path resolves against the working directory; a missing file fails only when
        // the stream opens.
        return read(Path.of(path).toUri().toURL());
    }

    private static Properties read(URL url) throws IOException {
        Properties properties = new Properties();
        // try-with-resources closes the stream even if load throws.
        try (InputStream in = url.openStream()) {
            properties.load(in);
        }
        return properties;
    }
}
