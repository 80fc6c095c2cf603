// Stand-in for the app's server (the one behind app/network/ApiClient and the Retrofit interfaces
// in api/), which can't be had. A small HTTP server on localhost, plain JDK, no fixed answers: it
// keeps in memory what the app posts and answers later calls from that.
//
//   java stubs/server/StandInServer.java [port]        (default port 8088)
//
// Every path /api/[group/]name is one call. The name says what the call does with the records of
// one kind: add_comment, create_, send_, register... add a record of kind "comment"; update_,
// edit_, change_... change the record with the posted "id"; remove_, delete_, disable_... drop
// it; every other name (list_comments, wall_item_comments, get_..., plain nouns) reads the
// records of its kind: all of them for a list_ or plural name (none: an empty list), else the
// latest. A login succeeds only when a record that register added holds every posted field. The
// answer is {"status": 1, "msg": "", "data": ...} (status and msg as ApiResponse names them): the
// added, changed or dropped record, or what was read; a login with no such record, a change or
// removal of a record it doesn't hold, a singular read of a kind it holds nothing of and a
// request it can't handle get status 0 and the error as msg.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private static final List<String> ADD = Arrays.asList("add", "create", "new", "send", "save", "register",
            "upload", "share", "join", "follow", "block", "subscribe", "start", "perform", "log");
    private static final List<String> UPDATE = Arrays.asList("update", "edit", "change", "set", "verify", "read",
            "finish", "reset");
    private static final List<String> REMOVE = Arrays.asList("remove", "delete", "disable", "cancel", "reject",
            "quit", "kick", "empty");
    // Words before the kind that say nothing about it.
    private static final List<String> SKIP = Arrays.asList("get", "list", "all", "advanced", "simple", "my");

    private final Map<String, List<Map<String, Object>>> store = new LinkedHashMap<>();
    private long nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        new StandInServer().start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = Json.write(answer(exchange.getRequestURI().getPath(), body));
        } catch (RuntimeException e) {
            answer = Json.write(envelope(0, e.toString(), null));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized Map<String, Object> answer(String path, String body) {
        String name = path.substring(path.lastIndexOf('/') + 1).trim();
        name = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        List<String> words = new ArrayList<>(Arrays.asList(name.toLowerCase().split("[_-]")));
        String verb = words.get(0);
        if (ADD.contains(verb) || UPDATE.contains(verb) || REMOVE.contains(verb)) {
            words.remove(0);
        }
        while (words.size() > 1 && SKIP.contains(words.get(0))) {
            words.remove(0);
        }
        String kind = singular(String.join("_", words).isEmpty() ? verb : String.join("_", words));

        Map<String, Object> posted = record(body);
        if (kind.equals("login") || kind.endsWith("_login")) {
            for (Map<String, Object> registered : store.getOrDefault("register", new ArrayList<>())) {
                if (!posted.isEmpty() && registered.entrySet().containsAll(posted.entrySet())) {
                    return envelope(1, "", registered);
                }
            }
            return envelope(0, "No account with these credentials", null);
        }
        if (ADD.contains(verb)) {
            posted.putIfAbsent("id", String.valueOf(nextId++));
            store.computeIfAbsent(kind, k -> new ArrayList<>()).add(posted);
            return envelope(1, "", posted);
        }
        if (UPDATE.contains(verb) || REMOVE.contains(verb)) {
            List<Map<String, Object>> records = store.getOrDefault(kind, new ArrayList<>());
            Map<String, Object> found = null;
            for (Map<String, Object> existing : records) {
                if (posted.containsKey("id") && String.valueOf(posted.get("id")).equals(String.valueOf(existing.get("id")))) {
                    found = existing;
                }
            }
            if (found == null) {
                return envelope(0, "No " + kind + " with id " + posted.get("id"), null);
            }
            if (REMOVE.contains(verb)) {
                records.remove(found);
                return envelope(1, "", found);
            }
            found.putAll(posted);
            return envelope(1, "", found);
        }
        // A read: the records of this kind, and of the kinds its name ends with or that end with it
        // (wall_item_comments reads what add_comment added). A list_ or plural name reads them all,
        // a singular one the latest.
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> entry : store.entrySet()) {
            String stored = entry.getKey();
            if (stored.equals(kind) || kind.endsWith("_" + stored) || stored.endsWith("_" + kind)) {
                result.addAll(entry.getValue());
            }
        }
        if (verb.equals("list") || !name.toLowerCase().equals(singular(name.toLowerCase()))) {
            return envelope(1, "", result);
        }
        if (result.isEmpty()) {
            return envelope(0, "No " + kind, null);
        }
        return envelope(1, "", result.get(result.size() - 1));
    }

    /** The posted JSON object; any other body is kept as its text. */
    private static Map<String, Object> record(String body) {
        Map<String, Object> record = new LinkedHashMap<>();
        if (body.isBlank()) {
            return record;
        }
        try {
            Object parsed = Json.read(body);
            if (parsed instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) parsed;
                return map;
            }
            record.put("body", parsed);
        } catch (RuntimeException e) {
            record.put("body", body);
        }
        return record;
    }

    private static String singular(String word) {
        if (word.endsWith("ies")) {
            return word.substring(0, word.length() - 3) + "y";
        }
        if (word.endsWith("s") && !word.endsWith("ss")) {
            return word.substring(0, word.length() - 1);
        }
        return word;
    }

    private static Map<String, Object> envelope(int status, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("msg", message);
        envelope.put("data", data);
        return envelope;
    }

    /** A small JSON reader and writer: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {

        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object read(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.at != text.length()) {
                throw new IllegalArgumentException("Trailing text at " + json.at);
            }
            return value;
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        private Object value() {
            space();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                space();
                if (text.charAt(at) == '}') {
                    at++;
                    return map;
                }
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (text.charAt(at++) == ',');
                if (text.charAt(at - 1) != '}') {
                    throw new IllegalArgumentException("Expected } at " + (at - 1));
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                space();
                if (text.charAt(at) == ']') {
                    at++;
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (text.charAt(at++) == ',');
                if (text.charAt(at - 1) != ']') {
                    throw new IllegalArgumentException("Expected ] at " + (at - 1));
                }
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            String number = text.substring(start, at);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("Unexpected " + c + " at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private void expect(char c) {
            if (text.charAt(at++) != c) {
                throw new IllegalArgumentException("Expected " + c + " at " + (at - 1));
            }
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            char c;
            while ((c = text.charAt(at++)) != '"') {
                if (c == '\\') {
                    c = text.charAt(at++);
                    switch (c) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                        default: out.append(c);
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(separator);
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String separator = "";
                for (Object item : (List<?>) value) {
                    out.append(separator);
                    write(item, out);
                    separator = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
