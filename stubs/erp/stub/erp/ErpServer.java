/*
 * Stand-in for the ERP web server that the app talks to (hosts api.example, server.example and the
 * others, port 80). Test scope only. A small HTTP/1.1 server answers every path from the seed tables
 * in seed.json; each part of the app registers its endpoints in its own *Endpoints class. It takes
 * request lines as the app sends them ('|' and UTF-8 text unescaped in the query), which the JDK's
 * HttpServer refuses.
 * The host names point at this machine through /etc/hosts (or -Djdk.net.hosts.file for a second
 * run beside the first); the server binds to the address that api.example resolves to.
 */
package stub.erp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ErpServer {

    /** Answers one request; returns the reply body, or null for "no such page" (404). */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    private static ErpServer instance;

    private ServerSocket server;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
    /** every request seen since the last reset, newest last */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    public Db db;
    /** connections being answered now */
    public final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

    /** Starts the server once per JVM and gives it fresh seed data. */
    public static synchronized ErpServer start() {
        if (instance == null) {
            ErpServer s = new ErpServer();
            HubEndpoints.register(s);
            A006Endpoints.register(s);
            D006Endpoints.register(s);
            ChuangLiEndpoints.register(s);
            ZsMwEndpoints.register(s);
            OrderEndpoints.register(s);
            RfidEndpoints.register(s);
            SettingsEndpoints.register(s);
            OpenEndpoints.register(s);
            s.listen();
            instance = s;
        }
        instance.reset();
        return instance;
    }

    public static ErpServer get() {
        return instance;
    }

    public void reset() {
        db = Db.load();
        requests.clear();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void listen() {
        try {
            InetAddress address = InetAddress.getByName("api.example");
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(address, 80), 50);
        } catch (Exception e) {
            throw new RuntimeException("ERP stand-in: cannot listen on api.example:80 (is it in /etc/hosts?)", e);
        }
        Thread accept = new Thread("erp-accept") {
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        busy.incrementAndGet();
                        new Thread("erp-request") {
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    /** One request a connection: the answer is sent with Connection: close. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            answer(s);
        } catch (Exception e) {
            // the client went away
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(Socket s) throws java.io.IOException {
        InputStream in = new BufferedInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            Request request = Request.read(in);
            String path = request.path;
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                // pictures (app icons, banners, photos): one plain placeholder
                body = readAll(ErpServer.class.getResourceAsStream("placeholder.png"));
                type = "image/png";
            } else {
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null && path.indexOf('/') > 0) {
                    // a folder's endpoint (a path ending in '/') serves the files in it
                    endpoint = endpoints.get(path.substring(0, path.lastIndexOf('/') + 1));
                }
                String reply = null;
                if (endpoint != null) {
                    requests.add(request);
                    synchronized (this) {
                        reply = endpoint.handle(request);
                    }
                } else {
                    System.err.println("ERP stand-in: no endpoint for " + request.host + "/" + path + " " + request.params);
                }
                status = reply == null ? 404 : 200;
                if (reply != null && reply.trim().startsWith("<")) {
                    type = "text/html;charset=UTF-8";
                }
                body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** The last request made to path, or null. */
    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
