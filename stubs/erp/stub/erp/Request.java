/*
 * Part of the ERP stand-in (test scope): one request as the app sent it. The app posts forms that
 * are not URL-encoded (values hold '|', ',' and Chinese), so the body is read as UTF-8 and split on
 * '&' and the first '='; multipart uploads are split into their fields and files.
 */
package stub.erp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

    /** Reads one request: the request line (taken as UTF-8, unescaped or %-escaped), headers, body. */
    static Request read(InputStream in) throws IOException {
        Request r = new Request();
        String[] line = readLine(in).split(" ");
        String target = line.length > 1 ? line[1] : "/";
        if (target.startsWith("http://")) {
            target = target.substring(target.indexOf('/', 7) < 0 ? target.length() : target.indexOf('/', 7));
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
        }
        r.host = headers.get("host");
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        r.path = unescape(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath);
        if (q >= 0) {
            // in a query, as in a form a browser sends, '+' stands for a space (%2B for a '+')
            r.parseForm(unescape(target.substring(q + 1).replace('+', ' ')));
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                out.write(readFully(in, size));
                readLine(in);
            }
            body = out.toByteArray();
        } else {
            String length = headers.get("content-length");
            body = readFully(in, length == null ? 0 : Integer.parseInt(length));
        }
        String type = headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            r.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
        } else if (body.length > 0) {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int done = 0;
        while (done < length) {
            int n = in.read(bytes, done, length - done);
            if (n < 0) {
                break;
            }
            done += n;
        }
        return bytes;
    }

    /** %XX escapes decoded as UTF-8; other characters kept as they came ('+' stays '+'). */
    static String unescape(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int hi = i + 2 < bytes.length ? Character.digit(bytes[i + 1], 16) : -1;
            int lo = i + 2 < bytes.length ? Character.digit(bytes[i + 2], 16) : -1;
            if (bytes[i] == '%' && hi >= 0 && lo >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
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
