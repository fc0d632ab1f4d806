/*
 * Outcome stored on each report node; each node starts Passed.
 */
package com.hp.lft.report;

public enum Status {
    Passed, Failed
}
