/*
 * A stand-in for the game's servers (game-api.example and api.gamehost.example), which can't be had here:
 * one HTTPS server on 127.0.0.1:443 that answers the three paths the app posts to and keeps each request
 * body that it received. stubs/hosts points both names at this machine; stubs/stub.p12 holds its
 * self-signed certificate, trusted through javax.net.ssl.trustStore (see the README).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class GameServers {

    /** The game page that getGameUrl hands out; its query holds the five names of Config.gameurl_params_*. */
    public static final String GAME_URL =
            "https://game-api.example/game?gameUID=7&channelUID=8&cmgePlayerId=9&loginTime=1700000000&sign=ab12";

    /** The errorCode of every answer: 0 unless a test's own call sets another. */
    public static volatile int errorCode = 0;

    /** Each request received, as its path, a space and its body. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/stub.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/Api/", GameServers::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply = "{\"errorCode\":" + errorCode + ",\"errorMessage\":\"" + (errorCode == 0 ? "ok" : "refused") + "\"";
        if (path.equals("/Api/getGameUrl")) {
            reply += ",\"data\":" + JSONObject.quote("{\"flag\":1,\"url\":\"" + GAME_URL + "\"}");
        }
        byte[] bytes = (reply + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
