/*
 * Loads a paged list of enterprise certification entries for a member, either from page one
 * through refresh or from the next page through loadMore. Both paths share pageIndex, which
 * initNet writes into the request as curpage. They also share the loading flag, which is set when
 * a request starts and cleared in doFinally, so a caller can check isLoading before starting
 * another. On success the obj.pageinfo object is parsed: its list becomes the rows and its
 * isLastPage flag is passed on. loadMore undoes its page step whenever its request fails.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.EnterpriseInfo;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class EnterpriseAuthListPresenter extends BasePresenter<EnterpriseAuthListPresenter.View> {

    /**
     * Number of the page last requested; starts at 1 and is reset to 1 by refresh.
     */
    int pageIndex = 1;
    /**
     * True from the start of a refresh or loadMore until its doFinally runs.
     */
    boolean loading = false;


    public EnterpriseAuthListPresenter(View view) {
        super(view);
    }

    public void refresh(String member_id) {
        this.getView().showProgress(true);
        loading = true;
        // Resetting before initNet makes the request carry curpage "1" however far paging had
        // gone.
        pageIndex = 1;
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.main()
                .getEnterpriseCerList(requestBody)
                .compose(this.getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(
                        (Response<String> response) -> {
                            String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(json);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()) {
                                // Page data sits two levels down, under obj and then pageinfo. A
                                // missing level throws and ends in onErrorResult through the error
                                // callback.
                                jsonObject = jsonObject.getJSONObject("obj");
                                jsonObject = jsonObject.getJSONObject("pageinfo");
                                EnterpriseInfo enterpriseInfo = new Gson().fromJson(jsonObject.toString(), EnterpriseInfo.class);

                                Items itemList = new Items();
                                // The rows are only this page's entries; combining them with
                                // earlier pages is left to the View.
                                itemList.addAll(enterpriseInfo.list);

                                getView().onRefreshResult(itemList, enterpriseInfo.isLastPage);
                            } else {
                                getView().onErrorResult(responseChange.message);
                            }
                        },
                        e -> getView().onErrorResult(e.getMessage())
                );
    }

    @SuppressLint("CheckResult")
    public void loadMore(String member_id) {
        loading = true;
        // Incremented before initNet so the request asks for the next page: with pageIndex at 3,
        // this call sends curpage "4".
        pageIndex++;
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.main()
                .getEnterpriseCerList(requestBody)
                .compose(this.getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(
                        (Response<String> response) -> {
                            String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(json);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()) {
                                jsonObject = jsonObject.getJSONObject("obj");
                                jsonObject = jsonObject.getJSONObject("pageinfo");
                                EnterpriseInfo enterpriseInfo = new Gson().fromJson(jsonObject.toString(), EnterpriseInfo.class);

                                Items itemList = new Items();
                                itemList.addAll(enterpriseInfo.list);

                                getView().onLoadMoreResult(itemList, enterpriseInfo.isLastPage);
                            } else {
                                // Steps back so a later loadMore asks for the same page again; a
                                // failed request for page 4 leaves pageIndex at 3.
                                pageIndex--;
                                getView().onErrorResult(responseChange.message);
                            }
                        },
                        e -> {
                            // Same rollback for transport, decryption and parse failures.
                            pageIndex--;
                            getView().onErrorResult(e.getMessage());
                        }
                );
    }

    /**
     * Reads pageIndex at call time, so it must run after the field is set for this request.
     */
    private RequestBody initNet(String member_id) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("curpage", pageIndex + "");
        String jsonStr = HttpApi.gson.toJson(params);
        String netHead = null;
        String md5 = null;
        try {
            netHead = RSAUtil.getNetHead(jsonStr);
            md5 = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(md5, netHead);
        return requestBody;
    }

    /**
     * Lets the caller avoid starting a load while another is still in flight.
     */
    public boolean isLoading() {
        return loading;
    }

    public interface View extends IBaseView {

        void onRefreshResult(Items itemList, boolean isLast);

        void onLoadMoreResult(Items itemList, boolean isLast);

        void onErrorResult(String errorMsg);
    }
}
