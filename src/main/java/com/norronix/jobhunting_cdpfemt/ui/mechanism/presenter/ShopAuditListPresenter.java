/*
 * Loads a paged list of shop application audit entries for a jjfwjgid and passes each page to the
 * View. refresh starts at page 1 and loadMore moves on one page. Both build the body through
 * initNet, which reads the shared pageIndex, so the index is updated first. Page data sits two
 * levels down, at "obj" then "pageinfo", and is parsed into ShopInfo, whose list and isLastPage go
 * to the View. The loading flag marks a request in progress and is cleared in doFinally.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ShopInfo;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShopAuditListPresenter extends BasePresenter<ShopAuditListPresenter.View> {

    public interface View extends IBaseView {
        void onRefreshResult(Items items, boolean isLastPage);

        void onLoadMoreResult(Items items, boolean isLastPage);

        void onErrorResult(String msg);
    }

    /**
     * Page number sent as "curpage". refresh resets it to 1, loadMore raises it, and a failed
     * loadMore lowers it again, so a retry asks for the same page.
     */
    int pageIndex = 1;
    /**
     * Set when refresh or loadMore starts and cleared in doFinally. Unlike the résumé history
     * presenter, there is no setter, so only a request can change it.
     */
    boolean loading = false;

    public ShopAuditListPresenter(View view) {
        super(view);
    }

    public void refresh(String jjfwjgid) {
        getView().showProgress(true);
        loading = true;
        // The reset has to come before initNet, which reads pageIndex, so a refresh always sends
        // curpage "1".
        pageIndex = 1;
        RequestBody requestBody = initNet(jjfwjgid);
        MechanismHttpApi.main().getShopApplyAudit(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    // An exception thrown anywhere in this consumer, from decryption to a missing
                    // key, is passed by RxJava to the error consumer.
                    String json = response.body();
                    // The response body is encrypted and has to be decrypted with the public key
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ResponseChange info = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (info.isSuccess()) {
                        // The page is nested as obj.pageinfo. A missing level makes getJSONObject
                        // throw, which ends in onErrorResult.
                        JSONObject jsonObj = jsonObject.getJSONObject("obj");
                        JSONObject jsonPage = jsonObj.getJSONObject("pageinfo");
                        ShopInfo resumeHistory = gson.fromJson(jsonPage.toString(), ShopInfo.class);
                        Items items = new Items();
                        // The entries are copied into a new Items. isLastPage tells the View
                        // whether more pages exist.
                        items.addAll(resumeHistory.list);
                        getView().onRefreshResult(items, resumeHistory.isLastPage);
                    } else {
                        // A failed refresh has nothing to roll back because pageIndex is already
                        // 1.
                        getView().onErrorResult(info.message);
                    }
                }, e -> getView().onErrorResult(e.getMessage()));

    }


    public void loadMore(String jjfwjgid) {
        // Unlike the résumé history presenter, loadMore also shows progress, so the indicator
        // appears for every page.
        getView().showProgress(true);
        loading = true;
        // The increment happens before initNet. After a refresh at page 1, this sends curpage "2";
        // if that fails, pageIndex returns to 1.
        pageIndex++;
        RequestBody requestBody = initNet(jjfwjgid);
        MechanismHttpApi.main().getShopApplyAudit(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String json = response.body();
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ResponseChange info = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (info.isSuccess()) {
                        JSONObject jsonObj = jsonObject.getJSONObject("obj");
                        JSONObject jsonPage = jsonObj.getJSONObject("pageinfo");
                        ShopInfo resumeHistory = gson.fromJson(jsonPage.toString(), ShopInfo.class);
                        Items items = new Items();
                        items.addAll(resumeHistory.list);
                        // Appended pages go to onLoadMoreResult, so the View can add them rather
                        // than replace the list.
                        getView().onLoadMoreResult(items, resumeHistory.isLastPage);
                    } else {
                        // Roll back the page so the next attempt requests it again
                        pageIndex--;
                        getView().onErrorResult(info.message);
                    }
                }, e -> {
                    // Network, decryption and parse errors roll the page back, just as a
                    // server-reported failure does.
                    pageIndex--;
                    getView().onErrorResult(e.getMessage());
                });

    }

    // Builds the request body from the signed head and the MD5 digest of the JSON parameters
    private RequestBody initNet(String jjfwjgid) {

        // The body holds only jjfwjgid and curpage. Their JSON string from HttpApi.gson feeds both
        // the head and the MD5 body.
        Map<String, String> data = new HashMap();
        data.put("jjfwjgid", jjfwjgid);
        data.put("curpage", pageIndex + "");
        String groupId = HttpApi.gson.toJson(data);

        String body = null;
        String head = null;
        try {
            // If getNetHead throws, head and body both stay null; if MD5Encode throws, only body
            // does. The exception is printed and the request is still built with those nulls.
            head = RSAUtil.getNetHead(groupId);
            body = MD5Util.MD5Encode(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(body, head);
        return requestBody;
    }

    /**
     * This returns true from the start of refresh or loadMore until that request's doFinally has
     * run.
     */
    public boolean isLoading() {
        return loading;
    }
}
