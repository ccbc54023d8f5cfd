/*
 * Loads paged delivery records for a member, filtered by the is_browse and is_feedback values, and
 * feeds them to a View. refresh() resets pageIndex to 1 and reports through onRefreshResult, while
 * loadMore() advances pageIndex and reports through onLoadMoreResult. Both build the body through
 * initNet, which reads pageIndex, so the page must be set before initNet is called. Replies are
 * decrypted, checked through ResponseChange, and parsed from "obj" into
 * PositionDeliveryRecordBean, whose list and isLastPage go to the view.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.PositionDeliveryRecordBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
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

public class DeliverRecordActivityPresenter extends BasePresenter<DeliverRecordActivityPresenter.View>{
    /**
     * The page last requested. It starts at 1, is sent as curpage, and is rolled back when a
     * load-more fails.
     */
    int pageIndex = 1;

    public DeliverRecordActivityPresenter(View baseView) {
        super(baseView);
    }

    /**
     * Set while a refresh or load-more is running and cleared in doFinally; read through
     * isLoading.
     */
    boolean loading = false;
    public void refresh(String memberId, String isBrowse, String IsFeedback){
        // Only refresh turns the progress indicator on, though both methods turn it off in
        // doFinally.
        getView().showProgress(true);
        loading = true;
        pageIndex = 1;
        RequestBody body = initNet(memberId, isBrowse, IsFeedback);
        MechanismHttpApi.users().getUserIdJobList(body)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String result = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseChange safe = new Gson().fromJson(json.toString(), ResponseChange.class);
                    if (safe.isSuccess()) {
                        JSONObject obj = json.getJSONObject("obj");
                        PositionDeliveryRecordBean bean = new Gson().fromJson(obj.toString(), PositionDeliveryRecordBean.class);
                        Items list1 = new Items();
                        // The records are copied into a new Items before being handed to the view.
                        list1.addAll(bean.list);
                        getView().onRefreshResult(list1, bean.isLastPage);
                    } else {
                        getView().onErrorResult(safe.message);
                    }
                }, e -> getView().onErrorResult(e.getMessage()));
    }

    public void loadMore (String memberId, String isBrowse, String IsFeedback) {
        loading = true;
        // Incremented before initNet so the request asks for the next page; for example, after
        // pages 1 and 2 have loaded, this requests 3.
        pageIndex++;
        RequestBody body = initNet(memberId, isBrowse, IsFeedback);
        MechanismHttpApi.users().getUserIdJobList(body)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String result = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseChange safe = new Gson().fromJson(json.toString(), ResponseChange.class);
                    if (safe.isSuccess()) {
                        JSONObject msObj = json.getJSONObject("obj");
                        PositionDeliveryRecordBean bean = new Gson().fromJson(msObj.toString(), PositionDeliveryRecordBean.class);
                        Items list1 = new Items();
                        list1.addAll(bean.list);
                        getView().onLoadMoreResult(list1, bean.isLastPage);
                    } else {
                        // Undoes the increment, so the next loadMore asks for the same page again
                        // instead of skipping it. For example, a failed request for page 3 leaves
                        // pageIndex at 2.
                        pageIndex--;
                        getView().onErrorResult(safe.message);
                    }
                }, e -> {
                    // The same rollback applies for network, decryption or parsing errors.
                    pageIndex--;
                    getView().onErrorResult(e.getMessage());
                });
    }

    /**
     * Serializes the three filters and the current page into JSON and derives a header from it
     * with RSAUtil.getNetHead. It then replaces the JSON with its MD5 digest, and getRequestBody
     * receives the digest and header. If either step throws, the body gets null and the header
     * keeps whatever was computed before the failure.
     */
    private RequestBody initNet(String memberId, String isBrowse , String IsFeedback){
        String mergerJson = null;
        String heard = null;
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("is_browse", isBrowse);
        params.put("is_feedback", IsFeedback);
        // The page is sent as a string, for example "1" right after refresh.
        params.put("curpage",pageIndex + "");
        mergerJson = HttpApi.gson.toJson(params);
        try {
            heard = RSAUtil.getNetHead(mergerJson);
            mergerJson = MD5Util.MD5Encode(mergerJson);
        } catch (Exception e) {
            e.printStackTrace();
            mergerJson = null;
        }
        return HttpUtils.getRequestBody(mergerJson,heard);
    }
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    public interface View extends IBaseView{
        void onRefreshResult(Items result, boolean isLastPage);
        void onLoadMoreResult(Items result, boolean ilastPage);
        void onError(String msg);
        void onLoadError(String msg);
        void onErrorResult(String msg);

    }
}
