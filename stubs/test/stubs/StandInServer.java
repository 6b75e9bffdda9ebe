/*
 * Serves three HTTP routes on port 80 from one HttpServer that the constructor starts: sign-in
 * compares the form's password, decrypted with AES under client_secret, against the accounts entry
 * for its username and answers with a random token or a 401; getBindInfo looks up the query's
 * phone in bindings; any other path is served from the files folder or gets a 404. Call stop
 * afterwards to free the port.
 */
package stubs;

import com.obbetia.smartrouter.apis.ApiConstance;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the servers the app talks to, on port 80 of this machine (stubs/hosts points their
 * names here): the sign-in server (accounts), the bind service (bindings), the update server
 * (files under a folder) and any answer for the network probe. Whoever starts it fills the maps.
 */
public class StandInServer {
    public final Map<String, String> accounts = new HashMap<>();
    public final Map<String, String> bindings = new HashMap<>();
    private final File files;
    private final HttpServer server;

    public StandInServer(File files) throws IOException {
        this.files = files;
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext(URI.create(ApiConstance.LOGIN_URL).getPath(), this::signIn);
        server.createContext("/SkyService/rest/router/getBindInfo", this::bindInfo);
        server.createContext("/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> form = formOf(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String expected = accounts.get(form.get("username"));
        if (expected != null && expected.equals(decrypt(form.get("password")))) {
            answer(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":\"7200\"}");
        } else {
            answer(exchange, 401, "{\"code\":401,\"msg\":\"用户名或密码错误\"}");
        }
    }

    private void bindInfo(HttpExchange exchange) throws IOException {
        String mac = bindings.get(formOf(exchange.getRequestURI().getRawQuery()).get("phone"));
        answer(exchange, 200, mac == null ? "{}" : "{\"bind_mac\":\"" + mac + "\"}");
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(files, exchange.getRequestURI().getPath());
        if (file.isFile()) {
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } else {
            answer(exchange, 404, "not found");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> formOf(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String decrypt(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    ApiConstance.client_secret.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(password)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
