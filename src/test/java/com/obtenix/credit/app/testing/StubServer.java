package com.obtenix.credit.app.testing;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Runs the stand-in API server (stubs/server/ApiServer.java) once per JVM for tests and points the
 * app at it through the "credit.server" system property.
 */
public final class StubServer {

    private static final String BASE = "credit.stub.base";
    private static final String DATA = "credit.stub.data";

    private StubServer() {
    }

    /**
     * Starts the server on a free port (first call only), sets "credit.server" and returns its base
     * url, e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() {
        String base = System.getProperty(BASE);
        if (base == null) {
            try {
                int port;
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                File data = Files.createTempDirectory("credit-server").toFile();
                File project = new File(System.getProperty("basedir", System.getProperty("user.dir")));
                String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
                final Process process = new ProcessBuilder(java, "stubs/server/ApiServer.java", String.valueOf(port), data.getPath())
                        .directory(project)
                        .redirectErrorStream(true)
                        .redirectOutput(new File(data, "server.out"))
                        .start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                long deadline = System.currentTimeMillis() + 90_000;
                while (true) {
                    try (Socket ignored = new Socket("127.0.0.1", port)) {
                        break;
                    } catch (IOException e) {
                        if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                            throw new IllegalStateException("stand-in server did not start, see " + data + "/server.out");
                        }
                        Thread.sleep(200);
                    }
                }
                base = "http://127.0.0.1:" + port;
                System.setProperty(DATA, data.getPath());
                System.setProperty(BASE, base);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("credit.server", base);
        return base;
    }

    /**
     * The last code the server sent (printed) for the mobile, or null.
     */
    public static String smsCode(String mobile) {
        String code = null;
        try {
            List<String> lines = Files.readAllLines(new File(dataDir(), "sms.log").toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                String[] parts = line.split(" ");
                if (parts.length == 2 && parts[0].equals(mobile)) {
                    code = parts[1];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return code;
    }

    /**
     * Where the server stores what it receives (sms.log, deviceinfo.log, saveinmonitor.log,
     * logs/ for uploaded event files).
     */
    public static File dataDir() {
        start();
        return new File(System.getProperty(DATA));
    }
}
