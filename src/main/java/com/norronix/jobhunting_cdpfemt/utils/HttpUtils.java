package com.norronix.jobhunting_cdpfemt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.RegisterInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.UserLogin;
import com.norronix.jobhunting_cdpfemt.http.HeaderParamInterceptor;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The OkHttp side of the protocol, used by HttpApi, and the request body that every Retrofit
 * presenter sends.
 *
 * Request body: {"sign": MD5Util.MD5Encode(json), "head": RSAUtil.getNetHead(json)}, both made
 * from the same json text. A null value is left out of the body.
 *
 * Reply body: a JSON string literal holding "Base64(AES(envelope))@Base64(RSA(aesKey))", the
 * aesKey encrypted with the server's private key. Decrypted it is
 * {"success": boolean, "message": String, "obj": object or array, "syscode": int}.
 */
public class HttpUtils {

    /** Base64 X.509 public key of the RSA-2048 pair made for this project; the server holds the private key. */
    public static final String PUBLIC_KEY_STR = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwN4qkb4qtv6Fve1HFtmLcA/dnYZcHPc4FTx7Dhe8wU/Oo6dQoPN9eDfUWOSp7CUuEc1wVJ54jvIKxkvsHDGzK/vtBs8h93Kh2TRHuhDGo5OO+uohiHVl2Lf/HEBTu7hlLUJraAT3fGkibZTcZzu+HtY0L1NQ7ik/W7usR5N/YrcMUZdFwpC6QW3PlUgjXBI7/381TJdDkdWsGDOMK+WtWB91WTTq9iHkRyIRYgMy0v5C9LqVwECAusYJnHhw6Wc1oCOEAX+DB2sxljjDISJq91RnWUgyFXUgmLJ6EyeTblx+k3yfvPYv8NGQObH24R9i9MSgXIUbfsTyZ7LBImsziQIDAQAB";

    /** Configured like MainRetrofit.GSON. */
    public static Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HeaderParamInterceptor())
            .build();

    /**
     * 请求体：签名和加密数据
     */
    public static RequestBody getRequestBody(String md5, String netHead) {
        Map<String, String> map = new HashMap<>();
        map.put("sign", md5);
        map.put("head", netHead);
        return RequestBody.create(JSON, gson.toJson(map));
    }

    public static RequestBody doRsa(String md5, String netHead) {
        return getRequestBody(md5, netHead);
    }

    /**
     * 异步POST请求，callback在后台线程执行
     */
    public static void doPostReq(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * On success msg.obj is, by mode: 0 the envelope's obj as a JSONObject (null when absent),
     * 3 obj as a JSONArray, 4 a RegisterInfoBean parsed from obj, 5 (login) the UserLogin parsed
     * from obj, after the session is saved in the activity's sp.
     * On failure msg.obj is the server's message, or R.string.server_conn_failure when the server
     * can't be reached or its reply is not in the protocol's form.
     */
    public static void OKHttpContextJSONObject(final Context ctx, String path, String md5, String netHead, final int okWhat, final int failWhat, final Handler handler, final int mode) {
        post(ctx, path, md5, netHead, failWhat, handler, new Reply() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                Object obj;
                if (mode == 3) {
                    obj = json.optJSONArray("obj");
                } else if (mode == 4) {
                    JSONObject o = json.optJSONObject("obj");
                    obj = o == null ? null : gson.fromJson(o.toString(), RegisterInfoBean.class);
                } else if (mode == 5) {
                    UserLogin user = gson.fromJson(json.getJSONObject("obj").toString(), UserLogin.class);
                    saveLogin(ctx, user);
                    obj = user;
                } else {
                    obj = json.optJSONObject("obj");
                }
                sendHandle(obj, handler, okWhat);
            }
        });
    }

    /**
     * Sends the server's message on success and on failure. The flag is false at every call and
     * changes nothing.
     */
    public static void OKHttpContextMsg(Context ctx, String path, String md5, String netHead, final int okWhat, int failWhat, final Handler handler, boolean flag) {
        post(ctx, path, md5, netHead, failWhat, handler, new Reply() {
            @Override
            public void onSuccess(JSONObject json) {
                sendHandle(json.optString("message"), handler, okWhat);
            }
        });
    }

    /**
     * 保存登录信息，与RegisterAndUpdFinishActivity保存的键相同
     */
    private static void saveLogin(Context ctx, UserLogin user) {
        SharedPreferences sp = ((BaseActivity) ctx).sp;
        sp.edit().putString(ctx.getString(R.string.sp_save_userId), user.member_id)
                .putString(ctx.getString(R.string.sp_save_usertype), user.user_type)
                .putString(ctx.getString(R.string.sp_save_token), user.token)
                .putString(ctx.getString(R.string.sp_save_login), user.login_id)
                .putString(ctx.getString(R.string.sp_save_iphone), user.mobile)
                .putString(ctx.getString(R.string.sp_save_nickname), user.diminutive)
                .apply();
    }

    private interface Reply {
        void onSuccess(JSONObject json) throws Exception;
    }

    /**
     * POSTs to R.string.url + path, decrypts the reply and hands a successful envelope to reply.
     * Everything here runs on OkHttp's thread; only handler.sendMessage reaches the UI.
     */
    private static void post(final Context ctx, String path, String md5, String netHead, final int failWhat, final Handler handler, final Reply reply) {
        doPostReq(ctx.getString(R.string.url) + path, getRequestBody(md5, netHead), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendHandle(ctx.getString(R.string.server_conn_failure), handler, failWhat);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is a JSON string literal, read as Retrofit's Gson converter reads it.
                    String text = gson.fromJson(response.body().string(), String.class);
                    JSONObject json = new JSONObject(RSAUtil.decryptByAesAndRsaPublickey(text, PUBLIC_KEY_STR));
                    if (json.getBoolean("success")) {
                        reply.onSuccess(json);
                    } else {
                        sendHandle(json.optString("message"), handler, failWhat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendHandle(ctx.getString(R.string.server_conn_failure), handler, failWhat);
                }
            }
        });
    }

    private static void sendHandle(Object obj, Handler handler, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
