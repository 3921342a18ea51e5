/* Stand-in for the campus servers the app talks to (mob.campus.example, app.campus.example, mob.school.example,
 * server.example, campus.example, news.campus.example, my.campus.example, the map hosts): one loopback HTTP
 * server reached through the JVM's proxy settings, its data in memory, seeded from campus-data.json. */
package com.zalmevex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CampusServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An endpoint: the reply computed from the request and the data. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final JsonObject seed;
    private JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Request.Part> uploads = new LinkedHashMap<>();

    public CampusServer(File dataFile, int port) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        data = seed.deepCopy();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        // one line per part
        add(new LoginApi());
        add(new GradesApi());
        add(new LibraryApi());
        add(new CampusLifeApi());
        add(new SurveysApi());
        add(new AddressSignApi());
        add(new MapApi());
        add(new CommunityApi());
        add(new SchoolMapApi());
        add(new ShellApi());
    }

    private void add(Api api) {
        api.register(this);
    }

    /** The seed file: -Dcampus.data, else stubs/server/campus-data.json under the working directory. */
    public static File dataFile() {
        return new File(System.getProperty("campus.data", "stubs/server/campus-data.json"));
    }

    public CampusServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Puts the data back as seeded and forgets the uploads. */
    public synchronized void reset() {
        data = seed.deepCopy();
        uploads.clear();
    }

    /** Answers the path on every host. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Answers the path on this host only (where two hosts serve different things on one path). */
    public void route(String host, String path, Handler handler) {
        routes.put(host + path, handler);
    }

    /** A top-level part of the data, made empty when absent. Only use it while handling a request. */
    public synchronized JsonObject section(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The record of a user (section "users", keyed by user code), or null. */
    public synchronized JsonObject user(String userCode) {
        JsonObject users = section("users");
        return userCode != null && users.has(userCode) ? users.getAsJsonObject(userCode) : null;
    }

    /** Keeps an uploaded file; returns the relative path it is served at ("uploads/N/name") under any host and prefix. */
    public synchronized String saveUpload(Request.Part part) {
        String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename.replaceAll("[^\\w.-]", "_");
        String path = "uploads/" + (uploads.size() + 1) + "/" + name;
        uploads.put(path, part);
        return path;
    }

    private synchronized Reply dispatch(Request request) throws Exception {
        int up = request.path.indexOf("/uploads/");
        if (up >= 0) {
            Request.Part part = uploads.get(request.path.substring(up + 1));
            return part != null ? Reply.bytes(part.contentType, part.bytes) : Reply.text(404, "no such upload");
        }
        Handler handler = routes.get(request.host + request.path);
        if (handler == null) {
            handler = routes.get(request.path);
        }
        if (handler == null) {
            System.err.println("campus server: no endpoint for " + request.method + " " + request.host + request.path);
            return Reply.text(404, "no endpoint for " + request.host + request.path);
        }
        return handler.handle(request);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(Request.read(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Starts the server: args [port], data file from -Dcampus.data; prints the port. */
    public static void main(String[] args) throws IOException {
        CampusServer server = new CampusServer(dataFile(), args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("campus server port " + server.port());
    }
}
