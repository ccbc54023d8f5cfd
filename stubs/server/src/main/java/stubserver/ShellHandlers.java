/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for start, home feed, update check, the tabs.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class ShellHandlers {

    /** How many rows the home lists show. */
    static final int HOME_ROWS = 10;

    private ShellHandlers() {
    }

    static void register(Router r) {
        // {} -> [banner] in their order (BannerPresenter: pic_url is the image, pic_src the page).
        r.on("/common/getBanner", (req, db) -> {
            List<JsonObject> banners = new ArrayList<>(db.table("banners"));
            banners.sort(Comparator.comparing(b -> Store.str(b, "sort")));
            return Reply.ok(Store.array(banners));
        });
        // {member_id} -> [JobList]: the latest valid posts; for a job seeker the posts that meet
        // the resume's expectation come first (HttpApi.getJobInfo, mode 3).
        r.on("/common/recommendJob", (req, db) -> {
            JsonObject expect = db.first("resume_expects", "member_id", req.str("member_id"));
            List<JsonObject> posts = db.find("positions", "status_id", "390");
            posts.sort(Comparator.comparing((JsonObject p) -> !meets(expect, p))
                    .thenComparing(p -> Store.str(p, "lastupdate"), Comparator.nullsLast(Comparator.reverseOrder())));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : posts.subList(0, Math.min(HOME_ROWS, posts.size()))) {
                rows.add(jobRow(db, p));
            }
            return Reply.ok(Store.array(rows));
        });
        // {member_id = the company} -> [MainResumeBean]: the resumes that meet the company's valid
        // posts first, then the latest; a resume hidden from this company is left out.
        r.on("/common/getIndexResume", (req, db) -> {
            String comId = req.str("member_id");
            JsonObject company = db.first("companies", "member_id", comId);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : db.find("positions", "eid", comId)) {
                if ("390".equals(Store.str(p, "status_id"))) {
                    posts.add(p);
                }
            }
            List<JsonObject> resumes = new ArrayList<>();
            for (JsonObject resume : db.table("resumes")) {
                if (!hidden(resume, company)) {
                    resumes.add(resume);
                }
            }
            resumes.sort(Comparator.comparing((JsonObject res) -> post(db, res, posts) == null)
                    .thenComparing(res -> Store.str(res, "update_time"), Comparator.nullsLast(Comparator.reverseOrder())));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject res : resumes.subList(0, Math.min(HOME_ROWS, resumes.size()))) {
                rows.add(resumeRow(db, res, comId, posts));
            }
            return Reply.ok(Store.array(rows));
        });
        // {app_type, version} -> {hasNew, version: the newest published build of that type} when
        // one is newer than the app's (EditionContorlPresenter; versions are yyyyMMdd).
        r.on("/common/getAppVersion", (req, db) -> {
            JsonObject newest = newestBuild(db, req.str("app_type"));
            String version = req.str("version");
            JsonObject obj = new JsonObject();
            boolean hasNew = newest != null && version != null && Store.str(newest, "version").compareTo(version) > 0;
            obj.addProperty("hasNew", hasNew);
            if (hasNew) {
                obj.add("version", newest);
            }
            return Reply.ok(obj);
        });
        // {member_id} -> the job seeker's header on the 我的 tab (HttpApi.getPersonIndex, mode 0;
        // bean/UserInfo): name, sexName, telphone, photo, integrity, is_resume, invitedCount.
        r.on("/user/getPersonIndex", (req, db) -> {
            String memberId = req.str("member_id");
            JsonObject user = db.first("users", "member_id", memberId);
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject resume = ResumeHandlers.resume(db, memberId);
            JsonObject obj = new JsonObject();
            obj.addProperty("name", Store.str(resume, "name"));
            obj.addProperty("sexName", codeName(db, "user_sex", Store.str(resume, "sex")));
            obj.addProperty("telphone", Store.str(resume, "telphone"));
            obj.addProperty("photo", Store.str(resume, "photo"));
            obj.addProperty("integrity", ResumeHandlers.integrity(db, memberId));
            obj.addProperty("is_resume", "1");
            int invited = 0;
            for (JsonObject inv : db.find("invitations", "member_id", memberId)) {
                if ("0".equals(Store.str(inv, "islook"))) {
                    invited++;
                }
            }
            obj.addProperty("invitedCount", invited);
            return Reply.ok(obj);
        });
        // {code_name} -> {code_value, code_name} of the area (code type JJ_AREA) of that name
        // (HttpApi.getAreaCodeByCodeName, mode 0: MainActivity keeps the city's code).
        r.on("/common/getAreaCodeByCodeName", (req, db) -> {
            for (JsonObject c : db.find("codes", "code_type", "JJ_AREA")) {
                if (Store.str(c, "code_name").equals(req.str("code_name"))) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("code_value", Store.str(c, "code_value"));
                    obj.addProperty("code_name", Store.str(c, "code_name"));
                    return Reply.ok(obj);
                }
            }
            return Reply.fail("没有该地区：" + req.str("code_name"));
        });
    }

    /** The newest published build of the type (versions are yyyyMMdd), or null. */
    static JsonObject newestBuild(Store db, String appType) {
        JsonObject newest = null;
        for (JsonObject v : db.find("app_versions", "app_type", appType)) {
            if (newest == null || Store.str(v, "version").compareTo(Store.str(newest, "version")) > 0) {
                newest = v;
            }
        }
        return newest;
    }

    /** GET common/download: the newest Android build's file, or null; the stand-in holds no builds, so a placeholder. */
    static Req.FilePart buildFile(Store db) {
        JsonObject build = newestBuild(db, "Android");
        return build == null ? null : new Req.FilePart("file", Store.str(build, "bus_uuid") + ".apk",
                "application/vnd.android.package-archive", ("placeholder of build " + Store.str(build, "version")).getBytes());
    }

    /** Whether a post meets the expectation (a job category or the city it asks for); none meets null. */
    static boolean meets(JsonObject expect, JsonObject post) {
        if (expect == null) {
            return false;
        }
        String ids = Store.str(expect, "expectJobIds");
        String jobPost = Store.str(post, "job_post");
        if (ids != null && jobPost != null && Arrays.asList(ids.split(",")).contains(jobPost)) {
            return true;
        }
        String city = Store.str(expect, "cityid");
        return city != null && !city.isEmpty() && city.equals(Store.str(post, "cityid"));
    }

    /** The first of the company's posts that the resume's expectation meets, or null. */
    static JsonObject post(Store db, JsonObject resume, List<JsonObject> posts) {
        JsonObject expect = db.first("resume_expects", "member_id", Store.str(resume, "member_id"));
        for (JsonObject p : posts) {
            if (meets(expect, p)) {
                return p;
            }
        }
        return null;
    }

    /** A resume is hidden from a company whose name holds one of its keywords while shieldstatus is "1". */
    static boolean hidden(JsonObject resume, JsonObject company) {
        String name = company == null ? null : Store.str(company, "name");
        if (name == null || !"1".equals(Store.str(resume, "shieldstatus"))) {
            return false;
        }
        for (String k : new String[]{"keyword1", "keyword2", "keyword3"}) {
            String word = Store.str(resume, k);
            if (word != null && !word.isEmpty() && name.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** A post as the home list reads it (bean/JobList). */
    static JsonObject jobRow(Store db, JsonObject p) {
        JsonObject company = db.first("companies", "member_id", Store.str(p, "eid"));
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.str(p, "id"));
        row.addProperty("member_id", Store.str(p, "eid"));
        row.addProperty("name", Store.str(p, "name"));
        row.addProperty("com_name", company == null ? null : Store.str(company, "name"));
        row.addProperty("check1", company == null ? null : Store.str(company, "logo"));
        row.addProperty("salary", codeName(db, "user_salary", Store.str(p, "salary")));
        row.addProperty("cityname", codeName(db, "JJ_AREA", Store.str(p, "cityid")));
        row.addProperty("three_cityname", codeName(db, "JJ_AREA", Store.str(p, "three_cityid")));
        row.addProperty("lastupdate", Store.str(p, "lastupdate"));
        return row;
    }

    /** A resume as the company's home list reads it (bean/company/MainResumeBean). */
    static JsonObject resumeRow(Store db, JsonObject res, String comId, List<JsonObject> posts) {
        String memberId = Store.str(res, "member_id");
        JsonObject expect = db.first("resume_expects", "member_id", memberId);
        JsonObject post = post(db, res, posts);
        JsonObject row = new JsonObject();
        row.addProperty("id", post == null ? "" : Store.str(post, "id"));
        row.addProperty("member_id", memberId);
        row.addProperty("name", Store.str(res, "name"));
        row.addProperty("sex", Store.str(res, "sex"));
        row.addProperty("photo", Store.str(res, "photo"));
        row.addProperty("edu", codeName(db, "user_edu", Store.str(res, "edu")));
        row.addProperty("exp", codeName(db, "user_word", Store.str(res, "exp")));
        for (int i = 1; i <= 3; i++) {
            row.addProperty("disabled_type" + i + "Name", codeName(db, "DISABLE_TYPE", Store.str(res, "disabled_type" + i)));
        }
        if (expect != null) {
            row.addProperty("job_name", Store.str(expect, "job_name"));
            row.addProperty("salary", codeName(db, "user_salary", Store.str(expect, "salary")));
            row.addProperty("provinceName", codeName(db, "JJ_AREA", Store.str(expect, "provinceid")));
            row.addProperty("cityName", codeName(db, "JJ_AREA", Store.str(expect, "cityid")));
            row.addProperty("three_cityName", codeName(db, "JJ_AREA", Store.str(expect, "three_cityid")));
        }
        row.addProperty("lastupdate", Store.str(res, "update_time"));
        row.addProperty("is_collect", has(db, "resume_collects", comId, memberId) ? "1" : "0");
        row.addProperty("is_feedback", has(db, "invitations", comId, memberId) ? "1" : "0");
        row.addProperty("is_recommend", post == null ? "0" : "1");
        return row;
    }

    /** Whether the table has a row of this company (com_id) about this member. */
    static boolean has(Store db, String table, String comId, String memberId) {
        for (JsonObject row : db.find(table, "com_id", comId)) {
            if (memberId != null && memberId.equals(Store.str(row, "member_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The name of a code (table "codes"), or null. */
    static String codeName(Store db, String type, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject c : db.find("codes", "code_type", type)) {
            if (value.equals(Store.str(c, "code_value"))) {
                return Store.str(c, "code_name");
            }
        }
        return null;
    }
}
