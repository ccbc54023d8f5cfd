/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the job seeker's resume: the tables resumes, resume_expects,
 * resume_works, resume_edus, resume_trainings and resume_skills, all keyed by the job seeker's
 * member_id, the head-picture upload and the resume page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ResumeHandlers {

    private ResumeHandlers() {
    }

    /** The fields of a resumes row, all kept as Strings ("" when unset). */
    private static final String[] RESUME_FIELDS = {"name", "sex", "birthday", "idcard", "photo", "telphone", "email",
            "address", "edu", "exp", "disabled_type1", "disabled_level1", "disabled_detail1", "disabled_type2",
            "disabled_level2", "disabled_detail2", "disabled_type3", "disabled_level3", "disabled_detail3",
            "is_more_disable", "description", "keyword1", "keyword2", "keyword3", "shieldstatus", "update_time"};

    /** The eight sections of the hub, in the order of MyResumeActivity's tv_resume1..8. */
    private static final String[] SECTIONS = {"resumeBasicInfo", "resumeDisableInfo", "resumeExpectInfo",
            "resumeEduInfo", "resumeWorkInfo", "resumeSkillInfo", "resumeTrainingInfo", "resumeOtherInfo"};

    static void register(Router r) {
        r.on("/user/resume/getResumeIntegrityInfo", (req, db) -> Reply.ok(integrityInfo(db, req.str("member_id"))));
        r.on("/user/resume/getResumeEditInfo", (req, db) -> {
            String memberId = req.str("member_id");
            JsonObject o = new JsonObject();
            o.add("resume", named(db, resume(db, memberId)));
            JsonObject expect = db.first("resume_expects", "member_id", memberId);
            o.add("resumeExpect", expect == null ? new JsonObject() : namedExpect(db, expect));
            o.add("resumeWorkList", list(db, "resume_works", memberId));
            o.add("resumeEduList", list(db, "resume_edus", memberId));
            o.add("resumeTrainingList", list(db, "resume_trainings", memberId));
            o.add("resumeSkillList", list(db, "resume_skills", memberId));
            return Reply.ok(o);
        });

        // Basic information and contact details
        r.on("/user/resume/getResumeBasicInfo", (req, db) -> Reply.ok(named(db, resume(db, req.str("member_id")))));
        r.on("/user/resume/saveResumeBasicInfo", (req, db) -> {
            JsonObject resume = resume(db, req.str("member_id"));
            for (String field : new String[]{"edu", "telphone", "email", "address", "exp", "photo"}) {
                resume.addProperty(field, orEmpty(req.str(field)));
            }
            touch(resume);
            return Reply.msg("保存成功");
        });
        // HttpApi.updUserHead: multipart {member_id, uploadFile}; the message is the picture's URL.
        r.on("/common/upload/photo", (req, db) -> {
            if (req.files.isEmpty()) {
                return Reply.fail("请选择图片");
            }
            String url = db.keepFile(req.files.get(0));
            JsonObject resume = resume(db, req.str("member_id"));
            resume.addProperty("photo", url);
            touch(resume);
            return Reply.msg(url);
        });

        // Disability entries (three slots of the resumes row)
        r.on("/user/resume/getResumeDistypeList", (req, db) -> Reply.ok(named(db, resume(db, req.str("member_id")))));
        r.on("/user/resume/getResumeDistypeInfo", (req, db) -> {
            JsonObject resume = named(db, resume(db, req.str("member_id")));
            JsonObject o = new JsonObject();
            o.add("resume", resume);
            o.add("disableDetialList", Store.array(db.find("codes", "code_type",
                    "DISABLE_DETAIL_" + Store.str(resume, "disabled_type1"))));
            return Reply.ok(o);
        });
        r.on("/user/resume/saveResumeDistypeInfo", (req, db) -> {
            String slot = req.str("type");
            if (!"1".equals(slot) && !"2".equals(slot) && !"3".equals(slot)) {
                return Reply.fail("参数错误");
            }
            JsonObject resume = resume(db, req.str("member_id"));
            for (String field : new String[]{"disabled_type", "disabled_level", "disabled_detail"}) {
                resume.addProperty(field + slot, orEmpty(req.str(field + slot)));
            }
            touch(resume);
            return Reply.msg("保存成功");
        });

        // Job expectation
        r.on("/user/resume/getResumeExpectInfo", (req, db) -> {
            JsonObject expect = db.first("resume_expects", "member_id", req.str("member_id"));
            JsonObject o = new JsonObject();
            o.add("resumeExpect", expect == null ? new JsonObject() : namedExpect(db, expect));
            return Reply.ok(o);
        });
        r.on("/user/resume/saveResumeExpectInfo", (req, db) -> {
            String memberId = req.str("member_id");
            JsonObject expect = db.first("resume_expects", "member_id", memberId);
            if (expect == null) {
                expect = db.insert("resume_expects", "id", new JsonObject());
                expect.addProperty("member_id", memberId);
            }
            for (String field : new String[]{"job_property", "expectJobIds", "provinceid", "cityid", "three_cityid",
                    "salary", "status"}) {
                expect.addProperty(field, orEmpty(req.str(field)));
            }
            List<String> names = new ArrayList<>();
            for (String id : orEmpty(req.str("expectJobIds")).split(",")) {
                if (!id.isEmpty()) {
                    names.add(codeName(db, "JOB_CLASS", id));
                }
            }
            expect.addProperty("job_name", String.join(",", names));
            touch(resume(db, memberId));
            return Reply.msg("保存成功");
        });

        // Education, work, training and skills: rows of their own tables
        entries(r, "resume_edus", "/user/resume/getResumeEduList", "/user/resume/saveResumeEduInfo",
                "/user/resume/deleteResumeEduById", "name", "eduation", "specialty", "sdate", "edate");
        entries(r, "resume_works", "/user/resume/getResumeWorkList", "/user/resume/saveResumeWorkInfo",
                "/user/resume/deleteResumeWorkById", "name", "job_name", "sdate", "edate", "content");
        entries(r, "resume_trainings", "/user/resume/getResumeTrainList", "/user/resume/saveResumeTrainInfo",
                "/user/resume/deleteResumeTrainById", "name", "sdate", "edate", "content");
        entries(r, "resume_skills", "/user/resume/getResumeSkillList", "/user/resume/saveResumeSkillInfo",
                "/user/resume/deleteResumeSkillById", "name", "masteryDegree", "masteryDegreeName");

        // Self-evaluation
        r.on("/user/resume/getResumeOtherInfo", (req, db) -> {
            JsonObject o = new JsonObject();
            o.addProperty("description", Store.str(resume(db, req.str("member_id")), "description"));
            return Reply.ok(o);
        });
        r.on("/user/resume/saveResumeOtherInfo", (req, db) -> {
            JsonObject resume = resume(db, req.str("member_id"));
            resume.addProperty("description", orEmpty(req.str("content")));
            touch(resume);
            return Reply.msg("保存成功");
        });

        // Privacy: companies the resume is hidden from
        r.on("/user/resume/getResumePrivateInfo", (req, db) -> {
            JsonObject resume = resume(db, req.str("member_id"));
            JsonObject o = new JsonObject();
            for (String field : new String[]{"member_id", "keyword1", "keyword2", "keyword3", "shieldstatus"}) {
                o.addProperty(field, Store.str(resume, field));
            }
            return Reply.ok(o);
        });
        r.on("/user/resume/updateResumePrivateInfo", (req, db) -> {
            JsonObject resume = resume(db, req.str("member_id"));
            for (String field : new String[]{"keyword1", "keyword2", "keyword3", "shieldstatus"}) {
                resume.addProperty(field, orEmpty(req.str(field)));
            }
            touch(resume);
            return Reply.msg("保存成功");
        });

        r.on("/user/resume/resumeRefresh", (req, db) -> {
            touch(resume(db, req.str("member_id")));
            return Reply.msg("刷新成功");
        });

        // The resume page, opened in a WebView at R.string.imgUrl + this path (?member_id=..[&com_id=..])
        r.page("/common/mobile_resume_browser.htm", (query, db) ->
                query.get("member_id") == null ? "<html><body>简历不存在</body></html>" : page(db, query.get("member_id")));
    }

    /**
     * The resumes row of a job seeker, created on first use from the users row: name, idcard,
     * sex and birthday from the ID number, telphone from the mobile, and the first disability
     * slot from a 20-digit disability certificate number (ID number + type + level).
     */
    static JsonObject resume(Store db, String memberId) {
        JsonObject resume = db.first("resumes", "member_id", memberId);
        if (resume != null) {
            return resume;
        }
        resume = new JsonObject();
        resume.addProperty("member_id", memberId);
        for (String field : RESUME_FIELDS) {
            resume.addProperty(field, "");
        }
        resume.addProperty("is_more_disable", "0");
        resume.addProperty("shieldstatus", "2");
        JsonObject user = db.first("users", "member_id", memberId);
        if (user != null) {
            String name = Store.str(user, "userName");
            if (isEmpty(name)) {
                name = Store.str(user, "diminutive");
            }
            if (isEmpty(name)) {
                name = Store.str(user, "login_id");
            }
            resume.addProperty("name", orEmpty(name));
            resume.addProperty("telphone", orEmpty(Store.str(user, "mobile")));
            String id = orEmpty(Store.str(user, "id_number"));
            resume.addProperty("idcard", id);
            if (id.length() >= 18) {
                resume.addProperty("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
                resume.addProperty("sex", (id.charAt(16) - '0') % 2 == 1 ? "1" : "2");
            }
            if (id.length() == 20) {
                resume.addProperty("disabled_type1", id.substring(18, 19));
                resume.addProperty("disabled_level1", id.substring(19, 20));
                resume.addProperty("is_more_disable", "7".equals(id.substring(18, 19)) ? "1" : "0");
            }
        }
        touch(resume);
        db.table("resumes").add(resume);
        return resume;
    }

    /** The hub's figures: each section "完整" or "未完善", and integrity as "NN%". */
    static JsonObject integrityInfo(Store db, String memberId) {
        JsonObject resume = resume(db, memberId);
        boolean[] complete = {
                filled(resume, "name", "telphone", "address", "edu", "exp"),
                filled(resume, "disabled_type1"),
                db.first("resume_expects", "member_id", memberId) != null,
                !db.find("resume_edus", "member_id", memberId).isEmpty(),
                !db.find("resume_works", "member_id", memberId).isEmpty(),
                !db.find("resume_skills", "member_id", memberId).isEmpty(),
                !db.find("resume_trainings", "member_id", memberId).isEmpty(),
                filled(resume, "description")};
        JsonObject o = new JsonObject();
        int count = 0;
        for (int i = 0; i < SECTIONS.length; i++) {
            o.addProperty(SECTIONS[i], complete[i] ? "完整" : "未完善");
            count += complete[i] ? 1 : 0;
        }
        o.addProperty("integrity", Math.round(count * 100f / SECTIONS.length) + "%");
        return o;
    }

    /** The completeness text ("NN%") of a job seeker's resume, for other areas' replies. */
    static String integrity(Store db, String memberId) {
        return Store.str(integrityInfo(db, memberId), "integrity");
    }

    /** list / save (id "" or absent = new row) / delete by id, for one table of resume entries. */
    private static void entries(Router r, String table, String listPath, String savePath, String deletePath,
                                String... fields) {
        r.on(listPath, (req, db) -> Reply.ok(list(db, table, req.str("member_id"))));
        r.on(savePath, (req, db) -> {
            String memberId = req.str("member_id");
            JsonObject row = isEmpty(req.str("id")) ? null : db.first(table, "id", req.str("id"));
            if (row == null) {
                row = db.insert(table, "id", new JsonObject());
                row.addProperty("member_id", memberId);
            }
            for (String field : fields) {
                row.addProperty(field, orEmpty(req.str(field)));
            }
            touch(resume(db, memberId));
            return Reply.msg("保存成功");
        });
        r.on(deletePath, (req, db) -> {
            JsonObject row = db.first(table, "id", req.str("id"));
            if (row == null) {
                return Reply.fail("记录不存在");
            }
            db.table(table).remove(row);
            touch(resume(db, Store.str(row, "member_id")));
            return Reply.msg("删除成功");
        });
    }

    /** A job seeker's rows of one entry table, newest start date first, with the names of their codes. */
    private static JsonArray list(Store db, String table, String memberId) {
        List<JsonObject> rows = new ArrayList<>(db.find(table, "member_id", memberId));
        rows.sort((a, b) -> orEmpty(Store.str(b, "sdate")).compareTo(orEmpty(Store.str(a, "sdate"))));
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = row.deepCopy();
            if ("resume_edus".equals(table)) {
                o.addProperty("eduName", codeName(db, "user_edu", Store.str(row, "eduation")));
                o.addProperty("specialtyName", codeName(db, "AAC183", Store.str(row, "specialty")));
            }
            a.add(o);
        }
        return a;
    }

    /** A copy of the resumes row with the ...Name fields the app shows. */
    private static JsonObject named(Store db, JsonObject resume) {
        JsonObject o = resume.deepCopy();
        o.addProperty("sexName", codeName(db, "user_sex", Store.str(resume, "sex")));
        o.addProperty("eduName", codeName(db, "user_edu", Store.str(resume, "edu")));
        o.addProperty("expName", codeName(db, "user_word", Store.str(resume, "exp")));
        for (int i = 1; i <= 3; i++) {
            String type = Store.str(resume, "disabled_type" + i);
            o.addProperty("disabled_type" + i + "Name", codeName(db, "DISABLE_TYPE", type));
            o.addProperty("disabled_level" + i + "Name", codeName(db, "DISABLE_LEVEL", Store.str(resume, "disabled_level" + i)));
            o.addProperty("disabled_detail" + i + "Name", codeName(db, "DISABLE_DETAIL_" + type, Store.str(resume, "disabled_detail" + i)));
        }
        return o;
    }

    /** A copy of the resume_expects row with the names of its codes. */
    private static JsonObject namedExpect(Store db, JsonObject expect) {
        JsonObject o = expect.deepCopy();
        o.addProperty("job_propertyName", codeName(db, "job_type", Store.str(expect, "job_property")));
        o.addProperty("salaryName", codeName(db, "user_salary", Store.str(expect, "salary")));
        o.addProperty("statusName", codeName(db, "JOB_STATUS", Store.str(expect, "status")));
        o.addProperty("provincename", codeName(db, "JJ_AREA", Store.str(expect, "provinceid")));
        o.addProperty("cityname", codeName(db, "JJ_AREA", Store.str(expect, "cityid")));
        o.addProperty("three_cityname", codeName(db, "JJ_AREA", Store.str(expect, "three_cityid")));
        return o;
    }

    /** The code_name of a code, or "" when the value is empty or unknown. */
    static String codeName(Store db, String codeType, String codeValue) {
        if (isEmpty(codeValue)) {
            return "";
        }
        for (JsonObject row : db.find("codes", "code_type", codeType)) {
            if (codeValue.equals(Store.str(row, "code_value"))) {
                return Store.str(row, "code_name");
            }
        }
        return "";
    }

    /** The resume page: every section of the resume as HTML. */
    private static String page(Store db, String memberId) {
        JsonObject r = named(db, resume(db, memberId));
        JsonObject expect = db.first("resume_expects", "member_id", memberId);
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(esc(Store.str(r, "name"))).append("的简历</title></head><body>");
        if (!isEmpty(Store.str(r, "photo"))) {
            h.append("<img src=\"").append(esc(Store.str(r, "photo"))).append("\" width=\"80\">");
        }
        h.append("<h1>").append(esc(Store.str(r, "name"))).append("</h1>");
        h.append("<p>简历完整度：").append(integrity(db, memberId)).append("　更新时间：")
                .append(esc(Store.str(r, "update_time"))).append("</p>");
        h.append("<h2>基本信息</h2><ul>");
        item(h, "性别", Store.str(r, "sexName"));
        item(h, "出生日期", Store.str(r, "birthday"));
        item(h, "学历", Store.str(r, "eduName"));
        item(h, "工作经验", Store.str(r, "expName"));
        item(h, "手机", Store.str(r, "telphone"));
        item(h, "邮箱", Store.str(r, "email"));
        item(h, "联系地址", Store.str(r, "address"));
        h.append("</ul><h2>残疾信息</h2><ul>");
        for (int i = 1; i <= 3; i++) {
            if (!isEmpty(Store.str(r, "disabled_type" + i))) {
                item(h, Store.str(r, "disabled_type" + i + "Name") + "/" + Store.str(r, "disabled_level" + i + "Name"),
                        Store.str(r, "disabled_detail" + i + "Name"));
            }
        }
        h.append("</ul><h2>求职意向</h2><ul>");
        if (expect != null) {
            JsonObject e = namedExpect(db, expect);
            item(h, "期望职位", Store.str(e, "job_name"));
            item(h, "工作性质", Store.str(e, "job_propertyName"));
            item(h, "期望地点", Store.str(e, "provincename") + Store.str(e, "cityname") + Store.str(e, "three_cityname"));
            item(h, "期望薪资", Store.str(e, "salaryName"));
            item(h, "求职状态", Store.str(e, "statusName"));
        }
        h.append("</ul><h2>教育经历</h2><ul>");
        for (JsonElement e : list(db, "resume_edus", memberId)) {
            JsonObject o = e.getAsJsonObject();
            item(h, period(o), Store.str(o, "name") + " " + Store.str(o, "eduName") + " " + Store.str(o, "specialtyName"));
        }
        h.append("</ul><h2>工作经历</h2><ul>");
        for (JsonElement e : list(db, "resume_works", memberId)) {
            JsonObject o = e.getAsJsonObject();
            item(h, period(o), Store.str(o, "name") + " / " + Store.str(o, "job_name") + " " + Store.str(o, "content"));
        }
        h.append("</ul><h2>培训经历</h2><ul>");
        for (JsonElement e : list(db, "resume_trainings", memberId)) {
            JsonObject o = e.getAsJsonObject();
            item(h, period(o), Store.str(o, "name") + " " + Store.str(o, "content"));
        }
        h.append("</ul><h2>专业技能</h2><ul>");
        for (JsonElement e : list(db, "resume_skills", memberId)) {
            JsonObject o = e.getAsJsonObject();
            item(h, Store.str(o, "name"), Store.str(o, "masteryDegreeName"));
        }
        h.append("</ul><h2>自我评价</h2><p>").append(esc(Store.str(r, "description"))).append("</p></body></html>");
        return h.toString();
    }

    private static void item(StringBuilder h, String label, String value) {
        h.append("<li>").append(esc(label)).append("：").append(esc(value)).append("</li>");
    }

    private static String period(JsonObject row) {
        String end = Store.str(row, "edate");
        return Store.str(row, "sdate") + " - " + (isEmpty(end) ? "至今" : end);
    }

    private static String esc(String s) {
        return orEmpty(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean filled(JsonObject row, String... fields) {
        for (String field : fields) {
            if (isEmpty(Store.str(row, field))) {
                return false;
            }
        }
        return true;
    }

    private static void touch(JsonObject resume) {
        resume.addProperty("update_time", Store.now());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
