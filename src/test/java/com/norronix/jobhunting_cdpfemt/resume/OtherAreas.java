package com.norronix.jobhunting_cdpfemt.resume;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.Reply;
import stubserver.Router;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Paths of other areas that the resume screens call: the code trees of the pickers
 * (/getAreaList, /codetype/getMulticodeValuebyType, issue 7's CompanyHandlers, with the JOB_CLASS
 * and JJ_AREA rows of its seed files) and the 我的 tab's header (/user/getPersonIndex, issue 3's
 * ShellHandlers). Until they are merged into this branch, ensure() registers replies of the same
 * form on the running stand-in and adds a few such rows; once they are there it changes nothing.
 */
final class OtherAreas {

    private OtherAreas() {
    }

    static void ensure() throws Exception {
        Field field = StubServer.class.getDeclaredField("router");
        field.setAccessible(true);
        Router router = (Router) field.get(null);
        Store db = StubServer.store();
        synchronized (db) {
            if (!router.handles("/getAreaList")) {
                router.on("/getAreaList", (req, store) -> Reply.ok(tree(store, "JJ_AREA", "").get(0)));
            }
            if (!router.handles("/codetype/getMulticodeValuebyType")) {
                router.on("/codetype/getMulticodeValuebyType", (req, store) ->
                        Reply.ok(Store.array(tree(store, req.str("code_type"), ""))));
            }
            if (!router.handles("/user/getPersonIndex")) {
                router.on("/user/getPersonIndex", (req, store) -> {
                    JsonObject resume = store.first("resumes", "member_id", req.str("member_id"));
                    JsonObject o = new JsonObject();
                    o.addProperty("name", resume == null ? "" : Store.str(resume, "name"));
                    o.addProperty("is_resume", resume == null ? "0" : "1");
                    return Reply.ok(o);
                });
            }
            if (db.find("codes", "code_type", "JJ_AREA").isEmpty()) {
                add(db, "JJ_AREA", "630000", "青海省", "", "630100", "西宁市", "630000", "630102", "城东区", "630100",
                        "630103", "城中区", "630100", "630200", "海东市", "630000", "630202", "乐都区", "630200");
            }
            if (db.find("codes", "code_type", "JOB_CLASS").isEmpty()) {
                add(db, "JOB_CLASS", "01", "计算机/互联网", "", "0101", "软件开发", "01", "010101", "Java开发工程师", "0101",
                        "010102", "Android开发工程师", "0101", "02", "行政/后勤", "", "0201", "行政", "02",
                        "020101", "行政专员", "0201", "020102", "前台接待", "0201");
            }
        }
    }

    private static void add(Store db, String type, String... valueNameParent) {
        for (int i = 0; i < valueNameParent.length; i += 3) {
            JsonObject row = new JsonObject();
            row.addProperty("code_value", valueNameParent[i]);
            row.addProperty("code_name", valueNameParent[i + 1]);
            row.addProperty("parent", valueNameParent[i + 2]);
            row.addProperty("code_type", type);
            db.table("codes").add(row);
        }
    }

    private static List<JsonObject> tree(Store db, String type, String parent) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.find("codes", "code_type", type)) {
            String p = Store.str(row, "parent");
            if (parent.equals(p == null ? "" : p)) {
                JsonObject o = row.deepCopy();
                List<JsonObject> children = tree(db, type, Store.str(row, "code_value"));
                if (!children.isEmpty()) {
                    o.add("children", Store.array(children));
                }
                rows.add(o);
            }
        }
        return rows;
    }
}
