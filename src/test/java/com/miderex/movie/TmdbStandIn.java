package com.miderex.movie;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.rules.ExternalResource;

/**
 * Runs the TMDB stand-in from stubs/ on a free port for one test and points the app at it.
 */
public class TmdbStandIn extends ExternalResource {
    private final String catalogue;
    private Process process;

    public TmdbStandIn() {
        this("stubs/catalogue.json");
    }

    public TmdbStandIn(String catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    protected void before() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/tmdb.py", "--port", String.valueOf(port),
                "--catalogue", catalogue).redirectErrorStream(true).start();
        // The stand-in prints one line once it listens.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        System.setProperty("tmdb.url", "http://127.0.0.1:" + port + "/3/");
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        process.destroyForcibly();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
