// Stands in for the name service and TLS that bring the app's https://updates.example/ requests
// to the info server: an https handler, installed once per JVM, that sends that host to
// http://127.0.0.1:<port> of the running InfoServer and every other host to the JDK's handler.
package host;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

final class UpdatesRoute extends URLStreamHandler implements URLStreamHandlerFactory {
    private static final String HOST = "updates.example";
    /**
     * A system property, not a field: each Robolectric sandbox has its own copy of this class,
     * while the factory and the port are shared by the whole JVM.
     */
    private static final String PORT_PROPERTY = "host.updates.port";

    /**
     * An https URL made before the factory is installed: URLs made relative to it keep the JDK's
     * own https handler.
     */
    private final URL jdkHttps;

    private UpdatesRoute(URL jdkHttps) {
        this.jdkHttps = jdkHttps;
    }

    static synchronized void to(int port) throws MalformedURLException {
        if (System.getProperty(PORT_PROPERTY) == null) {
            URL.setURLStreamHandlerFactory(new UpdatesRoute(new URL("https://" + HOST + "/")));
        }
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
    }

    /**
     * Keeps updates.example on this machine while no InfoServer runs: port 0 refuses at once.
     */
    static synchronized void toLoopback() {
        try {
            if (System.getProperty(PORT_PROPERTY) == null) {
                to(0);
            }
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return "https".equals(protocol) ? this : null;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (HOST.equals(url.getHost())) {
            final int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
            // Unlike a real https request, this returns a plain HttpURLConnection with no TLS, so
            // code that casts the connection to HttpsURLConnection would fail here.
            return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
        }
        return new URL(jdkHttps, url.toExternalForm()).openConnection();
    }
}
