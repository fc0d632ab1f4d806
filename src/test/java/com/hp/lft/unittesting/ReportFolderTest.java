/*
 * Checks that reporter.targetDirectory in an lftConfigFile decides where runresults.html is
 * written. It also checks that loading from a missing external file fails with IOException.
 */
package com.hp.lft.unittesting;

import example.Example;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ReportFolderTest extends EngineRunning {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void configFileNamesTheReportFolder() throws Exception {
        Path results = folder.getRoot().toPath().resolve("results");
        // The absolute results path is the file's only key, so the SDK keys keep their defaults.
        Path config = Files.writeString(folder.getRoot().toPath().resolve("leanft.properties"), "reporter.targetDirectory=" + results);
        System.setProperty("lftConfigFile", config.toString());
        try {
            Example.main(new String[] {"login"});
        } finally {
            // Cleared in finally so a failing run does not leave the setting behind for other
            // tests.
            System.clearProperty("lftConfigFile");
        }

        assertTrue(tree(results.resolve("runresults.html")).contains("Test: login [Passed]"));
        assertThrows(IOException.class, () -> UnitTestBase.getReportConfigurationFromExternalPropertiesFile(folder.getRoot() + "/missing.properties"));
    }
}
