package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import b.a.d.d_2;
import b.a.i.a_2;

import com.b.a.f;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import d.m;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Presenter for changing the password of the given member_id.
 */
public class UpdPwdPresenter extends BasePresenter<UpdPwdPresenter.View> {
    public UpdPwdPresenter(View view) {
        super(view);
    }

    /**
     * All three password fields are sent exactly as given; nothing here compares new_password with
     * anew_password. Success and failure messages go to separate view callbacks.
     */
    public void load(String member_id, String password, String new_password, String anew_password) {
        RequestBody body = initUpdateNet(member_id, password, new_password, anew_password);
        MechanismHttpApi.main()
                .updateInstructorPass(body)
                .a(getView().bindToLifecycle())
                .b(b.a.a.b.a_2.Bd())
                .c(a_2.BS())
                .a(() -> {
                    getView().showProgress(false);
                })
                .a((d_2<m>) resp -> {
                    String json = (String) resp.Dk();
                    String getString = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(getString);
                    ResponseChange responseChange = new f().f(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        getView().onLoadResult(responseChange.message);
                    } else {
                        getView().onError(responseChange.message);
                    }
                }, (d_2<Throwable>) th -> getView().onError(th.getMessage()));
    }

    /**
     * getNetHead reads the plain JSON before json is replaced by its MD5 digest, so the two calls
     * cannot swap. If either one throws, the digest is passed on as null.
     */
    private RequestBody initUpdateNet(String member_id, String password, String new_password, String anew_password) {
        String json = null;
        String encodingJson = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("member_id", member_id);
        map.put("password", password);
        map.put("new_password", new_password);
        map.put("anew_password", anew_password);
        json = HttpApi.gson.aR(map);
        try {
            encodingJson = RSAUtil.getNetHead(json);
            json = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return HttpUtils.getRequestBody(json, encodingJson);
    }

    public interface View extends IBaseView {
        void onLoadResult(String msg);
        void onError(String error);
    }
}
