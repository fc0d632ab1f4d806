package com.hp.lft.sdk;

import java.net.URI;

public class SDKConfiguration { // where the runtime engine is, and whether to launch it

    /**
     * Port 5095, the same port ServerLauncher probes on the loopback address.
     */
    protected URI serverAddress = URI.create("ws://localhost:5095");
    protected boolean autoLaunch = true;

    public URI getServerAddress() {
        return serverAddress;
    }

    public boolean getAutoLaunch() {
        return autoLaunch;
    }
}
