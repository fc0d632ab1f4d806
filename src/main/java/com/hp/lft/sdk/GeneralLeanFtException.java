/*
 * Checked exception for runtime engine failures, such as a refused connection.
 */
package com.hp.lft.sdk;

public class GeneralLeanFtException extends Exception {

    public GeneralLeanFtException(String message) {
        super(message);
    }
}
