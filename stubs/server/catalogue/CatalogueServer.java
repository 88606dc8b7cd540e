/*
 * Stand-in for the music catalogue service that the app talks to, which can't be had here: a small
 * HTTP server on this machine (JDK com.sun.net.httpserver, org.json) that answers from the made-up
 * catalogue in catalogue.json beside this file. It listens at the build setting catalogue.url and
 * answers the home data (/home), a playlist (/playlist, listid), an album (/album, albumid), the songs
 * that match a query (/search, query) and, for every image address (/image/...), one placeholder image.
 * Parameters come in the query string or a form-encoded body; an unknown id gets a 404 error reply.
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CatalogueServer {

    private static final Path DATA = Path.of("stubs/server/catalogue");

    private final HttpServer server;
    private final String baseUrl;
    private final JSONObject catalogue;
    private final byte[] placeholderImage;

    /** Starts the server at the address of the system property catalogue.url. */
    public static CatalogueServer start() throws IOException, JSONException {
        CatalogueServer catalogueServer = new CatalogueServer(System.getProperty("catalogue.url"));
        catalogueServer.server.start();
        return catalogueServer;
    }

    private CatalogueServer(String baseUrl) throws IOException, JSONException {
        this.baseUrl = baseUrl;
        catalogue = new JSONObject(Files.readString(DATA.resolve("catalogue.json")));
        placeholderImage = Files.readAllBytes(DATA.resolve("placeholder.png"));
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/image/")) {
            reply(exchange, 200, "image/png", placeholderImage);
            return;
        }
        Map<String, String> params = parameters(exchange);
        JSONObject answer;
        if (path.equals("/home")) {
            answer = home();
        } else if (path.equals("/playlist")) {
            answer = playlist(params.get("listid"));
        } else if (path.equals("/album")) {
            answer = album(params.get("albumid"));
        } else if (path.equals("/search")) {
            answer = search(params.getOrDefault("query", ""));
        } else {
            answer = null;
        }
        if (answer == null) {
            reply(exchange, 404, "application/json",
                    new JSONObject().put("error", "not found: " + exchange.getRequestURI()).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[] {exchange.getRequestURI().getRawQuery(), body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                        nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject home() throws JSONException {
        JSONArray newAlbums = new JSONArray();
        JSONArray albums = catalogue.getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.getJSONObject(i);
            newAlbums.put(new JSONObject()
                    .put("query", album.getString("title"))
                    .put("text", album.getString("primary_artists"))
                    .put("year", album.getString("year"))
                    .put("image", image("album", album.getString("albumid")))
                    .put("albumid", album.getString("albumid"))
                    .put("title", album.getString("title"))
                    .put("weight", album.getString("weight")));
        }
        JSONArray featured = new JSONArray();
        JSONArray charts = new JSONArray();
        JSONArray playlists = catalogue.getJSONArray("playlists");
        for (int i = 0; i < playlists.length(); i++) {
            JSONObject playlist = playlists.getJSONObject(i);
            String listId = playlist.getString("listid");
            JSONObject item = new JSONObject()
                    .put("listid", listId)
                    .put("listname", playlist.getString("listname"))
                    .put("image", image("playlist", listId))
                    .put("perma_url", baseUrl + "/playlist?listid=" + listId);
            if (playlist.getString("kind").equals("chart")) {
                charts.put(item.put("weight", playlist.getString("weight")));
            } else {
                featured.put(item
                        .put("firstname", playlist.getString("firstname"))
                        .put("data_type", "playlist")
                        .put("count", String.valueOf(playlist.getJSONArray("songs").length()))
                        .put("sponsored", "false"));
            }
        }
        return new JSONObject().put("new_albums", newAlbums).put("featured_playlists", featured).put("charts", charts);
    }

    private JSONObject playlist(String listId) throws JSONException {
        JSONObject playlist = find("playlists", "listid", listId);
        if (playlist == null) {
            return null;
        }
        JSONArray songs = new JSONArray();
        JSONArray songIds = playlist.getJSONArray("songs");
        for (int i = 0; i < songIds.length(); i++) {
            songs.put(song(find("songs", "id", songIds.getString(i))));
        }
        return new JSONObject()
                .put("listid", listId)
                .put("listname", playlist.getString("listname"))
                .put("image", image("playlist", listId))
                .put("songs", songs);
    }

    private JSONObject album(String albumId) throws JSONException {
        JSONObject album = find("albums", "albumid", albumId);
        if (album == null) {
            return null;
        }
        JSONArray songs = new JSONArray();
        JSONArray allSongs = catalogue.getJSONArray("songs");
        for (int i = 0; i < allSongs.length(); i++) {
            if (allSongs.getJSONObject(i).getString("albumid").equals(albumId)) {
                songs.put(song(allSongs.getJSONObject(i)));
            }
        }
        return new JSONObject()
                .put("albumid", albumId)
                .put("title", album.getString("title"))
                .put("primary_artists", album.getString("primary_artists"))
                .put("year", album.getString("year"))
                .put("image", image("album", albumId))
                .put("songs", songs);
    }

    /** The songs whose title, album or artists contain the query, ignoring case. */
    private JSONObject search(String query) throws JSONException {
        String wanted = query.toLowerCase(Locale.ROOT);
        JSONArray songs = new JSONArray();
        JSONArray allSongs = catalogue.getJSONArray("songs");
        for (int i = 0; i < allSongs.length(); i++) {
            JSONObject song = song(allSongs.getJSONObject(i));
            for (String field : new String[] {"song", "album", "primary_artists"}) {
                if (song.getString(field).toLowerCase(Locale.ROOT).contains(wanted)) {
                    songs.put(song);
                    break;
                }
            }
        }
        return new JSONObject().put("query", query).put("songs", songs);
    }

    /** A song of the data file with the fields that only its album or the server knows. */
    private JSONObject song(JSONObject stored) throws JSONException {
        JSONObject album = find("albums", "albumid", stored.getString("albumid"));
        return new JSONObject(stored.toString())
                .put("type", "song")
                .put("album", album.getString("title"))
                .put("year", album.getString("year"))
                .put("image", image("song", stored.getString("id")))
                .put("encrypted_media_url", "")
                .put("encrypted_media_path", "");
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = catalogue.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private String image(String kind, String id) {
        return baseUrl + "/image/" + kind + "/" + id + ".png";
    }
}
