/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * The reply envelope the app parses (bean/ResponseChange): {success, message, obj, syscode}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {

    /** Writes nulls as absent keys and keeps '=' '<' etc. unescaped. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static final int OK = 200;
    public static final int FAIL = 500;
    /** Rows in a page of a paged list. */
    static final int PAGE_SIZE = 10;

    public final boolean success;
    public final String message;
    /** A JsonObject, a JsonArray, or null (then "obj" is left out). */
    public final JsonElement obj;

    private Reply(boolean success, String message, JsonElement obj) {
        this.success = success;
        this.message = message;
        this.obj = obj;
    }

    /** Success with a payload; obj may be a JsonElement or any object Gson can turn into one. */
    public static Reply ok(Object obj) {
        return new Reply(true, "操作成功", toJson(obj));
    }

    /** Success with a payload and a message of its own (e.g. an uploaded file's URL). */
    public static Reply ok(Object obj, String message) {
        return new Reply(true, message, toJson(obj));
    }

    /** Success without a payload; the app shows the message (OKHttpContextMsg, save/delete calls). */
    public static Reply msg(String message) {
        return new Reply(true, message, null);
    }

    /** Failure; the app shows the message. */
    public static Reply fail(String message) {
        return new Reply(false, message, null);
    }

    /** One page of rows as the app's beans read it: list, isLastPage and the page numbers. */
    static JsonObject page(List<JsonObject> rows, Req req) {
        int pageNum = Math.max(1, req.num("curpage", 1));
        int total = rows.size();
        int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min(total, (pageNum - 1) * PAGE_SIZE);
        int to = Math.min(total, from + PAGE_SIZE);
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", PAGE_SIZE);
        page.addProperty("size", to - from);
        page.addProperty("total", total);
        page.addProperty("pages", pages);
        page.addProperty("isFirstPage", pageNum == 1);
        page.addProperty("isLastPage", pageNum >= pages);
        page.addProperty("hasPreviousPage", pageNum > 1);
        page.addProperty("hasNextPage", pageNum < pages);
        page.add("list", Store.array(rows.subList(from, to)));
        return page;
    }

    /** The envelope as JSON text, before encryption. */
    public String toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        if (obj != null) {
            o.add("obj", obj);
        }
        o.addProperty("syscode", success ? OK : FAIL);
        return GSON.toJson(o);
    }

    private static JsonElement toJson(Object obj) {
        if (obj == null || obj instanceof JsonElement) {
            return (JsonElement) obj;
        }
        return GSON.toJsonTree(obj);
    }
}
