/*
 * Pages through resumes collected for a company and lets the view cancel a collected entry.
 * refresh resets pageIndex to 1 and loadMore raises it before initNet builds a signed body with
 * com_id and curpage, and loadMore undoes the increase on any failure. Replies are decrypted with
 * the shared public key and checked through ResponseChange. The obj section is mapped to
 * ResumeInverView and handed to the view as Items with its last-page flag. cancelCollect is a
 * separate request that reports only a success flag and message and does not touch pageIndex or
 * loading.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeInverView;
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

public class ResumeCollectPresenter extends BasePresenter<ResumeCollectPresenter.View> {

    /**
     * Page number sent as curpage. It starts at 1, refresh resets it, loadMore raises it, and a
     * failed loadMore lowers it again.
     */
    int pageIndex = 1;

    /**
     * Set when a page request starts and cleared in doFinally. Callers can check it through
     * isLoading before paging.
     */
    boolean loading = false;

    public ResumeCollectPresenter(View view) {
        super(view);
    }

    /**
     * Starts from page 1. Progress is not shown here, but doFinally still hides it.
     */
    public void refresh(String com_id) {
        loading = true;
        // Must happen before initNet, because the body reads pageIndex.
        pageIndex = 1;
        RequestBody requestBody = initNet(com_id);
        // The request runs on io, results arrive on the main thread, and the subscription is bound
        // to the view's lifecycle.
        MechanismHttpApi.company().getCollectedResume(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(processResponse -> {
                    String resumeJson = processResponse.body();
                    String decryResumeJson = RSAUtil.decryptByAesAndRsaPublickey(resumeJson, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(decryResumeJson);
                    ResponseChange beanChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (beanChange.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        // The page fields are read straight from obj. getJSONObject throws if obj
                        // is absent, and that throw reaches the error callback.
                        ResumeInverView recitem = new Gson().fromJson(obj.toString(), ResumeInverView.class);
                        me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
                        items.addAll(recitem.list);
                        // The Items holds only this page's entries.
                        getView().onRefreshResult(items, recitem.isLastPage);
                    } else {
                        getView().onErrorResult(beanChange.message);
                    }
                }, throwable -> {
                    getView().onErrorResult(throwable.getMessage());
                });
    }

    /**
     * Requests the page after the current one, without showing progress.
     */
    public void loadMore(String com_id) {
        loading = true;
        // For example, after a refresh this requests curpage 2.
        pageIndex++;
        RequestBody requestBody = initNet(com_id);
        MechanismHttpApi.company().getCollectedResume(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(processResponse -> {
                    String resumeJson = processResponse.body();
                    String decryResumeJson = RSAUtil.decryptByAesAndRsaPublickey(resumeJson, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(decryResumeJson);
                    ResponseChange beanChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (beanChange.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        ResumeInverView recitem = new Gson().fromJson(obj.toString(), ResumeInverView.class);
                        me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
                        items.addAll(recitem.list);
                        getView().onLoadMoreResult(items, recitem.isLastPage);
                    } else {
                        // Step back so the next loadMore asks for the same page, for example 2
                        // again after page 2 failed.
                        pageIndex--;
                        getView().onErrorResult(beanChange.message);
                    }
                }, throwable -> {
                    // The same rollback applies when the network call, decryption or parsing
                    // throws.
                    pageIndex--;
                    getView().onErrorResult(throwable.getMessage());
                });
    }

    /**
     * Shows progress, sends com_id and member_id, and reports the server's success flag and
     * message. A thrown error is reported as false with the exception message, so the view handles
     * both outcomes in one callback.
     */
    public void cancelCollect(String com_id, String member_id) {
        getView().showProgress(true);
        RequestBody requestBody = initCancelCollectNet(com_id, member_id);
        MechanismHttpApi.company().updateCollectResumeInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()-> {
                    getView().showProgress(false);
                })
                .subscribe(processResponse -> {
                    String resumeJson = processResponse.body();
                    String decryResumeJson = RSAUtil.decryptByAesAndRsaPublickey(resumeJson, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(decryResumeJson);
                    ResponseChange beanChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    // The view gets the flag as is, with no change to the loaded list here.
                    getView().onCancelResult(beanChange.isSuccess(), beanChange.message);
                }, throwable -> {
                    getView().onCancelResult(false, throwable.getMessage());
                });
    }

    /**
     * Serialises com_id and the current pageIndex as JSON strings. It signs them with an MD5
     * digest and the RSAUtil.getNetHead header, and if either throws, the trace is printed and any
     * unset value stays null.
     */
    private RequestBody initNet(String com_id) {
        Map<String , String> map = new HashMap<>();
        map.put("com_id", com_id);
        map.put("curpage", pageIndex + "");

        String json = HttpApi.gson.toJson(map);

        String md5 = null;
        String keyInfo = null;
        try {
            keyInfo = RSAUtil.getNetHead(json);
            md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(md5, keyInfo);
    }

    /**
     * Builds the cancel body from com_id and member_id the same way, with no page number.
     */
    private RequestBody initCancelCollectNet(String com_id, String member_id) {
        Map<String, String> para = new HashMap<>();
        para.put("com_id" , com_id);
        para.put("member_id" , member_id);
        String json = HttpApi.gson.toJson(para);

        String md5 = null;
        String keyInfo = null;
        try {
            keyInfo = RSAUtil.getNetHead(json);
            md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(md5, keyInfo);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Lets the view force the flag outside a request.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * Callbacks invoked on the main thread, while progress and lifecycle binding come from
     * IBaseView.
     */
    public interface View extends IBaseView {
        void onRefreshResult(me.drakeet.multitype.Items items , boolean isLastPage);

        void onLoadMoreResult(me.drakeet.multitype.Items items , boolean isLastPage);

        void onErrorResult(String msg);

        void onCancelResult(boolean result, String msg);
    }
}
