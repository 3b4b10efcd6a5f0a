/*
 * Starts one RankingsServer for each test class, backed by a temporary players file that is
 * refilled from the sample file before every test. Each play call then launches the client as a
 * child JVM on the current classpath, writes the scripted lines to its standard input and returns
 * everything it printed. The remaining helpers check that output appears in order, and read or
 * seed the cache JSON under the fresh game directory each test gets.
 */
package tiers.iron;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import rankings.RankingsServer;

/**
 * Serves the sample players on a loopback port and plays typed lines in a new client process,
 * started as the README starts it.
 */
public abstract class ClientRun {
    /**
     * ISO form such as 2024-05-01, the same form tests write into and expect back from the cache's
     * date field.
     */
    protected static final String TODAY = LocalDate.now().toString();
    /**
     * Shared by all tests in the class; subclasses may rewrite or delete it, because samplePlayers
     * restores it before the next test.
     */
    protected static Path players;
    private static HttpServer server;
    @TempDir
    protected Path gameDir;

    @BeforeAll
    static void serve() throws IOException {
        // Created empty once per class; samplePlayers fills it before each test.
        players = Files.createTempFile("players", ".json");
        server = RankingsServer.start(0, players);
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @BeforeEach
    void samplePlayers() throws IOException {
        // REPLACE_EXISTING is needed because the file already exists, and the copy also recreates
        // it after a test has deleted it.
        Files.copy(Path.of("stubs/rankings/players.json"), players, StandardCopyOption.REPLACE_EXISTING);
    }

    protected String play(String... lines) throws Exception {
        return this.play(List.of(), lines);
    }

    /** Returns what the client printed. */
    protected String play(List<String> properties, String... lines) throws Exception {
        // Uses the running JDK's own java launcher and points the client's API URL at this
        // server's actual port and path.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dirontiers.apiUrl=http://127.0.0.1:" + server.getAddress().getPort() + RankingsServer.PATH));
        // Extra -D options go after the URL and before -cp, where the launcher still treats them
        // as JVM options rather than program arguments.
        command.addAll(properties);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", this.gameDir.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Every line ends with a newline, the last one included, and closing the stream gives the
        // child end of input.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading all the output before waitFor drains the pipe, so a child that prints a lot
        // cannot stall on a full buffer; stderr arrives in the same stream.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    /** Asserts that the parts appear in the output in this order. */
    protected static void assertInOrder(String out, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = out.indexOf(part, from);
            assertTrue(at >= 0, "missing, or out of order: " + part + "\n" + out);
            // The search resumes just past the previous match, so a repeated part must occur again
            // later: parts "a","a" on "a b a" match at 0, then at 4.
            from = at + part.length();
        }
    }

    protected Path cacheFile() {
        return this.gameDir.resolve("config/irontiers_cache.json");
    }

    protected JsonObject cache() throws IOException {
        return JsonParser.parseString(Files.readString(this.cacheFile())).getAsJsonObject();
    }

    protected void writeCache(String json) throws IOException {
        // The temporary game directory starts without a config folder, so it is created before the
        // write.
        Files.createDirectories(this.cacheFile().getParent());
        Files.writeString(this.cacheFile(), json);
    }
}
