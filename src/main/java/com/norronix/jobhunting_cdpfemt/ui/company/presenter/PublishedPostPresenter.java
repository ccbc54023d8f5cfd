/*
 * Loads a company's published job posts one page at a time. refresh restarts at page 1 and
 * loadMore advances one page. Both send eid and curpage through initNet and turn the pageinfo part
 * of the decoded response into Items for the View. pageIndex and loading are shared state: initNet
 * reads pageIndex when it builds the body, and loading stays true from the start of a request
 * until it finishes either way.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.PostInfo;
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

public class PublishedPostPresenter extends BasePresenter<PublishedPostPresenter.View> {
    /**
     * The last requested page, counted from 1. refresh resets it.
     */
    int pageIndex = 1;
    /**
     * Cleared in doFinally on both success and failure. isLoading exposes it so callers can avoid
     * starting a second request.
     */
    boolean loading = false;

    public interface View extends IBaseView {
        /**
         * isLastPage comes from pageinfo and tells the view whether another page exists.
         */
        void onRefreshResult(Items items, boolean isLastPage);

        void onLoadMoreResult(Items items, boolean isLastPage);

        void onErrorResult(String error);
    }

    public PublishedPostPresenter(View view) {
        super(view);
    }

    /**
     * 刷新
     */
    public void refresh(String id) {
        getView().showProgress(true);
        loading = true;
        // Reset before initNet, which copies pageIndex into curpage.
        pageIndex = 1;
        RequestBody requestBody = initNet(id);
        MechanismHttpApi.company().getPublishedPosts(requestBody).compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseChange responses = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responses.isSuccess()) {
                        // A successful response must contain obj.pageinfo, or getJSONObject throws
                        // and the error consumer reports it.
                        JSONObject ob = jsonObject.getJSONObject("obj");
                        JSONObject obj = ob.getJSONObject("pageinfo");
                        PostInfo info = new Gson().fromJson(obj.toString(), PostInfo.class);
                        Items items = new Items();
                        items.addAll(info.list);
                        getView().onRefreshResult(items,info.isLastPage);
                    } else {
                        // A failed refresh leaves pageIndex at 1.
                        getView().onErrorResult(responses.message);
                    }
                }, throwable -> {
                    getView().onErrorResult(throwable.getMessage());
                });
    }

    /**
     * 加载更多
     */
    public void loadMore(String id) {
        // No progress indicator is shown here, but doFinally still hides it.
        loading = true;
        // Incremented before initNet so that the body asks for the next page; after a refresh,
        // pageIndex goes from 1 to 2.
        pageIndex++;
        RequestBody requestBody = initNet(id);
        MechanismHttpApi.company().getPublishedPosts(requestBody).compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseChange responses = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responses.isSuccess()) {
                        JSONObject ob = jsonObject.getJSONObject("obj");
                        JSONObject obj = ob.getJSONObject("pageinfo");
                        PostInfo info = new Gson().fromJson(obj.toString(), PostInfo.class);
                        Items items = new Items();
                        items.addAll(info.list);
                        getView().onLoadMoreResult(items, info.isLastPage);
                    } else {
                        // Undoes the increment so a retry asks for the same page again. If page 3
                        // fails, pageIndex drops back to 2 and the next loadMore requests 3.
                        pageIndex--;
                        getView().onErrorResult(responses.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onErrorResult(throwable.getMessage());
                });
    }

    private RequestBody initNet(String id) {
        Map map = new HashMap();
        map.put("eid", id);
        // curpage is sent as a string, for example "2".
        map.put("curpage", "" + pageIndex);
        String jsonParam = HttpApi.gson.toJson(map);
        String resultSecret = null;
        String resultParam = null;
        try {
            resultSecret = RSAUtil.getNetHead(jsonParam);
            resultParam = MD5Util.MD5Encode(jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(resultParam, resultSecret);
        return requestBody;
    }


    public boolean isLoading() {
        return loading;
    }

    /**
     * The next doFinally of a running request still resets the flag to false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
