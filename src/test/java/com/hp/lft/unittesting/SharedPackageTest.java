/*
 * Runs two Example subclasses from one package in turn and checks that they share a single Package
 * level in the report.
 */
package com.hp.lft.unittesting;

import example.Example;
import org.junit.Test;

import java.nio.file.Path;

import static org.junit.Assert.assertEquals;

public class SharedPackageTest extends EngineRunning {

    public static class First extends Example {
    }

    public static class Second extends Example {
    }

    @Test
    public void classesOfOnePackageShareItsLevel() throws Exception {
        new First().run("search[a]");
        // The second run re-enters the Package node by its key instead of adding another, and its
        // class gets its own Class level.
        new Second().run("find[x]");

        // The package has no version, so it shows as N/A. All statuses stay Passed because no name
        // starts with "fail".
        assertEquals("""
                Package: com.hp.lft.unittesting - Version: N/A [Passed]
                  Class: com.hp.lft.unittesting.SharedPackageTest$First [Passed]
                    ClassCase: [a] [Passed]
                      Test: search[a] [Passed]
                        Event: run - search[a] [Passed]
                  Class: com.hp.lft.unittesting.SharedPackageTest$Second [Passed]
                    ClassCase: [x] [Passed]
                      Test: find[x] [Passed]
                        Event: run - find[x] [Passed]
                """, tree(Path.of("RunResults", "runresults.html")));
    }
}
