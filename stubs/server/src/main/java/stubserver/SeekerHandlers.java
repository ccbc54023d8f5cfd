/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for the job seeker's search, positions, companies, collections, deliveries.
 *
 * Reads "positions" and "companies" (the company area's), "invitations" (sent by companies),
 * "instructors" (agencies with a location) and the code tables; keeps "deliveries",
 * "position_collects" and "search_records".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class SeekerHandlers {

    /** How far (km) getNearInfo looks around the given point. */
    static final double NEAR_KM = 10;
    /** positions.status_id of a published post; job seekers see no other. */
    static final String VALID = "390";

    private SeekerHandlers() {
    }

    static void register(Router r) {
        // {keyword} -> [{name}]: names of valid positions holding the keyword (JobSearchActivity suggestions).
        r.on("/user/position/getSNameList", (req, db) -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject p : validPositions(db)) {
                if (contains(Store.str(p, "name"), req.str("keyword")) && names.size() < Reply.PAGE_SIZE) {
                    names.add(Store.str(p, "name"));
                }
            }
            return Reply.ok(nameRows(names));
        });
        // {member_id} -> [{name}]: the user's searched keywords, newest first.
        r.on("/user/position/getSNameRecordList", (req, db) -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject s : newestFirst(db.find("search_records", "member_id", req.str("member_id")), "datetime")) {
                names.add(Store.str(s, "name"));
            }
            return Reply.ok(nameRows(names));
        });
        // {member_id, keyword, code_value, salary, exp_id, edu, job1_son, distype, curpage} -> page of positions.
        r.on("/user/position/jobSearchList", (req, db) -> {
            String memberId = req.str("member_id");
            String keyword = req.str("keyword");
            if (!Store.blank(memberId) && !Store.blank(keyword) && req.num("curpage", 1) == 1) {
                JsonObject record = new JsonObject();
                record.addProperty("member_id", memberId);
                record.addProperty("name", keyword.trim());
                record.addProperty("datetime", Store.now());
                db.table("search_records").add(record);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst(validPositions(db), "lastupdate")) {
                JsonObject company = company(db, Store.str(p, "eid"));
                boolean hit = Store.blank(keyword) || contains(Store.str(p, "name"), keyword)
                        || (company != null && contains(Store.str(company, "name"), keyword));
                String area = req.str("code_value");
                boolean inArea = Store.blank(area) || area.equals(Store.str(p, "provinceid"))
                        || area.equals(Store.str(p, "cityid")) || area.equals(Store.str(p, "three_cityid"));
                if (hit && inArea && matches(req, p)) {
                    rows.add(positionView(db, p, memberId));
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });
        // {} -> {salaryList, eduList, experienceList}: the code tables with the count of valid positions.
        r.on("/user/position/jobScreen", (req, db) -> {
            JsonObject o = new JsonObject();
            o.add("salaryList", counted(db, "user_salary", "salary"));
            o.add("eduList", counted(db, "user_edu", "edu"));
            o.add("experienceList", counted(db, "user_word", "exp_id"));
            return Reply.ok(o);
        });
        // {keyword} -> [{code_value, code_name, count, children:[..]}]: JOB_CLASS two levels deep.
        r.on("/user/position/industryScreen", (req, db) -> {
            JsonArray tree = new JsonArray();
            for (JsonObject top : db.find("codes", "code_type", "JOB_CLASS")) {
                if (!Store.blank(Store.str(top, "parent"))) {
                    continue;
                }
                JsonArray children = new JsonArray();
                int total = 0;
                for (JsonObject child : children(db, "JOB_CLASS", Store.str(top, "code_value"))) {
                    int count = count(db, "job1_son", Store.str(child, "code_value"));
                    total += count;
                    children.add(code(child, count));
                }
                JsonObject node = code(top, total);
                node.add("children", children);
                tree.add(node);
            }
            return Reply.ok(tree);
        });
        // {code_type, code_value} -> [{code_value, code_name}]: the entries whose parent is code_value.
        r.on("/codetype/getChildrenByParentId", (req, db) -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : children(db, req.str("code_type"), req.str("code_value") == null ? "" : req.str("code_value"))) {
                a.add(code(c, -1));
            }
            return Reply.ok(a);
        });
        // {id, member_id} -> {company_job, labelList, list}: one position with similar ones.
        r.on("/common/position", (req, db) -> {
            JsonObject p = db.first("positions", "id", req.str("id"));
            if (p == null) {
                return Reply.fail("职位不存在");
            }
            JsonArray similar = new JsonArray();
            for (JsonObject other : newestFirst(validPositions(db), "lastupdate")) {
                if (other != p && same(other, p, "job1_son") && similar.size() < Reply.PAGE_SIZE) {
                    similar.add(positionView(db, other, req.str("member_id")));
                }
            }
            JsonObject o = new JsonObject();
            o.add("company_job", positionView(db, p, req.str("member_id")));
            o.add("labelList", new JsonArray());
            o.add("list", similar);
            return Reply.ok(o);
        });
        // {eid, member_id} -> {company, cshowList, cjobList}: one company with its valid positions.
        r.on("/common/company", (req, db) -> {
            JsonObject c = company(db, req.str("eid"));
            if (c == null) {
                return Reply.fail("企业不存在");
            }
            JsonObject company = new JsonObject();
            for (String key : new String[]{"member_id", "name", "logo", "content", "address", "x", "y"}) {
                company.addProperty(key, Store.str(c, key));
            }
            company.addProperty("provinceid", area(db, Store.str(c, "provinceid")));
            company.addProperty("cityid", area(db, Store.str(c, "cityid")));
            company.addProperty("three_cityid", area(db, Store.str(c, "three_cityid")));
            company.addProperty("mun", codeName(db, "job_mun", Store.str(c, "mun")));
            company.addProperty("pr", codeName(db, "job_pr", Store.str(c, "pr")));
            JsonArray jobs = new JsonArray();
            for (JsonObject p : newestFirst(validPositions(db), "lastupdate")) {
                if (Store.str(c, "member_id").equals(Store.str(p, "eid"))) {
                    jobs.add(positionView(db, p, req.str("member_id")));
                }
            }
            JsonObject o = new JsonObject();
            o.add("company", company);
            o.add("cshowList", new JsonArray());
            o.add("cjobList", jobs);
            return Reply.ok(o);
        });
        // {x (latitude), y (longitude), member_id, salary, exp_id, edu, job1_son, distype}
        // -> {companyList, instructorList}: companies with matching valid positions and agencies near the point.
        r.on("/common/getNearInfo", (req, db) -> {
            double lat = Double.parseDouble(req.str("x"));
            double lon = Double.parseDouble(req.str("y"));
            JsonArray companies = new JsonArray();
            for (JsonObject c : db.table("companies")) {
                Double km = distance(c, "x", "y", lat, lon);
                int count = 0;
                for (JsonObject p : validPositions(db)) {
                    if (Store.str(c, "member_id").equals(Store.str(p, "eid")) && matches(req, p)) {
                        count++;
                    }
                }
                if (km != null && km <= NEAR_KM && count > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(c, "member_id"));
                    o.addProperty("unitName", Store.str(c, "name"));
                    o.addProperty("lat", Store.str(c, "x"));
                    o.addProperty("lon", Store.str(c, "y"));
                    o.addProperty("count", String.valueOf(count));
                    o.addProperty("distance", String.format("%.2f", km));
                    companies.add(o);
                }
            }
            JsonArray instructors = new JsonArray();
            for (JsonObject i : db.table("instructors")) {
                Double km = distance(i, "latitude", "longitude", lat, lon);
                if (km != null && km <= NEAR_KM) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.str(i, "id"));
                    o.addProperty("unitName", Store.str(i, "dwmc"));
                    o.addProperty("address", Store.str(i, "dwdz"));
                    o.addProperty("telephone", Store.str(i, "dwdh"));
                    o.addProperty("lat", Store.str(i, "latitude"));
                    o.addProperty("lon", Store.str(i, "longitude"));
                    o.addProperty("distance", String.format("%.2f", km));
                    instructors.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("companyList", companies);
            o.add("instructorList", instructors);
            return Reply.ok(o);
        });
        // {member_id, id = positions.id}: collects the position, or un-collects it when already collected.
        r.on("/user/delivery/savePCollectposition", (req, db) -> {
            JsonObject p = db.first("positions", "id", req.str("id"));
            if (Store.blank(req.str("member_id")) || p == null) {
                return Reply.fail("收藏失败");
            }
            JsonObject collect = collectOf(db, req.str("member_id"), req.str("id"));
            if (collect != null) {
                db.table("position_collects").remove(collect);
                return Reply.msg("取消收藏成功");
            }
            collect = new JsonObject();
            collect.addProperty("member_id", req.str("member_id"));
            collect.addProperty("id", req.str("id"));
            collect.addProperty("collecttime", Store.now());
            collect.addProperty("p_collectposition_id", db.newId());
            db.table("position_collects").add(collect);
            return Reply.msg("收藏成功");
        });
        // {p_collectposition_id}: removes one collected position.
        r.on("/user/delivery/deletePCollectposition", (req, db) -> {
            JsonObject collect = db.first("position_collects", "p_collectposition_id", req.str("p_collectposition_id"));
            if (collect == null) {
                return Reply.fail("收藏记录不存在");
            }
            db.table("position_collects").remove(collect);
            return Reply.msg("取消收藏成功");
        });
        // {member_id}: removes all the user's collected positions.
        r.on("/user/delivery/deletePCollectpositionAll", (req, db) -> {
            db.table("position_collects").removeAll(db.find("position_collects", "member_id", req.str("member_id")));
            return Reply.msg("清空成功");
        });
        // {member_id, curpage} -> page of collected positions (UserHttpService.getCauditionrecordList).
        r.on("/user/delivery/getPCollectpositionList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject collect : newestFirst(db.find("position_collects", "member_id", req.str("member_id")), "collecttime")) {
                JsonObject p = db.first("positions", "id", Store.str(collect, "id"));
                if (p != null) {
                    JsonObject row = positionView(db, p, req.str("member_id"));
                    row.addProperty("p_collectposition_id", Store.str(collect, "p_collectposition_id"));
                    row.addProperty("collecttime", Store.str(collect, "collecttime"));
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });
        // {member_id, id = positions.id, userid_job_type}: delivers the user's resume to the position.
        r.on("/user/delivery/saveUserIdJob", (req, db) -> {
            JsonObject p = db.first("positions", "id", req.str("id"));
            if (Store.blank(req.str("member_id")) || p == null || !VALID.equals(Store.str(p, "status_id"))) {
                return Reply.fail("该职位已停止招聘");
            }
            if (deliveryOf(db, req.str("member_id"), req.str("id")) != null) {
                return Reply.fail("您已投递过该职位");
            }
            JsonObject d = new JsonObject();
            d.addProperty("job_id", req.str("id"));
            d.addProperty("eid", Store.str(p, "eid"));
            d.addProperty("member_id", req.str("member_id"));
            d.addProperty("userid_job_type", req.str("userid_job_type"));
            d.addProperty("datetime", Store.now());
            d.addProperty("is_browse", "0");
            d.addProperty("is_feedback", "0");
            db.insert("deliveries", "id", d);
            return Reply.msg("投递成功");
        });
        // {member_id, is_browse, is_feedback, curpage} -> page of the user's deliveries ("1" filters, "" = all).
        r.on("/user/delivery/getUserIdJobList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : newestFirst(db.find("deliveries", "member_id", req.str("member_id")), "datetime")) {
                boolean browse = Store.blank(req.str("is_browse")) || req.str("is_browse").equals(Store.str(d, "is_browse"));
                boolean feedback = Store.blank(req.str("is_feedback")) || req.str("is_feedback").equals(Store.str(d, "is_feedback"));
                if (browse && feedback) {
                    rows.add(deliveryView(db, d));
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });
        // {member_id, useridjob_id = deliveries.id} -> {userIdJob, dateTimeList}: one delivery and what followed it.
        r.on("/user/delivery/getCAuditionrecord", (req, db) -> {
            JsonObject d = db.first("deliveries", "id", req.str("useridjob_id"));
            if (d == null || !Store.str(d, "member_id").equals(req.str("member_id"))) {
                return Reply.fail("投递记录不存在");
            }
            JsonObject invitation = null;
            for (JsonObject i : db.find("invitations", "useridjob_id", Store.str(d, "id"))) {
                invitation = i;
            }
            return Reply.ok(audition(db, d, invitation));
        });
        // {member_id, useridjob_id = invitations.id} -> {userIdJob, dateTimeList}: one interview invitation.
        r.on("/user/delivery/getCAuditionrecordById", (req, db) -> {
            JsonObject i = db.first("invitations", "id", req.str("useridjob_id"));
            if (i == null || !Store.str(i, "member_id").equals(req.str("member_id"))) {
                return Reply.fail("面试邀请不存在");
            }
            i.addProperty("islook", "1");
            return Reply.ok(audition(db, db.first("deliveries", "id", Store.str(i, "useridjob_id")), i));
        });
        // {member_id, curpage} -> page of the interview invitations companies sent to the user.
        r.on("/user/delivery/getCauditionrecordList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : newestFirst(db.find("invitations", "member_id", req.str("member_id")), "ca_sendtime")) {
                JsonObject p = db.first("positions", "id", Store.str(i, "job_id"));
                if (p != null) {
                    JsonObject row = positionView(db, p, req.str("member_id"));
                    row.addProperty("useridjob_id", Store.str(i, "id"));
                    row.addProperty("datetime", Store.str(i, "ca_sendtime"));
                    row.addProperty("is_browse", "1");
                    row.addProperty("is_feedback", "1");
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(rows, req));
        });
    }

    /**
     * A position as the seeker's screens show it: the codes turned into names (salary, edu, exp_id,
     * cityid are shown as text), the company's name, logo and details, and whether member_id has
     * collected it or delivered to it ("0"/"1").
     */
    static JsonObject positionView(Store db, JsonObject p, String memberId) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "eid", "name", "description", "lastupdate", "job1", "job1_son", "job_post"}) {
            v.addProperty(key, Store.str(p, key));
        }
        v.addProperty("salary", codeName(db, "user_salary", Store.str(p, "salary")));
        v.addProperty("edu", codeName(db, "user_edu", Store.str(p, "edu")));
        v.addProperty("exp_id", codeName(db, "user_word", Store.str(p, "exp_id")));
        v.addProperty("provincename", area(db, Store.str(p, "provinceid")));
        v.addProperty("cityname", area(db, Store.str(p, "cityid")));
        v.addProperty("three_cityname", area(db, Store.str(p, "three_cityid")));
        v.addProperty("cityid", area(db, Store.str(p, "cityid")));
        v.add("lables", new JsonArray());
        JsonObject c = company(db, Store.str(p, "eid"));
        v.addProperty("member_id", Store.str(p, "eid"));
        if (c != null) {
            v.addProperty("com_name", Store.str(c, "name"));
            v.addProperty("check1", Store.str(c, "logo"));
            v.addProperty("address", Store.str(c, "address"));
            v.addProperty("mun", codeName(db, "job_mun", Store.str(c, "mun")));
            v.addProperty("pr", codeName(db, "job_pr", Store.str(c, "pr")));
            v.addProperty("x", Store.str(c, "x"));
            v.addProperty("y", Store.str(c, "y"));
        }
        v.addProperty("is_collect", collectOf(db, memberId, Store.str(p, "id")) != null ? "1" : "0");
        v.addProperty("is_deliver", deliveryOf(db, memberId, Store.str(p, "id")) != null ? "1" : "0");
        return v;
    }

    /** A delivery as the records list shows it: the position's view plus the delivery's own fields. */
    private static JsonObject deliveryView(Store db, JsonObject d) {
        JsonObject p = db.first("positions", "id", Store.str(d, "job_id"));
        JsonObject v = p != null ? positionView(db, p, Store.str(d, "member_id")) : new JsonObject();
        v.addProperty("id", Store.str(d, "job_id"));
        v.addProperty("useridjob_id", Store.str(d, "id"));
        v.addProperty("datetime", Store.str(d, "datetime"));
        v.addProperty("is_browse", Store.str(d, "is_browse"));
        v.addProperty("is_feedback", Store.str(d, "is_feedback"));
        return v;
    }

    /**
     * {userIdJob, dateTimeList} of a delivery (may be null for an invitation sent without one) and
     * its interview invitation (may be null): the position, the invitation text, and the steps
     * with their times.
     */
    private static JsonObject audition(Store db, JsonObject delivery, JsonObject invitation) {
        JsonObject job;
        JsonArray steps = new JsonArray();
        if (delivery != null) {
            job = deliveryView(db, delivery);
            steps.add(step("投递成功", Store.str(delivery, "id"), Store.str(delivery, "datetime")));
            if ("1".equals(Store.str(delivery, "is_browse"))) {
                steps.add(step("企业已查看", Store.str(delivery, "id"), Store.str(delivery, "browsetime")));
            }
        } else {
            job = positionView(db, db.first("positions", "id", Store.str(invitation, "job_id")), Store.str(invitation, "member_id"));
            job.addProperty("datetime", Store.str(invitation, "ca_sendtime"));
            job.addProperty("is_browse", "1");
        }
        if (invitation != null) {
            job.addProperty("is_feedback", "1");
            job.addProperty("ca_content", Store.str(invitation, "content"));
            steps.add(step("邀请面试", Store.str(invitation, "id"), Store.str(invitation, "ca_sendtime")));
        }
        JsonObject o = new JsonObject();
        o.add("userIdJob", job);
        o.add("dateTimeList", steps);
        return o;
    }

    private static JsonObject step(String type, String id, String time) {
        JsonObject s = new JsonObject();
        s.addProperty("TYPE", type);
        s.addProperty("ID", id);
        s.addProperty("TIME", time);
        return s;
    }

    /** True when each filter the request sends (salary, exp_id, edu, job1_son, distype) holds for p. */
    private static boolean matches(Req req, JsonObject p) {
        for (String key : new String[]{"salary", "exp_id", "edu", "job1_son"}) {
            if (!Store.blank(req.str(key)) && !req.str(key).equals(Store.str(p, key))) {
                return false;
            }
        }
        String distype = req.str("distype");
        return Store.blank(distype) || distype.equals(Store.str(p, "distype1")) || distype.equals(Store.str(p, "distype2"))
                || distype.equals(Store.str(p, "distype3"));
    }

    private static List<JsonObject> validPositions(Store db) {
        return db.find("positions", "status_id", VALID);
    }

    private static JsonObject company(Store db, String memberId) {
        return db.first("companies", "member_id", memberId);
    }

    private static JsonObject collectOf(Store db, String memberId, String positionId) {
        for (JsonObject c : db.find("position_collects", "member_id", memberId)) {
            if (Store.str(c, "id").equals(positionId)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject deliveryOf(Store db, String memberId, String positionId) {
        for (JsonObject d : db.find("deliveries", "member_id", memberId)) {
            if (Store.str(d, "job_id").equals(positionId)) {
                return d;
            }
        }
        return null;
    }

    /** The entries of a code table whose parent is the given code ("" = the top level). */
    private static List<JsonObject> children(Store db, String codeType, String parent) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : db.find("codes", "code_type", codeType)) {
            String p = Store.str(c, "parent");
            if (parent.equals(p == null ? "" : p)) {
                found.add(c);
            }
        }
        return found;
    }

    /** A code table's entries with the number of valid positions whose field holds each code. */
    private static JsonArray counted(Store db, String codeType, String field) {
        JsonArray a = new JsonArray();
        for (JsonObject c : db.find("codes", "code_type", codeType)) {
            a.add(code(c, count(db, field, Store.str(c, "code_value"))));
        }
        return a;
    }

    private static int count(Store db, String field, String value) {
        int n = 0;
        for (JsonObject p : validPositions(db)) {
            if (value.equals(Store.str(p, field))) {
                n++;
            }
        }
        return n;
    }

    /** {code_value, code_name} of a code row, with "count" when count >= 0. */
    private static JsonObject code(JsonObject c, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("code_value", Store.str(c, "code_value"));
        o.addProperty("code_name", Store.str(c, "code_name"));
        if (count >= 0) {
            o.addProperty("count", String.valueOf(count));
        }
        return o;
    }

    /** The name of a code, or "" when the code is empty or unknown. */
    static String codeName(Store db, String codeType, String value) {
        for (JsonObject c : db.find("codes", "code_value", value)) {
            if (codeType.equals(Store.str(c, "code_type"))) {
                return Store.str(c, "code_name");
            }
        }
        return "";
    }

    private static String area(Store db, String value) {
        return codeName(db, "JJ_AREA", value);
    }

    private static JsonArray nameRows(Set<String> names) {
        JsonArray a = new JsonArray();
        for (String name : names) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            a.add(o);
        }
        return a;
    }

    /** The rows sorted by a date field, newest first; equal dates keep the later-added row first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows, String dateField) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort((a, b) -> String.valueOf(Store.str(b, dateField)).compareTo(String.valueOf(Store.str(a, dateField))));
        return sorted;
    }

    /** Kilometres from the row's latitude / longitude fields to the point, or null without them. */
    private static Double distance(JsonObject row, String x, String y, double lat, double lon) {
        if (Store.blank(Store.str(row, x)) || Store.blank(Store.str(row, y))) {
            return null;
        }
        double lat2 = Double.parseDouble(Store.str(row, x));
        double lon2 = Double.parseDouble(Store.str(row, y));
        double dLat = Math.toRadians(lat2 - lat);
        double dLon = Math.toRadians(lon2 - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        return String.valueOf(Store.str(a, field)).equals(String.valueOf(Store.str(b, field)));
    }

    private static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part.trim());
    }
}
