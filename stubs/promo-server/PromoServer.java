// Replacement for the cross-promotion server (not served here): serves the two promo JSON files
// on 127.0.0.1. Usage, from the repo root: java stubs/promo-server/PromoServer.java PORT [FOLDER]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class PromoServer {
    /** Request path -> file in the folder; the paths are ApiService's, under "/". */
    private static final Map<String, String> FILES = Map.of(
            "/mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json", "firstscreen.json",
            "/mobilestores/https/cross_promo_photoapps/verison.json", "version.json");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = args.length > 1 ? Paths.get(args[1]) : findFolder();
        for (String name : FILES.values()) {
            if (!Files.isRegularFile(folder.resolve(name))) {
                System.err.println("missing " + folder.resolve(name));
                System.exit(1);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        System.out.println("promo server on http://127.0.0.1:" + port + "/");
    }

    /** The folder of this source file when run from the repo root, else the working directory. */
    private static Path findFolder() {
        Path here = Paths.get("stubs", "promo-server");
        return Files.isRegularFile(here.resolve("firstscreen.json")) ? here : Paths.get(".");
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        String name = FILES.get(exchange.getRequestURI().getPath());
        boolean found = name != null && "GET".equals(exchange.getRequestMethod());
        byte[] body = found ? Files.readAllBytes(folder.resolve(name)) : "{\"error\":\"not found\"}".getBytes("UTF-8");
        int status = found ? 200 : 404;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
