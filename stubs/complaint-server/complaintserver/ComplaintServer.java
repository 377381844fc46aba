package complaintserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the complaint server, which cannot be had here. It listens on this machine's
 * loopback and takes the feedback request as HttpRequestTask sends it (requestType 1): a POST whose
 * query holds platform, bizCode, appId, channelId and account, and whose body is the JSON of the
 * complaint. A complete complaint is kept and answered with errorCode "0"; a missing field gets a
 * non-zero errorCode naming it.
 */
public class ComplaintServer {
    private static final String[] QUERY_FIELDS = { "platform", "bizCode", "appId", "channelId", "account" };
    private static final String[] BODY_FIELDS = { "complaintContent", "complaintType", "brand", "model", "os",
            "osVersion" };

    private final HttpServer server;
    private final List<JSONObject> complaints = Collections.synchronizedList(new ArrayList<JSONObject>());

    public ComplaintServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Each accepted complaint: its body fields, and the query fields beside them. */
    public List<JSONObject> complaints() {
        return complaints;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer.put("errorCode", "405").put("errorInfo", "only POST is taken");
            } else {
                answer = accept(query(exchange.getRequestURI().getRawQuery()), body(exchange.getRequestBody()));
            }
        } catch (JSONException e) {
            answer = new JSONObject(Map.of("errorCode", "400", "errorInfo", "body is not JSON"));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject accept(Map<String, String> query, JSONObject complaint) throws JSONException {
        for (String field : QUERY_FIELDS) {
            if (query.getOrDefault(field, "").isEmpty()) {
                return new JSONObject().put("errorCode", "1001").put("errorInfo", "missing " + field);
            }
        }
        for (String field : BODY_FIELDS) {
            if (complaint.optString(field).isEmpty()) {
                return new JSONObject().put("errorCode", "1002").put("errorInfo", "missing " + field);
            }
        }
        for (String field : QUERY_FIELDS) {
            complaint.put(field, query.get(field));
        }
        complaints.add(complaint);
        System.out.println("complaint " + complaints.size() + ": " + complaint);
        return new JSONObject().put("errorCode", "0").put("errorInfo", "").put("complaintId", complaints.size());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<String, String>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static JSONObject body(InputStream in) throws IOException, JSONException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(text.isEmpty() ? "{}" : text);
    }

    public static void main(String[] args) throws IOException {
        ComplaintServer server = new ComplaintServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("complaint server on http://127.0.0.1:" + server.port() + "/complaint");
    }
}
