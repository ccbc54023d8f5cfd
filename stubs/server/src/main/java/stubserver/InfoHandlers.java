/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for information, training projects and products.
 *
 * Reference tables (seed-info.json): news, laws, guides, informations, commonweals, crowds,
 * crowdfundings, notices, train_projects, products, stores, and the code types INFO_CITY (the
 * information screens' region picker) and JJ_CPFL (product categories). The institutions list
 * reads the instructor area's "instructors". Created through the app's calls: train_applies (the training
 * sign-ups).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

final class InfoHandlers {

    /** Rows per page of the information, training and sign-up lists (the app sends no page size). */
    static final int PAGE = 5;

    private InfoHandlers() {
    }

    static void register(Router r) {
        // Information lists: {code_name, code_value, curpage} (or {type, curpage}, {curpage}) ->
        // {url (the detail page; the app appends "?id="), pageinfo {list, pageNum, pages}}.
        r.on("/information/getNewsList", (req, db) -> infoList(req, db, "news", "newsInfo", inCity(req, db)));
        // The institutions are the instructor area's agencies ("instructors"), found by the region's name in their xzqh.
        r.on("/information/getInstructorList", (req, db) -> infoList(req, db, "instructors", "instructorInfo", row -> {
            String code = req.has("code_value") ? req.str("code_value") : "";
            JsonObject city = infoCity(db, code);
            String name = city != null ? Store.str(city, "code_name") : req.str("code_name");
            return code.isEmpty() || "0".equals(code) || (name != null && String.valueOf(Store.str(row, "xzqh")).contains(name));
        }));
        r.on("/information/getLawInfoList", (req, db) -> infoList(req, db, "laws", "lawInfo", inCity(req, db)));
        r.on("/information/getGuidanceList", (req, db) -> infoList(req, db, "guides", "guidanceInfo", inCity(req, db)));
        r.on("/information/getInformationList", (req, db) -> infoList(req, db, "informations", "informationInfo",
                row -> String.valueOf(req.str("type")).equals(Store.str(row, "type"))));
        r.on("/information/getCommonWealList", (req, db) -> infoList(req, db, "commonweals", "commonWealInfo", row -> true));
        r.on("/information/getCrowdInfoList", (req, db) -> infoList(req, db, "crowds", "crowdInfo", row -> true));
        r.on("/information/getCrowdFundingInfoList", (req, db) -> infoList(req, db, "crowdfundings", "crowdFundingInfo", row -> true));
        r.on("/information/getNoticeList", (req, db) -> infoList(req, db, "notices", "noticeInfo", row -> true));

        // The detail pages those lists' rows open in WebStringActivity (the reply's url + "?id="):
        // the row's title (or name), date, source and content. The institutions' rows open
        // MechanismActivity instead, so instructorInfo has no page.
        String[][] details = {{"news", "newsInfo"}, {"laws", "lawInfo"}, {"guides", "guidanceInfo"},
                {"informations", "informationInfo"}, {"commonweals", "commonWealInfo"}, {"crowds", "crowdInfo"},
                {"crowdfundings", "crowdFundingInfo"}, {"notices", "noticeInfo"}};
        for (String[] detail : details) {
            r.page(StubServer.PROJECT + "/information/" + detail[1] + ".htm",
                    (query, db) -> detailPage(db.first(detail[0], "id", query.get("id"))));
        }

        // {code_level} -> {cities: [top regions of INFO_CITY, each with its children]} (InformationCityActivity).
        r.on("/common/getInitCityListByCodeLevel", (req, db) -> {
            JsonArray cities = new JsonArray();
            for (JsonObject top : db.find("codes", "code_type", "INFO_CITY")) {
                if (!"".equals(Store.str(top, "parent"))) {
                    continue;
                }
                JsonObject city = top.deepCopy();
                JsonArray children = new JsonArray();
                for (JsonObject child : db.find("codes", "code_type", "INFO_CITY")) {
                    if (Store.str(top, "code_value").equals(Store.str(child, "parent"))
                            && req.num("code_level", 2) >= Integer.parseInt(Store.str(child, "code_level"))) {
                        children.add(child);
                    }
                }
                city.add("children", children);
                cities.add(city);
            }
            JsonObject obj = new JsonObject();
            obj.add("cities", cities);
            return Reply.ok(obj);
        });

        // {code_value} -> the INFO_CITY region above it (CitytoProductIdPresenter).
        r.on("/codetype/getParentByChildrenId", (req, db) -> {
            JsonObject parent = infoCity(db, Store.str(infoCityOrEmpty(db, req.str("code_value")), "parent"));
            return parent == null ? Reply.fail("未找到上级地区") : Reply.ok(parent);
        });

        // {keyword, code_value (the user's area code), code_name, sub_code_value, curpage} -> {list, pageNum, pages}.
        r.on("/train/getTrainProjectList", (req, db) -> {
            String keyword = req.has("keyword") ? req.str("keyword") : "";
            String area = req.has("code_value") ? req.str("code_value") : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.table("train_projects")) {
                if (Store.str(p, "project_name").contains(keyword) && (area.isEmpty()
                        || covers(Store.str(p, "area_value"), area) || covers(area, Store.str(p, "area_value")))) {
                    rows.add(project(p));
                }
            }
            return Reply.ok(page(rows, req.num("curpage", 1), PAGE, "pageNum"));
        });

        // {project_id} -> the project, dateStatus "1" while its sign-up is open.
        r.on("/train/getTrainProjectById", (req, db) -> {
            JsonObject p = db.first("train_projects", "project_id", req.str("project_id"));
            return p == null ? Reply.fail("培训项目不存在") : Reply.ok(project(p));
        });

        // {member_id, project_id} -> the user's sign-up details, when the project's area covers the user's area.
        r.on("/train/getTrainProjectIsValidByArea", (req, db) -> {
            JsonObject user = db.first("users", "member_id", req.str("member_id"));
            JsonObject p = db.first("train_projects", "project_id", req.str("project_id"));
            if (user == null || p == null) {
                return Reply.fail("用户或培训项目不存在");
            }
            if (!covers(Store.str(p, "area_value"), Store.str(user, "code_value"))) {
                return Reply.fail("您所在的地区不能报名该培训项目");
            }
            for (JsonObject a : db.find("train_applies", "member_id", req.str("member_id"))) {
                if (req.str("project_id").equals(Store.str(a, "project_id"))) {
                    return Reply.fail("您已报名该培训项目");
                }
            }
            JsonObject resume = db.first("resumes", "member_id", req.str("member_id"));
            JsonObject obj = new JsonObject();
            obj.addProperty("member_id", Store.str(user, "member_id"));
            obj.addProperty("user_type", Store.str(user, "user_type"));
            obj.addProperty("login_id", Store.str(user, "login_id"));
            obj.addProperty("userName", Store.str(user, "userName"));
            obj.addProperty("mobile", Store.str(user, "mobile"));
            obj.addProperty("id_number", Store.str(user, "id_number"));
            obj.addProperty("dc_number", Store.str(user, "id_number"));
            obj.addProperty("user_email", resume == null ? "" : Store.str(resume, "email"));
            obj.addProperty("area_value", Store.str(user, "code_value"));
            return Reply.ok(obj);
        });

        // {member_id, name, phone, email, location, describe, experience, position_will, disabled_cardId, project_id}.
        r.on("/train/saveTrainPerson", (req, db) -> {
            if (db.first("train_projects", "project_id", req.str("project_id")) == null) {
                return Reply.fail("培训项目不存在");
            }
            JsonObject apply = new JsonObject();
            for (String field : new String[]{"project_id", "member_id", "name", "phone", "email", "location",
                    "describe", "experience", "position_will", "disabled_cardId"}) {
                apply.addProperty(field, req.str(field));
            }
            apply.addProperty("status", "0");
            apply.addProperty("apply_time", Store.now());
            db.insert("train_applies", "apply_id", apply);
            return Reply.msg("报名成功");
        });

        // {member_id, curpage} -> {list [{apply_id, project_name, apply_time, status, status_name}], curpage, pages}.
        r.on("/train/getTrainPersonList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : db.find("train_applies", "member_id", req.str("member_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("apply_id", Store.str(a, "apply_id"));
                row.addProperty("project_name", Store.str(db.first("train_projects", "project_id",
                        Store.str(a, "project_id")), "project_name"));
                row.addProperty("apply_time", Store.str(a, "apply_time"));
                row.addProperty("status", Store.str(a, "status"));
                row.addProperty("status_name", statusName(Store.str(a, "status")));
                rows.add(0, row);
            }
            return Reply.ok(page(rows, req.num("curpage", 1), PAGE, "curpage"));
        });

        // {apply_id} -> the project's fields with the sign-up's status_name, isdeleteApply and reason.
        r.on("/train/getTrainPersonByApllyId", (req, db) -> {
            JsonObject a = db.first("train_applies", "apply_id", req.str("apply_id"));
            if (a == null) {
                return Reply.fail("报名信息不存在");
            }
            JsonObject obj = project(db.first("train_projects", "project_id", Store.str(a, "project_id")));
            obj.addProperty("apply_id", Store.str(a, "apply_id"));
            obj.addProperty("apply_time", Store.str(a, "apply_time"));
            obj.addProperty("status", Store.str(a, "status"));
            obj.addProperty("status_name", statusName(Store.str(a, "status")));
            obj.addProperty("isdeleteApply", "0".equals(Store.str(a, "status")) ? "1" : "0");
            obj.addProperty("reason", a.has("reason") ? Store.str(a, "reason") : "");
            return Reply.ok(obj);
        });

        // {apply_id}: cancels a sign-up that is still waiting for its audit.
        r.on("/train/deleteTrainPersonByApplyId", (req, db) -> {
            JsonObject a = db.first("train_applies", "apply_id", req.str("apply_id"));
            if (a == null) {
                return Reply.fail("报名信息不存在");
            }
            if (!"0".equals(Store.str(a, "status"))) {
                return Reply.fail("报名已审核，不能取消");
            }
            db.table("train_applies").remove(a);
            return Reply.msg("取消报名成功");
        });

        // {keyword, qydjCpfl1 (category code, "" = all), curpage, limit} ->
        // {codeValueList ["全部" + the JJ_CPFL categories], pageinfo {pageNum, pages, list}}.
        r.on("/JjProducts/getJjProductsList", (req, db) -> {
            String keyword = req.has("keyword") ? req.str("keyword") : "";
            String category = req.has("qydjCpfl1") ? req.str("qydjCpfl1") : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.table("products")) {
                if (Store.str(p, "productName").contains(keyword)
                        && (category.isEmpty() || category.equals(Store.str(p, "qydjCpfl1")))) {
                    rows.add(product(db, p));
                }
            }
            JsonArray categories = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("code_value", "");
            all.addProperty("code_name", "全部");
            categories.add(all);
            for (JsonObject c : db.find("codes", "code_type", "JJ_CPFL")) {
                categories.add(c);
            }
            JsonObject obj = new JsonObject();
            obj.add("codeValueList", categories);
            obj.add("pageinfo", page(rows, req.num("curpage", 1), req.num("limit", PAGE), "pageNum"));
            return Reply.ok(obj);
        });

        // {product_id} -> the product with its store's fields.
        r.on("/JjProducts/getJjProductsinfo", (req, db) -> {
            JsonObject p = db.first("products", "product_id", req.str("product_id"));
            return p == null ? Reply.fail("产品不存在") : Reply.ok(product(db, p));
        });

        // {store_id, keyword} -> {store_name, pageinfo {list}}: the store's products.
        r.on("/JjProducts/getJjProductsListByStore", (req, db) -> {
            JsonObject store = db.first("stores", "store_id", req.str("store_id"));
            if (store == null) {
                return Reply.fail("店铺不存在");
            }
            String keyword = req.has("keyword") ? req.str("keyword") : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.find("products", "store_id", req.str("store_id"))) {
                if (Store.str(p, "productName").contains(keyword)) {
                    rows.add(product(db, p));
                }
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("store_name", Store.str(store, "store_name"));
            obj.add("pageinfo", page(rows, 1, Math.max(rows.size(), 1), "pageNum"));
            return Reply.ok(obj);
        });
    }

    /** One page of a table's rows that pass the filter, with the detail page's base address. */
    private static Reply infoList(Req req, Store db, String table, String page, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.table(table)) {
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("url", "http://127.0.0.1:" + Integer.getInteger("stubserver.port", StubServer.DEFAULT_PORT)
                + StubServer.PROJECT + "/information/" + page + ".htm");
        obj.add("pageinfo", page(rows, req.num("curpage", 1), PAGE, "pageNum"));
        return Reply.ok(obj);
    }

    /** An information row's page, or a short notice when the id names no row. */
    private static String detailPage(JsonObject row) {
        if (row == null) {
            return "<html><body>信息不存在</body></html>";
        }
        String title = row.has("title") ? Store.str(row, "title") : Store.str(row, "name");
        String date = row.has("createDate") ? Store.str(row, "createDate")
                : row.has("publishtime") ? Store.str(row, "publishtime") : Store.str(row, "parttime");
        String source = row.has("comeFrom") ? Store.str(row, "comeFrom")
                : row.has("source") ? Store.str(row, "source") : row.has("department") ? Store.str(row, "department") : "";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + date + "　" + source + "</p><p>" + Store.str(row, "content") + "</p></body></html>";
    }

    /**
     * The region filter of the information lists: "" or "0" is everywhere; otherwise a row's
     * city_code (INFO_CITY) must be the code, lie in it (a province), or carry the name the app
     * sends (the app may send an area code of another code type with the city's name).
     */
    private static Predicate<JsonObject> inCity(Req req, Store db) {
        String code = req.has("code_value") ? req.str("code_value") : "";
        String name = req.str("code_name");
        return row -> {
            JsonObject city = infoCityOrEmpty(db, Store.str(row, "city_code"));
            return code.isEmpty() || "0".equals(code) || code.equals(Store.str(city, "code_value"))
                    || code.equals(Store.str(city, "parent")) || (name != null && name.equals(Store.str(city, "code_name")));
        };
    }

    private static JsonObject infoCity(Store db, String code) {
        for (JsonObject c : db.find("codes", "code_type", "INFO_CITY")) {
            if (Store.str(c, "code_value").equals(code)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject infoCityOrEmpty(Store db, String code) {
        JsonObject c = infoCity(db, code);
        return c == null ? new JsonObject() : c;
    }

    /**
     * Whether the area code (GB/T 2260, JJ_AREA) area covers code: "" covers everything,
     * 630000 covers 6301xx, 630100 covers 630102.
     */
    static boolean covers(String area, String code) {
        if (area == null || area.isEmpty()) {
            return true;
        }
        String prefix = area.replaceAll("(00)+$", "");
        return code != null && code.startsWith(prefix);
    }

    /** A training project as the app reads it, with dateStatus "1" while today is within its sign-up dates. */
    private static JsonObject project(JsonObject p) {
        JsonObject o = p.deepCopy();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean open = today.compareTo(Store.str(p, "apply_start_time")) >= 0
                && today.compareTo(Store.str(p, "apply_end_time")) <= 0;
        o.addProperty("dateStatus", open ? "1" : "0");
        return o;
    }

    /** A product as the app reads it: the row with its category's name and its store's fields. */
    private static JsonObject product(Store db, JsonObject p) {
        JsonObject o = p.deepCopy();
        for (JsonObject c : db.find("codes", "code_type", "JJ_CPFL")) {
            if (Store.str(c, "code_value").equals(Store.str(p, "qydjCpfl1"))) {
                o.addProperty("qydjCpfl", Store.str(c, "code_name"));
            }
        }
        JsonObject store = db.first("stores", "store_id", Store.str(p, "store_id"));
        if (store != null) {
            for (String field : store.keySet()) {
                o.add(field, store.get(field));
            }
        }
        return o;
    }

    static String statusName(String status) {
        return "1".equals(status) ? "审核通过" : "2".equals(status) ? "审核失败" : "待审核";
    }

    /** {list, pages, total, <pageKey>} for page number curpage (from 1) of size rows. */
    private static JsonObject page(List<JsonObject> rows, int curpage, int size, String pageKey) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = (curpage - 1) * size; i >= 0 && i < rows.size() && i < curpage * size; i++) {
            list.add(rows.get(i));
        }
        o.add("list", list);
        o.addProperty(pageKey, curpage);
        o.addProperty("pages", (rows.size() + size - 1) / size);
        o.addProperty("total", rows.size());
        return o;
    }
}
