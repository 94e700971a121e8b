/*
 * Stand-in for the servers the app talks to (authentication/approval API, remittance API, the bank's
 * web pages, FX list and master files, cloud object store, fraud detection), none of which can be
 * had here. One per JVM, JDK only (com.sun.net.httpserver), on one free loopback port that answers
 * plain http and https (a self-signed key made at start with the JDK's keytool) for the clients that
 * need it. start() points config.AppConfig.serverUrl at it and makes HttpsURLConnection of this JVM
 * trust its key. Each family is its own handler class in this package, mounted in mountAll().
 * Manual run: java standin.StandInServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {

    private static StandInServer instance;

    private final HttpServer http;
    private final HttpsServer https;
    private final SSLContext sslContext;
    private final ServerSocket front;
    private final ExecutorService executor;

    private StandInServer(int port) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        sslContext = makeSslContext();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        http.setExecutor(executor);
        https.setExecutor(executor);
        mountAll();
        http.start();
        https.start();
        front = new ServerSocket(port, 50, loopback);
        executor.execute(this::acceptAll);
    }

    /**
     * The one port the app is pointed at serves both schemes: a connection that opens with a TLS
     * handshake record (first byte 0x16) is relayed to the https listener, any other to http.
     */
    private void acceptAll() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket from = client) {
            InputStream in = from.getInputStream();
            int first = in.read();
            if (first < 0) {
                return;
            }
            HttpServer target = first == 0x16 ? https : http;
            try (Socket to = new Socket(target.getAddress().getAddress(), target.getAddress().getPort())) {
                to.getOutputStream().write(first);
                Future<?> back = executor.submit(() -> pipe(to, from));
                pipe(from, to);
                back.get();
            }
        } catch (Exception e) {
            // the peer went away; nothing to relay
        }
    }

    /** Copies one direction until its end, then ends that direction on the other side. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed meanwhile
        }
    }

    /** The handlers of each family; each part adds its own line. */
    private void mountAll() {
        mount(FraudEndpoint.PATH, new FraudEndpoint());
        BankPages bank = new BankPages();
        mount(BankPages.PATH, bank);
        AuthApi auth = new AuthApi(bank);
        for (String path : AuthApi.paths()) {
            mount(path, auth);
        }
        RemitApi remit = new RemitApi(bank);
        for (String path : RemitApi.paths()) {
            mount(path, remit);
        }
        mount(WuHistory.path(), new WuHistory(remit));
        mount(MasterFiles.PATH, new MasterFiles());
        mount(DocumentService.PATH, new DocumentService());
        mount(CloudStore.PATH, new CloudStore());
    }

    /** Mounts a handler under path on both listeners. */
    private void mount(String path, HttpHandler handler) {
        http.createContext(path, handler);
        https.createContext(path, handler);
    }

    /** Starts the stand-in once per JVM on a free loopback port and points the app's setting at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            instance = start(0);
        }
        return instance;
    }

    private static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            config.AppConfig.serverUrl = server.url();
            HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext.getSocketFactory());
            HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(
                    (host, session) -> "127.0.0.1".equals(host) || previous.verify(host, session));
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The plain http base, e.g. for config.AppConfig.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    /** The same server over https (its key is trusted by this JVM once start() ran). */
    public static String httpsUrl() {
        return "https://127.0.0.1:" + start().front.getLocalPort();
    }

    /** A self-signed RSA key for 127.0.0.1, made by the JDK's keytool into a temporary keystore. */
    private static SSLContext makeSslContext() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File store = new File(dir, "standin.p12");
        char[] password = Long.toHexString(new SecureRandom().nextLong()).toCharArray();
        String pass = new String(password);
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
                + File.separator + "keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", pass, "-keypass", pass)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        store.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("standin", keyStore.getCertificate("standin"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
        return context;
    }

    /** Manual run: the stand-in alone, on the given port (8080 if none). */
    public static void main(String[] args) {
        synchronized (StandInServer.class) {
            instance = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        }
        System.out.println("stand-in server at " + instance.url() + " and " + httpsUrl());
    }
}
