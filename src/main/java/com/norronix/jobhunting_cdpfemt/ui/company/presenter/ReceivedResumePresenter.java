/*
 * Loads a paged list of received resumes for the view. refresh resets to page 1 and loadMore moves
 * one page forward, and both build a signed request body through initNet from the current
 * pageIndex. Each reply is decrypted with the shared public key and mapped to ResponseChange to
 * read its success flag. On success, its obj.pageinfo section is mapped into multitype Items and
 * passed to the view with the last-page flag. The loading flag is set before each request and
 * cleared in doFinally, so callers can check isLoading before starting another page load.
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

public class ReceivedResumePresenter extends BasePresenter<ReceivedResumePresenter.View> {

    /**
     * Page number sent as curpage. It starts at 1, refresh resets it, loadMore raises it, and it
     * is rolled back when a page fails, so after a refresh and two successful loadMore calls it is
     * 3.
     */
    int pageIndex = 1;

    /**
     * True from the start of a request until its doFinally runs, including when the subscription
     * is disposed.
     */
    boolean loading = false;

    public ReceivedResumePresenter(View view) {
        super(view);
    }

    public void refresh(String eid, int search_type) {
        getView().showProgress(true);
        loading = true;
        // Reset before initNet, because initNet reads pageIndex while building the body, so this
        // request asks for curpage 1.
        pageIndex = 1;
        RequestBody requestBody = initNet(eid, search_type);
        // The request runs on the io scheduler and results arrive on the main thread.
        // bindToLifecycle ties the subscription to the view, and doFinally hides progress and
        // clears loading on success, error or disposal.
        MechanismHttpApi.company().getReceivedResume(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(processResponse -> {
                    String resumeJson = processResponse.body();
                    // The body arrives encrypted. It is decrypted with the public key, and the
                    // plain JSON is read both as a JSONObject and as a ResponseChange for the
                    // success flag and message.
                    String decryResumeJson = RSAUtil.decryptByAesAndRsaPublickey(resumeJson, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(decryResumeJson);
                    ResponseChange beanChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (beanChange.isSuccess()) {
                        // getJSONObject throws if obj or pageinfo is missing, and RxJava routes
                        // that throw from this consumer to the error callback below.
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        JSONObject pageinfo = obj.getJSONObject("pageinfo");
                        ResumeInverView recitem = new Gson().fromJson(pageinfo.toString(), ResumeInverView.class);
                        me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
                        items.addAll(recitem.list);
                        // Items holds only this page's entries, and isLastPage comes straight from
                        // the parsed page.
                        getView().onRefreshResult(items, recitem.isLastPage);
                    } else {
                        getView().onErrorResult(beanChange.message);
                    }
                }, throwable -> {
                    getView().onErrorResult(throwable.getMessage());
                });
    }

    /**
     * Unlike refresh, this does not show the progress indicator, although doFinally still hides
     * it.
     */
    public void loadMore(String eid, int search_type) {
        loading = true;
        // Raised before initNet so the body carries the next page, for example 2 right after a
        // refresh.
        pageIndex++;
        RequestBody requestBody = initNet(eid, search_type);
        MechanismHttpApi.company().getReceivedResume(requestBody)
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
                        JSONObject pageinfo = obj.getJSONObject("pageinfo");
                        ResumeInverView recitem = new Gson().fromJson(pageinfo.toString(), ResumeInverView.class);
                        me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
                        items.addAll(recitem.list);
                        getView().onLoadMoreResult(items, recitem.isLastPage);
                    } else {
                        // Roll back so a retry asks for the same page again: a failed request for
                        // page 3 leaves pageIndex at 2.
                        pageIndex--;
                        getView().onErrorResult(beanChange.message);
                    }
                }, throwable -> {
                    // The same rollback applies when the request, decryption or parsing throws.
                    pageIndex--;
                    getView().onErrorResult(throwable.getMessage());
                });
    }

    /**
     * Serialises eid, search_type and the current pageIndex as JSON string values. It then builds
     * the body from the MD5 digest of that JSON and the header from RSAUtil.getNetHead. If either
     * call throws, the trace is printed and any value not yet set stays null.
     */
    private RequestBody initNet(String eid, int search_type) {
        Map<String , String> map = new HashMap<>();
        map.put("eid", eid);
        map.put("search_type", search_type + "");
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

    public boolean isLoading() {
        return loading;
    }

    /**
     * Lets the view force the flag, for example to block or re-allow paging outside a request.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Callbacks that the presenter invokes on the main thread. The presenter also calls
     * showProgress and bindToLifecycle, which the View gets from IBaseView.
     */
    public interface View extends IBaseView {
        void onRefreshResult(me.drakeet.multitype.Items items , boolean isLastPage);

        void onLoadMoreResult(me.drakeet.multitype.Items items , boolean isLastPage);

        void onErrorResult(String msg);
    }
}
