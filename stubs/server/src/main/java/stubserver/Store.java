/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * The in-memory data: named tables of JSON rows. At start it holds only reference data read from
 * seed.json (code tables, banners, news ...); everything users create is added by the handlers
 * of the app's own calls. The SMS codes the stand-in "sends" are kept here and printed to stdout.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All methods lock on the Store; handlers already run under that lock, so a handler may read and
 * change rows and lists freely. Tests that look at the Store while the app is calling should do
 * so in a synchronized (store) block.
 */
public final class Store {

    /** The classpath resources that seed a new Store: the shared code tables, then each area's file (if any). */
    public static final String[] SEEDS = {"/stubserver/seed.json", "/stubserver/seed-shell.json",
            "/stubserver/seed-accounts.json", "/stubserver/seed-seeker.json", "/stubserver/seed-resume.json",
            "/stubserver/seed-company.json", "/stubserver/seed-mechanism.json", "/stubserver/seed-info.json",
            "/stubserver/seed-public.json"};

    /**
     * seed.json: {"codes": {"<code_type>": [{"code_value": .., "code_name": ..}, ..], ..},
     *             "<table>": [rows], ..}.
     * Code tables become rows of the table "codes", each with its "code_type"; every other array
     * becomes the table of that name. Keys starting with "_" are comments.
     */
    public static Store seeded() {
        Store store = new Store();
        for (String seedFile : SEEDS) {
            store.load(seedFile);
        }
        return store;
    }

    private void load(String seedFile) {
        Store store = this;
        try (InputStream in = Store.class.getResourceAsStream(seedFile)) {
            if (in == null) {
                if (seedFile.equals(SEEDS[0])) {
                    throw new IllegalStateException(seedFile + " is not on the class path");
                }
                return;
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().startsWith("_")) {
                    continue;
                }
                if (e.getKey().equals("codes")) {
                    for (Map.Entry<String, JsonElement> type : e.getValue().getAsJsonObject().entrySet()) {
                        for (JsonElement row : type.getValue().getAsJsonArray()) {
                            JsonObject o = row.getAsJsonObject();
                            if (!o.has("code_type")) {
                                o.addProperty("code_type", type.getKey());
                            }
                            store.table("codes").add(o);
                        }
                    }
                } else {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        store.table(e.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Req.FilePart> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;

    /** The live list of a table (created empty when missing). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows whose field, as a String, equals value. */
    public synchronized List<JsonObject> find(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject first(String table, String field, String value) {
        List<JsonObject> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row; when it has no value under idField, a new id is put there. Returns the row. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (str(row, idField) == null) {
            row.addProperty(idField, newId());
        }
        table(table).add(row);
        return row;
    }

    /** A fresh id, unique within this Store ("1001", "1002" ...). */
    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /** Makes a 6-digit code for key (a mobile number, a captcha token ...), keeps it and logs it. */
    public synchronized String sendCode(String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(key, code);
        StubServer.log("CODE for " + key + ": " + code);
        return code;
    }

    /** The last code sent for key, or null. */
    public synchronized String sentCode(String key) {
        return sentCodes.get(key);
    }

    /** Keeps an uploaded file; returns the URL under which StubServer serves it back. */
    public synchronized String keepFile(Req.FilePart part) {
        String path = "/files/" + newId() + "/" + part.filename;
        files.put(path, part);
        return "http://127.0.0.1:" + StubServer.port() + path;
    }

    /** A kept file by its path ("/files/<id>/<filename>"), or null. */
    public synchronized Req.FilePart file(String path) {
        return files.get(path);
    }

    /** The rows as a JsonArray (the rows themselves, not copies). */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }

    /** A field as a String, or null when absent. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** True when s is null or only white space. */
    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The time now as the tables keep it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
