/*
 * Loads recommended resumes page by page through MechanismHttpApi.getRecommendResumeList and
 * pushes them to a View. load starts again at page 1 and ends in onLoadResult, and loadMore asks
 * for the next page and ends in onLoadMoreResult. Both show the progress indicator before sending
 * and hide it when the stream ends. initNet encodes the filters and page number into a tokenised
 * request body. The encrypted reply is decrypted and its "obj" field is read as a PostInfoBean.
 * pageIndex and loading carry state between calls.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.PostInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class RecommendingResumeCompanyPresenter extends BasePresenter<RecommendingResumeCompanyPresenter.View> {
    /**
     * Current page, sent as curpage; it is set to 1 by load, raised by loadMore, and lowered again
     * when a loadMore fails.
     */
    int pageIndex=1;
    /**
     * Set at the start of each request and cleared in doFinally; it is read only through
     * isLoading.
     */
    boolean loading=false;
    public RecommendingResumeCompanyPresenter(View view) {
        super(view);
    }
    public void load(String oid,String keyword,String salary,String exp,String edu,String jobtype,String distype,String cityType,String cityCode) {
        loading=true;
        pageIndex=1;
        // Shown before the request is built; the matching showProgress(false) is in doFinally.
        getView().showProgress(true);
        RequestBody body=initNet(oid,keyword,salary,exp,edu,jobtype,distype,cityType,cityCode);
        // subscribeOn puts the network call on an IO thread and observeOn delivers results on the
        // main thread; bindToLifecycle comes from the view.
        MechanismHttpApi.main().getRecommendResumeList(body).compose(getView().bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(()->{
                    // Runs after success, error or disposal, so both the indicator and the loading
                    // flag are reset whatever the outcome.
                    getView().showProgress(false);
                    loading=false;
                }).subscribe(response->{

                    // Decrypts with HttpUtils.PUBLIC_KEY_STR; the plain JSON gives the success
                    // flag and message through ResponseChange and the page data through its "obj"
                    // object.
                    String result=  RSAUtil.decryptByAesAndRsaPublickey(response.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject obj_=new JSONObject(result);
                    ResponseChange data=new Gson().fromJson(obj_.toString(),ResponseChange.class);
                    if(data.isSuccess()) {
                        JSONObject obj = obj_.getJSONObject("obj");
                        PostInfoBean bean=new Gson().fromJson(obj.toString(),PostInfoBean.class);
                        // isLastPage tells the view whether more pages remain.
                        getView().onLoadResult(bean.list,bean.isLastPage);
                    }else{
                        getView().onError(data.message);
                    }
                },e-> getView().onError(e.getMessage()));
    }
    public void loadMore(String oid,String keyword,String salary,String exp,String edu,String jobtype,String distype,String cityType,String cityCode){
        loading=true;
        // Raised before initNet so curpage names the next page, e.g. after load it goes from 1 to
        // 2.
        pageIndex++;
        getView().showProgress(true);
        RequestBody body=initNet(oid,keyword,salary,exp,edu,jobtype,distype,cityType,cityCode);
        MechanismHttpApi.main().getRecommendResumeList(body).compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(()->{getView().showProgress(false);loading=false;}).subscribe(response->{
                    String result= RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject obj_=new JSONObject(result);
                    ResponseChange data=new Gson().fromJson(obj_.toString(),ResponseChange.class);
                    if(data.isSuccess()){
                        JSONObject obj=obj_.getJSONObject("obj");
                        PostInfoBean bean=new Gson().fromJson(obj.toString(),PostInfoBean.class);
                        getView().onLoadMoreResult(bean.list,bean.isLastPage);
                    }else{
                        // A server-side failure puts the counter back, so the next loadMore
                        // repeats this page number.
                        pageIndex--;
                        getView().onError(data.message);
                    }
                },e->{pageIndex--; getView().onError(e.getMessage());});
    }
    /**
     * Builds the request body from the filters and pageIndex; the city parameters go out as
     * code_name and code_value and jobtype as job_id. The map is serialised with HttpApi.gson, and
     * the token and the MD5 digest both come from that same JSON string.
     */
    private RequestBody initNet(String oid,String keyword,String salary,String exp,String edu,String jobtype,String distype,String cityType,String cityCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("oid", oid);// 机构Id
        map.put("keyword", keyword);
        map.put("salary", salary);
        map.put("exp", exp);
        map.put("edu", edu);
        map.put("job_id", jobtype);
        map.put("distype", distype);
        map.put("code_name", cityType);
        map.put("code_value", cityCode);
        // Taken from the field, so callers change pageIndex before calling this.
        map.put("curpage",""+pageIndex);
        String jsonParam = HttpApi.gson.toJson(map);
        String textAESkey = null,textToken=null;
        try {
            textToken = RSAUtil.getNetHead(jsonParam);
             textAESkey = MD5Util.MD5Encode(jsonParam);

        } catch (Exception e) {
            // On an exception the stack trace is printed and a still-null token or digest is
            // passed to getRequestBody.
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(textAESkey, textToken);
    }
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    /**
     * Main-thread callbacks for full loads, appended pages and error messages.
     */
    public interface View extends IBaseView {
        void onLoadResult(List<PostInfoBean.ListBean> list, boolean isCompleted);
       void onLoadMoreResult(List<PostInfoBean.ListBean> list, boolean isCompleted);
        void onError(String msg);
    }
}
