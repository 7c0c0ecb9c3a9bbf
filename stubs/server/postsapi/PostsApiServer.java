/*
 * Stand-in for the posts API and its media host, which cannot be had here: an HTTPS server on
 * 127.0.0.1:443 that serves a folder. GET /Prod/item/<id> answers <id>.json from it, any other
 * path the file of that name; 404 where there is none. The hosts file in stubs/ points both host
 * names here, and the server presents the certificate of the keystore that the JVM trusts
 * (javax.net.ssl.trustStore), which the build makes for both names.
 */
package postsapi;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PostsApiServer {
    private static final String ITEM_PATH = "/Prod/item/";
    private static HttpsServer server;

    /** Starts the server once per JVM; later calls keep the running one. */
    public static synchronized void start(File folder) throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith(ITEM_PATH) ? path.substring(ITEM_PATH.length()) + ".json" : path.substring(1);
            File file = new File(folder, name);
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
