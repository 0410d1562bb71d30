/*
 * Part of the ERP stand-in (test scope): one request as the app sent it. The app posts forms that
 * are not URL-encoded (values hold '|', ',' and Chinese), so the body is read as UTF-8 and split on
 * '&' and the first '='; multipart uploads are split into their fields and files.
 */
package stub.erp;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public String host;
    /** the path without its leading '/', e.g. "apipublic!loginRfidUser.do" */
    public String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** uploaded files by field name */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    /** The parameter's value, "" when it was not sent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    static Request read(HttpExchange exchange) throws java.io.IOException {
        Request r = new Request();
        r.host = exchange.getRequestHeaders().getFirst("Host");
        String rawPath = exchange.getRequestURI().getRawPath();
        r.path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            r.parseForm(java.net.URLDecoder.decode(query, "UTF-8"));
        }
        byte[] body = ErpServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            r.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
        } else if (body.length > 0) {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public String toString() {
        return path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
    }
}
