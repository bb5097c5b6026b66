/*
 * Stand-in for Android's platform HttpURLConnection on https URLs, which on a device is OkHttp's.
 * The JVM's own one cannot send a GET once the chunked streaming mode is set, as the Facebook SDK
 * sets it on every Graph request; OkHttp's sends it without a body, as on a device. Installed
 * once per JVM (URL.setURLStreamHandlerFactory), for https only; http keeps the JVM's handler.
 */
package standin;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.URL;

public final class AndroidHttps {

    private static boolean installed;

    private AndroidHttps() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        final OkUrlFactory factory = new OkUrlFactory(new OkHttpClient());
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? factory.createURLStreamHandler(protocol) : null);
        installed = true;
    }
}
