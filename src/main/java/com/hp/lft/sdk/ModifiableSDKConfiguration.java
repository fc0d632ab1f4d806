/*
 * Adds setters for the engine address and the auto-launch flag, which the factory uses when
 * overlaying file values.
 */
package com.hp.lft.sdk;

import java.net.URI;

public class ModifiableSDKConfiguration extends SDKConfiguration {

    public void setServerAddress(URI serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setAutoLaunch(boolean autoLaunch) {
        this.autoLaunch = autoLaunch;
    }
}
