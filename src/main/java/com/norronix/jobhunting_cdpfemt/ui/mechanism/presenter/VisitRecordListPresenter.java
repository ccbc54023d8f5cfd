/*
 * Pages through visit records for a member, filtered by a keyword, and hands each page to a View.
 * refresh restarts at page 1 and loadMore moves one page on. Both build their body through
 * initNet, which reads the shared pageIndex, so the counter is changed before initNet runs.
 * Replies are decrypted and the "obj" payload becomes Items on the main thread. The loading flag,
 * read through isLoading, stays true until doFinally clears it.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.VisitRecord;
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

public class VisitRecordListPresenter extends BasePresenter<VisitRecordListPresenter.View> {
    /**
     * Page sent as curpage. It starts at 1, and loadMore steps it back on failure, so it names the
     * last page that loaded.
     */
    int pageIndex = 1;
    /**
     * Set before each request and cleared in doFinally, so it is cleared on success, error or
     * disposal.
     */
    boolean loading = false;

    public VisitRecordListPresenter(View view) {
        super(view);
    }

    /**
     * Reloads from page 1 with the given keyword and delivers through onRefreshResult rather than
     * onLoadMoreResult.
     */
    public void refresh(String member_id, String keyword) {
        getView().showProgress(true);
        loading = true;
        // Reset before initNet so the request carries curpage "1", whatever page was reached
        // before.
        pageIndex = 1;
        RequestBody requestBody = initNet(member_id, keyword);
        MechanismHttpApi.main()
                .getVisitRecordList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(resp -> {
                            String json = resp.body();
                            String getString = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(getString);
                            // ResponseChange gives status and message, while the JSONObject is
                            // kept for the "obj" payload with the rows and isLastPage.
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("obj");
                                VisitRecord visitRecord = new Gson().fromJson(jsonObject2.toString(), VisitRecord.class);
                                Items list = new Items();
                                list.addAll(visitRecord.list);
                                getView().onRefreshResult(list, visitRecord.isLastPage);
                            } else {
                                getView().onErrorResult(responseChange.message);
                            }
                        },
                        th -> getView().onErrorResult(th.getMessage()));
    }

    /**
     * The member_id and keyword should match those of the last refresh, because only the page
     * number changes between calls.
     */
    public void loadMore(String member_id, String keyword) {
        getView().showProgress(true);
        loading = true;
        // Advanced before initNet; if page 2 is the last page loaded, this request asks for page
        // 3.
        pageIndex++;
        RequestBody requestBody = initNet(member_id, keyword);
        MechanismHttpApi.main()
                .getVisitRecordList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(resp -> {
                            String json = resp.body();
                            String getString = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(getString);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("obj");
                                VisitRecord visitRecord = new Gson().fromJson(jsonObject2.toString(), VisitRecord.class);
                                Items list = new Items();
                                list.addAll(visitRecord.list);
                                getView().onLoadMoreResult(list, visitRecord.isLastPage);
                            } else {
                                // Rolled back so a retry asks for the same page: page 3 fails,
                                // pageIndex returns to 2, and the next loadMore requests 3 again.
                                // The error callback below does the same.
                                pageIndex--;
                                getView().onErrorResult(responseChange.message);
                            }
                        },
                        th -> {
                            pageIndex--;
                            getView().onErrorResult(th.getMessage());
                        });
    }

    /**
     * member_id, keyword and the current page are serialized together. getNetHead encodes that
     * JSON before it is replaced by its MD5 digest, and both go to getRequestBody.
     */
    private RequestBody initNet(String member_id, String keyword) {
        String json = null;
        String encodingJson = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("member_id", member_id);
        map.put("keyword", keyword);
        // Sent as text, so page 3 becomes "3".
        map.put("curpage", pageIndex + "");
        json = HttpApi.gson.toJson(map);
        try {
            encodingJson = RSAUtil.getNetHead(json);
            json = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding or hashing throws, a null digest is sent; encodingJson is null only when
            // getNetHead threw.
            json = null;
        }
        return HttpUtils.getRequestBody(json, encodingJson);
    }

    public boolean isLoading() {
        return loading;
    }

    public interface View extends IBaseView {
        void onRefreshResult(Items list, boolean isLastPage);

        void onLoadMoreResult(Items list, boolean isLastPage);

        void onErrorResult(String error);
    }
}
