/*
 * Checks how Example's class setup deals with the engine. It covers three cases: launching a stub
 * engine and stopping it on tear down, failing when no engine program is set, and connecting
 * directly when the config file turns auto-launch off. Each test assumes nothing answers on port
 * 5095 beforehand.
 */
package com.hp.lft.unittesting;

import com.hp.lft.sdk.GeneralLeanFtException;
import example.Example;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class EngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Clearing both properties keeps one test's engine program or config file out of the next
     * test.
     */
    @After
    public void clearSettings() {
        System.clearProperty("lftEngine");
        System.clearProperty("lftConfigFile");
    }

    @Test
    public void launchesTheEngineAndStopsIt() throws Exception {
        // A relative path, resolved against the working directory when the process starts.
        System.setProperty("lftEngine", "stubs/runtime-engine");
        Example example = new Example();

        example.classSetup();
        assertTrue(engineAnswers());
        example.classTearDown();
        // After tear down the launched process is gone, so the port no longer answers.
        assertFalse(engineAnswers());
    }

    @Test
    public void failsWithoutAnEngineToLaunch() {
        // With no lftEngine property and nothing on the port, classSetup fails with the launch
        // message.
        Exception e = assertThrows(GeneralLeanFtException.class, () -> new Example().classSetup());
        assertEquals("Failed launching the runtime engine", e.getMessage());
    }

    @Test
    public void connectsWithoutLaunchingWhenAutoLaunchIsOff() throws Exception {
        int freePort;
        // Binding port 0 picks a free port. Closing it at once leaves nothing listening there, so
        // the connect below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        String config = "sdk.autoLaunch=false\nsdk.serverAddress=ws://localhost:" + freePort + "\n";
        // The temporary file is passed through lftConfigFile by its absolute path.
        System.setProperty("lftConfigFile", Files.writeString(folder.newFile().toPath(), config).toString());

        // With auto-launch off the error comes from connecting and names the configured address,
        // not a launch failure.
        Exception e = assertThrows(GeneralLeanFtException.class, () -> new Example().classSetup());
        assertEquals("Cannot connect to the runtime engine at ws://localhost:" + freePort, e.getMessage());
    }

    private static boolean engineAnswers() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 5095)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
