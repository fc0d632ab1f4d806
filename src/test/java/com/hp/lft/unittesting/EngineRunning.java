package com.hp.lft.unittesting;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

public abstract class EngineRunning { // an engine already answers on port 5095, so nothing is launched

    private static ServerSocket engine;

    @BeforeClass
    public static void listen() throws IOException {
        // Binding the launcher's port makes the run find an engine and start nothing. This fails
        // if 5095 is already taken.
        engine = new ServerSocket(5095, 50, InetAddress.getLoopbackAddress());
    }

    @AfterClass
    public static void stop() throws IOException {
        engine.close();
    }

    static String tree(Path report) throws IOException { // the report's levels and events, one a line, untagged
        // Keeps the indentation: "  <li>Test: login [Passed]<ul>" becomes "  Test: login
        // [Passed]".
        return Files.readAllLines(report).stream().filter(line -> line.contains("<li>"))
                .map(line -> line.replaceAll("<[^>]*>", "") + "\n").collect(Collectors.joining());
    }
}
