/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the company's information, posts, received resumes, talent pool, invitations (issue 7).
 * Tables: companies (key member_id), positions (id, eid = member_id); see /work/briefs/schema.md.
 * Company status (AppStatusManager): "0" registered, "2" submitted, "4" re-submitted, "3" refused, "1" approved.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class CompanyHandlers {

    /** The fields /com/saveCompanyInfo sends and companies rows keep. */
    private static final String[] COMPANY_FIELDS = {"name", "provinceid", "cityid", "three_cityid", "hy", "pr", "mun",
            "linkman", "linktel", "linkphone", "linkmail", "content", "address"};

    /** The fields /com/companyJob/saveCompanyJob sends and positions rows keep. */
    private static final String[] POSITION_FIELDS = {"name", "type", "number_id", "salary", "sdate", "edate",
            "only_disabled_kbn", "edu", "exp_id", "description", "job1", "job1_son", "job_post", "provinceid", "cityid",
            "three_cityid", "distype1", "distype2", "distype3"};

    /** Rows per page of every paged list (curpage is 1-based). */
    static final int PAGE_SIZE = 10;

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
        registerPosts(r);
    }

    private static void registerPosts(Router r) {
        // {eid, [id], the post's fields}: a new post is published at once (status 390), an edit keeps its status.
        r.on("/com/companyJob/saveCompanyJob", (req, db) -> {
            JsonObject c = company(db, req.str("eid"));
            if (c == null) {
                return Reply.fail("用户不存在");
            }
            if (!"1".equals(Store.str(c, "status"))) {
                return Reply.fail("单位尚未通过认证，不能发布职位");
            }
            JsonObject p;
            if (req.has("id")) {
                p = db.first("positions", "id", req.str("id"));
                if (p == null || !Store.str(p, "eid").equals(req.str("eid"))) {
                    return Reply.fail("职位不存在");
                }
            } else {
                p = new JsonObject();
                p.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                p.addProperty("eid", req.str("eid"));
                p.addProperty("member_id", req.str("eid"));
                p.addProperty("status_id", "390");
                p.addProperty("datetime", now());
                db.table("positions").add(p);
            }
            for (String f : POSITION_FIELDS) {
                p.addProperty(f, req.has(f) ? req.str(f) : "");
            }
            p.addProperty("lastupdate", now());
            return Reply.msg("保存成功");
        });
        // {id} -> the post as saved, with the names of its area.
        r.on("/com/companyJob/getCompanyJobInfoById", (req, db) -> {
            JsonObject p = db.first("positions", "id", req.str("id"));
            return p == null ? Reply.fail("职位不存在") : Reply.ok(withAreaNames(db, p));
        });
        // {eid, curpage} -> {pageinfo}: the company's posts, newest first; experience and education as names.
        r.on("/com/companyJob/getCompanyJobListByMemberId", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.find("positions", "eid", req.str("eid"))) {
                JsonObject o = withAreaNames(db, p);
                o.addProperty("exp_id", codeName(db, "user_word", Store.str(p, "exp_id")));
                o.addProperty("edu", codeName(db, "user_edu", Store.str(p, "edu")));
                rows.add(o);
            }
            Collections.reverse(rows);
            JsonObject obj = new JsonObject();
            obj.add("pageinfo", page(rows, req.num("curpage", 1)));
            return Reply.ok(obj);
        });
        // {id, status_id}: 390 valid (published) / 391 closed.
        r.on("/com/companyJob/updateCompanyjobStatus", (req, db) -> {
            JsonObject p = db.first("positions", "id", req.str("id"));
            if (p == null) {
                return Reply.fail("职位不存在");
            }
            String status = req.str("status_id");
            if (!"390".equals(status) && !"391".equals(status)) {
                return Reply.fail("职位状态不正确");
            }
            p.addProperty("status_id", status);
            p.addProperty("lastupdate", now());
            return Reply.msg("操作成功");
        });
    }

    /** A copy of a positions row with provincename, cityname and three_cityname. */
    static JsonObject withAreaNames(Store db, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("provincename", codeName(db, "JJ_AREA", Store.str(p, "provinceid")));
        o.addProperty("cityname", codeName(db, "JJ_AREA", Store.str(p, "cityid")));
        o.addProperty("three_cityname", codeName(db, "JJ_AREA", Store.str(p, "three_cityid")));
        return o;
    }

    /** One page of rows in the paging object the app's list beans read (list, isLastPage ...). */
    static JsonObject page(List<JsonObject> rows, int curpage) {
        int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(rows.size(), (curpage - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", curpage);
        o.addProperty("pageSize", PAGE_SIZE);
        o.addProperty("size", to - from);
        o.addProperty("total", rows.size());
        o.addProperty("pages", pages);
        o.addProperty("isFirstPage", curpage == 1);
        o.addProperty("isLastPage", curpage >= pages);
        o.addProperty("hasPreviousPage", curpage > 1);
        o.addProperty("hasNextPage", curpage < pages);
        o.add("list", Store.array(rows.subList(from, to)));
        return o;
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
        List<JsonObject> rows = new ArrayList<>();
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
