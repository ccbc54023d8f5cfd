/*
 * Reads and saves an interview message template for one member. load sends member_id and hands the
 * template's messagemodel1 text to onLoadResult. update sends member_id with new messagemodel1
 * text and calls onEditResult when the server accepts it. Both calls show the progress indicator
 * until the stream ends, decrypt the reply with the shared public key, and check its status
 * through ResponseChange before reading anything else. Server refusals and thrown errors both go
 * to onErrorResult.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.InterviewTemplate;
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

public class InterviewTemplatePresenter extends BasePresenter<InterviewTemplatePresenter.View> {
    public InterviewTemplatePresenter(View view) {
        super(view);
    }

    public void load(String member_id) {
        getView().showProgress(true);
        // The request goes out on the IO scheduler, while results and doFinally are delivered on
        // the main thread; the stream is composed with the view's bindToLifecycle transformer.
        MechanismHttpApi.company().getInterviewTemplate(initNet(member_id)).compose(this.getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject rootObj = new JSONObject(json);
                    ResponseChange responseChange = new Gson().fromJson(rootObj.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        // The template sits under "obj". A missing key throws here, and RxJava
                        // routes that exception to the error lambda below.
                        JSONObject dataObj = rootObj.getJSONObject("obj");
                        InterviewTemplate interviewTemplate = new Gson().fromJson(dataObj.toString(), InterviewTemplate.class);
                        // Only the messagemodel1 field is passed on; the rest of InterviewTemplate
                        // is not used here.
                        getView().onLoadResult(interviewTemplate.messagemodel1);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    getView().onErrorResult(e.getMessage());
                });
    }

    public void update(String memberId, String messagemodel1) {
        getView().showProgress(true);
        MechanismHttpApi.company().updateInterviewTemplate(initUpdateNet(memberId, messagemodel1))
                .compose(this.getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject rootObj = new JSONObject(json);
                    ResponseChange responseChange = new Gson().fromJson(rootObj.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        // The success flag is always true on this path, since a refused update
                        // goes to onErrorResult instead; the server's message is passed along
                        // either way.
                        getView().onEditResult(true, responseChange.message);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    getView().onErrorResult(e.getMessage());
                });

    }

    /**
     * Serializes member_id and messagemodel1 to JSON, then derives the header from that JSON and
     * the body from its MD5 digest. An exception is only printed, so the request body is built
     * from whatever was set.
     */
    private RequestBody initUpdateNet(String memberId, String messagemodel1) {
        Map data = new HashMap();
        data.put("member_id", memberId);
        data.put("messagemodel1", messagemodel1);
        String json = HttpApi.gson.toJson(data);
        String body = null;
        String head = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * Same encoding as initUpdateNet, with member_id as the only field.
     */
    private RequestBody initNet(String member_id) {
        Map data = new HashMap();
        data.put("member_id", member_id);
        String json = HttpApi.gson.toJson(data);
        String body = null;
        String head = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }


    public interface View extends IBaseView {
        void onEditResult(boolean success, String message);

        void onLoadResult(String str);

        void onErrorResult(String error);
    }
}
