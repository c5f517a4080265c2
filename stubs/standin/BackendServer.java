// Stand-in for the app's backend, which can't be had. A plain JDK HTTP server on 127.0.0.1 that
// answers each POST under /app/ with the JSON a test set for that path, else the file
// <data dir>/<path>.json, else a code 404 answer. It records the form fields of every request.
// It holds no business rules.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final String PREFIX = "/app/";

    /** One request: its path under /app/, its text fields, and for file parts the field name and file name. */
    public static final class Request {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, List<String>> files = new LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        @Override
        public String toString() {
            return path + " " + fields + (files.isEmpty() ? "" : " files " + files);
        }
    }

    private final File dataDir;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    /** Serves the sample data in stubs/data (or the folder named by the system property app.data.dir). */
    public BackendServer() {
        this(new File(System.getProperty("app.data.dir", "stubs/data")));
    }

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on an ephemeral port and points the app's requests here (system property app.server.url). */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
        System.setProperty("app.server.url", url());
        return this;
    }

    public void stop() {
        if (server != null) {
            if (url().equals(System.getProperty("app.server.url"))) {
                System.clearProperty("app.server.url");
            }
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** Answers path (e.g. "index/car_num") with json from now on; the latest answer set wins. */
    public BackendServer answer(String path, String json) {
        answers.put(key(path), json);
        return this;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Fields of the latest request to path (file parts as field name -> file names joined by ","), or null. */
    public Map<String, String> last(String path) {
        String key = key(path);
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                Request request = requests.get(i);
                if (request.path.equals(key)) {
                    Map<String, String> all = new LinkedHashMap<>(request.fields);
                    request.files.forEach((name, files) -> all.put(name, String.join(",", files)));
                    return all;
                }
            }
        }
        return null;
    }

    /** Forgets the recorded requests and the answers set by tests. */
    public void clear() {
        requests.clear();
        answers.clear();
    }

    private static String key(String path) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String json;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            json = "{\"code\":\"405\",\"msg\":\"只接受POST\"}";
        } else {
            String path = key(exchange.getRequestURI().getPath().substring(PREFIX.length()));
            Request request = new Request(path);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(request, body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            } else {
                readUrlEncoded(request, new String(body, StandardCharsets.UTF_8));
            }
            requests.add(request);
            json = answers.get(path);
            File file = new File(dataDir, path + ".json");
            if (json == null && file.isFile()) {
                json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
            if (json == null) {
                json = "{\"code\":\"404\",\"msg\":\"没有为 " + path + " 准备数据\"}";
            }
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readUrlEncoded(Request request, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.fields.merge(name, value, (a, b) -> a + "," + b);
        }
    }

    /** Splits the body on the boundary; bytes are read as ISO-8859-1 so they map one to one. */
    private static void readMultipart(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = param(head, "name");
            String fileName = param(head, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                request.files.computeIfAbsent(name, k -> new ArrayList<>()).add(utf8(fileName));
            } else {
                request.fields.merge(utf8(name), utf8(content), (a, b) -> a + "," + b);
            }
        }
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

}
