/*
 * Turns a string map into a form-encoded body, sends it to a URL with the given method, and parses
 * the reply as one JSON object. The album and search screens call makeHttpRequest from their
 * background tasks. Each call opens and closes its own connection, so the class keeps no state
 * between requests.
 */
package jio.music.freenew.song.download.jiosaavn;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    /**
     * Sends params form-encoded to url and returns the reply parsed as a JSONObject, or null when
     * the request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Puts '&' only between pairs, so {a=1, b=x y} becomes a=1&b=x+y. HashMap gives
                // the pairs no fixed order.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // A dead host fails after about 10 s to connect, and a stalled reply fails after 10 s
            // without data.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws an IOException on an HTTP error status. That lands in the
            // catch and yields null, the same as a network failure.
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
