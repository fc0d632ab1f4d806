/*
 * Runs Example with four tests and compares the written report tree with the expected nesting and
 * statuses.
 */
package com.hp.lft.unittesting;

import example.Example;
import org.junit.Test;

import java.nio.file.Path;

import static org.junit.Assert.assertEquals;

public class RunReportTest extends EngineRunning {

    @Test
    public void reportsPackageClassCasesAndTests() throws Exception {
        // Names with a bracket go under a ClassCase named by the bracket part; "failed" starts
        // with "fail", so that test is set Failed.
        Example.main(new String[] {"login", "search[a]", "search[b]", "failed"});

        // The failed test's event stays Passed, while its Test, Class and Package turn Failed,
        // because a failure only moves upward. The file is read from RunResults, the default
        // folder.
        assertEquals("""
                Package: example - Version: N/A [Failed]
                  Class: example.Example [Failed]
                    Test: login [Passed]
                      Event: run - login [Passed]
                    ClassCase: [a] [Passed]
                      Test: search[a] [Passed]
                        Event: run - search[a] [Passed]
                    ClassCase: [b] [Passed]
                      Test: search[b] [Passed]
                        Event: run - search[b] [Passed]
                    Test: failed [Failed]
                      Event: run - failed [Passed]
                """, tree(Path.of("RunResults", "runresults.html")));
    }
}
