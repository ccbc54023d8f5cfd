/*
 * Loads one record by member and application id through getCAuditionrecordById and passes the
 * decoded InterViewInfoBean to the view. The flow matches the feedback presenter: progress on,
 * request built by initNet, network on io, results on the main thread, decrypt, check the
 * ResponseChange envelope, then map its "obj" member. A server refusal goes to onLoadError and a
 * stream error to onError, and no state survives between calls.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.InterViewInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class InterViewInfoPresenter extends BasePresenter<InterViewInfoPresenter.View> {
    public interface View extends IBaseView {
        void onLoadSend(InterViewInfoBean data);

        void onLoadError(String error);

        void onError(String error);
    }

    public InterViewInfoPresenter(View view) {
        super(view);
    }

    /**
     * Arguments are positional: the first is sent as member_id and the second as useridjob_id.
     */
    public void loadInfo(String id, String m_id) {
        getView().showProgress(true);
        RequestBody requestBody = initNet(id,m_id);
        // doFinally turns progress off after success, error or disposal, so no callback below has
        // to hide it.
        MechanismHttpApi.users().getCAuditionrecordById(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(response -> {
                    // The decrypted text must be a JSON object, because it is parsed as one before
                    // the success flag is read.
                    String s = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the envelope's success flag decides which view callback runs; the "obj"
                    // member is read only on success.
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        InterViewInfoBean interViewInfoBean = new Gson().fromJson(obj.toString(), InterViewInfoBean.class);
                        getView().onLoadSend(interViewInfoBean);
                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    private RequestBody initNet(String id, String m_id) {
        // If either helper throws, the exception is printed and any value not yet set stays null
        // when the request body is built.
        String head = null, body = null;
        Map<String, String> map = new HashMap<>();
        // id goes under the member_id key and m_id under useridjob_id, so swapping the arguments
        // at a call site swaps the values sent.
        map.put("member_id",id);
        map.put("useridjob_id",m_id);
        String jsonStr = HttpApi.gson.toJson(map);
        try {
            head = RSAUtil.getNetHead(jsonStr);
            body = MD5Util.MD5Encode(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }
}
