/*
 * Posts an interview invitation from a company, for one job, to one member and reports the
 * server's verdict to the view. load shows progress and builds the body through initNet from the
 * seven values. It subscribes with the network call on the io scheduler and the callbacks on the
 * main thread. The decrypted reply becomes a ResponseChange, and failures of the call or of
 * parsing reach onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.schedulers.Schedulers;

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

public class SendInterviewInvitationPresenter extends BasePresenter<SendInterviewInvitationPresenter.View> {

    public SendInterviewInvitationPresenter(View view) {
        super(view);
    }


    public void load(String com_id, String job_id, String member_id, String content, String theme, String linkman, String linkphone) {
        // Progress is shown before the request is built. The doFinally step hides it again however
        // the stream ends.
        getView().showProgress(true);
        RequestBody requestBody = initNet(com_id, job_id, member_id, content, theme, linkman, linkphone);
        // The request is tied to the view's lifecycle by the transformer from bindToLifecycle.
        // subscribeOn still moves the upstream call to io even though it is placed after
        // observeOn.
        MechanismHttpApi.company().insertCAuditionrecord(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(re -> {

                    // Exceptions thrown while decrypting or parsing inside this consumer are
                    // routed by RxJava to the error consumer below.
                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                    // A sent invitation goes to onResult and a refused one to onErrorResult, each
                    // with the server message.
                    if (change.isSuccess()) {
                        getView().onResult(change.message);

                    } else {
                        getView().onErrorResult(change.message);
                    }

                }, e -> {

                    getView().onError(e.getMessage());
                });
    }


    /**
     * Serializes the seven values as one JSON object under the keys com_id, job_id, member_id,
     * content, theme, linkman and linkphone. HttpUtils.getRequestBody combines the header and body
     * strings derived from that JSON. Arguments must keep the order used in load, since a swap of
     * these Strings still compiles.
     */
    private RequestBody initNet(String com_id, String job_id, String member_id, String content, String theme, String linkman, String linkphone) {

        Map<String, String> params = new HashMap<>();
        params.put("com_id", com_id);
        params.put("job_id", job_id);
        params.put("member_id", member_id);
        params.put("content", content);
        params.put("theme", theme);
        params.put("linkman", linkman);
        params.put("linkphone", linkphone);
        String reqHeader = null;
        String reqBody = null;
        String data = HttpApi.gson.toJson(params);
        try {
            // If either call throws, the trace is printed and the request is built with null for
            // that part.
            reqHeader = RSAUtil.getNetHead(data);
            reqBody = MD5Util.MD5Encode(data);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(reqBody, reqHeader);
    }


    public interface View extends IBaseView {


        public void onResult(String message);


        public void onError(String message);

        public void onErrorResult(String message);

    }
}
