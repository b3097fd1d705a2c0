// Stand-in for the app's remote hosts: one HTTP (port 80) and one HTTPS (port 443) server on this machine that answer every host in stubs/hosts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    interface Host {
        void handle(Call c) throws Exception;
    }

    private static final Map<String, Host> HOSTS = new HashMap<>();

    static {
        HOSTS.put("api.sample-host.example", Backend::handle);
        HOSTS.put("cms.sample-host.example", Cms::handle);
        HOSTS.put("weather.example", Pages::weather);
        HOSTS.put("api.videoportal.example", Pages::portal);
        HOSTS.put("search.example", Pages::searchEngine);
        HOSTS.put("so.videoportal.example", Pages::notFoundPage);
        HOSTS.put("errors.pages.example", Pages::notFoundPage);
        HOSTS.put("share.example", Pages::share);
        for (String legal : new String[]{"api.policy-site.example", "api.docs-host.example", "app.example",
                "api.service.example", "api.app-host.example", "api.sample.example"}) {
            HOSTS.put(legal, Pages::legal);
        }
        HOSTS.put("v.sample-video.example", Pages::videoSite);
        HOSTS.put("stream.sample-cdn.example", Media::stream);
        HOSTS.put("dl.sample-cdn.example", Media::files);
        HOSTS.put("img.sample-cdn.example", Media::image);
        HOSTS.put(Media.BUCKET_HOST, Media::bucket);
    }

    static volatile Store store = new Store();
    private static HttpServer http;

    private StubServers() {
    }

    /** Binds port 80 (http) and 443 (https, keystore stubs/stub-tls.p12) on the loopback address; later calls do nothing. */
    public static synchronized void start() {
        if (http != null) return;
        try {
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer plain = HttpServer.create(new InetSocketAddress(loopback, 80), 128);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 128);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer s : new HttpServer[]{plain, secure}) {
                s.createContext("/", StubServers::dispatch);
                s.setExecutor(pool);
                s.start();
            }
            http = plain;
        } catch (Exception e) {
            throw new IllegalStateException("stub servers could not start", e);
        }
    }

    /** Forgets every user, code, key, bookmark, upload... of this run. */
    public static void reset() {
        store = new Store();
    }

    /** The state of this run, for tests that check what the app sent. */
    public static Store store() {
        return store;
    }

    /** The SMS code last sent to this phone (what the user would read on the phone), or null. */
    public static String smsCode(String phone) {
        synchronized (store) {
            String[] c = store.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    private static SSLContext tls() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore", "");
        File file = trust.endsWith("stub-tls.p12") ? new File(trust) : new File("stubs/stub-tls.p12");
        char[] password = "stubtls".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void dispatch(HttpExchange ex) {
        try {
            Call c = new Call(ex);
            Host host = HOSTS.get(c.host);
            if (host == null) {
                c.text(404, "text/plain;charset=UTF-8", "unknown host " + c.host);
            } else {
                host.handle(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the response had already begun
            }
        } finally {
            ex.close();
        }
    }
}
