/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * One decrypted request: the path under /jycyapi_qh and the JSON map the app built.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Req {

    /** The path after /jycyapi_qh, e.g. "/codetype/getInitCodeValueList". */
    public final String path;
    /** The request map as the app built it (nulls are absent: Gson drops them). */
    public final JsonObject json;
    /** The file parts of a multipart request (empty otherwise); its text parts are in json. */
    public final List<FilePart> files = new ArrayList<>();

    public Req(String path, JsonObject json) {
        this.path = path;
        this.json = json;
    }

    /** One file part of a multipart request. */
    public static final class FilePart {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        public FilePart(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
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
