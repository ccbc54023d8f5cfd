package com.norronix.jobhunting_cdpfemt;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.xutils.common.util.MD5;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Accounts and screens for every area's tests: a users row as registration leaves it, the app's
 * own login of it or the session that login saves, clicks on @Event views, and the screen stack.
 * User types: "2" job seeker, "3" company, "4" company agency, "5" instructor (utils/AppStatusManager).
 */
public final class Accounts {

    /** The plain password of every account newUser makes. */
    public static final String PASSWORD = "abc123";

    private Accounts() {
    }

    /** Inserts a users row the way registration leaves it (a fresh mobile as login_id) and returns it. */
    public static JsonObject newUser(String userType) {
        Store db = StubServer.store();
        synchronized (db) {
            String mobile = "139" + String.format("%08d", Integer.parseInt(db.newId()));
            JsonObject user = new JsonObject();
            user.addProperty("login_id", mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("password", MD5.md5(PASSWORD));
            user.addProperty("user_type", userType);
            user.addProperty("diminutive", "用户" + mobile.substring(7));
            if ("2".equals(userType)) {
                user.addProperty("userName", "用户" + mobile.substring(7));
                user.addProperty("id_number", "630102199001" + mobile.substring(5));
            }
            return db.insert("users", "member_id", user);
        }
    }

    /** A new user of the type, logged in through LoginActivity; returns its users row. */
    public static JsonObject logIn(String userType) {
        JsonObject user = newUser(userType);
        logIn(Store.str(user, "login_id"), PASSWORD);
        return user;
    }

    /**
     * Writes the preference keys a login through LoginActivity writes (sp_save_islogin, and
     * HttpUtils.saveLogin's from the users row), as if the user had logged in; returns the row.
     */
    public static JsonObject saveLogin(JsonObject user) {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(ctx.getString(R.string.sp_save_islogin), true)
                .putString(ctx.getString(R.string.sp_save_userId), Store.str(user, "member_id"))
                .putString(ctx.getString(R.string.sp_save_usertype), Store.str(user, "user_type"))
                .putString(ctx.getString(R.string.sp_save_token), Store.str(user, "token"))
                .putString(ctx.getString(R.string.sp_save_login), Store.str(user, "login_id"))
                .putString(ctx.getString(R.string.sp_save_iphone), Store.str(user, "mobile"))
                .putString(ctx.getString(R.string.sp_save_nickname), Store.str(user, "diminutive"))
                .commit();
        return user;
    }

    /**
     * Opens LoginActivity, waits for its captcha, types the user name, the password and the captcha
     * it shows, clicks bt_login and waits until the login is saved (sp_save_islogin); takes the
     * MainActivity the login starts off Robolectric's list of started activities.
     */
    public static LoginActivity logIn(String loginId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogIn(login, loginId, password, captcha(login));
        AppTest.waitFor(() -> login.sp.getBoolean(login.getString(R.string.sp_save_islogin), false));
        Intent main = Shadows.shadowOf(login).getNextStartedActivity();
        if (!MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            throw new AssertionError("login opened " + main);
        }
        return login;
    }

    /**
     * MainActivity, opened with its camera and location permissions granted (otherwise it asks for
     * them, and the request is the next "started activity").
     */
    public static MainActivity main() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen with the intent, as the app starts it, and runs it to resumed. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen starts another one and returns the intent it started it with. */
    public static Intent waitForStart(Activity screen) {
        Intent[] started = new Intent[1];
        AppTest.waitFor(() -> (started[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Empties MyActivityManager's stack: it is static, so screens of earlier tests stay on it, and
     * exitActivity(X.class) would finish an earlier test's X instead of this test's.
     */
    public static void clearScreens() {
        MyActivityManager.getMyActivityManager().addActivity(Robolectric.buildActivity(Activity.class).get());
        MyActivityManager.getMyActivityManager().exitAllActivity();
    }

    /** Types into the login screen and clicks bt_login (no waiting). */
    public static void typeAndLogIn(LoginActivity login, String loginId, String password, String captcha) {
        ((EditText) login.findViewById(R.id.et_username)).setText(loginId);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) login.findViewById(R.id.yzmEt)).setText(captcha);
        click(login.findViewById(R.id.bt_login));
    }

    /**
     * performClick through xUtils' @Event handler, which drops an onClick that comes within 300 ms
     * of the last one in any screen. That time is a static, and it outlives a test while the clock
     * starts again, so it is cleared first.
     */
    public static void click(View view) {
        AppTest.forgetLastClick();
        // The main thread first handles what came in, as it would while a user looks (a reply that
        // arrived must not come after the click).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** A finger on the view's top left corner: a touch (down, then up) to its window, not a click on the view. */
    public static void touch(View view) {
        AppTest.forgetLastClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();   // the view posts its click
    }

    /** Waits for the captcha the login screen got from /common/getCreateValid and returns it (what its image shows). */
    public static String captcha(LoginActivity login) {
        AppTest.waitFor(() -> !"".equals(field(login, "yzmVercode")));
        return (String) field(login, "yzmVercode");
    }

    public static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
