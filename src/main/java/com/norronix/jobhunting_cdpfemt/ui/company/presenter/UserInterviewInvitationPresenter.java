/*
 * Loads a member's interview invitation records page by page and feeds them to a list view.
 * pageIndex holds the page sent as curpage and loading marks a request in flight; load, loadMore
 * and initNet share both. initNet must therefore run after pageIndex is set for that request. load
 * restarts at page 1 and delivers through onLoadResult, while loadMore fetches the next page and
 * delivers through onLoadMoreResult. Both pass the server's isLastPage flag, and a failed loadMore
 * steps pageIndex back so the same page is requested again.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.UserInterviewInvitationInfoBean;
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

/**
 * 面试邀请
 */
public class UserInterviewInvitationPresenter extends BasePresenter<UserInterviewInvitationPresenter.View> {

    /**
     * Current page number, starting at 1. It is incremented before each loadMore request and
     * decremented when that request fails.
     */
    int pageIndex = 1;
    /**
     * True from the start of a load or loadMore until its stream ends. It is cleared in doFinally,
     * so also on error or disposal.
     */
    boolean loading = false;

    public UserInterviewInvitationPresenter(View view) {
        super(view);
    }


    public void load(String member_id) {
        // Resetting before initNet makes the request carry curpage "1" and drops any paging done
        // before.
        pageIndex = 1;
        loading = true;
        getView().showProgress(true);
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.company().getCauditionrecordList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(re -> {

                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                    if (change.isSuccess()) {
                        // On success the page data lives under "obj". getJSONObject throws if that
                        // key is missing, and a null bean.list makes addAll throw; both end in
                        // onError.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                        UserInterviewInvitationInfoBean bean = new Gson().fromJson(jsonObject1.toString(), UserInterviewInvitationInfoBean.class);
                        Items list = new Items();
                        list.addAll(bean.list);
                        getView().onLoadResult(list, bean.isLastPage);

                    } else {

                        getView().onErrorResult(change.message);
                    }

                }, e -> {

                    getView().onError(e.getMessage());
                });
    }


    public void loadMore(String member_id) {
        loading = true;
        // Incrementing before initNet puts the next page into curpage. Example: after load,
        // pageIndex is 1, so loadMore sends curpage "2"; if that fails, pageIndex returns to 1 and
        // the next loadMore asks for "2" again.
        ++pageIndex;
        getView().showProgress(true);
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.company().getCauditionrecordList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(re -> {

                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);


                    if (change.isSuccess()) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                        UserInterviewInvitationInfoBean bean = new Gson().fromJson(jsonObject1.toString(), UserInterviewInvitationInfoBean.class);
                        Items list = new Items();
                        list.addAll(bean.list);
                        getView().onLoadMoreResult(list, bean.isLastPage);

                    } else {

                        // Rolling back keeps pageIndex on the last page that actually arrived.
                        pageIndex--;
                        getView().onErrorResult(change.message);
                    }

                }, e -> {

                    // The same rollback applies to thrown errors, including decrypt or parse
                    // failures inside the success consumer.
                    pageIndex--;
                    getView().onError(e.getMessage());
                });
    }


    private RequestBody initNet(String member_id) {

        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        // curpage is read from the field at call time, so its value depends on what load or
        // loadMore set just before.
        params.put("curpage", pageIndex + "");

        String reqHeader = null;
        String reqBody = null;
        String data = HttpApi.gson.toJson(params);
        try {
            reqHeader = RSAUtil.getNetHead(data);
            reqBody = MD5Util.MD5Encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(reqBody, reqHeader);
    }

    public interface View extends IBaseView {


        public void onLoadResult(Items list, boolean isLastPage);

        public void onLoadMoreResult(Items list, boolean isLastPage);

        public void onErrorResult(String message);

        public void onError(String message);


    }

    /**
     * Lets a caller check for a request in flight before starting another load or loadMore, since
     * each of them moves pageIndex.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Sets the flag directly. A running request's doFinally will still set it back to false when
     * that stream ends.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
