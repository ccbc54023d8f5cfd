/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the company's information, posts, received resumes, talent pool, invitations (issue 7).
 * Tables: companies (key member_id), positions (id, eid = member_id); see /work/briefs/schema.md.
 * Company status (AppStatusManager): "0" registered, "2" submitted, "4" re-submitted, "3" refused, "1" approved.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class CompanyHandlers {

    /** The fields /com/saveCompanyInfo sends and companies rows keep. */
    private static final String[] COMPANY_FIELDS = {"name", "provinceid", "cityid", "three_cityid", "hy", "pr", "mun",
            "linkman", "linktel", "linkphone", "linkmail", "content", "address"};

    private CompanyHandlers() {
    }

    static void register(Router r) {
        // Code trees (shared, see schema.md): the province with its cities and districts; any type with "parent".
        r.on("/getAreaList", (req, db) -> {
            List<JsonObject> top = tree(db, "JJ_AREA", "");
            return top.isEmpty() ? Reply.fail("没有地区数据") : Reply.ok(top.get(0));
        });
        r.on("/codetype/getMulticodeValuebyType", (req, db) ->
                Reply.ok(Store.array(tree(db, req.str("code_type"), ""))));

        // Company information and certification.
        r.on("/com/judgeCompanyName", (req, db) -> {
            String name = req.str("name");
            if (name == null || name.trim().isEmpty()) {
                return Reply.fail("请输入单位名称");
            }
            for (JsonObject c : db.find("companies", "name", name.trim())) {
                if (!Store.str(c, "member_id").equals(req.str("member_id"))) {
                    return Reply.fail("该单位名称已被注册");
                }
            }
            return Reply.msg("该单位名称可以使用");
        });
        r.on("/com/saveCompanyInfo", (req, db) -> {
            JsonObject c = company(db, req.str("member_id"));
            if (c == null) {
                return Reply.fail("用户不存在");
            }
            for (String f : COMPANY_FIELDS) {
                c.addProperty(f, req.has(f) ? req.str(f) : "");
            }
            c.addProperty("lastupdate", now());
            return Reply.msg("保存成功");
        });
        r.on("/com/getCompanyInfo", (req, db) -> {
            JsonObject c = company(db, req.str("member_id"));
            if (c == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject o = c.deepCopy();
            o.addProperty("hyName", codeName(db, "INDUSTRY", Store.str(c, "hy")));
            o.addProperty("prName", codeName(db, "job_pr", Store.str(c, "pr")));
            o.addProperty("munName", codeName(db, "job_mun", Store.str(c, "mun")));
            o.addProperty("provincename", codeName(db, "JJ_AREA", Store.str(c, "provinceid")));
            o.addProperty("cityname", codeName(db, "JJ_AREA", Store.str(c, "cityid")));
            o.addProperty("three_cityname", codeName(db, "JJ_AREA", Store.str(c, "three_cityid")));
            int todo = 0;
            for (JsonObject d : db.find("deliveries", "eid", Store.str(c, "member_id"))) {
                if ("0".equals(Store.str(d, "is_browse"))) {
                    todo++;
                }
            }
            o.addProperty("todolistNum", todo);
            return Reply.ok(o);
        });
        // Uploads {member_id, uploadFile}: the file's URL is kept on the company and sent back as the message.
        r.on("/com/uploadComLogo", (req, db) -> upload(req, db, "logo"));
        r.on("/com/uploadComInfoLogo", (req, db) -> upload(req, db, "logo"));
        r.on("/com/uploadComLicense", (req, db) -> upload(req, db, "check_id"));
        r.on("/com/uploadIDCard", (req, db) -> upload(req, db, "certId"));
        r.on("/com/saveCompanyCert", (req, db) -> {
            JsonObject c = company(db, req.str("member_id"));
            if (c == null) {
                return Reply.fail("用户不存在");
            }
            if (Store.str(c, "name") == null) {
                return Reply.fail("请先完善单位信息");
            }
            if (Store.str(c, "check_id") == null || Store.str(c, "certId") == null) {
                return Reply.fail("请先上传营业执照和法人身份证复印件");
            }
            c.addProperty("status", "1".equals(Store.str(c, "status")) ? "4" : "2");
            c.addProperty("lastupdate", now());
            return Reply.msg("提交成功，请等待审核，审核通过后重新登录");
        });
    }

    private static Reply upload(Req req, Store db, String field) {
        JsonObject c = company(db, req.str("member_id"));
        if (c == null) {
            return Reply.fail("用户不存在");
        }
        for (Req.FilePart part : req.files) {
            if ("uploadFile".equals(part.name)) {
                String url = db.keepFile(part);
                c.addProperty(field, url);
                return Reply.msg(url);
            }
        }
        return Reply.fail("请选择图片");
    }

    /**
     * The company's row, made from its users row (user_type 3 or 4) on first use; null for no such company.
     */
    static JsonObject company(Store db, String memberId) {
        JsonObject c = db.first("companies", "member_id", memberId);
        if (c != null) {
            return c;
        }
        JsonObject u = db.first("users", "member_id", memberId);
        if (u == null || !("3".equals(Store.str(u, "user_type")) || "4".equals(Store.str(u, "user_type")))) {
            return null;
        }
        c = new JsonObject();
        c.addProperty("member_id", memberId);
        c.addProperty("status", Store.str(u, "status") == null ? "0" : Store.str(u, "status"));
        c.addProperty("linkphone", Store.str(u, "mobile"));
        c.addProperty("lastupdate", now());
        db.table("companies").add(c);
        return c;
    }

    /** The rows of a code type under parent, each with its "children" (none for the last level). */
    static List<JsonObject> tree(Store db, String type, String parent) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : db.find("codes", "code_type", type)) {
            if (parent.equals(Store.str(row, "parent") == null ? "" : Store.str(row, "parent"))) {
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

    /** The code_name of a code, or "" when there is none. */
    static String codeName(Store db, String type, String value) {
        for (JsonObject row : db.find("codes", "code_type", type)) {
            if (value != null && value.equals(Store.str(row, "code_value"))) {
                return Store.str(row, "code_name");
            }
        }
        return "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
