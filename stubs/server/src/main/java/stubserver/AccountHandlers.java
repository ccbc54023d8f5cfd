/*
 * Part of the server stand-in: a small replacement for the app's backend, which can't be had.
 * Handlers for accounts: log in, register, passwords, phone, log out.
 *
 * Table "users": member_id, login_id (= mobile), password (the MD5 the
 * app sends), mobile, user_type, diminutive, id_number, userName, token, status, datetime.
 * Table "captchas": {codeToken, vercode}. Table "pregists" (seed): the registry of job seekers that
 * registration checks a name and ID number against. SMS codes: Store.sendCode(mobile).
 * Pages: the about and policy pages, rows of the seed table "pages" {path, title, content}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountHandlers {

    static final String SEEKER = "2";
    static final String COMPANY = "3";

    private static final SecureRandom random = new SecureRandom();

    private AccountHandlers() {
    }

    static void register(Router r) {
        // {codeToken (null at first)} -> {vercode, codeToken}: the login captcha (4 digits, MyYZMView draws 4).
        r.on("/common/getCreateValid", (req, db) -> {
            String token = req.str("codeToken");
            if (token == null || token.isEmpty()) {
                token = UUID.randomUUID().toString().replace("-", "");
            } else {
                db.table("captchas").remove(db.first("captchas", "codeToken", token));
            }
            JsonObject captcha = new JsonObject();
            captcha.addProperty("codeToken", token);
            captcha.addProperty("vercode", String.format("%04d", random.nextInt(10000)));
            db.table("captchas").add(captcha);
            return Reply.ok(captcha);
        });

        // {login_id (login id or mobile), password (MD5), vercode, codeToken} -> the user (bean/UserLogin).
        r.on("/common/login", (req, db) -> {
            JsonObject captcha = db.first("captchas", "codeToken", req.str("codeToken"));
            if (captcha == null || !Store.str(captcha, "vercode").equals(req.str("vercode"))) {
                return Reply.fail("验证码错误");
            }
            db.table("captchas").remove(captcha);
            JsonObject user = db.first("users", "login_id", req.str("login_id"));
            if (user == null) {
                user = db.first("users", "mobile", req.str("login_id"));
            }
            if (user == null || !Store.str(user, "password").equals(req.str("password"))) {
                return Reply.fail("用户名或密码错误");
            }
            user.addProperty("token", newToken());
            return Reply.ok(session(user));
        });

        // {userName, id_number} -> bean/RegisterInfoBean, from the registry; a failure's text is shown in a popup.
        r.on("/common/pregist/checkIdnumber", (req, db) -> {
            if (db.first("users", "id_number", req.str("id_number")) != null) {
                return Reply.fail("该身份证号已注册，请直接登录");
            }
            JsonObject person = db.first("pregists", "id_number", req.str("id_number"));
            if (person == null || !Store.str(person, "userName").equals(req.str("userName"))) {
                return Reply.fail("未查询到您的登记信息，请联系当地服务机构");
            }
            return Reply.ok(person.deepCopy());
        });

        // {mobile}: the registration SMS (also the new number's SMS of a phone change).
        r.on("/common/verifyCode/getMobileRegCord", (req, db) -> {
            if (db.first("users", "mobile", req.str("mobile")) != null) {
                return Reply.fail("该手机号已注册");
            }
            db.sendCode(req.str("mobile"));
            return Reply.msg("验证码已发送");
        });

        // {mobile}: the forgotten / changed password SMS, to a registered number only.
        r.on("/common/verifyCode/getMobileCord", (req, db) -> {
            if (db.first("users", "mobile", req.str("mobile")) == null) {
                return Reply.fail("该手机号未注册");
            }
            db.sendCode(req.str("mobile"));
            return Reply.msg("验证码已发送");
        });

        // {mobile, vercode}
        r.on("/common/verifyCode/checkMobileSid", (req, db) ->
                codeMatches(db, req.str("mobile"), req.str("vercode")) ? Reply.msg("验证成功") : Reply.fail("验证码错误"));

        // {userName, id_number, password, mobile}: a job seeker account.
        r.on("/common/pregist/save", (req, db) -> {
            if (db.first("users", "mobile", req.str("mobile")) != null) {
                return Reply.fail("该手机号已注册");
            }
            if (db.first("users", "id_number", req.str("id_number")) != null) {
                return Reply.fail("该身份证号已注册");
            }
            JsonObject user = newUser(SEEKER, req.str("mobile"), req.str("password"));
            user.addProperty("diminutive", req.str("userName"));
            user.addProperty("userName", req.str("userName"));
            user.addProperty("id_number", req.str("id_number"));
            JsonObject person = db.first("pregists", "id_number", req.str("id_number"));
            for (String field : new String[]{"area_name", "code_value", "fwjg_id", "fwjg_name"}) {
                user.addProperty(field, person == null ? "" : Store.str(person, field));
            }
            db.insert("users", "member_id", user);
            return Reply.msg("注册成功");
        });

        // {mobile, password} -> bean/company/CompanyInfo: a company account, logged in at once.
        r.on("/com/regist/save", (req, db) -> {
            if (db.first("users", "mobile", req.str("mobile")) != null) {
                return Reply.fail("该手机号已注册");
            }
            JsonObject user = newUser(COMPANY, req.str("mobile"), req.str("password"));
            user.addProperty("diminutive", req.str("mobile"));
            user.addProperty("status", "0");
            user.addProperty("token", newToken());
            db.insert("users", "member_id", user);
            JsonObject info = session(user);
            info.addProperty("password", Store.str(user, "password"));
            info.addProperty("status", "0");
            return Reply.ok(info);
        });

        // {mobile, password}: forgotten password, and the password change of job seekers and companies.
        r.on("/common/saveNewPassword", (req, db) -> {
            JsonObject user = db.first("users", "mobile", req.str("mobile"));
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            user.addProperty("password", req.str("password"));
            return Reply.msg("密码修改成功，请使用新密码登录");
        });

        // {member_id, password, new_password, anew_password} (all MD5): an instructor's password change.
        r.on("/instructor/updateInstructorPass", (req, db) -> {
            JsonObject user = db.first("users", "member_id", req.str("member_id"));
            if (user == null || !Store.str(user, "password").equals(req.str("password"))) {
                return Reply.fail("原密码错误");
            }
            if (!req.str("new_password").equals(req.str("anew_password"))) {
                return Reply.fail("两次输入的新密码不一致");
            }
            user.addProperty("password", req.str("new_password"));
            return Reply.msg("密码修改成功，请重新登录");
        });

        // {member_id, telphone, vercode}: a job seeker's new mobile (the SMS went to the new number).
        r.on("/user/resume/saveResumeTelphone", (req, db) -> {
            return changeMobile(db, req, "resumes", "telphone");
        });

        // {code_level} -> {cities: [{code_value, sub_code_value, code_type, code_name}]}: the city picker
        // (ChangeHotCityActivity). Here the country counts as level 1, so the picker's "3" asks for the
        // cities, the JJ_AREA rows of code_level 2 (its callers then ask for the JJ_AREA children of the
        // city it returns); sub_code_value is the province's code.
        r.on("/common/getInitCodeValueListByCodeLevel", (req, db) -> {
            JsonArray cities = new JsonArray();
            for (JsonObject code : db.find("codes", "code_type", "JJ_AREA")) {
                if (String.valueOf(req.num("code_level", 3) - 1).equals(Store.str(code, "code_level"))) {
                    JsonObject city = new JsonObject();
                    city.addProperty("code_value", Store.str(code, "code_value"));
                    city.addProperty("sub_code_value", Store.str(code, "parent"));
                    city.addProperty("code_type", "JJ_AREA");
                    city.addProperty("code_name", Store.str(code, "code_name"));
                    cities.add(city);
                }
            }
            JsonObject obj = new JsonObject();
            obj.add("cities", cities);
            return Reply.ok(obj);
        });

        // The about page (Settings) and the usage and privacy policies (Login, Register, RegisterIdentity).
        for (String path : new String[]{"/common/getMobileAboutUs.htm", "/common/getMobileUsePolicy.htm",
                "/common/getMobilePrivacyPolicy.htm"}) {
            r.page(path, (query, db) -> {
                JsonObject page = db.first("pages", "path", path);
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.str(page, "title")
                        + "</title></head><body><h3>" + Store.str(page, "title") + "</h3><p>"
                        + Store.str(page, "content") + "</p></body></html>";
            });
        }

        // {member_id, linkphone, vercode}: a company's new mobile.
        r.on("/com/saveCompanyMobile", (req, db) -> {
            return changeMobile(db, req, "companies", "linkphone");
        });
    }

    /** The member's new mobile (the request's field), also written to that field of their row in table. */
    private static Reply changeMobile(Store db, Req req, String table, String field) {
        String mobile = req.str(field);
        JsonObject user = db.first("users", "member_id", req.str("member_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!codeMatches(db, mobile, req.str("vercode"))) {
            return Reply.fail("验证码错误");
        }
        if (db.first("users", "mobile", mobile) != null) {
            return Reply.fail("该手机号已注册");
        }
        if (Store.str(user, "mobile").equals(Store.str(user, "login_id"))) {
            user.addProperty("login_id", mobile);
        }
        user.addProperty("mobile", mobile);
        JsonObject row = db.first(table, "member_id", req.str("member_id"));
        if (row != null) {
            row.addProperty(field, mobile);
        }
        return Reply.msg("手机号修改成功");
    }

    private static boolean codeMatches(Store db, String mobile, String vercode) {
        String sent = db.sentCode(mobile);
        return sent != null && sent.equals(vercode);
    }

    /** A users row as registration leaves it, before the type's own fields. */
    private static JsonObject newUser(String userType, String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("login_id", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("user_type", userType);
        user.addProperty("datetime", Store.now());
        return user;
    }

    /** What a login reply carries (bean/UserLogin): the user without the password. */
    private static JsonObject session(JsonObject user) {
        JsonObject s = new JsonObject();
        for (String field : new String[]{"member_id", "login_id", "diminutive", "mobile", "user_type", "token"}) {
            s.addProperty(field, Store.str(user, field));
        }
        return s;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
