/*
 * Builds test data: each method writes one row straight into a table of the stub server's store
 * while holding the store's lock, then returns the row's id for later calls. Ids chain through the
 * methods. company gives a member_id that position stores as both eid and member_id. position
 * gives an id that collect, delivery and invitation refer to, and delivery and invitation look the
 * position up to copy its eid. logIn also saves the new user as logged in through Accounts, and
 * names reads rows back from a screen's list.
 */
package com.norronix.jobhunting_cdpfemt.users;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;

import java.util.UUID;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Data for the job seeker's tests: users, companies and positions put in the stand-in's store the
 * way /com/saveCompanyInfo and /com/companyJob/saveCompanyJob leave them, and a logged-in user
 * (Accounts).
 */
final class Seeker {

    private Seeker() {
    }

    /** A new user of the type, logged in on the device. */
    static String logIn(String type) {
        // Returns the member_id of the user row; the type string goes to Accounts.newUser as
        // given.
        return Store.str(Accounts.saveLogin(Accounts.newUser(type)), "member_id");
    }

    /** A company account with its information saved, at x (latitude) / y (longitude) when given. */
    static String company(String name, String x, String y) {
        // The company's id is the member_id of a new user of type 3, so the company account exists
        // as a user too.
        String id = Store.str(Accounts.newUser("3"), "member_id");
        synchronized (StubServer.store()) {
            JsonObject c = new JsonObject();
            c.addProperty("member_id", id);
            c.addProperty("name", name);
            c.addProperty("provinceid", "630000");
            c.addProperty("cityid", "630100");
            c.addProperty("three_cityid", "630104");
            c.addProperty("hy", "04");
            c.addProperty("pr", "02");
            c.addProperty("mun", "02");
            c.addProperty("content", name + "简介");
            c.addProperty("address", "西宁市城西区五四大街1号");
            c.addProperty("status", "1");
            // x and y are added together, and y is taken as given whenever x is. With x null, the
            // row has no location at all.
            if (x != null) {
                c.addProperty("x", x);
                c.addProperty("y", y);
            }
            StubServer.store().table("companies").add(c);
        }
        return id;
    }

    /**
     * A published position of the company; fields are "key=value" pairs over the defaults
     * (Xining, 3000-5000元, 大专, 1-3年, category 01/0101/010101, any disability).
     */
    static String position(String companyId, String name, String... fields) {
        synchronized (StubServer.store()) {
            JsonObject p = new JsonObject();
            // A random UUID with the dashes removed, 32 hexadecimal characters, so each call gets
            // its own id.
            p.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            p.addProperty("eid", companyId);
            // Both fields hold the company id, and delivery and invitation read eid back.
            p.addProperty("member_id", companyId);
            p.addProperty("name", name);
            p.addProperty("type", "01");
            p.addProperty("number_id", "02");
            p.addProperty("salary", "04");
            p.addProperty("sdate", "2026-12-01");
            p.addProperty("edate", "2027-06-30");
            p.addProperty("only_disabled_kbn", "0");
            p.addProperty("edu", "05");
            p.addProperty("exp_id", "03");
            p.addProperty("description", name + "的职位描述");
            p.addProperty("job1", "01");
            p.addProperty("job1_son", "0101");
            p.addProperty("job_post", "010101");
            p.addProperty("provinceid", "630000");
            p.addProperty("cityid", "630100");
            p.addProperty("three_cityid", "630104");
            p.addProperty("distype1", "");
            p.addProperty("distype2", "");
            p.addProperty("distype3", "");
            p.addProperty("status_id", "390");
            p.addProperty("datetime", "2026-12-10 09:00:00");
            p.addProperty("lastupdate", "2026-12-10 09:00:00");
            // An override replaces the default of the same key, as JsonObject keeps one value per
            // name. split with limit 2 keeps any further '=' in the value, e.g. "a=b=c" sets a to
            // "b=c". A field without '=' has no kv[1] and throws.
            for (String field : fields) {
                String[] kv = field.split("=", 2);
                p.addProperty(kv[0], kv[1]);
            }
            StubServer.store().table("positions").add(p);
            // The id is read back from the row and returned while the lock is still held.
            return Store.str(p, "id");
        }
    }

    /** A position_collects row as /user/delivery/savePCollectposition leaves it. */
    static String collect(String memberId, String positionId, String collecttime) {
        synchronized (StubServer.store()) {
            JsonObject c = new JsonObject();
            c.addProperty("member_id", memberId);
            // id holds the position's id, the field PositionInfoTest checks after a collect.
            c.addProperty("id", positionId);
            c.addProperty("collecttime", collecttime);
            // Store.insert is told the key column, and the value it leaves there is returned.
            return Store.str(StubServer.store().insert("position_collects", "p_collectposition_id", c), "p_collectposition_id");
        }
    }

    /** A deliveries row as /user/delivery/saveUserIdJob leaves it, with the company's flags. */
    static String delivery(String memberId, String positionId, String datetime, String isBrowse, String isFeedback) {
        synchronized (StubServer.store()) {
            JsonObject d = new JsonObject();
            d.addProperty("job_id", positionId);
            // The position must already be in the store; its eid is copied so the delivery names
            // the company.
            d.addProperty("eid", Store.str(StubServer.store().first("positions", "id", positionId), "eid"));
            d.addProperty("member_id", memberId);
            d.addProperty("userid_job_type", "0");
            d.addProperty("datetime", datetime);
            d.addProperty("is_browse", isBrowse);
            d.addProperty("is_feedback", isFeedback);
            return Store.str(StubServer.store().insert("deliveries", "id", d), "id");
        }
    }

    /** An invitations row as the company's /com/companyReceiveResume/insertCAuditionrecord leaves it. */
    static String invitation(String memberId, String positionId, String deliveryId, String content, String sendtime) {
        synchronized (StubServer.store()) {
            JsonObject i = new JsonObject();
            // com_id is the position's company, found through its eid, and useridjob_id links the
            // delivery.
            i.addProperty("com_id", Store.str(StubServer.store().first("positions", "id", positionId), "eid"));
            i.addProperty("member_id", memberId);
            i.addProperty("job_id", positionId);
            i.addProperty("useridjob_id", deliveryId);
            i.addProperty("content", content);
            i.addProperty("theme", "面试邀请");
            i.addProperty("linkman", "王经理");
            i.addProperty("linkphone", "09711234567");
            i.addProperty("ca_sendtime", sendtime);
            i.addProperty("islook", "0");
            return Store.str(StubServer.store().insert("invitations", "id", i), "id");
        }
    }

    /** The "name" of each row a list shows (its footer left out). */
    static java.util.List<String> names(android.support.v7.widget.RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // The list's adapter must be a MultiTypeAdapter. Its items are read in order, so the names
        // follow the rows.
        for (Object item : ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems()) {
            try {
                // getField finds only public fields, so an item is named only through a public
                // name field, and items without one are skipped.
                names.add((String) item.getClass().getField("name").get(item));
            } catch (NoSuchFieldException e) {
                // the footer
            } catch (IllegalAccessException e) {
                // Fails the test if the public field cannot be read.
                throw new AssertionError(e);
            }
        }
        return names;
    }
}
