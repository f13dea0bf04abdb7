/*
 * Stand-in for the game's server (the real one can't be had), on the JDK's own HTTP server.
 * Start it from the project folder with: java stubs/server/GameServer.java [port]
 * It listens on localhost:8765 unless a port is given, where App's address points.
 *   GET  /api?group_id=N       the games in stubs/server/games.json
 *   POST /api/get_level_data   form field level_id, a JSON array of {"que_level":"N"}: for each
 *                              level asked, que_level N and the URLs of its four pictures
 *   GET  /img/levelN_K.png     the app's placeholder level pictures from src/main/res
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    public static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Game server stand-in on http://localhost:" + port + "/api");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/get_level_data")) {
                send(exchange, "application/json", levels(exchange));
            } else {
                send(exchange, "application/json", Files.readAllBytes(Paths.get("stubs/server/games.json")));
            }
        });
        server.createContext("/img/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/img/".length());
            Path file = Paths.get("src/main/res/mipmap-mdpi", name);
            if (name.matches("level\\d+_[1-4]\\.png") && Files.exists(file)) {
                send(exchange, "image/png", Files.readAllBytes(file));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The answer to a level request: each level asked in level_id, with its pictures' URLs. */
    private static byte[] levels(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/level";
        StringBuilder questions = new StringBuilder();
        for (String field : body.split("&")) {
            if (field.startsWith("level_id=")) {
                String levelId = URLDecoder.decode(field.substring("level_id=".length()), "UTF-8");
                Matcher level = Pattern.compile("\"que_level\"\\s*:\\s*\"?(\\d+)").matcher(levelId);
                while (level.find()) {
                    String n = level.group(1);
                    questions.append(questions.length() > 0 ? "," : "").append("{\"que_level\":\"").append(n).append('"');
                    for (int k = 1; k <= 4; k++) {
                        questions.append(",\"que_img").append(k).append("\":\"").append(images).append(n).append('_').append(k).append(".png\"");
                    }
                    questions.append('}');
                }
            }
        }
        return ("{\"status_code\":\"1\",\"level_quention\":[" + questions + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** Sends the bytes with their Content-Length, which the app's download divides by. */
    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
