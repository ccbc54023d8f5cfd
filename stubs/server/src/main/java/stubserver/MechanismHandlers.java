/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the instructor's audits, visits, recommendations.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MechanismHandlers {

    private MechanismHandlers() {
    }

    static void register(Router r) {
        // The agency behind an instructor account: "me" header and the profile screen.
        r.on("/instructor/getInstructorIndex", (req, db) -> {
            JsonObject agency = db.first("instructors", "member_id", req.str("member_id"));
            if (agency == null) {
                return Reply.fail("机构信息不存在");
            }
            JsonObject obj = agency.deepCopy();
            JsonObject user = db.first("users", "member_id", req.str("member_id"));
            if (user != null) {
                obj.addProperty("login_id", Store.str(user, "login_id"));
            }
            return Reply.ok(obj);
        });
        r.on("/common/instructorInfo", (req, db) -> {
            JsonObject agency = db.first("instructors", "id", req.str("id"));
            return agency == null ? Reply.fail("机构信息不存在") : Reply.ok(agency);
        });
        r.on("/instructor/saveInstructorInfo", (req, db) -> {
            JsonObject agency = db.first("instructors", "id", req.str("id"));
            if (agency == null) {
                return Reply.fail("机构信息不存在");
            }
            if (Store.blank(req.str("dwmc"))) {
                return Reply.fail("请输入机构名称");
            }
            for (String field : new String[]{"dwmc", "clsj", "dwdh", "dwlxr", "dwdz", "dwjs", "imageurl"}) {
                if (req.has(field)) {
                    agency.addProperty(field, req.str(field));
                }
            }
            return Reply.msg("保存成功");
        });
        // UpdtateHeadPhotoPresenter: multipart {member_id, uploadFile}; the message is the picture's URL,
        // which the profile screen then saves as imageurl.
        r.on("/instructor/saveInstructorPhoto", (req, db) -> {
            for (Req.FilePart part : req.files) {
                if ("uploadFile".equals(part.name)) {
                    return Reply.msg(db.keepFile(part));
                }
            }
            return Reply.fail("请选择图片");
        });

        // To-do counts: [{COMPANY_NUM, STORE_NUM, TRAIN_NUM}].
        r.on("/instructor/todoList/todoList/getInstructorTodoListNum", (req, db) -> {
            JsonObject agency = db.first("instructors", "member_id", req.str("member_id"));
            JsonObject counts = new JsonObject();
            counts.addProperty("COMPANY_NUM", waitingCompanies(db).size());
            counts.addProperty("STORE_NUM", agency == null ? 0 : waitingShops(db, Store.str(agency, "id")).size());
            counts.addProperty("TRAIN_NUM", agency == null ? 0 : waitingApplies(db, Store.str(agency, "id"), null).size());
            JsonArray obj = new JsonArray();
            obj.add(counts);
            return Reply.ok(obj);
        });

        // Company certificates (companies.status "2" submitted / "4" changed).
        r.on("/instructor/todoList/todoList/getInstructorCompanyCertList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject company : waitingCompanies(db)) {
                rows.add(certItem(db, company));
            }
            return Reply.ok(pageinfo(rows, req));
        });
        r.on("/instructor/todoList/todoList/getCompanyCertById", (req, db) -> {
            JsonObject company = db.first("companies", "member_id", req.str("id"));
            return company == null ? Reply.fail("企业信息不存在") : Reply.ok(certItem(db, company));
        });
        r.on("/instructor/todoList/todoList/updateCompanyCert", (req, db) -> {
            JsonObject company = db.first("companies", "member_id", req.str("id"));
            if (company == null) {
                return Reply.fail("企业信息不存在");
            }
            if (!isWaiting(company)) {
                return Reply.fail("该企业已审核");
            }
            String status = req.str("status");
            if (!"1".equals(status) && !"3".equals(status)) {
                return Reply.fail("审核状态错误");
            }
            if ("3".equals(status) && Store.blank(req.str("statusbody"))) {
                return Reply.fail("请填写审核不通过的原因");
            }
            company.addProperty("status", status);
            company.addProperty("statusbody", req.str("statusbody"));
            company.addProperty("lastupdate", Store.now());
            return Reply.msg("审核成功");
        });

        // Training sign-ups of the agency's projects.
        r.on("/instructor/todoList/todoList/getTrainProjectListByAreaValue", (req, db) -> {
            JsonObject agency = db.first("instructors", "member_id", req.str("jjfwjgid"));
            List<JsonObject> rows = new ArrayList<>();
            if (agency != null) {
                Set<String> projectIds = new LinkedHashSet<>();
                for (JsonObject apply : waitingApplies(db, Store.str(agency, "id"), null)) {
                    projectIds.add(Store.str(apply, "project_id"));
                }
                for (String projectId : projectIds) {
                    JsonObject project = db.first("train_projects", "project_id", projectId).deepCopy();
                    int num = number(Store.str(project, "num"));
                    List<JsonObject> applies = db.find("train_applies", "project_id", projectId);
                    int passed = 0;
                    for (JsonObject apply : applies) {
                        passed += "1".equals(Store.str(apply, "status")) ? 1 : 0;
                    }
                    project.addProperty("applynum", String.valueOf(applies.size()));
                    project.addProperty("surplusnum", String.valueOf(num - passed));
                    rows.add(project);
                }
            }
            return Reply.ok(pageinfo(rows, req));
        });
        // The only caller sends the project id under "jjfwjgid".
        r.on("/instructor/todoList/todoList/getTrainApplyListByProjectId", (req, db) -> {
            JsonObject project = db.first("train_projects", "project_id", req.str("jjfwjgid"));
            if (project == null) {
                return Reply.fail("培训项目不存在");
            }
            List<JsonObject> rows = waitingApplies(db, Store.str(project, "jjfwjgid"), req.str("jjfwjgid"));
            return Reply.ok(Reply.page(rows, req));
        });
        r.on("/instructor/todoList/todoList/getTrainApplyById", (req, db) -> {
            JsonObject apply = db.first("train_applies", "apply_id", req.str("apply_id"));
            return apply == null ? Reply.fail("报名信息不存在") : Reply.ok(apply);
        });
        r.on("/instructor/todoList/todoList/updateTrainApply", (req, db) -> {
            JsonObject apply = db.first("train_applies", "apply_id", req.str("apply_id"));
            if (apply == null) {
                return Reply.fail("报名信息不存在");
            }
            if (!"0".equals(Store.str(apply, "status"))) {
                return Reply.fail("该报名已审核");
            }
            String status = req.str("status");
            if ("1".equals(status)) {
                JsonObject project = db.first("train_projects", "project_id", Store.str(apply, "project_id"));
                int passed = 0;
                for (JsonObject other : db.find("train_applies", "project_id", Store.str(apply, "project_id"))) {
                    passed += "1".equals(Store.str(other, "status")) ? 1 : 0;
                }
                if (project != null && passed >= number(Store.str(project, "num"))) {
                    return Reply.fail("报名人数已满");
                }
            } else if ("2".equals(status)) {
                if (Store.blank(req.str("reason"))) {
                    return Reply.fail("请填写审核不通过的原因");
                }
            } else {
                return Reply.fail("审核状态错误");
            }
            apply.addProperty("status", status);
            apply.addProperty("reason", req.str("reason"));
            return Reply.msg("审核成功");
        });

        // Store applications addressed to the agency.
        r.on("/instructor/todoList/todoList/getJjStoreAuditList", (req, db) -> {
            JsonObject agency = db.first("instructors", "member_id", req.str("jjfwjgid"));
            List<JsonObject> rows = agency == null ? new ArrayList<>() : waitingShops(db, Store.str(agency, "id"));
            return Reply.ok(pageinfo(rows, req));
        });
        r.on("/instructor/todoList/todoList/getJjStoreAuditById", (req, db) -> {
            JsonObject shop = db.first("shop_applies", "id", req.str("id"));
            return shop == null ? Reply.fail("申请信息不存在") : Reply.ok(shop);
        });
        r.on("/instructor/todoList/todoList/updateJjStoreAudit", (req, db) -> {
            JsonObject shop = db.first("shop_applies", "id", req.str("id"));
            if (shop == null) {
                return Reply.fail("申请信息不存在");
            }
            if (!"0".equals(Store.str(shop, "audit_status"))) {
                return Reply.fail("该申请已审核");
            }
            String status = req.str("audit_status");
            if (!"1".equals(status) && !"2".equals(status)) {
                return Reply.fail("审核状态错误");
            }
            if ("2".equals(status) && Store.blank(req.str("statusbody"))) {
                return Reply.fail("请填写审核不通过的原因");
            }
            shop.addProperty("audit_status", status);
            shop.addProperty("statusbody", req.str("statusbody"));
            return Reply.msg("审核成功");
        });

        // Visit records.
        r.on("/instructor/visitInfo/getVisitInfoList", (req, db) -> {
            String keyword = req.str("keyword") == null ? "" : req.str("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject visit : db.find("visits", "member_id", req.str("member_id"))) {
                if (keyword.isEmpty() || contains(visit, keyword, "name", "dcnumber", "phone", "address", "visit_person")) {
                    rows.add(0, named(db, visit));
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });
        r.on("/instructor/visitInfo/getVisitInfoById", (req, db) -> {
            JsonObject visit = db.first("visits", "id", req.str("id"));
            return visit == null ? Reply.fail("拜访记录不存在") : Reply.ok(named(db, visit));
        });
        // Prefills the form from the latest visit of that certificate number (none for "empty").
        r.on("/instructor/visitInfo/getVisitInfoByDcnumber", (req, db) -> {
            List<JsonObject> visits = db.find("visits", "dcnumber", req.str("dcnumber"));
            return visits.isEmpty() ? Reply.msg("没有拜访记录") : Reply.ok(visits.get(visits.size() - 1));
        });
        r.on("/instructor/visitInfo/saveVisitInfo", (req, db) -> {
            for (String field : new String[]{"member_id", "dcnumber", "name", "sex", "disabled_type", "phone",
                    "address", "visit_person", "visit_time", "visit_info"}) {
                if (Store.blank(req.str(field))) {
                    return Reply.fail("请填写完整的拜访信息");
                }
            }
            if (!req.str("phone").matches("1\\d{10}")) {
                return Reply.fail("联系手机格式不正确");
            }
            JsonObject visit = req.json.deepCopy();
            visit.remove("id");
            visit.addProperty("datetime", Store.now());
            db.insert("visits", "id", visit);
            return Reply.msg("保存成功");
        });

        // Recommendation lists: resumes (member_id of seekers with a resume) and published posts.
        r.on("/instructor/recommend/getRecommendResumeList", (req, db) -> Reply.ok(Reply.page(resumes(db, req), req)));
        r.on("/instructor/recommend/getResumeList", (req, db) -> Reply.ok(Reply.page(resumes(db, req), req)));
        r.on("/instructor/recommend/getRecommendJobList", (req, db) -> Reply.ok(Reply.page(positions(db, req), req)));
        r.on("/instructor/recommend/getJobList", (req, db) -> Reply.ok(Reply.page(positions(db, req), req)));
        // {oid, member_ids = resumes, ids = posts}
        r.on("/instructor/recommend/saveRecommendResume", (req, db) ->
                recommend(db, req.str("oid"), req.str("member_ids"), req.str("ids"), "resume"));
        // {oid, member_ids = the post, ids = resumes}: so both callers send it.
        r.on("/instructor/recommend/saveRecommendJob", (req, db) ->
                recommend(db, req.str("oid"), req.str("ids"), req.str("member_ids"), "job"));

        // Histories: posts recommended to seekers, resumes recommended to posts, and their drill-downs.
        r.on("/instructor/recommend/getJobRecommendHisList", (req, db) ->
                Reply.ok(Reply.page(history(db, req.str("oid"), "job", null, null, false), req)));
        r.on("/instructor/recommend/getJobRecommendResumeList", (req, db) ->
                Reply.ok(Reply.page(history(db, req.str("oid"), "job", "job_id", req.str("job_id"), true), req)));
        r.on("/instructor/recommend/getResumeRecommendHisList", (req, db) ->
                Reply.ok(Reply.page(history(db, req.str("oid"), "resume", null, null, true), req)));
        r.on("/instructor/recommend/getResumeRecommendJobList", (req, db) ->
                Reply.ok(Reply.page(history(db, req.str("oid"), "resume", "member_id", req.str("member_id"), false), req)));

        r.on("/common/saveFeedback", (req, db) -> {
            if (Store.blank(req.str("feedback_content"))) {
                return Reply.fail("请输入反馈内容");
            }
            JsonObject feedback = new JsonObject();
            for (String field : new String[]{"member_id", "feedback_type", "feedback_content", "way"}) {
                feedback.addProperty(field, req.str(field));
            }
            feedback.addProperty("datetime", Store.now());
            db.insert("feedbacks", "id", feedback);
            return Reply.msg("提交成功，感谢您的反馈");
        });
    }

    // ---- company certificates

    private static boolean isWaiting(JsonObject company) {
        String status = Store.str(company, "status");
        return "2".equals(status) || "4".equals(status);
    }

    private static List<JsonObject> waitingCompanies(Store db) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject company : db.table("companies")) {
            if (isWaiting(company)) {
                rows.add(company);
            }
        }
        return rows;
    }

    private static JsonObject certItem(Store db, JsonObject company) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(company, "member_id"));
        item.addProperty("member_id", Store.str(company, "member_id"));
        item.addProperty("comName", Store.str(company, "name"));
        item.addProperty("hy", codeName(db, "INDUSTRY", Store.str(company, "hy")));
        item.addProperty("pr", codeName(db, "job_pr", Store.str(company, "pr")));
        item.addProperty("mun", codeName(db, "job_mun", Store.str(company, "mun")));
        item.addProperty("linkman", Store.str(company, "linkman"));
        item.addProperty("linkphone", Store.str(company, "linkphone"));
        item.addProperty("linktel", Store.str(company, "linktel"));
        item.addProperty("address", Store.str(company, "address"));
        item.addProperty("check_id", Store.str(company, "check_id"));
        item.addProperty("legal_person_photo", Store.str(company, "certId"));
        item.addProperty("ctime", Store.str(company, "lastupdate"));
        return item;
    }

    // ---- training and stores

    /** The waiting sign-ups of the agency's projects (of one project when projectId is given). */
    private static List<JsonObject> waitingApplies(Store db, String agencyId, String projectId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject apply : db.table("train_applies")) {
            JsonObject project = db.first("train_projects", "project_id", Store.str(apply, "project_id"));
            if (project != null && agencyId != null && agencyId.equals(Store.str(project, "jjfwjgid"))
                    && "0".equals(Store.str(apply, "status"))
                    && (projectId == null || projectId.equals(Store.str(apply, "project_id")))) {
                rows.add(apply);
            }
        }
        return rows;
    }

    private static List<JsonObject> waitingShops(Store db, String agencyId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : db.find("shop_applies", "jjfwjgid", agencyId)) {
            if ("0".equals(Store.str(shop, "audit_status"))) {
                rows.add(shop);
            }
        }
        return rows;
    }

    // ---- recommendations

    /** The resumes matching the filters, newest first, as PostInfoBean rows. */
    private static List<JsonObject> resumes(Store db, Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject resume : db.table("resumes")) {
            JsonObject expect = db.first("resume_expects", "member_id", Store.str(resume, "member_id"));
            JsonObject merged = resume.deepCopy();
            if (expect != null) {
                for (String field : new String[]{"job_name", "salary", "expectJobIds", "provinceid", "cityid", "three_cityid"}) {
                    merged.add(field, expect.get(field));
                }
            }
            if (matches(req, merged, "exp", "disabled_type1", "expectJobIds")) {
                rows.add(0, resumeItem(db, merged));
            }
        }
        return rows;
    }

    private static JsonObject resumeItem(Store db, JsonObject resume) {
        JsonObject item = new JsonObject();
        item.addProperty("member_id", Store.str(resume, "member_id"));
        item.addProperty("name", Store.str(resume, "name"));
        item.addProperty("job_name", Store.str(resume, "job_name"));
        item.addProperty("salary", codeName(db, "user_salary", Store.str(resume, "salary")));
        item.addProperty("exp", codeName(db, "user_word", Store.str(resume, "exp")));
        item.addProperty("edu", codeName(db, "user_edu", Store.str(resume, "edu")));
        item.addProperty("photo", Store.str(resume, "photo"));
        item.addProperty("lastupdate", Store.str(resume, "update_time"));
        return item;
    }

    /** The published posts matching the filters, newest first, as PositionSearchListBean rows. */
    private static List<JsonObject> positions(Store db, Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject position : db.table("positions")) {
            if ("390".equals(Store.str(position, "status_id"))
                    && matches(req, position, "exp_id", "distype1", "job_post")) {
                rows.add(0, positionItem(db, position));
            }
        }
        return rows;
    }

    /** The home list's row of the post (ShellHandlers.jobRow) with the fields this list adds. */
    private static JsonObject positionItem(Store db, JsonObject position) {
        JsonObject item = ShellHandlers.jobRow(db, position);
        item.addProperty("exp_id", codeName(db, "user_word", Store.str(position, "exp_id")));
        item.addProperty("edu", codeName(db, "user_edu", Store.str(position, "edu")));
        item.addProperty("provincename", codeName(db, "JJ_AREA", Store.str(position, "provinceid")));
        item.addProperty("cityid", codeName(db, "JJ_AREA", Store.str(position, "cityid")));
        item.add("lables", new JsonArray());
        return item;
    }

    /**
     * The request's filters: keyword (in the name or job name), salary, exp, edu, job_id (job class),
     * distype and code_value (area); the row's own field names for exp, distype and job class (the
     * post's category, the resume's comma list of expected categories) differ between resumes and posts.
     */
    private static boolean matches(Req req, JsonObject row, String expField, String distypeField, String jobField) {
        String keyword = req.str("keyword");
        if (!Store.blank(keyword) && !contains(row, keyword.trim(), "name", "job_name")) {
            return false;
        }
        if (!same(req.str("salary"), row, "salary") || !same(req.str("exp"), row, expField)
                || !same(req.str("edu"), row, "edu")) {
            return false;
        }
        String distype = req.str("distype");
        if (!Store.blank(distype) && !distype.equals(Store.str(row, distypeField))
                && !distype.equals(Store.str(row, "distype2")) && !distype.equals(Store.str(row, "distype3"))
                && !distype.equals(Store.str(row, "disabled_type2")) && !distype.equals(Store.str(row, "disabled_type3"))) {
            return false;
        }
        // JOB_CLASS codes extend their parent's code (01 > 0101 > 010101).
        String jobClass = req.str("job_id");
        if (!Store.blank(jobClass)) {
            boolean inClass = false;
            for (String code : ids(Store.str(row, jobField))) {
                inClass |= code.startsWith(jobClass);
            }
            if (!inClass) {
                return false;
            }
        }
        String area = req.str("code_value");
        return Store.blank(area) || area.equals(Store.str(row, "provinceid")) || area.equals(Store.str(row, "cityid"))
                || area.equals(Store.str(row, "three_cityid"));
    }

    private static Reply recommend(Store db, String oid, String memberIds, String jobIds, String kind) {
        JsonObject agency = db.first("instructors", "member_id", oid);
        if (agency == null) {
            return Reply.fail("只有机构用户可以推荐");
        }
        List<String> members = ids(memberIds);
        List<String> jobs = ids(jobIds);
        if (members.isEmpty() || jobs.isEmpty()) {
            return Reply.fail("resume".equals(kind) ? "请选择职位" : "请选择简历");
        }
        for (String job : jobs) {
            if (db.first("positions", "id", job) == null) {
                return Reply.fail("职位不存在");
            }
        }
        for (String member : members) {
            if (db.first("resumes", "member_id", member) == null) {
                return Reply.fail("简历不存在");
            }
        }
        int added = 0;
        for (String member : members) {
            for (String job : jobs) {
                boolean known = false;
                for (JsonObject old : db.find("recommendations", "oid", oid)) {
                    known |= kind.equals(Store.str(old, "kind")) && member.equals(Store.str(old, "member_id"))
                            && job.equals(Store.str(old, "job_id"));
                }
                if (!known) {
                    JsonObject row = new JsonObject();
                    row.addProperty("oid", oid);
                    row.addProperty("member_id", member);
                    row.addProperty("job_id", job);
                    row.addProperty("kind", kind);
                    row.addProperty("datetime", Store.now());
                    db.insert("recommendations", "id", row);
                    added++;
                }
            }
        }
        return added == 0 ? Reply.fail("已推荐过，请勿重复推荐") : Reply.msg("推荐成功");
    }

    /**
     * The instructor's recommendations of one kind, newest first, optionally only those whose field equals
     * value; one row per resume (resumeRows) or per post, without repeats.
     */
    private static List<JsonObject> history(Store db, String oid, String kind, String field, String value, boolean resumeRows) {
        List<JsonObject> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> records = db.find("recommendations", "oid", oid);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i);
            if (!kind.equals(Store.str(record, "kind")) || (field != null && !Store.str(record, field).equals(value))) {
                continue;
            }
            String key = Store.str(record, resumeRows ? "member_id" : "job_id");
            if (!seen.add(key)) {
                continue;
            }
            if (resumeRows) {
                JsonObject resume = db.first("resumes", "member_id", key).deepCopy();
                JsonObject expect = db.first("resume_expects", "member_id", key);
                if (expect != null) {
                    resume.add("job_name", expect.get("job_name"));
                    resume.add("salary", expect.get("salary"));
                }
                JsonObject item = resumeItem(db, resume);
                item.addProperty("lastupdate", Store.str(record, "datetime").substring(0, 10));
                rows.add(item);
            } else {
                JsonObject item = positionItem(db, db.first("positions", "id", key));
                item.addProperty("lastupdate", Store.str(record, "datetime").substring(0, 10));
                rows.add(item);
            }
        }
        return rows;
    }

    // ---- helpers

    /** The same page under "pageinfo", as the to-do lists read it. */
    static JsonObject pageinfo(List<JsonObject> rows, Req req) {
        JsonObject obj = new JsonObject();
        obj.add("pageinfo", Reply.page(rows, req));
        return obj;
    }

    /** A copy of a visit with its sex and disability type as names. */
    private static JsonObject named(Store db, JsonObject visit) {
        JsonObject copy = visit.deepCopy();
        copy.addProperty("sex", codeName(db, "user_sex", Store.str(visit, "sex")));
        copy.addProperty("disabled_type", codeName(db, "DISABLE_TYPE", Store.str(visit, "disabled_type")));
        return copy;
    }

    /** The name of a code, or the value itself when the code table has no such code. */
    static String codeName(Store db, String type, String value) {
        if (Store.blank(value)) {
            return value;
        }
        for (JsonObject code : db.find("codes", "code_type", type)) {
            if (value.equals(Store.str(code, "code_value"))) {
                return Store.str(code, "code_name");
            }
        }
        return value;
    }

    private static boolean same(String wanted, JsonObject row, String field) {
        return Store.blank(wanted) || wanted.equals(Store.str(row, field));
    }

    private static boolean contains(JsonObject row, String text, String... fields) {
        for (String field : fields) {
            String value = Store.str(row, field);
            if (value != null && value.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>();
        if (commaList != null) {
            for (String id : commaList.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
