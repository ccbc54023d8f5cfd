/*
 * Loads a paged list of résumé recommendation history for an oid, either for all jobs or for one
 * job id, and passes each page to the View. refresh starts again at page 1 and loadMore moves on
 * one page. Both read the shared pageIndex through initNet or initNetId, so pageIndex is changed
 * before the request body is built. Each response is decrypted and parsed twice: once into
 * ResponseChange for the success flag and message, then its "obj" member into ResumeHistory, whose
 * list is wrapped in Items. The loading flag is raised when a request starts and cleared in
 * doFinally.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ResumeHistory;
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

public class ResumeRecommendHistoryPresenter extends BasePresenter<ResumeRecommendHistoryPresenter.View> {

    public interface View extends IBaseView {
        void onRefreshResult(Items items, boolean isLastPage);

        void onLoadMoreResult(Items items, boolean isLastPage);

        void onErrorResult(String msg);
    }

    /**
     * Page number sent as "curpage". refresh resets it to 1 and loadMore raises it, then lowers it
     * again when the load fails: after a failed load from page 2 it is back at 1, so the next
     * loadMore asks for page 2 again.
     */
    int pageIndex = 1;
    /**
     * Stays true from the start of refresh or loadMore until doFinally runs. It is read through
     * isLoading and can be overwritten through setLoading.
     */
    boolean loading = false;

    public ResumeRecommendHistoryPresenter(View view) {
        super(view);
    }

    public void refresh(String oid,String jobId) {
        // The matching showProgress(false) is in doFinally, so the indicator is hidden however the
        // request ends.
        getView().showProgress(true);
        loading = true;
        // This must come before initNet or initNetId, which read pageIndex while building the
        // body, so a refresh always sends curpage "1".
        pageIndex = 1;
        // A raw Observable is used because the two API calls are assigned to one variable; that is
        // why the consumers and response.body() are cast below.
        Observable observable;
        // Without a job id the whole history is requested, otherwise only the one for that job
        if(TextUtils.isEmpty(jobId)){
             RequestBody requestBody = initNet(oid);
             observable = MechanismHttpApi.main().getResumeRecommendHistory(requestBody);
        }else {
            RequestBody requestBody = initNetId(oid,jobId);
             observable = MechanismHttpApi.main().getResumeRecommendHistoryByJob(requestBody);
        }
        // The view's lifecycle transformer is applied first. The call is subscribed on the io
        // scheduler and delivered on the main thread, so the consumers can call the View directly.
        observable.compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe((io.reactivex.functions.Consumer<Response>) response -> {
                    // A body that is not a String fails this cast. An exception thrown inside this
                    // consumer is passed by RxJava to the error consumer below.
                    String json = (String) response.body();
                    // The response body is encrypted and has to be decrypted with the public key
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ResponseChange info = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (info.isSuccess()) {
                        // getJSONObject throws if "obj" is missing or is not an object, which
                        // again ends in onErrorResult.
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        ResumeHistory jobApplyHistory = gson.fromJson(obj.toString(), ResumeHistory.class);
                        Items items = new Items();
                        // isLastPage is passed through unchanged with the copied list, so the View
                        // can decide whether further paging is allowed.
                        items.addAll(jobApplyHistory.list);
                        getView().onRefreshResult(items, jobApplyHistory.isLastPage);
                    } else {
                        // A failure reported by the server leaves pageIndex at 1, since a refresh
                        // has nothing to roll back.
                        getView().onErrorResult(info.message);
                    }
                }, (io.reactivex.functions.Consumer<Throwable>) e -> getView().onErrorResult(e.getMessage()));
    }


    public void loadMore(String oid,String jobId) {
        loading = true;
        // The increment happens before the body is built. After a refresh at page 1, this call
        // sends curpage "2".
        pageIndex++;
        Observable observable;
        // The branching is the same as in refresh: a null or empty jobId, per TextUtils.isEmpty,
        // requests the history for every job.
        if(TextUtils.isEmpty(jobId)){
            RequestBody requestBody = initNet(oid);
            observable = MechanismHttpApi.main().getResumeRecommendHistory(requestBody);
        }else {
            RequestBody requestBody = initNetId(oid,jobId);
            observable = MechanismHttpApi.main().getResumeRecommendHistoryByJob(requestBody);
        }

        observable.compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    // loading is cleared here even when the page is rolled back below, so a retry
                    // is possible right away.
                    loading = false;
                })
                .subscribe((io.reactivex.functions.Consumer<Response>) response -> {
                    String json = (String) response.body();
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ResponseChange info = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (info.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        ResumeHistory jobApplyHistory = gson.fromJson(obj.toString(), ResumeHistory.class);
                        Items items = new Items();
                        items.addAll(jobApplyHistory.list);
                        // The page goes to onLoadMoreResult rather than onRefreshResult.
                        getView().onLoadMoreResult(items, jobApplyHistory.isLastPage);
                    } else {
                        // Roll back the page so the next attempt requests it again
                        pageIndex--;
                        getView().onErrorResult(info.message);
                    }
                }, (io.reactivex.functions.Consumer<Throwable>) e -> {
                    // Network, decryption, cast and parse failures also roll the page back,
                    // matching the server-failure branch.
                    pageIndex--;
                    getView().onErrorResult(e.getMessage());
                });
    }

    // Builds the request body from the signed head and the MD5 digest of the JSON parameters
    private RequestBody initNet(String oid){
        // oid and curpage are serialized to one JSON string by HttpApi.gson. That same string
        // feeds both getNetHead and MD5Encode, so the head and body come from identical text.
        Map<String,String> data = new HashMap<String, String>();
        data.put("oid",oid);
        data.put("curpage",""+pageIndex);

        String groupId = HttpApi.gson.toJson(data);

        String head = null;
        String body = null;
        try {
            // If getNetHead throws, head and body both stay null; if MD5Encode throws, only body
            // does. The exception is only printed and getRequestBody is still called with those
            // nulls.
            head = RSAUtil.getNetHead(groupId);
            body = MD5Util.MD5Encode(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(body,head);
        return requestBody;


    }


    /**
     * The body has the same form as in initNet, with "job_id" added alongside oid and curpage. It
     * is used only when jobId is not empty.
     */
    private RequestBody initNetId(String oid,String jobId){
        Map<String,String> data = new HashMap<String, String>();
        data.put("oid",oid);
        data.put("job_id",jobId);
        data.put("curpage",""+pageIndex);
        String groupId = HttpApi.gson.toJson(data);

        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(groupId);
            body = MD5Util.MD5Encode(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(body,head);
        return requestBody;


    }


    /**
     * This returns the flag set at the start of refresh or loadMore and cleared in doFinally.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * An override here lasts only until the next request's doFinally sets the flag to false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
