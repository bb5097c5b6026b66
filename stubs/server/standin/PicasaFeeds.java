/*
 * Stand-in for the Picasa Web Albums Data API (the Google Photos feeds that the app reads with the
 * gdata client): a plain HTTP server on loopback that serves, for the accounts it holds, the user
 * feed of albums (with media:thumbnail) and each album's feed of photos (with media:content), and
 * the photo images themselves. Feed requests must carry the account's token
 * ("Authorization: GoogleLogin auth=TOKEN"); the app reaches it through the setting
 * nextpix.picasa.url (the user feed base, ".../data/feed/api/user/").
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PicasaFeeds {

    private static PicasaFeeds instance;

    private final HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    /**
     * The one server of this JVM, started on first use; points the app's setting
     * nextpix.picasa.url at it.
     */
    public static synchronized PicasaFeeds get() {
        if (instance == null) {
            try {
                instance = new PicasaFeeds();
            } catch (Exception e) {
                throw new IllegalStateException("Picasa stand-in did not start", e);
            }
        }
        System.setProperty("nextpix.picasa.url", instance.userFeedBase());
        return instance;
    }

    private PicasaFeeds() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/feed/api/user/", this::feed);
        server.createContext("/photos/", this::image);
        // Started from a daemon thread, whose status the dispatcher thread inherits, so the server
        // never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /**
     * The base of the user feeds, the value for the setting nextpix.picasa.url.
     */
    public String userFeedBase() {
        return base() + "/data/feed/api/user/";
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Holds an account (its e-mail name) with the token that its requests must carry. An account
     * added again starts over with no albums.
     */
    public synchronized void addAccount(String user, String token) {
        accounts.put(user, new Account(token));
    }

    /**
     * Adds a photo (JPEG bytes) to the named album of the account, making the album when it is new;
     * an album's first photo is its cover. Returns the URL the photo is served at.
     */
    public synchronized String addPhoto(String user, String albumName, String fileName, byte[] jpeg) {
        Account account = accounts.get(user);
        Album album = account.albums.get(albumName);
        if (album == null) {
            album = new Album(String.valueOf(account.albums.size() + 1), albumName);
            account.albums.put(albumName, album);
        }
        String path = "/photos/" + (images.size() + 1) + "/" + fileName;
        images.put(path, jpeg);
        album.photoUrls.add(base() + path);
        return base() + path;
    }

    private synchronized void feed(HttpExchange exchange) throws IOException {
        // /data/feed/api/user/{user}[/albumid/{id}]
        String rest = exchange.getRequestURI().getPath().substring("/data/feed/api/user/".length());
        String[] parts = rest.split("/");
        Account account = accounts.get(parts[0]);
        if (account == null) {
            send(exchange, 404, "text/plain", "Unknown user".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!("GoogleLogin auth=" + account.token).equals(authorization)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "GoogleLogin realm=\"stand-in\", service=\"lh2\"");
            send(exchange, 401, "text/plain", "Token invalid".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String xml;
        if (parts.length == 1) {
            xml = userFeed(parts[0], account);
        } else if (parts.length == 3 && parts[1].equals("albumid") && account.album(parts[2]) != null) {
            xml = albumFeed(parts[0], account.album(parts[2]));
        } else {
            send(exchange, 404, "text/plain", "No such feed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/atom+xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        byte[] jpeg;
        synchronized (this) {
            jpeg = images.get(exchange.getRequestURI().getPath());
        }
        if (jpeg == null) {
            send(exchange, 404, "text/plain", "No such photo".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/jpeg", jpeg);
        }
    }

    private String userFeed(String user, Account account) {
        StringBuilder xml = feedStart(userFeedBase() + user, user, "user");
        for (Album album : account.albums.values()) {
            xml.append("<entry>")
                    .append("<id>").append(userFeedBase()).append(user).append("/albumid/").append(album.id).append("</id>")
                    .append("<updated>2020-01-01T00:00:00.000Z</updated>")
                    .append(kind("album"))
                    .append("<title type='text'>").append(escape(album.name)).append("</title>")
                    .append("<link rel='http://schemas.google.com/g/2005#feed' type='application/atom+xml' href='")
                    .append(userFeedBase()).append(user).append("/albumid/").append(album.id).append("'/>")
                    .append("<gphoto:id>").append(album.id).append("</gphoto:id>")
                    .append("<gphoto:name>").append(escape(album.name)).append("</gphoto:name>")
                    .append("<gphoto:numphotos>").append(album.photoUrls.size()).append("</gphoto:numphotos>")
                    .append("<media:group><media:title type='plain'>").append(escape(album.name)).append("</media:title>")
                    .append("<media:thumbnail url='").append(album.photoUrls.get(0)).append("' height='160' width='160'/>")
                    .append("</media:group></entry>");
        }
        return xml.append("</feed>").toString();
    }

    private String albumFeed(String user, Album album) {
        StringBuilder xml = feedStart(userFeedBase() + user + "/albumid/" + album.id, album.name, "album");
        for (int i = 0; i < album.photoUrls.size(); i++) {
            String url = album.photoUrls.get(i);
            xml.append("<entry>")
                    .append("<id>").append(userFeedBase()).append(user).append("/albumid/").append(album.id)
                    .append("/photoid/").append(i + 1).append("</id>")
                    .append("<updated>2020-01-01T00:00:00.000Z</updated>")
                    .append(kind("photo"))
                    .append("<title type='text'>").append(escape(url.substring(url.lastIndexOf('/') + 1))).append("</title>")
                    .append("<gphoto:id>").append(i + 1).append("</gphoto:id>")
                    .append("<gphoto:albumid>").append(album.id).append("</gphoto:albumid>")
                    .append("<media:group><media:content url='").append(url)
                    .append("' type='image/jpeg' medium='image'/>")
                    .append("<media:thumbnail url='").append(url).append("' height='144' width='144'/>")
                    .append("</media:group></entry>");
        }
        return xml.append("</feed>").toString();
    }

    private StringBuilder feedStart(String id, String title, String kind) {
        return new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>")
                .append("<feed xmlns='http://www.w3.org/2005/Atom' xmlns:gphoto='http://schemas.google.com/photos/2007'")
                .append(" xmlns:media='http://search.yahoo.com/mrss/'>")
                .append("<id>").append(id).append("</id>")
                .append("<updated>2020-01-01T00:00:00.000Z</updated>")
                .append(kind(kind))
                .append("<title type='text'>").append(escape(title)).append("</title>");
    }

    private static String kind(String kind) {
        return "<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/photos/2007#"
                + kind + "'/>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Account {
        final String token;
        final Map<String, Album> albums = new LinkedHashMap<>();

        Account(String token) {
            this.token = token;
        }

        Album album(String id) {
            for (Album album : albums.values()) {
                if (album.id.equals(id)) {
                    return album;
                }
            }
            return null;
        }
    }

    private static class Album {
        final String id;
        final String name;
        final List<String> photoUrls = new ArrayList<>();

        Album(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
