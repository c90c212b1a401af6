// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request as a handler sees it: method, path, query and form parameters, JSON body,
 * multipart parts and headers, plus the answer methods. Also the record that tests read back
 * through {@link BackendServer#received()}.
 */
public final class Call {

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    /** Path without the query, always starting with "/". */
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Part> parts = new LinkedHashMap<>();
    /** Header names in lower case, first value only. */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final byte[] body;
    /** The body parsed as a JSON object, or null. */
    public final JsonObject json;
    public final long time = System.currentTimeMillis();

    int status;
    String answer;
    private transient HttpExchange exchange;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        path = exchange.getRequestURI().getRawPath();
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        body = exchange.getRequestBody().readAllBytes();
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type);
        }
        json = type.contains("json") || (body.length > 0 && body[0] == '{') ? Json.parseObject(text()) : null;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * A parameter from the query, the form, a text multipart part or the JSON body, in that order.
     */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        Part part = parts.get(name);
        if (part != null && part.fileName == null) {
            return part.text();
        }
        return json == null ? null : Json.str(json, name);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Query and form parameters together (query wins). */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>(form);
        parts.forEach((k, v) -> {
            if (v.fileName == null) {
                all.put(k, v.text());
            }
        });
        all.putAll(query);
        return Collections.unmodifiableMap(all);
    }

    public void json(Object value) throws IOException {
        send(200, "application/json; charset=utf-8", Json.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public void html(String page) throws IOException {
        send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public void text(int code, String value) throws IOException {
        send(code, "text/plain; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
    }

    /** Sets a header of the answer (call before the answer method). */
    public void responseHeader(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    public void send(int code, String contentType, byte[] data) throws IOException {
        status = code;
        answer = contentType.startsWith("text/") || contentType.contains("json")
                ? new String(data, StandardCharsets.UTF_8) : "<" + data.length + " bytes " + contentType + ">";
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
        exchange = null;
    }

    boolean answered() {
        return exchange == null;
    }

    /** The HTTP status sent back (0 before the answer). */
    public int status() {
        return status;
    }

    /** The answer body as text (binary answers are summarized). */
    public String answer() {
        return answer;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params() + (json != null ? " " + json : "") + " -> " + status;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            // The first value wins, so a key the app's interceptor appends again keeps its own.
            into.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            marks.add(i);
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delimiter.length + 2; // skip CRLF after the delimiter
            int end = marks.get(m + 1) - 2;                 // drop CRLF before the next one
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                continue;
            }
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                parts.put(name, new Part(name, fileName, partType, Arrays.copyOfRange(body, headerEnd + 4, Math.max(end, headerEnd + 4))));
            }
        }
    }

    private static String attribute(String line, String key) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
