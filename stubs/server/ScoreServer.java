// Stand-in for the game's score server, which isn't here: a small HTTP server on this machine that
// keeps each submitted name, score and country in memory. POST to /scores with the body
// "name\nscore\ncountry" adds one; GET /scores answers the list, best first, a line each.
// Run: java stubs/server/ScoreServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScoreServer {

    public static HttpServer start(int port) throws IOException {
        List<String[]> scores = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/scores", exchange -> {
            StringBuilder list = new StringBuilder();
            synchronized (scores) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String[] entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", 3);
                    Integer.parseInt(entry[1]); // an entry whose score is no number is refused before it is kept
                    scores.add(entry);
                    scores.sort(Comparator.comparingInt((String[] e) -> Integer.parseInt(e[1])).reversed());
                }
                for (int i = 0; i < scores.size(); i++) {
                    String[] entry = scores.get(i);
                    list.append(i + 1).append(". ").append(entry[0]).append(' ').append(entry[1]).append(' ').append(entry[2]).append('\n');
                }
            }
            byte[] answer = list.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("score server on http://localhost:" + args[0] + "/scores");
    }
}
