/*
 * Pages through the enrollment audit list for one jjfwjg value. refresh restarts at page 1 and
 * loadMore asks for the next page. Both build the body in initNet from the current pageIndex, so
 * pageIndex must be set before initNet runs. Each reply's obj.pageinfo becomes a TrainInfo whose
 * list fills the Items and whose isLastPage flag goes to the View. The loading flag stays true
 * from the start of a request until doFinally, and isLoading exposes it.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TrainInfo;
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

/***
 * 报名审核列表
 */
public class TrainEnrollAuditListPresenter extends BasePresenter<TrainEnrollAuditListPresenter.View> {

    public interface View extends IBaseView {
        void onRefreshResult(Items data,boolean isLastPage);
        void onLoadMoreResult(Items data,boolean isLastPage);
        void onErrorResult(String message);
    }

    /**
     * Holds the page the next request will ask for, sent as curpage. It starts at 1 and is shared
     * by refresh, loadMore and initNet.
     */
    int pageIndex = 1;
    boolean loading = false;

    public TrainEnrollAuditListPresenter(View view) {
        super(view);
    }

    public void refresh(String jjfwjg) {
        getView().showProgress(true);
        loading = true;
        pageIndex = 1;
        RequestBody body = initNet(jjfwjg);
        MechanismHttpApi.main().getTrainEnrollAuditList(body)
        .compose(getView().<Response>bindToLifecycle())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(()-> {
            // Runs on success, on error or on lifecycle disposal, so the progress display and the
            // loading flag are cleared in each case.
            getView().showProgress(false);
            loading = false;
        })
        .subscribe((Response response) -> {
            String json = (String) response.body();
            json = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
            JSONObject root = new JSONObject(json);
            ResponseChange change = new Gson().fromJson(root.toString(), ResponseChange.class);
            if (change.isSuccess()) {
                JSONObject obj = root.getJSONObject("obj");
                JSONObject pageinfo = obj.getJSONObject("pageinfo");
                TrainInfo data = new Gson().fromJson(pageinfo.toString(), TrainInfo.class);
                Items list = new Items();
                list.addAll(data.list);
                getView().onRefreshResult(list,data.isLastPage);
            }
            else {
                getView().onErrorResult(change.message);
            }
        },(Throwable e)->getView().onErrorResult(e.getMessage()));
    }

    /**
     * Example: after refresh, pageIndex is 1. loadMore raises it to 2 before initNet, so the
     * request carries curpage "2". If the reply is unsuccessful or the call errors, pageIndex
     * drops back to 1, so the next loadMore asks for page 2 again.
     */
    public void loadMore(String jjfwjg) {
        getView().showProgress(true);
        loading = true;
        pageIndex ++;
        RequestBody body = initNet(jjfwjg);
        MechanismHttpApi.main().getTrainEnrollAuditList(body)
        .compose(getView().<Response>bindToLifecycle())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(()-> {
            getView().showProgress(false);
            loading = false;
        })
        .subscribe((Response response) -> {
            String json = (String) response.body();
            json = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
            JSONObject root = new JSONObject(json);
            ResponseChange change = new Gson().fromJson(root.toString(), ResponseChange.class);
            if (change.isSuccess()) {
                JSONObject obj = root.getJSONObject("obj");
                JSONObject pageinfo = obj.getJSONObject("pageinfo");
                TrainInfo data = new Gson().fromJson(pageinfo.toString(), TrainInfo.class);
                Items list = new Items();
                list.addAll(data.list);
                getView().onLoadMoreResult(list,data.isLastPage);
            }
            else {
                pageIndex--;
                getView().onErrorResult(change.message);
            }
        },(Throwable e)->{
            pageIndex--;
            getView().onErrorResult(e.getMessage());
        });
    }

    /**
     * curpage is pageIndex as a string, so whichever of refresh or loadMore ran last sets the
     * page. On a signing or hashing exception, the trace is printed and null values reach
     * getRequestBody.
     */
    private RequestBody initNet(String jjfwjg) {
        Map<String, String> map = new HashMap<>();
        map.put("jjfwjgid", jjfwjg);
        map.put("curpage", pageIndex+"");
        String json = HttpApi.gson.toJson(map);
        String signature = null;
        String data = null;
        try {
            signature = RSAUtil.getNetHead(json);
            data = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(data,signature);
    }

    /**
     * Reports whether a refresh or loadMore chain is between its start and its doFinally.
     */
    public boolean isLoading() {
        return loading;
    }

}
