/*
 * Runs a paged job-position search for the view: load asks for the first page and loadMore for the
 * next one. Both build the same encrypted request body from the search filters and the current
 * page. pageIndex is shared state: it is reset or advanced before initNet reads it, and stepped
 * back when a next-page request fails, so a retry asks for the same page. The loading flag is true
 * from the start of a request until it ends, so callers can check isLoading before starting
 * another.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.PositionSearchListBean;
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

public class UserSearchPositionPresenter extends BasePresenter<UserSearchPositionPresenter.View>{
    int pageIndex = 1;
    boolean loading = false;

    public UserSearchPositionPresenter(UserSearchPositionPresenter.View view) {
        super(view);
    }

    /**
     * pageIndex is reset before initNet so the request carries curpage 1. Progress is shown before
     * the call and hidden in doFinally, which also clears loading after success, error or
     * disposal.
     */
    public void load(String memberid, String keyword, String salary, String exp_id, String edu, String job1_no, String distype, String codeName, String codeValue) {//加载第一页
        pageIndex =1;
        this.loading = true;
        RequestBody response = initNet(memberid,keyword,salary,exp_id,edu,job1_no,distype,codeName,codeValue);
        getView().showProgress(true);
        // The request is subscribed on the IO scheduler, results are handled on the Android main
        // thread, and bindToLifecycle ties the subscription to the view's lifecycle.
        MechanismHttpApi.users()
                        .getJobSearchList(response)
                        .compose(getView().bindToLifecycle())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doFinally(() -> {
                            getView().showProgress(false);
                            loading = false;
                        }).subscribe(response1 -> {
                            // The body is decrypted with the public key and read twice: whole into
                            // ResponseChange for the success flag and message, then, on success,
                            // its "obj" object into the page bean. An exception thrown here, such
                            // as a missing "obj" key, goes to the error consumer below.
                            String out = RSAUtil.decryptByAesAndRsaPublickey(response1.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(out);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()) {
                                JSONObject json = jsonObject.getJSONObject("obj");

                                PositionSearchListBean diff = new Gson().fromJson(json.toString(), PositionSearchListBean.class);
                                Items listDiff = new Items();
                                listDiff.addAll(diff.list);
                                // isLastPage is passed on so the view can tell whether more pages
                                // exist.
                                getView().onLoadResult(listDiff, diff.isLastPage);
                            } else {
                                getView().onErrorResult(responseChange.message);
                            }
                        }, e -> {
                            // Network, decryption and parsing failures all arrive here, and
                            // getMessage may be null.
                            getView().onError(e.getMessage());
                        });

    }

    /**
     * pageIndex is advanced before initNet, so the first call after load requests curpage 2.
     */
    public void loadMore(String memberid, String keyword, String salary, String exp_id, String edu, String job1_no, String distype, String codeName, String codeValue) {
        this.loading = true;
        pageIndex+=1;
        RequestBody response = initNet(memberid,keyword,salary,exp_id,edu,job1_no,distype,codeName,codeValue);
        getView().showProgress(true);
        MechanismHttpApi.users()
                        .getJobSearchList(response)
                        .compose(getView().bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally(() -> {
                            getView().showProgress(false);
                            loading = false;
                        }).subscribe(response1 -> {
                            String out = RSAUtil.decryptByAesAndRsaPublickey(response1.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(out);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()) {
                                JSONObject json = jsonObject.getJSONObject("obj");
                                PositionSearchListBean diff = new Gson().fromJson(json.toString(), PositionSearchListBean.class);
                                Items listDiff = new Items();
                                listDiff.addAll(diff.list);
                                getView().onLoadMoreResult(listDiff, diff.isLastPage);
                            } else {
                                // Steps the page back after a server-reported failure: after a
                                // failed request for page 2, pageIndex returns to 1 and the next
                                // loadMore asks for page 2 again. The exception path below does
                                // the same.
                                pageIndex-=1;
                                getView().onErrorResult(responseChange.message);
                            }
                        }, e -> {
                            pageIndex-=1;
                            getView().onError(e.getMessage());
                        });
    }

    /**
     * Puts the filters and the current page into a map, serializes it with the shared Gson, and
     * passes that JSON through RSAUtil.getNetHead and MD5Util.MD5Encode. job1_no is sent under the
     * key "job1_son". If either call throws, the exception is only printed, and the value left
     * null goes into getRequestBody.
     */
    private RequestBody initNet(String memberid, String keyword, String salary, String exp_id, String edu, String job1_no, String distype, String codeName, String codeValue) {

        String getNetHeadkey = null;
        String initData = null;
        Map<String, String> map = new HashMap<>();
        map.put("member_id", memberid);
        map.put("distype",distype);
        map.put("code_name", codeName);
        map.put("code_value",codeValue);
        map.put("keyword", keyword);
        map.put("salary", salary);
        map.put("exp_id", exp_id);
        map.put("edu", edu);
        map.put("job1_son", job1_no);
        map.put("curpage", "" + pageIndex);
        String json = HttpApi.gson.toJson(map);
        try {
            getNetHeadkey = RSAUtil.getNetHead(json);
            initData = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(initData, getNetHeadkey);

    }
    /**
     * onLoadResult receives a first page and onLoadMoreResult a following one. onErrorResult gets
     * the server's failure message and onError the message of a thrown exception.
     */
    public interface View extends IBaseView {

        void onLoadResult(Items diff, boolean lastPage);

        void onLoadMoreResult(Items diff, boolean isLastPage);

        void onError(String message);

        void onErrorResult(String message);
    }
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
