/*
 * Stand-in for the wallpaper API and the ad-config server that the app names, whose hosts don't
 * exist here. It serves the placeholder wallpapers in stubs/content (a folder per category) and the
 * ad config in stubs/content/ads.properties. It is set as the JVM's HTTP proxy, so the app's own
 * URLs reach it unchanged and it answers by path and query.
 */
package com.sytarex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class ContentServer {
    private final File root = new File("stubs/content");
    private final HttpServer server;

    /** Starts on a free local port and points http.proxyHost and http.proxyPort at it. */
    public ContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type = "application/json";
        if (path.equals("/api/app/gallery")) {
            String category = param(query, "category");
            body = gallery(base, category).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/app/category")) {
            body = categories(base).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/app") && "setting".equals(param(query, "fungsi"))) {
            body = adsConfig().toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && new File(root, path.substring(7)).isFile()) {
            body = Files.readAllBytes(new File(root, path.substring(7)).toPath());
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "="))
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private File[] list(File dir, boolean folders) {
        File[] files = dir.listFiles(f -> folders ? f.isDirectory() : f.getName().endsWith(".png"));
        Arrays.sort(files);
        return files;
    }

    /** Every wallpaper, or only those of one category. */
    private JsonObject gallery(String base, String category) {
        JsonArray data = new JsonArray();
        for (File folder : list(root, true)) {
            if (category != null && !category.equals(folder.getName())) continue;
            for (File file : list(folder, false)) {
                JsonObject image = new JsonObject();
                String url = base + "/files/" + folder.getName() + "/" + file.getName();
                image.addProperty("urlThumb", url);
                image.addProperty("urlFile", url);
                image.addProperty("categoryName", folder.getName());
                image.addProperty("fileName", file.getName());
                data.add(image);
            }
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    /** One category per folder, its first image as thumbnail. */
    private JsonObject categories(String base) {
        JsonArray data = new JsonArray();
        for (File folder : list(root, true)) {
            JsonObject category = new JsonObject();
            category.addProperty("name", folder.getName());
            category.addProperty("urlThumb", base + "/files/" + folder.getName() + "/" + list(folder, false)[0].getName());
            category.addProperty("urlContent", base + "/api/app/gallery?category=" + URLEncoder.encode(folder.getName(), StandardCharsets.UTF_8));
            data.add(category);
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    private JsonObject adsConfig() throws IOException {
        Properties settings = new Properties();
        try (FileReader reader = new FileReader(new File(root, "ads.properties"))) {
            settings.load(reader);
        }
        JsonObject config = new JsonObject();
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key);
            if (value.matches("-?\\d+")) config.addProperty(key, Integer.parseInt(value));
            else config.addProperty(key, value);
        }
        JsonObject response = new JsonObject();
        response.add("adsonlineconfig", config);
        return response;
    }
}
