/*
 * Stand-in for the app's backend (api., pay. and m.videoapp.example), which can't be had: a plain JDK HTTP server on
 * 127.0.0.1 with a random port and an in-memory store.
 *
 * Use (tests and the start command):
 *     StandInServer server = new StandInServer().start();   // also sets the system property "videoapp.server"
 *     ... the app's HttpDomainService then builds its api/pay/m prefixes from server.baseUrl() ...
 *     server.stop();                                        // clears the property again
 *
 * Endpoints: one file per area in this package, a class named <Area>Endpoints implementing Endpoints, whose
 * register(server) calls server.on("api/x/y", call -> Reply.ok(...)). start() finds every such class itself.
 * Each answer is computed from the request (Call) and the store (server.store); replies use the app's JSON shape
 * {"code":0,"msg":"","data":...}.
 */
package com.welrotia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The system property the app reads for its server base URL (e.g. http://127.0.0.1:PORT). */
    public static final String PROPERTY = "videoapp.server";

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Routes requests for path (no leading '/', no query; ending in '/' for all below it) to the endpoint. */
    public StandInServer on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        return this;
    }

    public StandInServer start() throws IOException {
        store.loadSettings();
        for (Endpoints area : findAreas()) area.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.setProperty(PROPERTY, baseUrl());
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
        System.clearProperty(PROPERTY);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(this, exchange);
            Endpoint endpoint = endpoints.get(call.path);
            for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
                if (endpoint == null && e.getKey().endsWith("/") && call.path.startsWith(e.getKey())) endpoint = e.getValue();
            }
            reply = endpoint == null ? Reply.status(404, "no endpoint " + call.path) : endpoint.handle(call);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        for (String cookie : reply.cookies) exchange.getResponseHeaders().add("Set-Cookie", cookie);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The <Area>Endpoints classes of this package, found on the class path. */
    private static List<Endpoints> findAreas() throws IOException {
        List<Endpoints> areas = new ArrayList<>();
        String pkg = StandInServer.class.getPackage().getName();
        Enumeration<URL> dirs = StandInServer.class.getClassLoader().getResources(pkg.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            if (!"file".equals(dir.getProtocol())) continue;
            String[] names = new File(dir.getPath()).list();
            if (names == null) continue;
            for (String name : names) {
                if (!name.endsWith("Endpoints.class")) continue;
                try {
                    Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                    if (Endpoints.class.isAssignableFrom(c) && !c.isInterface()) {
                        areas.add((Endpoints) c.getDeclaredConstructor().newInstance());
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
        }
        return areas;
    }
}
