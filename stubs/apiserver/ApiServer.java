package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's API server, for runs and tests on this machine: answers each request
 * path with the JSON file put for that path in a folder (path "/comic/detail" is the file
 * "comic/detail.json" there), and 404 otherwise. Point the app at it with the system property
 * api.base.url = {@link #baseUrl()}.
 */
public class ApiServer {
    private final File folder;
    private HttpServer server;

    public ApiServer(File folder) {
        this.folder = folder;
    }

    public ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        return this;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        File file = new File(folder, path + ".json");
        byte[] body = path.isEmpty() || !file.isFile() ? null : Files.readAllBytes(file.toPath());
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void shutdown() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(new File(args.length > 0 ? args[0] : ".")).start();
        System.out.println("API stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
