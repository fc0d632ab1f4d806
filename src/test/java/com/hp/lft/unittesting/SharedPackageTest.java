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
        new First().run("login");
        new Second().run("logout");

        assertEquals("""
                Package: com.hp.lft.unittesting - Version: N/A [Passed]
                  Class: com.hp.lft.unittesting.SharedPackageTest$First [Passed]
                    Test: login [Passed]
                      Event: run - login [Passed]
                  Class: com.hp.lft.unittesting.SharedPackageTest$Second [Passed]
                    Test: logout [Passed]
                      Event: run - logout [Passed]
                """, tree(Path.of("RunResults", "runresults.html")));
    }
}
