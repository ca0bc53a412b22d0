/*
 * Stand-in helper: one request to the replacement backend, with its path segments (the context
 * taken off), query and form fields, multipart parts (uploaded files), headers and cookies.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Req {

    public final String method;
    /** The path without its leading slash. */
    public final String path;
    public List<String> segs;
    public final Map<String, String> fields = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final HttpExchange exchange;

    Req(HttpExchange ex) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath().substring(1);
        parse(ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
        } else if (body.length > 0) {
            parse(new String(body, StandardCharsets.ISO_8859_1));
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name, bytes);
            } else {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Segment i of the path, the context taken off ("login/indexPro/7": seg(2) is "7"). */
    public String seg(int i) {
        return i < segs.size() ? decode(segs.get(i)) : "";
    }

    public int segInt(int i) {
        return Integer.parseInt(seg(i));
    }

    /** A query or form field, "" when absent. */
    public String str(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    public String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The player whose session token came as the ACCESS_TOKEN header, else as the "token" cookie, else null. */
    public JSONObject player() {
        String token = header("ACCESS_TOKEN");
        JSONObject p = token.isEmpty() ? null : Db.find("players", "token", token);
        for (String c : header("Cookie").split(";")) {
            c = c.trim();
            if (p == null && c.startsWith("token=") && c.length() > 6) {
                p = Db.find("players", "token", c.substring(6));
            }
        }
        return p;
    }

}
