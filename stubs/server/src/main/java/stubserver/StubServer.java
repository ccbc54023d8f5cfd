/*
 * The server stand-in: a small replacement for the app's backend, which can't be had.
 * Listens on 127.0.0.1:8090 (system property stubserver.port overrides it) and answers the
 * app's POSTs to /jycyapi_qh/... in the app's encrypted protocol (see Crypto). Each answer is
 * computed by the handler registered for the path (Router) from the request and the in-memory
 * Store, which starts from seed.json.
 *
 * On its own:  java -cp <classes>:<resources>:gson.jar stubserver.StubServer
 * In-process (tests):  StubServer.start(); ... StubServer.store() ... StubServer.stop();
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** The prefix of every path the app calls (the *HttpService PROJECT, the end of R.string.url). */
    public static final String PROJECT = "/jycyapi_qh";
    public static final int DEFAULT_PORT = 8090;

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Router router;

    private StubServer() {
    }

    /** Every area's handlers; a new area adds one line here (and its own XxxHandlers.register). */
    static Router routes() {
        Router r = new Router();
        CodeTables.register(r);
        ShellHandlers.register(r);
        AccountHandlers.register(r);
        SeekerHandlers.register(r);
        ResumeHandlers.register(r);
        CompanyHandlers.register(r);
        MechanismHandlers.register(r);
        InfoHandlers.register(r);
        PublicServiceHandlers.register(r);
        return r;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Starts on the port of the system property stubserver.port, or 8090. */
    public static void start() throws IOException {
        start(Integer.getInteger("stubserver.port", DEFAULT_PORT));
    }

    /** Starts with a freshly seeded Store; a second start while running changes nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        store = Store.seeded();
        router = routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        log("listening on http://127.0.0.1:" + port + PROJECT + "/");
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        log("stopped");
    }

    /** The running stand-in's data. */
    public static synchronized Store store() {
        return store;
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && router.servesPage(path)) {
                log("page " + path);
                send(ex, 200, "text/html; charset=utf-8", router.page(path, ex.getRequestURI().getRawQuery(), store));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                sendFile(ex, store.file(path));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.equals(PROJECT + "/common/download")) {
                sendFile(ex, ShellHandlers.buildFile(store));
                return;
            }
            if (!path.startsWith(PROJECT + "/")) {
                log("404 " + path);
                send(ex, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            String route = path.substring(PROJECT.length());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Reply reply;
            if (contentType != null && contentType.startsWith("multipart/")) {
                // Uploads come here: HttpApi.updUserHead (xUtils, fields uploadFile + member_id)
                // and the Retrofit upload* calls (MultipartBody). The text parts become the
                // Req's fields and the file parts its files; the reply is encrypted like any other.
                Req req = multipart(route, contentType, readAll(ex.getRequestBody()));
                log("-> " + req + " files " + req.files.size());
                reply = router.dispatch(req, store);
            } else {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                try {
                    Req req = new Req(route, JsonParser.parseString(Crypto.decryptRequest(body)).getAsJsonObject());
                    log("-> " + req);
                    reply = router.dispatch(req, store);
                } catch (Crypto.BadRequest e) {
                    log(route + " bad request: " + e.getMessage());
                    reply = Reply.fail(e.getMessage());
                }
            }
            String out = reply.toJson();
            log("<- " + (out.length() > 600 ? out.substring(0, 600) + "..." : out));
            send(ex, 200, "application/json; charset=utf-8", Crypto.encryptReply(out));
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The port the running stand-in listens on. */
    static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** GET /files/.. (a file kept by Store.keepFile) or common/download; 404 without the file. */
    private static void sendFile(HttpExchange ex, Req.FilePart file) throws IOException {
        if (file == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", file.contentType == null ? "application/octet-stream" : file.contentType);
        ex.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file.bytes);
        }
    }

    /** Splits a multipart/form-data body into text fields and file parts. */
    private static Req multipart(String route, String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in text are indexes in body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Req req = new Req(route, new JsonObject());
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headStart = start + boundary.length() + 2;
            int next = text.indexOf("\r\n" + boundary, headStart);
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename == null) {
                req.json.addProperty(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                req.files.add(new Req.FilePart(name, filename, type.find() ? type.group(1).trim() : null, content));
            }
            start = next + 2;
        }
        return req;
    }

    private static String headerParam(String head, String param) {
        Matcher m = Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
