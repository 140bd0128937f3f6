/*
 * Stand-in for the app's backend (/ton/...), which can't be had here: a small working HTTP server
 * on this machine, run with the JDK alone (java stubs/backend/Backend.java DATA_DIR PORT).
 * - GET /ton/NAME serves the file NAME of the data folder it is given (404 when there is none), so
 *   the app's fallbacks to the default bonus and config files run.
 * - POST /ton/create_withdrawals.php creates a withdrawal with a new promo code (status 0: not used).
 * - POST /ton/check_withdrawals.php lists the withdrawals of an id.
 * - POST /ton/server_logs.php prints the event it is sent.
 * Withdrawals live in memory for as long as the server runs.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class Backend {
    private static final Map<String, List<String>> withdrawalsById = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/backend/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ton/", exchange -> {
            try {
                handle(exchange, data);
            } catch (RuntimeException e) {
                respond(exchange, 400, "text/plain", e.toString());
            }
        });
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ serving " + data.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ton/".length());
        System.out.println(exchange.getRequestMethod() + " /ton/" + name);
        if (exchange.getRequestMethod().equals("GET")) {
            Path file = data.resolve(name).normalize();
            if (!name.contains("/") && Files.isRegularFile(file)) {
                respond(exchange, 200, name.endsWith(".json") ? "application/json" : "image/png", Files.readAllBytes(file));
            } else {
                respond(exchange, 404, "text/plain", "not found");
            }
            return;
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        switch (name) {
            case "create_withdrawals.php": {
                String code = promoCode();
                String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                String withdrawal = "{\"creation_time\":" + quote(now) + ",\"value\":" + Float.parseFloat(form.get("bucks"))
                        + ",\"server_time\":" + quote(now) + ",\"source\":" + quote(form.get("src"))
                        + ",\"email\":null,\"promocode\":" + quote(code) + ",\"status\":0}";
                synchronized (withdrawalsById) {
                    withdrawalsById.computeIfAbsent(required(form, "id"), id -> new ArrayList<>()).add(withdrawal);
                }
                System.out.println("  withdrawal " + code + " for " + form.get("id") + ": " + form.get("sn"));
                respondJson(exchange, "{\"promocode\":" + quote(code) + ",\"message\":\"created\",\"success\":1}");
                break;
            }
            case "check_withdrawals.php": {
                StringJoiner list = new StringJoiner(",", "[", "]");
                synchronized (withdrawalsById) {
                    withdrawalsById.getOrDefault(required(form, "id"), List.of()).forEach(list::add);
                }
                respondJson(exchange, "{\"moneyList\":" + list + ",\"message\":\"ok\",\"success\":1}");
                break;
            }
            case "server_logs.php":
                System.out.println("  log from " + required(form, "user_id") + " (" + form.get("app") + "): " + form.get("log"));
                respondJson(exchange, "{\"message\":\"logged\",\"success\":1}");
                break;
            default:
                respond(exchange, 404, "text/plain", "not found");
        }
    }

    private static String required(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("missing " + field);
        return value;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String promoCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder("TON-");
        for (int i = 0; i < 8; i++) code.append(letters.charAt(random.nextInt(letters.length())));
        return code.toString();
    }

    private static String quote(String s) {
        if (s == null) return "null";
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void respondJson(HttpExchange exchange, String json) throws IOException {
        respond(exchange, 200, "application/json", json);
    }

    private static void respond(HttpExchange exchange, int status, String type, String body) throws IOException {
        respond(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
