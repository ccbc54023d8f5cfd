/*
 * Posts an oid, one member_id and a set of ids to saveRecommendJob and reports the server's
 * success flag and message to the View. load builds the body through initNet, runs the call on the
 * io scheduler and observes it on the main thread. No state is kept, so repeated calls do not
 * affect each other.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class SaveResumeJobPresenter extends BasePresenter<SaveResumeJobPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(String success, String msg);

        void onError(String msg);
    }

    public SaveResumeJobPresenter(View view) {
        super(view);
    }

    public void load(String oId, String memberId, String ids) {
        // The arguments are reordered to fit initNet's (oId, ids, memberId) signature. Since the
        // map keys decide what is sent, swapping these Strings would still compile and send values
        // under the wrong keys.
        RequestBody requestBody = initNet(oId, ids, memberId);
        MechanismHttpApi.main().saveRecommendJob(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // The progress indicator is hidden on completion, error or disposal, but load
                    // never shows it.
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String json = response.body();
                    // The response body is encrypted and has to be decrypted with the public key
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ResponseChange info = gson.fromJson(jsonObject.toString(), ResponseChange.class);

                    // The success flag is passed as a string made by + "", so the View decides
                    // between success and failure. onError receives only thrown exceptions.
                    getView().onLoadResult(info.success + "", info.message);
                }, e -> getView().onError(e.getMessage()));

    }


    // Builds the request body from the signed head and the MD5 digest of the JSON parameters
    private RequestBody initNet(String oId, String ids, String memberId) {
        // The member goes under the singular key "member_id", unlike the "member_ids" key sent by
        // SaveJobToMoreResumePresenter.
        Map<String, String> data = new HashMap();

        data.put("oid", oId);
        data.put("member_id", memberId);
        data.put("ids", ids);

        String groupId = HttpApi.gson.toJson(data);

        String head = null;
        String body = null;
        try {
            // If getNetHead throws, head and body both stay null; if MD5Encode throws, only body
            // does. Both still reach getRequestBody.
            head = RSAUtil.getNetHead(groupId);
            body = MD5Util.MD5Encode(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(body, head);
        return requestBody;


    }


}
