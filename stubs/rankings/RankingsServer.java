// Stand-in for the rankings web API: answers GET on the players collection with the JSON array in a
// players file, read again on each request, on a loopback port.
package rankings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class RankingsServer {
    public static final String PATH = "/api/apps/YOUR_APP_ID/entities/Player";

    /** Serves the players file on the port, or on a free one for port 0. */
    public static HttpServer start(int port, Path players) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            boolean found = exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals(PATH) && Files.isRegularFile(players);
            byte[] body = found ? Files.readAllBytes(players) : "{\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Arguments: port and players file. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("rankings at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}
