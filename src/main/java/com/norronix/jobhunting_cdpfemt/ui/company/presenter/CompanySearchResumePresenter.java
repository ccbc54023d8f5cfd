/*
 * Runs a paged resume search from a set of filter values and feeds the result pages to a list
 * view. load restarts at page 1 and delivers through onLoadResult; loadMore asks for the next page
 * and delivers through onLoadMoreResult. Both use initNet, which reads the shared pageIndex into
 * the "curpage" field. The loading flag is true while a request is in flight and is cleared in
 * doFinally, so the view can use isLoading to skip overlapping requests. Each result list is
 * copied into a multitype Items object together with the server's isLastPage flag.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.CompanySearchResumeBean;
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
 * function: 检索简历
 */
public class CompanySearchResumePresenter extends BasePresenter<CompanySearchResumePresenter.View> {

    /**
     * The page number sent as curpage; load sets it to 1, loadMore raises it before sending and
     * lowers it again if the request fails.
     */
    int pageIndex = 1;
    /**
     * Set at the start of each request and cleared only in doFinally; isLoading exposes it to the
     * view.
     */
    boolean loading = false;


    public CompanySearchResumePresenter(View view) {
        super(view);
    }

    public void load(String eid, String keyword, String salary, String exp, String edu, String jobId,
                     String distype, String podeName, String podeValue) {
        // The reset comes before initNet, because initNet reads pageIndex when it builds the body.
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(eid, keyword, salary,exp,
                edu,jobId,distype,podeName,podeValue);
        // Progress is shown here and hidden in doFinally, whatever the outcome.
        getView().showProgress(true);
        MechanismHttpApi.company().getSearchResumeList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(d -> {
                    String publicKeyresult = d.body();
                    String msg = RSAUtil.decryptByAesAndRsaPublickey(publicKeyresult, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject js = new JSONObject(msg);
                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(js.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject bean = js.getJSONObject("obj");
                        CompanySearchResumeBean resumeBean = gson.fromJson(bean.toString(), CompanySearchResumeBean.class);
                        Items list = new Items();
                        // The bean's list is copied into Items so the adapter gets the type the
                        // View interface expects.
                        list.addAll(resumeBean.list);
                        getView().onLoadResult(list, resumeBean.isLastPage);
                    } else {
                        // A failed first page leaves pageIndex at 1, so the next load or loadMore
                        // starts from a consistent page.
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    public void loadMore(String eid, String keyword, String salary, String exp, String edu, String jobId,
                         String distype, String podeName, String podeValue) {
        loading = true;
        // Incremented before initNet so the body asks for the next page. For example, after load,
        // pageIndex 1 becomes 2 and curpage "2" is sent.
        pageIndex++;
        RequestBody requestBody = initNet(eid, keyword, salary,exp,
                edu,jobId,distype,podeName,podeValue);
        getView().showProgress(true);
        MechanismHttpApi.company().getSearchResumeList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(d -> {
                    String publicKeyText = d.body();
                    String msg = RSAUtil.decryptByAesAndRsaPublickey(publicKeyText, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(msg);
                    Gson gson = new Gson();
                    ResponseChange response = gson.fromJson(json.toString(), ResponseChange.class);
                    JSONObject obj = json.getJSONObject("obj");
                    if (response.isSuccess()) {
                        CompanySearchResumeBean resumeBean = gson.fromJson(obj.toString(), CompanySearchResumeBean.class);
                        Items list = new Items();
                        list.addAll(resumeBean.list);
                        getView().onLoadMoreResult(list, resumeBean.isLastPage);
                    } else {
                        // Rolls the page back so a retry asks for the same page. For example, if
                        // page 2 fails, pageIndex returns to 1 and the next loadMore sends "2"
                        // again.
                        pageIndex--;
                        getView().onErrorResult(response.message);
                    }
                }, throwable -> {
                    // Transport or parsing failures also roll the page back before reporting.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });

    }

    /**
     * 构建加密的请求体
     */
    private RequestBody initNet(String eid, String keyword, String salary, String exp, String edu,
                                String jobId, String distype, String podeName, String podeValue) {
        Map<String, Object> map = new HashMap<>();

        // Every filter is sent even when it is null or empty.
        map.put("eid", eid);
        map.put("keyword", keyword);
        map.put("salary", salary);
        map.put("exp", exp);
        map.put("edu", edu);
        map.put("job_id", jobId);
        map.put("distype", distype);
        // podeName and podeValue are sent under the keys code_name and code_value.
        map.put("code_name", podeName);
        map.put("code_value", podeValue);
        // Sent as a string, for example "3" when pageIndex is 3.
        map.put("curpage", pageIndex + "");

        String dest = HttpApi.gson.toJson(map);
        String netHeader = null;
        String encodeStr = null;
        try {
            netHeader = RSAUtil.getNetHead(dest);
            encodeStr = MD5Util.MD5Encode(dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(encodeStr, netHeader);
    }


    public boolean isLoading() {
        return loading;
    }

    /**
     * Lets the view change the flag directly, for example to clear it itself.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    /**
     * onLoadResult replaces the list, onLoadMoreResult appends a page, onErrorResult carries the
     * server's message, and onError carries an exception message.
     */
    public interface View extends IBaseView {
        public void onLoadResult(Items list, boolean isLastPage);

        public void onLoadMoreResult(Items list, boolean isLastPage);

        public void onErrorResult(String err);

        public void onError(String error);
    }
}
