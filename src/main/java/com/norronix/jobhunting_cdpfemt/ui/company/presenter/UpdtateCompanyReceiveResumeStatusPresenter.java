/*
 * Asks the server to update the receive-resume status for a member, sending only the member id.
 * initNet wraps the id in a one-entry map, serializes it to JSON and derives header and body
 * strings for the request. load runs the call on io with callbacks on the main thread and decrypts
 * the reply into a ResponseChange. It then calls onLoadResult or onLoadError according to the
 * success flag, and thrown errors go to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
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

/**
 * 转换接收简历箱的状态值
 */
public class UpdtateCompanyReceiveResumeStatusPresenter extends BasePresenter<UpdtateCompanyReceiveResumeStatusPresenter.View> {

    public UpdtateCompanyReceiveResumeStatusPresenter(View view) {
        super(view);
    }


    public void load(String member_id) {

        // No progress is shown here, though doFinally below hides it when the stream ends. The
        // stream is bound to the view's lifecycle.
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.company().updateCompanyReceiveResumeStatus(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(re -> {

                    // A failure to decrypt the body, parse the JSON or map it to ResponseChange is
                    // routed by RxJava to onError instead of either branch.
                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                    if (change.isSuccess()) {
                        getView().onLoadResult(change.message);

                    } else {
                        getView().onLoadError(change.message);
                    }

                }, e -> {

                    getView().onError(e.getMessage());
                });
    }


    private RequestBody initNet(String member_id) {

        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);

        String reqHeader = null;
        String reqBody = null;
        String data = HttpApi.gson.toJson(params);
        // If getNetHead or MD5Encode throws, the trace is printed and the remaining null is still
        // passed to getRequestBody.
        try {
            reqHeader = RSAUtil.getNetHead(data);
            reqBody = MD5Util.MD5Encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(reqBody, reqHeader);
    }

    public interface View extends IBaseView {


        public void onLoadResult(String message);


        public void onLoadError(String message);

        public void onError(String message);


    }
}
