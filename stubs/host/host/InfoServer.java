// Stands in for the info server behind https://updates.example/: a small HTTP server on
// 127.0.0.1 that serves /app/info/last-update and /app/info from the JSON it is given, and any
// other path from the image folder it is given. UpdatesRoute sends the app's https requests to it.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class InfoServer {
    private final HttpServer server;
    private final String lastUpdateJson;
    private final String infoJson;
    private final File imageDir;

    private InfoServer(String lastUpdateJson, String infoJson, File imageDir) throws IOException {
        this.lastUpdateJson = lastUpdateJson;
        this.infoJson = infoJson;
        this.imageDir = imageDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts the server on a free loopback port and routes https://updates.example/ to it.
     * lastUpdateJson is served at /app/info/last-update, e.g. {"last_update": "2024/04/01 09:00"};
     * infoJson at /app/info, e.g. [{"display_time": "2024/04/01 09:00", "description": "...",
     * "discon": false, "image_top": "https://updates.example/notice.png"}].
     */
    public static InfoServer start(String lastUpdateJson, String infoJson, File imageDir) throws IOException {
        final InfoServer infoServer = new InfoServer(lastUpdateJson, infoJson, imageDir);
        infoServer.server.start();
        UpdatesRoute.to(infoServer.getPort());
        return infoServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final byte[] body;
        if (path.equals("/app/info/last-update")) {
            body = lastUpdateJson.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/app/info")) {
            body = infoJson.getBytes(StandardCharsets.UTF_8);
        } else {
            final File file = new File(imageDir, path.substring(1));
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
