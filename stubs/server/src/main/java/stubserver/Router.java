/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Maps a path (the part after /jycyapi_qh, as written in the app's *HttpService interfaces and
 * url_* resources) to a handler that computes the reply from the request and the Store.
 */
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router {

    /** Computes one reply. Handlers run one at a time (under the Store's lock). */
    public interface Handler {
        Reply handle(Req req, Store store) throws Exception;
    }

    /** Computes a web page the app opens in a WebView (GET, outside /jycyapi_qh) from the URL's query. */
    public interface Page {
        String html(Map<String, String> query, Store store) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();

    /** Registers a handler: router.on("/common/getBanner", (req, db) -> Reply.ok(db.table("banners"))). */
    public Router on(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        return this;
    }

    /** Registers a page: router.page("/common/getMobileAboutUs.htm", (query, db) -> "<html>..."). */
    public Router page(String path, Page page) {
        if (pages.put(path, page) != null) {
            throw new IllegalStateException("page registered twice: " + path);
        }
        return this;
    }

    boolean servesPage(String path) {
        return pages.containsKey(path);
    }

    /** The page for path, rawQuery being the URL's undecoded query (or null). */
    String page(String path, String rawQuery, Store store) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        try {
            synchronized (store) {
                return pages.get(path).html(query, store);
            }
        } catch (Exception e) {
            throw new IllegalStateException("page error on " + path, e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean handles(String path) {
        return routes.containsKey(path);
    }

    Reply dispatch(Req req, Store store) {
        Handler handler = routes.get(req.path);
        if (handler == null) {
            StubServer.log("NO HANDLER for " + req.path);
            return Reply.fail("接口未实现: " + req.path);
        }
        try {
            synchronized (store) {
                return handler.handle(req, store);
            }
        } catch (Exception e) {
            StubServer.log("handler error on " + req.path + ": " + e);
            e.printStackTrace(System.out);
            return Reply.fail("服务器错误: " + e.getMessage());
        }
    }
}
