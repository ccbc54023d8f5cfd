/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Maps a path (the part after /jycyapi_qh, as written in the app's *HttpService interfaces and
 * url_* resources) to a handler that computes the reply from the request and the Store.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router {

    /** Computes one reply. Handlers run one at a time (under the Store's lock). */
    public interface Handler {
        Reply handle(Req req, Store store) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    /** Registers a handler: router.on("/common/getBanner", (req, db) -> Reply.ok(db.table("banners"))). */
    public Router on(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        return this;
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
