/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for public services: equipment, dispensing, star evaluation, talent applications and
 * training demands, and the pictures uploaded for their forms.
 * The calls are MechanismHttpApi.qinghai() (http/QingHaiHttpService); each list, form and reply
 * shape follows the presenter in ui/qinghai/presenter that makes the call.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class PublicServiceHandlers {

    static final String EQUIPMENT = "equipment_claims";
    static final String DISPENSES = "dispense_applications";
    static final String RECIPIENTS = "dispense_recipients";
    static final String ASSESSMENTS = "star_assessments";
    static final String STAFF = "assessment_staff";
    static final String TALENTS = "talent_applications";
    static final String DEMANDS = "train_demands";
    /** Uploaded pictures: {id, file_bus_type, file_bus_id, file_bus_ser, file_url, file_name}. */
    static final String FILES = "files";

    private PublicServiceHandlers() {
    }

    static void register(Router r) {
        // Pictures of the forms (UploadPicturesPresenter), multipart: the slot is (file_bus_type,
        // file_bus_id, file_bus_ser); pastUrl lists the URLs to drop from it, the uploadFiles parts
        // are added. obj.message: the slot's URLs, comma-joined.
        r.on("/common/uploadPhotos", (req, db) -> {
            String type = req.str("file_bus_type");
            String id = req.str("file_bus_id");
            String ser = req.str("file_bus_ser");
            List<String> dropped = Arrays.asList(String.valueOf(req.str("pastUrl")).split(","));
            for (JsonObject f : files(db, type, id, ser)) {
                if (dropped.contains(Store.str(f, "file_url"))) {
                    db.table(FILES).remove(f);
                }
            }
            for (Req.FilePart part : req.files) {
                if ("uploadFiles".equals(part.name)) {
                    JsonObject f = new JsonObject();
                    f.addProperty("file_bus_type", type);
                    f.addProperty("file_bus_id", id);
                    f.addProperty("file_bus_ser", ser);
                    f.addProperty("file_name", part.filename);
                    f.addProperty("file_url", db.keepFile(part));
                    db.insert(FILES, "id", f);
                }
            }
            List<String> urls = new ArrayList<>();
            for (JsonObject f : files(db, type, id, ser)) {
                urls.add(Store.str(f, "file_url"));
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("message", String.join(",", urls));
            return Reply.ok(obj);
        });

        // Equipment claims (EquipmentPresenter): list {eid, keyword, curpage} -> obj.pageinfo.
        r.on("/com/disabledequiment/getDisabledEquipmentList", (req, db) -> {
            JsonObject obj = new JsonObject();
            obj.add("pageinfo", Reply.page(newestFirst(db.find(EQUIPMENT, "member_id", req.str("eid"))), req));
            return Reply.ok(obj);
        });
        // {id} -> obj {disabledEquipment (absent for a new claim), fileList}; the form calls it
        // with no id when it opens empty.
        r.on("/com/disabledequiment/getDisabledEquimentById", (req, db) -> {
            JsonObject obj = new JsonObject();
            JsonObject row = db.first(EQUIPMENT, "id", req.str("id"));
            if (row != null) {
                obj.add("disabledEquipment", row);
            }
            obj.add("fileList", Store.array(files(db, "device_apply", req.str("id"), "DEVICE_PHOTO")));
            return Reply.ok(obj);
        });
        // The form's fields under the app's names; the id is made by the app (UUIDGenerator).
        r.on("/com/disabledequiment/saveDisabledEquiment", (req, db) -> {
            JsonObject row = save(db, EQUIPMENT, "id", req, "member_id", "name", "sex", "phone", "address",
                    "device_name", "device_num", "apply_describe", "status", "device_brand", "device_spec",
                    "device_describe", "device_firm", "device_price");
            row.addProperty("sex_name", codeName(db, "user_sex", req.str("sex")));
            return Reply.msg("保存成功");
        });
        r.on("/com/disabledequiment/delDisabledEquimentById", (req, db) -> delete(db, EQUIPMENT, "id", req.str("id")));

        // Dispensing applications (WheelChairPresenter): list {member_id, curpage} -> obj is the page.
        r.on("/com/selectDispenseList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newestFirst(db.find(DISPENSES, "member_id", req.str("member_id")))) {
                rows.add(dispense(db, row));
            }
            return Reply.ok(Reply.page(rows, req));
        });
        // {dispense_id} -> obj {companyDispense (absent for a new one), house_rent, qualify_photo}.
        r.on("/com/selectDispense", (req, db) -> {
            String id = req.str("dispense_id");
            JsonObject obj = new JsonObject();
            JsonObject row = db.first(DISPENSES, "dispense_id", id);
            if (row != null) {
                obj.add("companyDispense", dispense(db, row));
            }
            obj.add("house_rent", urls(db, "DISPENSE_APPLY", id, "HOUSE_RENT"));
            obj.add("qualify_photo", urls(db, "DISPENSE_APPLY", id, "QUALIFY_CARD"));
            return Reply.ok(obj);
        });
        // person_id: the recipients' ids, comma-joined (the roster hands them back to the form).
        r.on("/com/saveOrUpdateDispense", (req, db) -> {
            save(db, DISPENSES, "dispense_id", req, "member_id", "dispense_name", "phone", "dispense_number",
                    "dispense_disableid", "provinceid", "cityid", "three_cityid", "dispense_time", "dispense_reason",
                    "dispense_position", "assess_status", "shop_photo", "personal_photo", "idcard_photo",
                    "disable_photo", "business_photo", "rent_photo", "person_id");
            return Reply.msg("保存成功");
        });
        r.on("/com/deleteDispense", (req, db) -> delete(db, DISPENSES, "dispense_id", req.str("dispense_id")));

        // Recipients of an application (WheelChairPersonPresenter): {dispense_id, curpage} -> obj is the page.
        r.on("/com/selectDispensePersonList", (req, db) ->
                Reply.ok(Reply.page(db.find(RECIPIENTS, "dispense_id", req.str("dispense_id")), req)));
        r.on("/com/saveOrUpdateDispensePerson", (req, db) -> {
            JsonObject row = save(db, RECIPIENTS, "person_id", req, "dispense_id", "dispense_name", "dispense_number",
                    "dispense_disableid", "dispense_time", "person_disable_photo", "person_idcard_photo");
            row.addProperty("insert_time", Store.str(row, "create_time"));
            row.addProperty("gender", codeName(db, "user_sex", sexOf(req.str("dispense_disableid"))));
            return Reply.msg("保存成功");
        });

        // Star evaluation of massage institutions (StarEvaluatePresenter): {member_id, keyword, curpage} -> obj is the page.
        r.on("/com/selectAssessList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newestFirst(db.find(ASSESSMENTS, "member_id", req.str("member_id")))) {
                rows.add(assessment(db, row));
            }
            return Reply.ok(Reply.page(rows, req));
        });
        // {assess_id} -> obj {companyAssess (absent for a new one), wsxk_photoList}.
        r.on("/com/selectAssess", (req, db) -> {
            String id = req.str("assess_id");
            JsonObject obj = new JsonObject();
            JsonObject row = db.first(ASSESSMENTS, "assess_id", id);
            if (row != null) {
                obj.add("companyAssess", assessment(db, row));
            }
            obj.add("wsxk_photoList", urls(db, "ASSESS_APPLY", id, "WSXK_PHOTO"));
            return Reply.ok(obj);
        });
        r.on("/com/saveOrUpdateAssess", (req, db) -> {
            JsonObject row = save(db, ASSESSMENTS, "assess_id", req, "member_id", "name", "assess_type", "open_time",
                    "fwjg_address", "phone", "postcode", "legal_person", "position", "job_title", "assess_level",
                    "bed_number", "area", "assess_name", "assess_phone", "assess_status");
            if (!row.has("apply_time")) {
                row.addProperty("apply_time", Store.str(row, "create_time"));
            }
            return Reply.msg("保存成功");
        });
        r.on("/com/deleteAssess", (req, db) -> delete(db, ASSESSMENTS, "assess_id", req.str("assess_id")));

        // The institution's staff (StarEvaluatePersonPresenter): {assess_id, curpage} -> obj is the page.
        r.on("/com/selectAssessPersonList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : db.find(STAFF, "apply_id", req.str("assess_id"))) {
                JsonObject out = row.deepCopy();
                String type = codeName(db, "PERSON_TYPE", Store.str(row, "person_type"));
                out.addProperty("person_type_value", type);
                out.addProperty("jobName", type);
                String card = Store.str(row, "disablenum");
                out.addProperty("sex_value", codeName(db, "user_sex", sexOf(card)));
                out.addProperty("blind", blind(card) ? "是" : "否");
                out.addProperty("create_date", Store.str(row, "create_time"));
                rows.add(out);
            }
            return Reply.ok(Reply.page(rows, req));
        });
        // apply_id is the assessment's assess_id.
        r.on("/com/saveOrUpdateAssessPerson", (req, db) -> {
            save(db, STAFF, "id", req, "apply_id", "name", "phone", "disablenum", "person_type", "disable_pic",
                    "id_card_pic", "massage_certificate", "edu_pic");
            return Reply.msg("保存成功");
        });
        r.on("/com/deleteAssessPerson", (req, db) -> delete(db, STAFF, "id", req.str("assess_person_id")));

        // Talent applications (TalentApplicationPresenter): list {eid, keyword, curpage} -> obj.pageinfo;
        // the list shows the names of skillname and ing.
        r.on("/com/personnel/getPersonnelList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newestFirst(db.find(TALENTS, "member_id", req.str("eid")))) {
                JsonObject out = talent(db, row);
                out.addProperty("skillname", Store.str(out, "skillname_name"));
                out.addProperty("ing", Store.str(out, "ing_name"));
                rows.add(out);
            }
            JsonObject obj = new JsonObject();
            obj.add("pageinfo", Reply.page(rows, req));
            return Reply.ok(obj);
        });
        // {applyId} -> obj {personneldto (absent for a new one), fileList}.
        r.on("/com/personnel/getPersonnelById", (req, db) -> {
            JsonObject obj = new JsonObject();
            JsonObject row = db.first(TALENTS, "applyId", req.str("applyId"));
            if (row != null) {
                obj.add("personneldto", talent(db, row));
            }
            obj.add("fileList", Store.array(files(db, "personnel", req.str("applyId"), "CERTIFICATE_PHOTO")));
            return Reply.ok(obj);
        });
        // {member_id} -> obj.personneldto: what a new application starts from (the account and its resume).
        r.on("/com/personnel/getMemberinfoById", (req, db) -> {
            JsonObject user = db.first("users", "member_id", req.str("member_id"));
            if (user == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject person = new JsonObject();
            String name = Store.str(user, "userName");
            person.addProperty("name", name != null ? name : Store.str(user, "diminutive"));
            person.addProperty("phone", Store.str(user, "mobile"));
            person.addProperty("id_number", Store.str(user, "id_number"));
            person.addProperty("sex", sexOf(Store.str(user, "id_number")));
            JsonObject resume = db.first("resumes", "member_id", req.str("member_id"));
            if (resume != null) {
                person.addProperty("location", Store.str(resume, "address"));
            }
            JsonObject obj = new JsonObject();
            obj.add("personneldto", person);
            return Reply.ok(obj);
        });
        r.on("/com/personnel/savePersonnel", (req, db) -> {
            JsonObject row = save(db, TALENTS, "applyId", req, "member_id", "apply_type", "name", "phone", "location",
                    "skillname", "ing", "describe", "experience", "status");
            if (!row.has("apply_time")) {
                row.addProperty("apply_time", Store.str(row, "create_time"));
            }
            return Reply.msg("保存成功");
        });
        r.on("/com/personnel/delPersonnel", (req, db) -> delete(db, TALENTS, "applyId", req.str("applyId")));

        // Training demands (TrainDemandPresenter): list {eid, keyword, curpage} -> obj.pageinfo; the
        // list shows the name of expectProject.
        r.on("/train/getLeavemessageList", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newestFirst(db.find(DEMANDS, "member_id", req.str("eid")))) {
                JsonObject out = demand(db, row);
                out.addProperty("expectProject", Store.str(out, "expectProject_name"));
                rows.add(out);
            }
            JsonObject obj = new JsonObject();
            obj.add("pageinfo", Reply.page(rows, req));
            return Reply.ok(obj);
        });
        // {id} -> obj.trainleavemessage.
        r.on("/train/getLeavemessageInfo", (req, db) -> {
            JsonObject row = db.first(DEMANDS, "id", req.str("id"));
            if (row == null) {
                return Reply.fail("记录不存在");
            }
            JsonObject obj = new JsonObject();
            obj.add("trainleavemessage", demand(db, row));
            return Reply.ok(obj);
        });
        // The member's service agency (users.fwjg_id / fwjg_name) is the one the demand goes to.
        r.on("/train/saveLeavemessageInfo", (req, db) -> {
            JsonObject row = save(db, DEMANDS, "id", req, "member_id", "content", "phone", "location",
                    "expectProject", "area_type", "status");
            if (!row.has("createDate")) {
                row.addProperty("createDate", Store.str(row, "create_time"));
                JsonObject user = db.first("users", "member_id", req.str("member_id"));
                if (user != null) {
                    row.addProperty("jj_fwjg_id", Store.str(user, "fwjg_id"));
                    row.addProperty("jj_fwjg_name", Store.str(user, "fwjg_name"));
                }
            }
            return Reply.msg("保存成功");
        });
        r.on("/train/delLeavemessageInfo", (req, db) -> delete(db, DEMANDS, "id", req.str("id")));
    }

    /** A dispensing row as the app reads it: the names of its codes added. */
    static JsonObject dispense(Store db, JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("dispense_reason_value", codeName(db, "DISPENSE_REASON", Store.str(row, "dispense_reason")));
        out.addProperty("assess_status_value", codeName(db, "ASSESS_STATUS", Store.str(row, "assess_status")));
        String area = "";
        for (String field : new String[]{"provinceid", "cityid", "three_cityid"}) {
            String name = codeName(db, "JJ_AREA", Store.str(row, field));
            area += name == null ? "" : name;
        }
        out.addProperty("belong_area", area);
        return out;
    }

    /**
     * An assessment row as the app reads it: the names of its codes and the head counts of its
     * staff by PERSON_TYPE ("1" medium, "2" high, "3" technician, "4" senior technician, "5"
     * service staff) and of the blind among them.
     */
    static JsonObject assessment(Store db, JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("assess_type_value", codeName(db, "ASSESS_TYPE", Store.str(row, "assess_type")));
        out.addProperty("assess_level_value", codeName(db, "ASSESS_LEVEL", Store.str(row, "assess_level")));
        out.addProperty("assess_status_value", codeName(db, "ASSESS_STATUS", Store.str(row, "assess_status")));
        String[] counts = {"people_number", "medium_people_number", "high_people_number", "skill_number",
                "high_skill_number", "waiter_number", "blind_number"};
        int[] n = new int[counts.length];
        for (JsonObject person : db.find(STAFF, "apply_id", Store.str(row, "assess_id"))) {
            n[0]++;
            String type = Store.str(person, "person_type");
            for (int t = 1; t <= 5; t++) {
                if (String.valueOf(t).equals(type)) {
                    n[t]++;
                }
            }
            if (blind(Store.str(person, "disablenum"))) {
                n[6]++;
            }
        }
        for (int i = 0; i < counts.length; i++) {
            out.addProperty(counts[i], n[i]);
        }
        return out;
    }

    /** A talent application row as the app reads it: the names of its codes added. */
    static JsonObject talent(Store db, JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("apply_type_name", codeName(db, "AREA_TYPE", Store.str(row, "apply_type")));
        out.addProperty("skillname_name", codeName(db, "user_skill", Store.str(row, "skillname")));
        out.addProperty("ing_name", codeName(db, "user_ing", Store.str(row, "ing")));
        out.addProperty("status_name", codeName(db, "PERSONNEL_STATUS", Store.str(row, "status")));
        return out;
    }

    /** A training demand row as the app reads it: the names of its codes added. */
    static JsonObject demand(Store db, JsonObject row) {
        JsonObject out = row.deepCopy();
        out.addProperty("expectProject_name", codeName(db, "train_type", Store.str(row, "expectProject")));
        out.addProperty("area_value", codeName(db, "AREA_TYPE", Store.str(row, "area_type")));
        out.addProperty("status_name", codeName(db, "LEAVEMESSAGE_STATUS", Store.str(row, "status")));
        return out;
    }

    /**
     * The user_sex code of a disability card number: it starts with the 18-digit ID number, whose
     * 17th digit is odd for men. Null when the number is too short.
     */
    static String sexOf(String card) {
        if (card == null || card.length() < 17 || !Character.isDigit(card.charAt(16))) {
            return null;
        }
        return (card.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    /** The card's 19th character is the DISABLE_TYPE, "1" for a visual disability. */
    static boolean blind(String card) {
        return card != null && card.length() >= 19 && card.charAt(18) == '1';
    }

    /**
     * Inserts the row with the request's id (made by the app) or updates the row that has it,
     * copying the given fields that the request carries. A new row gets create_time.
     */
    static JsonObject save(Store db, String table, String idField, Req req, String... fields) {
        JsonObject row = db.first(table, idField, req.str(idField));
        if (row == null) {
            row = new JsonObject();
            if (req.has(idField)) {
                row.addProperty(idField, req.str(idField));
            }
            row.addProperty("create_time", Store.now());
            db.insert(table, idField, row);
        }
        for (String field : fields) {
            if (req.has(field)) {
                row.addProperty(field, req.str(field));
            }
        }
        return row;
    }

    static Reply delete(Store db, String table, String idField, String id) {
        JsonObject row = db.first(table, idField, id);
        if (row == null) {
            return Reply.fail("记录不存在");
        }
        db.table(table).remove(row);
        return Reply.msg("删除成功");
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    /** The pictures uploaded for one slot of one record, oldest first. */
    static List<JsonObject> files(Store db, String busType, String busId, String busSer) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : db.find(FILES, "file_bus_id", busId)) {
            if (busType.equals(Store.str(f, "file_bus_type")) && busSer.equals(Store.str(f, "file_bus_ser"))) {
                found.add(f);
            }
        }
        return found;
    }

    /** The URLs of files(...), as the forms read picture grids. */
    static JsonArray urls(Store db, String busType, String busId, String busSer) {
        JsonArray a = new JsonArray();
        for (JsonObject f : files(db, busType, busId, busSer)) {
            a.add(Store.str(f, "file_url"));
        }
        return a;
    }

    static String codeName(Store db, String codeType, String codeValue) {
        for (JsonObject code : db.find("codes", "code_type", codeType)) {
            if (codeValue != null && codeValue.equals(Store.str(code, "code_value"))) {
                return Store.str(code, "code_name");
            }
        }
        return null;
    }
}
