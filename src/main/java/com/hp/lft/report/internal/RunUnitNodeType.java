package com.hp.lft.report.internal;

public enum RunUnitNodeType { // the kinds of report level that UnitTestBase opens
    /**
     * Printed by name, as in "ClassCase: [a]".
     */
    Package, Class, ClassCase, Test
}
