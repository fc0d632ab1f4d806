/*
 * Probes loopback port 5095 and, if nothing answers, starts the program named by the lftEngine
 * system property. The Process is kept so closeServer can end it. An engine that was already
 * answering is never recorded, so closeServer leaves it running.
 */
package com.hp.lft.sdk.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class ServerLauncher { // starts the runtime engine named by -DlftEngine when none answers on this machine

    private static final int ENGINE_PORT = 5095;

    private static Process engine;

    public static ServerLaunchResult launchIfNeeded() {
        if (engineAnswers())
            return ServerLaunchResult.ALREADY_RUNNING;

        String program = System.getProperty("lftEngine");
        if (program == null)
            return ServerLaunchResult.FAILED;

        try {
            // SUCCESS means only that the process started, not that it is listening yet; its
            // output goes to this JVM's console.
            engine = new ProcessBuilder(program).inheritIO().start();
            return ServerLaunchResult.SUCCESS;
        } catch (IOException e) {
            return ServerLaunchResult.FAILED;
        }
    }

    public static void closeServer() {
        if (engine == null)
            return;

        // Waits for the process to exit before clearing the field; an interrupt ends the wait
        // early and restores the interrupt flag.
        engine.destroy();
        try {
            engine.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        engine = null;
    }

    private static boolean engineAnswers() {
        // A connection that succeeds and is closed at once counts as an answer; any IOException
        // counts as none.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), ENGINE_PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
