/*
 * Holds one static socket to the runtime engine. init opens it to the configured host and port;
 * cleanup closes it and clears the field.
 */
package com.hp.lft.sdk;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

public class SDK { // the connection to the runtime engine

    private static Socket connection;

    public static void init(SDKConfiguration configuration) throws GeneralLeanFtException {
        URI address = configuration.getServerAddress();
        try {
            // Only the URI's host and port are used, not its scheme. A connect failure becomes an
            // exception that names the address.
            connection = new Socket(address.getHost(), address.getPort());
        } catch (IOException e) {
            throw new GeneralLeanFtException("Cannot connect to the runtime engine at " + address);
        }
    }

    public static void cleanup() {
        if (connection == null)
            return;

        try {
            // Close errors are ignored, and the field is cleared anyway.
            connection.close();
        } catch (IOException e) {
        }
        connection = null;
    }
}
