/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the company's information, posts, received resumes, talent pool, invitations.
 * Tables: companies (key member_id), positions (id, eid = member_id).
 * Company status (AppStatusManager): "0" registered, "2" submitted, "4" re-submitted, "3" refused, "1" approved.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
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
            if (Store.blank(name)) {
                return Reply.fail("请输入单位名称");
            }
            return nameTaken(db, req.str("member_id"), name.trim())
                    ? Reply.fail("该单位名称已被注册") : Reply.msg("该单位名称可以使用");
        });
        r.on("/com/saveCompanyInfo", (req, db) -> {
            JsonObject c = company(db, req.str("member_id"));
            if (c == null) {
                return Reply.fail("用户不存在");
            }
            if (nameTaken(db, req.str("member_id"), req.str("name"))) {
                return Reply.fail("该单位名称已被注册");
            }
            for (String f : COMPANY_FIELDS) {
                c.addProperty(f, req.has(f) ? req.str(f) : "");
            }
            for (JsonObject area : db.find("codes", "code_value", Store.str(c, "three_cityid"))) {
                if (Store.blank(Store.str(c, "x")) && area.has("latitude")) {
                    c.addProperty("x", Store.str(area, "latitude"));
                    c.addProperty("y", Store.str(area, "longitude"));
                }
            }
            c.addProperty("lastupdate", Store.now());
            return Reply.msg("保存成功");
        });
        r.on("/com/getCompanyInfo", (req, db) -> {
            JsonObject c = company(db, req.str("member_id"));
            if (c == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject o = withAreaNames(db, c);
            o.addProperty("hyName", codeName(db, "INDUSTRY", Store.str(c, "hy")));
            o.addProperty("prName", codeName(db, "job_pr", Store.str(c, "pr")));
            o.addProperty("munName", codeName(db, "job_mun", Store.str(c, "mun")));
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
            c.addProperty("lastupdate", Store.now());
            return Reply.msg("提交成功，请等待审核，审核通过后重新登录");
        });
        registerPosts(r);
        registerResumes(r);
        registerInvitations(r);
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
                p.addProperty("datetime", Store.now());
                db.table("positions").add(p);
            }
            for (String f : POSITION_FIELDS) {
                p.addProperty(f, req.has(f) ? req.str(f) : "");
            }
            p.addProperty("lastupdate", Store.now());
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
            return Reply.ok(newestPageinfo(rows, req));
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
            p.addProperty("lastupdate", Store.now());
            return Reply.msg("操作成功");
        });
    }

    private static void registerResumes(Router r) {
        // {eid, search_type 0 all / 1 not viewed / 2 invited, curpage} -> {pageinfo}: resumes delivered to the
        // company's posts.
        r.on("/com/companyReceiveResume/getCompanyReceiveResumeList", (req, db) -> {
            String eid = req.str("eid");
            String type = req.str("search_type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : db.find("deliveries", "eid", eid)) {
                if ("1".equals(type) && !"0".equals(Store.str(d, "is_browse"))
                        || "2".equals(type) && !"1".equals(Store.str(d, "is_feedback"))) {
                    continue;
                }
                JsonObject p = db.first("positions", "id", Store.str(d, "job_id"));
                JsonObject o = seeker(db, eid, Store.str(d, "member_id"));
                o.addProperty("id", Store.str(d, "job_id"));
                o.addProperty("useridjob_id", Store.str(d, "id"));
                o.addProperty("name", p == null ? "" : Store.str(p, "name"));
                o.addProperty("datetime", Store.str(d, "datetime"));
                o.addProperty("is_browse", Store.str(d, "is_browse"));
                o.addProperty("is_feedback", Store.str(d, "is_feedback"));
                rows.add(o);
            }
            return Reply.ok(newestPageinfo(rows, req));
        });
        // {member_id = the delivery's id}: the company has looked at the resume.
        r.on("/com/companyReceiveResume/updateCompanyReceiveResumeStatus", (req, db) -> {
            JsonObject d = db.first("deliveries", "id", req.str("member_id"));
            if (d == null) {
                return Reply.fail("投递记录不存在");
            }
            if (!"1".equals(Store.str(d, "is_browse"))) {
                d.addProperty("browsetime", Store.now());
            }
            d.addProperty("is_browse", "1");
            return Reply.msg("操作成功");
        });
        // {com_id, member_id}: collects the resume into the talent pool, or takes it out when it is there.
        r.on("/com/companyReceiveResume/updateCTalentpool", (req, db) -> {
            JsonObject old = collect(db, req.str("com_id"), req.str("member_id"));
            if (old != null) {
                db.table("resume_collects").remove(old);
                return Reply.msg("取消收藏成功");
            }
            if (db.first("resumes", "member_id", req.str("member_id")) == null) {
                return Reply.fail("简历不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("com_id", req.str("com_id"));
            c.addProperty("member_id", req.str("member_id"));
            c.addProperty("collectTime", Store.now());
            db.insert("resume_collects", "id", c);
            return Reply.msg("收藏成功");
        });
        // {com_id, curpage} -> the talent pool page, latest collected first.
        r.on("/com/companyReceiveResume/findCTalentpoolListByComId", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.find("resume_collects", "com_id", req.str("com_id"))) {
                JsonObject o = seeker(db, req.str("com_id"), Store.str(c, "member_id"));
                o.addProperty("collectTime", Store.str(c, "collectTime"));
                rows.add(o);
            }
            Collections.reverse(rows);
            return Reply.ok(Reply.page(rows, req));
        });
        // {eid} -> the job classes with the number of resumes expecting each.
        r.on("/com/resume/getResumeIndustryScreen", (req, db) -> {
            List<JsonObject> top = tree(db, "JOB_CLASS", "");
            for (JsonObject o : top) {
                count(db, o);
            }
            return Reply.ok(Store.array(top));
        });
        // {eid, keyword, salary, exp, edu, job_id, distype, code_name, code_value, curpage} -> the resumes that match
        // every filter given (an empty filter matches all), latest updated first; resumes hidden from the company
        // are left out.
        r.on("/com/resume/getSearchResumeList", (req, db) -> {
            String eid = req.str("eid");
            JsonObject company = db.first("companies", "member_id", eid);
            String comName = company == null || Store.str(company, "name") == null ? "" : Store.str(company, "name");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject res : db.table("resumes")) {
                String m = Store.str(res, "member_id");
                JsonObject e = db.first("resume_expects", "member_id", m);
                JsonObject o = seeker(db, eid, m);
                if (hidden(res, comName) || !found(req, res, e, o)) {
                    continue;
                }
                o.addProperty("job_name", Store.str(o, "job_names"));
                o.addProperty("salary", Store.str(o, "salaryName"));
                o.addProperty("lastupdate", field(res, "update_time"));
                o.addProperty("provinceName", codeName(db, "JJ_AREA", field(e, "provinceid")));
                o.addProperty("cityName", codeName(db, "JJ_AREA", field(e, "cityid")));
                o.addProperty("three_cityName", codeName(db, "JJ_AREA", field(e, "three_cityid")));
                for (int i = 1; i <= 3; i++) {
                    String type = field(res, "disabled_type" + i);
                    o.addProperty("disabled_type" + i + "Name", codeName(db, "DISABLE_TYPE", type));
                }
                rows.add(o);
            }
            rows.sort((a, b) -> Store.str(b, "lastupdate").compareTo(Store.str(a, "lastupdate")));
            return Reply.ok(Reply.page(rows, req));
        });
    }

    private static void registerInvitations(Router r) {
        // {com_id, member_id, job_id, type} -> the invitation to fill in: the company's template and contact, the
        // post it is about (when one of the company's), and the company's valid posts to choose from.
        r.on("/com/companyReceiveResume/getCAuditionrecordInfo", (req, db) -> {
            JsonObject c = company(db, req.str("com_id"));
            if (c == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject model = db.first("message_models", "member_id", req.str("com_id"));
            JsonObject p = db.first("positions", "id", req.str("job_id"));
            if (p != null && !Store.str(p, "eid").equals(req.str("com_id"))) {
                p = null;
            }
            JsonObject info = new JsonObject();
            info.addProperty("com_id", req.str("com_id"));
            info.addProperty("com_name", field(c, "name"));
            info.addProperty("member_id", req.str("member_id"));
            info.addProperty("user_name", Store.str(seeker(db, req.str("com_id"), req.str("member_id")), "name"));
            info.addProperty("job_id", p == null ? "" : Store.str(p, "id"));
            info.addProperty("job_name", p == null ? "" : Store.str(p, "name"));
            info.addProperty("content", model == null ? "" : field(model, "messagemodel1"));
            info.addProperty("linkman", field(c, "linkman"));
            info.addProperty("linkphone", field(c, "linkphone"));
            JsonArray jobs = new JsonArray();
            for (JsonObject job : db.find("positions", "eid", req.str("com_id"))) {
                if ("390".equals(Store.str(job, "status_id"))) {
                    JsonObject j = new JsonObject();
                    j.addProperty("id", Store.str(job, "id"));
                    j.addProperty("name", Store.str(job, "name"));
                    jobs.add(j);
                }
            }
            JsonObject o = new JsonObject();
            o.add("cAuditionrecordInfo", info);
            o.add("companyjoblist", jobs);
            return Reply.ok(o);
        });
        // {com_id, job_id, member_id, content, theme, linkman, linkphone}: one invitation per seeker and post; a
        // delivery of that seeker to that post becomes "invited".
        r.on("/com/companyReceiveResume/insertCAuditionrecord", (req, db) -> {
            String com = req.str("com_id");
            JsonObject p = db.first("positions", "id", req.str("job_id"));
            if (p == null || !Store.str(p, "eid").equals(com)) {
                return Reply.fail("请选择面试职位");
            }
            if (db.first("resumes", "member_id", req.str("member_id")) == null) {
                return Reply.fail("简历不存在");
            }
            for (JsonObject i : db.find("invitations", "member_id", req.str("member_id"))) {
                if (com.equals(Store.str(i, "com_id")) && req.str("job_id").equals(Store.str(i, "job_id"))) {
                    return Reply.fail("已向该求职者发送过该职位的面试邀请");
                }
            }
            JsonObject delivery = null;
            for (JsonObject d : db.find("deliveries", "member_id", req.str("member_id"))) {
                if (req.str("job_id").equals(Store.str(d, "job_id"))) {
                    delivery = d;
                    d.addProperty("is_feedback", "1");
                }
            }
            JsonObject i = new JsonObject();
            i.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            for (String f : new String[]{"com_id", "member_id", "job_id", "content", "theme", "linkman", "linkphone"}) {
                i.addProperty(f, req.has(f) ? req.str(f) : "");
            }
            i.addProperty("useridjob_id", delivery == null ? "" : Store.str(delivery, "id"));
            i.addProperty("ca_sendtime", Store.now());
            i.addProperty("islook", "0");
            db.table("invitations").add(i);
            return Reply.msg("面试邀请发送成功");
        });
        // {eid, curpage} -> the invitations the company sent, latest first.
        r.on("/com/companyReceiveResume/getCAuditionrecordList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : db.find("invitations", "com_id", req.str("eid"))) {
                JsonObject p = db.first("positions", "id", Store.str(i, "job_id"));
                JsonObject o = seeker(db, req.str("eid"), Store.str(i, "member_id"));
                o.addProperty("id", Store.str(i, "id"));
                o.addProperty("useridjob_id", Store.str(i, "useridjob_id"));
                o.addProperty("name", p == null ? "" : Store.str(p, "name"));
                o.addProperty("salary", Store.str(o, "salaryName"));
                o.addProperty("ca_sendtime", Store.str(i, "ca_sendtime"));
                o.addProperty("islook", Store.str(i, "islook"));
                rows.add(o);
            }
            Collections.reverse(rows);
            return Reply.ok(Reply.page(rows, req));
        });
        // The invitation template: {member_id} -> {messagemodel1}; {member_id, messagemodel1} saves it.
        r.on("/com/companyReceiveResume/getCompanyMessageModel", (req, db) -> {
            JsonObject model = db.first("message_models", "member_id", req.str("member_id"));
            JsonObject o = new JsonObject();
            o.addProperty("member_id", req.str("member_id"));
            o.addProperty("messagemodel1", model == null ? "" : field(model, "messagemodel1"));
            return Reply.ok(o);
        });
        r.on("/com/companyReceiveResume/updateCompanyMessageModel", (req, db) -> {
            JsonObject model = db.first("message_models", "member_id", req.str("member_id"));
            if (model == null) {
                model = new JsonObject();
                model.addProperty("member_id", req.str("member_id"));
                db.table("message_models").add(model);
            }
            model.addProperty("messagemodel1", req.str("messagemodel1"));
            return Reply.msg("保存成功");
        });
    }

    /**
     * What the company's lists show of a job seeker, from the resume tables and users: member_id,
     * name = userName, photo = userphoto, job_names (expected jobs), exp / exp_id and edu (names), salaryName
     * (expected salary), is_collect (in this company's talent pool), is_feedback (invited by this company).
     */
    static JsonObject seeker(Store db, String comId, String memberId) {
        JsonObject res = db.first("resumes", "member_id", memberId);
        JsonObject e = db.first("resume_expects", "member_id", memberId);
        JsonObject u = db.first("users", "member_id", memberId);
        String name = field(res, "name");
        if (name.isEmpty()) {
            name = field(u, "userName").isEmpty() ? field(u, "diminutive") : field(u, "userName");
        }
        boolean invited = false;
        for (JsonObject i : db.find("invitations", "member_id", memberId)) {
            invited |= Store.str(i, "com_id").equals(comId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("member_id", memberId);
        o.addProperty("name", name);
        o.addProperty("userName", name);
        o.addProperty("photo", field(res, "photo"));
        o.addProperty("userphoto", field(res, "photo"));
        o.addProperty("job_names", field(e, "job_name"));
        o.addProperty("exp", codeName(db, "user_word", field(res, "exp")));
        o.addProperty("exp_id", codeName(db, "user_word", field(res, "exp")));
        o.addProperty("edu", codeName(db, "user_edu", field(res, "edu")));
        o.addProperty("salaryName", codeName(db, "user_salary", field(e, "salary")));
        o.addProperty("is_collect", collect(db, comId, memberId) == null ? "0" : "1");
        o.addProperty("is_feedback", invited ? "1" : "0");
        return o;
    }

    static JsonObject collect(Store db, String comId, String memberId) {
        for (JsonObject c : db.find("resume_collects", "member_id", memberId)) {
            if (Store.str(c, "com_id").equals(comId)) {
                return c;
            }
        }
        return null;
    }

    /** The resume (res, its expectation e, its list row o) meets every search filter the request gives. */
    private static boolean found(Req req, JsonObject res, JsonObject e, JsonObject o) {
        String keyword = req.str("keyword");
        if (!Store.blank(keyword) && !Store.str(o, "name").contains(keyword)
                && !Store.str(o, "job_names").contains(keyword)) {
            return false;
        }
        if (!matches(req.str("salary"), e, "salary") || !matches(req.str("exp"), res, "exp")
                || !matches(req.str("edu"), res, "edu")) {
            return false;
        }
        String job = req.str("job_id");
        if (!Store.blank(job) && !("," + field(e, "expectJobIds") + ",").contains("," + job + ",")) {
            return false;
        }
        String type = req.str("distype");
        if (!Store.blank(type) && !type.equals(field(res, "disabled_type1")) && !type.equals(field(res, "disabled_type2"))
                && !type.equals(field(res, "disabled_type3"))) {
            return false;
        }
        String area = req.str("code_value");
        return Store.blank(area) || area.equals(field(e, "cityid")) || area.equals(field(e, "three_cityid"));
    }

    /** The resume's owner hides it from companies whose name holds one of keyword1..3 (shieldstatus "1"). */
    private static boolean hidden(JsonObject res, String comName) {
        if (!"1".equals(Store.str(res, "shieldstatus"))) {
            return false;
        }
        for (int i = 1; i <= 3; i++) {
            String k = field(res, "keyword" + i);
            if (!k.isEmpty() && comName.contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Sets "count" on a JOB_CLASS tree node: resumes expecting the leaf, summed up the tree. */
    private static int count(Store db, JsonObject node) {
        int n = 0;
        if (node.has("children")) {
            for (com.google.gson.JsonElement child : node.getAsJsonArray("children")) {
                n += count(db, child.getAsJsonObject());
            }
        } else {
            for (JsonObject e : db.table("resume_expects")) {
                if (("," + field(e, "expectJobIds") + ",").contains("," + Store.str(node, "code_value") + ",")) {
                    n++;
                }
            }
        }
        node.addProperty("count", String.valueOf(n));
        return n;
    }

    private static boolean matches(String filter, JsonObject row, String f) {
        return Store.blank(filter) || filter.equals(field(row, f));
    }

    /** A row's field as a String, "" when the row or the field is absent. */
    static String field(JsonObject row, String f) {
        String v = row == null ? null : Store.str(row, f);
        return v == null ? "" : v;
    }

    /** A copy of a positions (or companies) row with provincename, cityname and three_cityname. */
    static JsonObject withAreaNames(Store db, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("provincename", codeName(db, "JJ_AREA", Store.str(p, "provinceid")));
        o.addProperty("cityname", codeName(db, "JJ_AREA", Store.str(p, "cityid")));
        o.addProperty("three_cityname", codeName(db, "JJ_AREA", Store.str(p, "three_cityid")));
        return o;
    }

    /** The rows newest first (the reverse of the order they were added), the page asked for under "pageinfo". */
    private static JsonObject newestPageinfo(List<JsonObject> rows, Req req) {
        Collections.reverse(rows);
        JsonObject obj = new JsonObject();
        obj.add("pageinfo", Reply.page(rows, req));
        return obj;
    }

    /** Another company already has this name. */
    private static boolean nameTaken(Store db, String memberId, String name) {
        for (JsonObject c : db.find("companies", "name", name)) {
            if (!Store.str(c, "member_id").equals(memberId)) {
                return true;
            }
        }
        return false;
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
        c.addProperty("lastupdate", Store.now());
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
}
