package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend: a JDK HTTP server on 127.0.0.1 that does the work of its two PHP pages.
 * POST /usersignupok.php keeps the user (name, email, password, points, pmtstatus) in memory;
 * POST /loginapp.php answers "1" when email and password match a kept user, else "0".
 * Run: java -cp target/classes backend.Backend PORT
 */
public class Backend {

    private static final Map<String, Map<String, String>> users = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/usersignupok.php", exchange -> {
            Map<String, String> user = form(exchange);
            reply(exchange, users.putIfAbsent(user.get("email"), user) == null
                    ? "User added: " + user.get("name") : "Email already taken: " + user.get("email"));
        });
        server.createContext("/loginapp.php", exchange -> {
            Map<String, String> login = form(exchange);
            Map<String, String> user = users.get(login.get("email"));
            reply(exchange, user != null && user.get("password").equals(login.get("password")) ? "1" : "0");
        });
        server.start();
    }

    /** Reads the url-encoded form that the app posts. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                fields.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
