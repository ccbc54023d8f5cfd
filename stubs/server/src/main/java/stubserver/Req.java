/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * One decrypted request: the path under /jycyapi_qh and the JSON map the app built.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Req {

    /** The path after /jycyapi_qh, e.g. "/codetype/getInitCodeValueList". */
    public final String path;
    /** The request map as the app built it (nulls are absent: Gson drops them). */
    public final JsonObject json;

    public Req(String path, JsonObject json) {
        this.path = path;
        this.json = json;
    }

    public boolean has(String key) {
        JsonElement e = json.get(key);
        return e != null && !e.isJsonNull();
    }

    /** The value as a String (objects and arrays as JSON text), or null when absent. */
    public String str(String key) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as an int (the app sends most numbers as Strings, e.g. "curpage":"1"). */
    public int num(String key, int def) {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String toString() {
        return path + " " + json;
    }
}
