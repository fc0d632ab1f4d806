/*
 * Outcome of a launch: started, found one already answering, or could not start.
 */
package com.hp.lft.sdk.internal;

public enum ServerLaunchResult {
    SUCCESS, ALREADY_RUNNING, FAILED
}
