/*
 * Loads a paged list of interview invitations for an eid and hands each page to the View as Items
 * with the server's last-page flag. refresh resets the page counter to 1 and loadMore advances it;
 * initNet reads the counter when it builds the request, so the counter must be set first. Each
 * reply is decrypted, its status is read through ResponseChange, and the "obj" payload is parsed
 * as InterviewInvitation.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.InterviewInvitation;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class InterviewInvitationPresenter extends BasePresenter<InterviewInvitationPresenter.View> {
    /**
     * Sent as curpage. refresh sets it, loadMore raises it, and loadMore lowers it back on
     * failure.
     */
    int pageIndex = 1;
    /**
     * Set true when a request starts and false in doFinally, which also runs on error or disposal.
     */
    boolean loading = false;

    public InterviewInvitationPresenter(View view) {
        super(view);
    }

    public void refresh(String eid) {
        getView().showProgress(true);
        loading = true;
        // Reset before initNet, so after three loadMore calls the counter drops from 4 to 1.
        pageIndex = 1;
        MechanismHttpApi.company().getInterviewInvitationList(initNet(eid)).compose(this.getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(response -> {
                    // If decryption, parsing or the getJSONObject lookup throws here, RxJava hands
                    // the exception to the error lambda.
                    String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject rootObj = new JSONObject(json);
                    ResponseChange responseChange = new Gson().fromJson(rootObj.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject dataObj = rootObj.getJSONObject("obj");
                        InterviewInvitation interviewInvitation = new Gson().fromJson(dataObj.toString(), InterviewInvitation.class);
                        Items datas = new Items();
                        datas.addAll(interviewInvitation.list);
                        getView().onRefreshResult(datas, interviewInvitation.isLastPage);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    getView().onErrorResult(e.getMessage());
                });
    }

    public void loadMore(String eid) {
        loading = true;
        // Raised before initNet reads it, so the first loadMore after refresh requests page 2.
        pageIndex++;
        MechanismHttpApi.company().getInterviewInvitationList(initNet(eid)).compose(this.getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(response -> {
                    String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject rootObj = new JSONObject(json);
                    ResponseChange responseChange = new Gson().fromJson(rootObj.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject dataObj = rootObj.getJSONObject("obj");
                        InterviewInvitation interviewInvitation = new Gson().fromJson(dataObj.toString(), InterviewInvitation.class);
                        Items datas = new Items();
                        datas.addAll(interviewInvitation.list);
                        getView().onLoadMoreResult(datas, interviewInvitation.isLastPage);
                    } else {
                        // Undo the increment so the next loadMore asks for the same page: 2 drops
                        // back to 1, and the retry sends 2 again.
                        pageIndex--;
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    // Also reached when the success lambda throws, so a page that could not be
                    // parsed is rolled back too.
                    pageIndex--;
                    getView().onErrorResult(e.getMessage());
                });
    }

    private RequestBody initNet(String eid) {
        Map data = new HashMap();
        data.put("eid", eid);
        data.put("curpage", pageIndex + "");
        String json = HttpApi.gson.toJson(data);
        String body = null;
        String head = null;
        try {
            // The header comes from the JSON and the body from its MD5 digest; an exception is
            // only printed, and the request is built with what was set before it.
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * Lets a caller skip starting another request while one is still running.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView {
        void onRefreshResult(Items datas, boolean isLastPage);

        void onLoadMoreResult(Items datas, boolean isLastPage);

        void onErrorResult(String error);

    }
}
