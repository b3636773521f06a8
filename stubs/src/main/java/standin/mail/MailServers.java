// Host of the mail servers' replacements (the Gmail API and the Microsoft Graph mail API cannot be had here):
// one HTTPS server on 127.0.0.1 that answers for the API hosts and hands each request to the replacement
// registered for its Host header. The JVM's hosts file and truststore (see pom.xml, tls.jvm) point the app's
// unchanged URLs at it; the loopback address, the port (443) and the keystore come from the system properties
// standin.address, standin.port and standin.keystore.
package standin.mail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MailServers {

    private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private MailServers() {
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/tls/server.p12"))) {
            keyStore.load(in, password);
        }
        // SunJSSE by name: Robolectric puts Conscrypt first among the JVM's providers
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        warmUp(context);
        int port = Integer.getInteger("standin.port", 443);
        String address = System.getProperty("standin.address");
        InetAddress host = address == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(address);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(host, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", MailServers::dispatch);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "mail-server");
            thread.setDaemon(true);
            return thread;
        }));
        GmailApi.register();
        GraphApi.register();
        https.start();
        server = https;
    }

    /** The replacement that answers for a host. */
    public static void route(String host, HttpHandler handler) {
        HANDLERS.put(host, handler);
    }

    /**
     * SunJSSE builds its tables of named groups once per JVM; with Conscrypt first among the providers at that
     * moment it fails for good, so they are built now with Conscrypt briefly taken out.
     */
    private static void warmUp(SSLContext context) {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
        }
        try {
            context.createSSLEngine().getSupportedCipherSuites();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        HttpHandler handler = host == null ? null : HANDLERS.get(host.replaceFirst(":\\d+$", ""));
        try {
            if (handler == null) {
                send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"unknown host " + host + "\"}}");
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            // An unchecked exception from a replacement becomes a 500 whose message is the
            // exception's own text. The body uses Gmail's error shape with a numeric code even for
            // the Graph host, whereas Microsoft Graph's real errors give code as a string.
            send(exchange, 500, "application/json", "{\"error\":{\"code\":500,\"message\":\"" + e + "\"}}");
        }
    }

    /** Writes a whole response. */
    public static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
