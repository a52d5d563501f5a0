/*
 * Stand-in for the SDK's own ad service (its server can't be had here): a small HTTP server on this
 * machine, on a port that the system picks. It answers from an inventory file that the example or
 * a test gives it, read again on every request:
 * {"spaces": {spaceId: {"ads": [ad, ...]} or {"source": {"type", "app_id", "code_id", ...}}},
 *  "csj": {...}}. "{base}" in the file stands for this server's address. POST /ads answers an ad
 * request (the space's ads of the asked info types, at most the asked count), POST /track takes a
 * tracking hit, GET /inventory gives the inventory and GET /files/NAME the file NAME beside it
 * (with Range). Every request's URI, every ad request and every tracking hit is recorded.
 */
package com.ak.torch.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class AdServiceStub {
    public final List<String> hits = new CopyOnWriteArrayList<>();
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    public final List<JSONObject> tracks = new CopyOnWriteArrayList<>();
    private final File inventory;
    private final HttpServer server;

    public AdServiceStub(File inventory) throws IOException {
        this.inventory = inventory;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String inventoryText() throws IOException {
        return new String(Files.readAllBytes(inventory.toPath()), StandardCharsets.UTF_8).replace("{base}", url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.add(exchange.getRequestURI().toString());
        try {
            if (path.startsWith("/files/")) {
                file(exchange, new File(inventory.getParentFile(), path.substring("/files/".length())));
                return;
            }
            String text;
            if (path.equals("/ads")) {
                text = ads(new JSONObject(body(exchange))).toString();
            } else if (path.equals("/track")) {
                tracks.add(new JSONObject(body(exchange)));
                text = "{\"code\":0}";
            } else if (path.equals("/inventory")) {
                text = inventoryText();
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private JSONObject ads(JSONObject request) throws Exception {
        requests.add(request);
        JSONObject space = request.optJSONObject("space");
        JSONObject entry = new JSONObject(inventoryText()).getJSONObject("spaces").optJSONObject(space == null ? "" : space.optString("id"));
        if (request.optString("key").isEmpty()) {
            return new JSONObject().put("code", 40100).put("msg", "no app key");
        }
        if (entry == null) {
            return new JSONObject().put("code", 40400).put("msg", "unknown ad space");
        }
        JSONObject answer = new JSONObject().put("code", 0);
        if (entry.has("source")) {
            return answer.put("source", entry.get("source"));
        }
        JSONArray all = entry.optJSONArray("ads"), ads = new JSONArray();
        JSONArray types = space.optJSONArray("info_types");
        int num = space.optInt("num", -1);
        for (int i = 0; all != null && i < all.length() && (num < 0 || ads.length() < num); i++) {
            JSONObject ad = all.getJSONObject(i);
            if (types == null || types.toString().matches(".*[\\[,]" + ad.optInt("info_type") + "[,\\]].*")) {
                ads.put(ad);
            }
        }
        return answer.put("ads", ads);
    }

    private static void file(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from > 0 ? data.length - from : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, data.length - from);
        }
    }
}
