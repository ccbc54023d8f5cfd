/*
 * Pages through the people signed up for one training, named by the id passed in, and hands each
 * page to a View. refresh restarts at page 1 and loadMore moves one page on. Both build their
 * request through initNet, which reads the shared pageIndex, so the counter is set before initNet
 * runs. Replies are decrypted, checked and turned into Items on the main thread, while the loading
 * flag marks a request in flight.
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

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class TrainSignedPersonPresenter extends BasePresenter<TrainSignedPersonPresenter.View>{
    /**
     * Page sent as curpage. It starts at 1, and loadMore steps it back when a page fails, so it
     * names the last page that loaded.
     */
    int pageIndex=1;
    /**
     * True from the start of a request until doFinally clears it; callers read it through
     * isLoading before starting another load.
     */
    boolean loading=false;
    public TrainSignedPersonPresenter(View view) {
        super(view);
    }

    public void refresh(String id){
        getView().showProgress(true);
        loading=true;
        pageIndex=1;
        RequestBody requestBody=initNet(id);
        MechanismHttpApi.main()
                .getTrainSignedPersonList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()->{
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe(resp ->{
                    String json=resp.body();
                    // The reply body is encrypted and must be decrypted with the public key string
                    // before any JSON parsing.
                    String getString= RSAUtil.decryptByAesAndRsaPublickey(json,HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject=new JSONObject(getString);
                    // The reply is read twice: Gson maps status and message into ResponseChange,
                    // and the JSONObject is kept to pull out the "obj" payload.
                    ResponseChange responseChange=new Gson().fromJson(jsonObject.toString(),ResponseChange.class);
                    if (responseChange.isSuccess()){
                        JSONObject jsonObject2=jsonObject.getJSONObject("obj");
                        TrainInfo trainInfo=new Gson().fromJson(jsonObject2.toString(),TrainInfo.class);
                        Items list=new Items();
                        list.addAll(trainInfo.list);
                        getView().onRefreshResult(list,trainInfo.isLastPage);
                    }else {
                        getView().onErrorResult(responseChange.message);
                    }
                },
                        th ->getView().onErrorResult(th.getMessage()));
    }
    public void loadMore(String id){
        getView().showProgress(true);
        loading=true;
        // Advanced before initNet so the request asks for the next page; after pages 1 and 2 have
        // loaded, it goes from 2 to 3.
        pageIndex++;
        RequestBody requestBody=initNet(id);
        MechanismHttpApi.main()
                .getTrainSignedPersonList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()->{
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe(resp ->{
                    String json=resp.body();
                    String getString= RSAUtil.decryptByAesAndRsaPublickey(json,HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject=new JSONObject(getString);
                    ResponseChange responseChange=new Gson().fromJson(jsonObject.toString(),ResponseChange.class);
                    if (responseChange.isSuccess()){
                        JSONObject jsonObject2=jsonObject.getJSONObject("obj");
                        TrainInfo trainInfo=new Gson().fromJson(jsonObject2.toString(),TrainInfo.class);
                        Items list=new Items();
                        list.addAll(trainInfo.list);
                        getView().onLoadMoreResult(list,trainInfo.isLastPage);
                    }else {
                        // Rolled back so a retry asks for the same page: page 3 fails, pageIndex
                        // returns to 2, and the next loadMore requests 3 again. The error callback
                        // does the same.
                        pageIndex--;
                        getView().onErrorResult(responseChange.message);
                    }
                },
                        th ->{ pageIndex--;
                            getView().onErrorResult(th.getMessage());});
    }
    /**
     * The parameters become JSON, and getNetHead derives the encoded form from that JSON. The JSON
     * is then replaced by its MD5 digest, and both strings go to getRequestBody.
     */
    private RequestBody initNet(String id){
        String json =null;
        String encodingJson =null;
        Map<String,Object> map =new HashMap<String,Object>();
        map.put("jjfwjgid",id);
        map.put("curpage",pageIndex+"");
        json= HttpApi.gson.toJson(map);
        try {
            // Order matters: getNetHead must see the plain JSON before it is overwritten by the
            // digest.
            encodingJson= RSAUtil.getNetHead(json);
            json= MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
            json=null;
        }
        return HttpUtils.getRequestBody(json,encodingJson);
    }
    public boolean isLoading(){
        return loading;
    }
    public interface View extends IBaseView {
        void onRefreshResult(Items list,boolean isLastPage);
        void onLoadMoreResult(Items list,boolean isLastPage);
        void onErrorResult(String error);
    }
}
