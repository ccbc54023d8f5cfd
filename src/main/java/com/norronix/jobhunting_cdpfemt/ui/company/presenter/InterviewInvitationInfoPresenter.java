/*
 * Loads the data that the interview-invitation screen needs: an existing invitation record and the
 * company's job list. load shows progress, encrypts com_id, member_id, job_id and type through
 * initNet, and calls getCAuditionrecordInfo on an IO thread. On the main thread it decrypts the
 * reply and checks ResponseChange. On success it maps "obj" to InterviewInvitationInfoBean and
 * passes its job list and record separately to onLoadResult. A failure status goes to
 * onErrorResult, exceptions go to onError, and the progress indicator is hidden after every
 * outcome.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.InterviewInvitationInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.company.NameAndIdBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 面试邀请 加载
 */
public class InterviewInvitationInfoPresenter extends BasePresenter<InterviewInvitationInfoPresenter.View> {

    public InterviewInvitationInfoPresenter(View view) {
        super(view);
    }

    public void load(String companyId,String memberId,String jobId,String type) {
        // Progress is shown before the body is built and hidden in doFinally.
        getView().showProgress(true);
        RequestBody requestBody = initNet(companyId, memberId, jobId,type);
        MechanismHttpApi.company().getCAuditionrecordInfo(requestBody)
                .compose(getView().bindToLifecycle())//绑定生命周期
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(d -> {
                    String publicKeyresult = d.body();
                    String msg = RSAUtil.decryptByAesAndRsaPublickey(publicKeyresult, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject js = new JSONObject(msg);
                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(js.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject bean = js.getJSONObject("obj");
                        InterviewInvitationInfoBean infoBean = gson.fromJson(bean.toString(), InterviewInvitationInfoBean.class);
                        // The bean is split here, so the view gets the picker list and the record
                        // as two arguments; either one may be null if the server leaves it out.
                        getView().onLoadResult(infoBean.companyjoblist,infoBean.cAuditionrecordInfo);

                    } else {
                        // A failure status carries the server's message; onLoadResult is not
                        // called, so the view keeps its earlier state.
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));

    }

    /**
     * 构建加密的请求体
     */
    private RequestBody initNet(String companyId,String memberId,String jobId,String type) {
        // The keys are com_id, member_id, job_id and type, in that JSON object; type is passed
        // through unchanged from the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("com_id", companyId);
        map.put("member_id", memberId);
        map.put("job_id", jobId);
        map.put("type", type);

        // The RSA header and the MD5 digest are both derived from this same JSON string; if either
        // step throws, null is passed on to getRequestBody.
        String dest = HttpApi.gson.toJson(map);
        String netHeader = null;
        String encodeStr = null;
        try {
            netHeader = RSAUtil.getNetHead(dest);
            encodeStr = MD5Util.MD5Encode(dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(encodeStr, netHeader);
    }



    /**
     * onLoadResult gets the job list and the record, onErrorResult the server's message, and
     * onError an exception message.
     */
    public interface View extends IBaseView {
        public void onLoadResult(List<NameAndIdBean> companyjoblistBean,InterviewInvitationInfoBean.CAuditionrecordInfoBean cAuditionrecordInfoBean);

        public void onErrorResult(String err);

        public void onError(String error);
    }
}
