// Stand-in plumbing for the app's remote hosts: one HTTP exchange of the stub servers (request parts, responses, byte ranges).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Call {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange ex;
    final String method;
    final String host;
    final String path;
    final Map<String, String> query = new HashMap<>();
    private byte[] body;
    /** Bytes per second of a paced body (a slow network); 0 sends at once. */
    int rate;

    Call(HttpExchange ex) {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String h = ex.getRequestHeaders().getFirst("Host");
        h = h == null ? "" : h.toLowerCase(Locale.ROOT);
        host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
        path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!k.isEmpty()) query.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A query parameter, or def when it is missing or blank. */
    String q(String name, String def) {
        String v = query.get(name);
        return v == null || v.isBlank() ? def : v.trim();
    }

    int qi(String name, int def) {
        try {
            return Integer.parseInt(q(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double qd(String name) {
        try {
            return Double.parseDouble(q(name, ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    byte[] body() throws IOException {
        if (body == null) body = ex.getRequestBody().readAllBytes();
        return body;
    }

    String bodyText() throws IOException {
        return new String(body(), StandardCharsets.UTF_8);
    }

    void send(int status, String type, byte[] data) throws IOException {
        Headers h = ex.getResponseHeaders();
        if (type != null) h.set("Content-Type", type);
        if ("HEAD".equals(method)) {
            if (data != null) h.set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data == null || data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0, step = rate > 0 ? Math.max(1, rate / 10) : data.length; i < data.length; i += step) {
                    out.write(data, i, Math.min(step, data.length - i));
                    if (rate > 0) pause();
                }
            }
        }
    }

    /** A tenth of a second between the parts of a paced body; the client may hang up meanwhile. */
    private void pause() throws IOException {
        ex.getResponseBody().flush();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    void text(int status, String type, String s) throws IOException {
        send(status, type, s.getBytes(StandardCharsets.UTF_8));
    }

    void json(int status, Object o) throws IOException {
        text(status, "application/json;charset=UTF-8", GSON.toJson(o));
    }

    void html(int status, String s) throws IOException {
        text(status, "text/html;charset=UTF-8", s);
    }

    /** Sends data whole (200) or the part a Range header asks for (206; 416 when it lies outside). */
    void ranged(String type, byte[] data) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        String range = header("Range");
        int len = data.length;
        if (range == null || !range.startsWith("bytes=")) {
            send(200, type, data);
            return;
        }
        // Only the first range of a comma-separated list is served, as a single-part 206; HTTP
        // also allows a server to answer several ranges at once with one multipart/byteranges
        // body, which this stub never sends.
        String r = range.substring(6).split(",")[0].trim();
        int dash = r.indexOf('-');
        long from;
        long to = len - 1;
        try {
            if (dash == 0) {
                from = Math.max(0, len - Long.parseLong(r.substring(1)));
            } else {
                from = Long.parseLong(r.substring(0, dash));
                if (dash < r.length() - 1) to = Math.min(to, Long.parseLong(r.substring(dash + 1)));
            }
        } catch (RuntimeException e) {
            from = len;
        }
        if (from >= len || from > to) {
            h.set("Content-Range", "bytes */" + len);
            send(416, type, null);
            return;
        }
        h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        send(206, type, Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }
}
