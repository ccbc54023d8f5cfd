package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import b.a.a.b.a_2;

import com.b.a.f;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ShopInfo;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import d.m;

import java.util.HashMap;
import java.util.Map;

import me.a.a.d_2;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Pages through the list for one jjfwjgid. pageIndex is the page last requested and starts at 1.
 */
public class ShopAuditListPresenter extends BasePresenter<ShopAuditListPresenter.View> {

    public interface View extends IBaseView {
        void onRefreshResult(d_2 items, boolean isLastPage);

        void onLoadMoreResult(d_2 items, boolean isLastPage);

        void onErrorResult(String msg);
    }

    /**
     * initNet reads this value, so every change must happen before the request body is built.
     */
    int pageIndex = 1;
    boolean loading = false;

    public ShopAuditListPresenter(View view) {
        super(view);
    }

    public void refresh(String jjfwjgid) {
        getView().showProgress(true);
        loading = true;
        // Reset before initNet reads it, so a refresh always restarts at page 1.
        pageIndex = 1;
        RequestBody requestBody = initNet(jjfwjgid);
        MechanismHttpApi.main().getShopApplyAudit(requestBody)
                .a(getView().bindToLifecycle())
                .c(b.a.i.a_2.BS())
                .b(a_2.Bd())
                .a(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .a((b.a.d.d_2<m>) response -> {
                    String json = (String) response.Dk();
                    // The response body is encrypted and has to be decrypted with the public key
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    f gson = new f();
                    ResponseChange info = gson.f(jsonObject.toString(), ResponseChange.class);
                    if (info.isSuccess()) {
                        JSONObject jsonObj = jsonObject.getJSONObject("obj");
                        // The list sits one level deeper than in the recommendation history:
                        // obj.pageinfo holds both list and isLastPage. getJSONObject throws a
                        // JSONException if either key is missing.
                        JSONObject jsonPage = jsonObj.getJSONObject("pageinfo");
                        ShopInfo resumeHistory = gson.f(jsonPage.toString(), ShopInfo.class);
                        d_2 items = new d_2();
                        items.addAll(resumeHistory.list);
                        getView().onRefreshResult(items, resumeHistory.isLastPage);
                    } else {
                        // No page rollback here, since a refresh requests page 1 again next time.
                        getView().onErrorResult(info.message);
                    }
                }, (b.a.d.d_2<Throwable>) e -> getView().onErrorResult(e.getMessage()));

    }


    public void loadMore(String jjfwjgid) {
        // Unlike the recommendation history, load-more here also shows the progress indicator.
        getView().showProgress(true);
        loading = true;
        // Advanced before the body is built. Both failure paths below step it back so the same
        // page is retried; a failed page 3 leaves pageIndex at 2.
        pageIndex++;
        RequestBody requestBody = initNet(jjfwjgid);
        MechanismHttpApi.main().getShopApplyAudit(requestBody)
                .a(getView().bindToLifecycle())
                .c(b.a.i.a_2.BS())
                .b(a_2.Bd())
                .a(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .a((b.a.d.d_2<m>) response -> {
                    String json = (String) response.Dk();
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    f gson = new f();
                    ResponseChange info = gson.f(jsonObject.toString(), ResponseChange.class);
                    if (info.isSuccess()) {
                        JSONObject jsonObj = jsonObject.getJSONObject("obj");
                        JSONObject jsonPage = jsonObj.getJSONObject("pageinfo");
                        ShopInfo resumeHistory = gson.f(jsonPage.toString(), ShopInfo.class);
                        d_2 items = new d_2();
                        items.addAll(resumeHistory.list);
                        getView().onLoadMoreResult(items, resumeHistory.isLastPage);
                    } else {
                        // Roll back the page so the next attempt requests it again
                        pageIndex--;
                        getView().onErrorResult(info.message);
                    }
                }, (b.a.d.d_2<Throwable>) e -> {
                    // Same rollback for a network or parsing error as for a failure reported by
                    // the server.
                    pageIndex--;
                    getView().onErrorResult(e.getMessage());
                });

    }

    // Builds the request body from the signed head and the MD5 digest of the JSON parameters
    private RequestBody initNet(String jjfwjgid) {

        Map<String, String> data = new HashMap();
        data.put("jjfwjgid", jjfwjgid);
        // Sent as text, so page 3 goes out as "3".
        data.put("curpage", pageIndex + "");
        String groupId = HttpApi.gson.aR(data);

        String body = null;
        String head = null;
        try {
            head = RSAUtil.getNetHead(groupId);
            body = MD5Util.MD5Encode(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(body, head);
        return requestBody;
    }

    /**
     * True from the start of refresh or loadMore until that request's end action clears it.
     */
    public boolean isLoading() {
        return loading;
    }
}
