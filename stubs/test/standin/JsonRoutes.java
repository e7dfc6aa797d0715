// Plumbing shared by the loopback stand-in servers of stubs/test (the TaldaLia and EYou servers): an
// exact path answers JSON computed from the request's query and form fields.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class JsonRoutes {

    public interface Action {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    /** Thrown by an action to answer with this HTTP status and no body. */
    public static final class StatusException extends Exception {
        final int status;

        public StatusException(int status) {
            this.status = status;
        }
    }

    /**
     * Binds the port on loopback, lets routes fill the server and starts it, unless this JVM already
     * has: test sandboxes load a server class more than once, so the mark is a system property. A
     * port held by another process is an error.
     */
    public static void startOnce(String mark, int port, Consumer<HttpServer> routes) {
        synchronized (System.class) {
            if (System.getProperty(mark) != null) {
                return;
            }
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                routes.accept(server);
                server.start();
                System.setProperty(mark, "true");
            } catch (BindException e) {
                throw new IllegalStateException("port " + port + " is held by another program", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Only the exact path is served; anything else gets 404 with an empty body. The action gets the
     * query string and form body together, in the order sent, and with withBase also ":base", the
     * address called.
     */
    public static void route(HttpServer server, String path, boolean withBase, Action action) {
        server.createContext(path, ex -> {
            int status = 404;
            byte[] out = new byte[0];
            if (ex.getRequestURI().getPath().equals(path)) {
                try {
                    Map<String, String> params = params(ex);
                    if (withBase) {
                        params.put(":base", "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
                    }
                    out = action.answer(params).toString().getBytes(StandardCharsets.UTF_8);
                    status = 200;
                } catch (StatusException e) {
                    status = e.status;
                } catch (Exception e) {
                    status = 500;
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        parse(body.toString(StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Lower-case hex md5 of the UTF-8 text. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
