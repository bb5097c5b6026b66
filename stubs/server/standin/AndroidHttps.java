/*
 * Stand-in for Android's platform HttpURLConnection on https URLs. The JVM's own connection cannot
 * send a GET once the chunked streaming mode is set (it then wants a request body), and the
 * Facebook SDK sets that mode on every Graph request; Android's connection sends such a GET without
 * a body. This one is the JVM's connection with the streaming mode kept back until the request
 * really has a body (setDoOutput(true)). Installed once per JVM through
 * URL.setURLStreamHandlerFactory, for https only; http keeps the JVM's handler.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public final class AndroidHttps extends HttpsURLConnection {

    private static boolean installed;

    private final HttpsURLConnection jvm;
    private int chunkLength = -1;

    private AndroidHttps(HttpsURLConnection jvm) {
        super(jvm.getURL());
        this.jvm = jvm;
    }

    public static synchronized void install() throws IOException {
        if (installed) {
            return;
        }
        // A URL made before the factory keeps the JVM's https handler; URLs made from it share it.
        final URL jvmHttps = new URL("https://localhost/");
        final URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new AndroidHttps((HttpsURLConnection) new URL(jvmHttps, url.toString()).openConnection());
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                return new AndroidHttps((HttpsURLConnection) new URL(jvmHttps, url.toString()).openConnection(proxy));
            }
        };
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
        installed = true;
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        this.chunkLength = chunkLength;
        if (jvm.getDoOutput()) {
            jvm.setChunkedStreamingMode(chunkLength);
        }
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        jvm.setDoOutput(doOutput);
        if (doOutput && chunkLength != -1) {
            jvm.setChunkedStreamingMode(chunkLength);
        }
    }

    // Everything else is the JVM's connection.

    @Override public void connect() throws IOException { jvm.connect(); }
    @Override public void disconnect() { jvm.disconnect(); }
    @Override public boolean usingProxy() { return jvm.usingProxy(); }
    @Override public URL getURL() { return jvm.getURL(); }
    @Override public boolean getDoOutput() { return jvm.getDoOutput(); }
    @Override public void setDoInput(boolean doInput) { jvm.setDoInput(doInput); }
    @Override public boolean getDoInput() { return jvm.getDoInput(); }
    @Override public void setUseCaches(boolean useCaches) { jvm.setUseCaches(useCaches); }
    @Override public boolean getUseCaches() { return jvm.getUseCaches(); }
    @Override public void setAllowUserInteraction(boolean allow) { jvm.setAllowUserInteraction(allow); }
    @Override public boolean getAllowUserInteraction() { return jvm.getAllowUserInteraction(); }
    @Override public void setIfModifiedSince(long since) { jvm.setIfModifiedSince(since); }
    @Override public long getIfModifiedSince() { return jvm.getIfModifiedSince(); }
    @Override public void setConnectTimeout(int timeout) { jvm.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return jvm.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { jvm.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return jvm.getReadTimeout(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { jvm.setInstanceFollowRedirects(follow); }
    @Override public boolean getInstanceFollowRedirects() { return jvm.getInstanceFollowRedirects(); }
    @Override public void setFixedLengthStreamingMode(int length) { jvm.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { jvm.setFixedLengthStreamingMode(length); }
    @Override public void setRequestMethod(String method) throws java.net.ProtocolException { jvm.setRequestMethod(method); }
    @Override public String getRequestMethod() { return jvm.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { jvm.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { jvm.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return jvm.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return jvm.getRequestProperties(); }
    @Override public OutputStream getOutputStream() throws IOException { return jvm.getOutputStream(); }
    @Override public InputStream getInputStream() throws IOException { return jvm.getInputStream(); }
    @Override public InputStream getErrorStream() { return jvm.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return jvm.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return jvm.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return jvm.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return jvm.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return jvm.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return jvm.getHeaderFields(); }
    @Override public int getHeaderFieldInt(String name, int fallback) { return jvm.getHeaderFieldInt(name, fallback); }
    @Override public long getHeaderFieldLong(String name, long fallback) { return jvm.getHeaderFieldLong(name, fallback); }
    @Override public long getHeaderFieldDate(String name, long fallback) { return jvm.getHeaderFieldDate(name, fallback); }
    @Override public String getContentType() { return jvm.getContentType(); }
    @Override public int getContentLength() { return jvm.getContentLength(); }
    @Override public long getContentLengthLong() { return jvm.getContentLengthLong(); }
    @Override public String getContentEncoding() { return jvm.getContentEncoding(); }
    @Override public long getDate() { return jvm.getDate(); }
    @Override public long getExpiration() { return jvm.getExpiration(); }
    @Override public long getLastModified() { return jvm.getLastModified(); }
    @Override public Object getContent() throws IOException { return jvm.getContent(); }
    @Override public Permission getPermission() throws IOException { return jvm.getPermission(); }
    @Override public String getCipherSuite() { return jvm.getCipherSuite(); }
    @Override public Certificate[] getLocalCertificates() { return jvm.getLocalCertificates(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return jvm.getServerCertificates(); }
    @Override public void setHostnameVerifier(HostnameVerifier verifier) { jvm.setHostnameVerifier(verifier); }
    @Override public HostnameVerifier getHostnameVerifier() { return jvm.getHostnameVerifier(); }
    @Override public void setSSLSocketFactory(SSLSocketFactory factory) { jvm.setSSLSocketFactory(factory); }
    @Override public SSLSocketFactory getSSLSocketFactory() { return jvm.getSSLSocketFactory(); }
    @Override public String toString() { return jvm.toString(); }
}
