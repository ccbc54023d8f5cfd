/*
 * Pages through job recommendation history for a code, optionally narrowed to one member's resume.
 * refresh resets to page 1 and delivers results through onRefreshResult. loadMore advances the
 * page, delivers through onLoadMoreResult, and steps the page back when the request or the server
 * reports failure. The request builders read pageIndex, so it must be set before the body is
 * built. loading stays true from the start of each request until doFinally, so the view can check
 * isLoading before starting another request.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Job;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class JobRecommendHistoryPresenter extends BasePresenter<JobRecommendHistoryPresenter.View> {
    /**
     * Page number sent as "curpage". It starts at 1 and is changed only by refresh, by loadMore
     * and by loadMore's failure paths.
     */
    int pageIndex = 1;
    /**
     * Raised at the start of refresh and loadMore, and lowered in their doFinally on success or
     * failure. setLoading lets the view set it directly.
     */
    boolean loading = false;

    public JobRecommendHistoryPresenter(View view) {
        super(view);
    }

    public void refresh(String code, String member_id) {
        getView().showProgress(true);
        loading = true;
        // The reset must come before initNet or initAddNet, because they copy pageIndex into the
        // body.
        pageIndex = 1;
        Observable<Response<String>> observable = null;
        // TextUtils.isEmpty treats null and "" the same, so either one selects the plain history
        // endpoint. Any other member_id selects the resume endpoint, whose body also carries
        // member_id.
        if (TextUtils.isEmpty(member_id)) {
            RequestBody requestBody = initNet(code);
            observable = MechanismHttpApi.main()
                    .getJobRecommendHistory(requestBody);
        } else {
            RequestBody requestBody = initAddNet(code, member_id);
            observable = MechanismHttpApi.main()
                    .getJobRecommendHistoryByResume(requestBody);
        }
        observable.compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    // On success, the "obj" object is mapped to Job. Its list becomes the new
                    // Items, and its isLastPage tells the view whether more pages exist. Otherwise
                    // only the server's message is passed to onErrorResult.
                    if (responseChange.isSuccess()) {
                        JSONObject object = jsonObject.getJSONObject("obj");
                        Job job = new Gson().fromJson(object.toString(), Job.class);
                        Items items = new Items();
                        items.addAll(job.list);
                        getView().onRefreshResult(items, job.isLastPage);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }
                }, throwable -> getView().onErrorResult(throwable.getMessage()));
    }

    public void loadMore(String code, String member_id) {
        loading = true;
        // The increment happens before the body is built, so the first loadMore after a refresh
        // requests page 2.
        pageIndex++;
        Observable<Response<String>> observable = null;
        if (TextUtils.isEmpty(member_id)) {
            RequestBody requestBody = initNet(code);
            observable = MechanismHttpApi.main()
                    .getJobRecommendHistory(requestBody);
        } else {
            RequestBody requestBody = initAddNet(code, member_id);
            observable = MechanismHttpApi.main()
                    .getJobRecommendHistoryByResume(requestBody);
        }
        observable.compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject object = jsonObject.getJSONObject("obj");
                        Job job = new Gson().fromJson(object.toString(), Job.class);
                        Items items = new Items();
                        items.addAll(job.list);
                        getView().onLoadMoreResult(items, job.isLastPage);
                    } else {
                        // Stepping back keeps the next loadMore on the failed page. If the request
                        // for page 2 fails, pageIndex returns to 1, so the retry asks for page 2
                        // again.
                        pageIndex--;
                        getView().onErrorResult(responseChange.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onErrorResult(throwable.getMessage());
                });
    }

    /**
     * Body for the plain history request: code is sent as "oid" along with the current page. A
     * signing or hashing failure is only printed, and the possibly null values still go to
     * getRequestBody.
     */
    private RequestBody initNet(String code) {
        Map<String, String> data = new HashMap<>();
        data.put("oid", code);
        data.put("curpage", pageIndex + "");
        String json = HttpApi.gson.toJson(data);
        String head = null;
        String Md5 = null;
        try {
            head = RSAUtil.getNetHead(json);
            Md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(Md5, head);
    }

    /**
     * Same as initNet with member_id added, for the resume endpoint.
     */
    private RequestBody initAddNet(String code, String member_id) {
        Map<String, String> data = new HashMap<>();
        data.put("oid", code);
        data.put("member_id", member_id);
        data.put("curpage", pageIndex + "");
        String json = HttpApi.gson.toJson(data);
        String head = null;
        String Md5 = null;
        try {
            head = RSAUtil.getNetHead(json);
            Md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(Md5, head);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView {
        void onRefreshResult(Items items, boolean isLastPage);

        void onLoadMoreResult(Items items, boolean isLastPage);

        void onErrorResult(String message);

    }
}
