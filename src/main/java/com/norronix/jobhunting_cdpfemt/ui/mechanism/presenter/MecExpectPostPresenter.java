/*
 * Loads a three-level code tree of expected posts for a code type and flattens it for display,
 * marking one leaf as selected. loadvalue requests the tree for the type and, when the server
 * reports success, decodes the "obj" array into ExpectPost objects. It hands them to load, which
 * records the comma-separated default ids and runs transform off the main thread. The resulting
 * Items are delivered to onExpectPostResult. Server failures and chain failures both reach
 * onError, and the progress indicator is hidden when each stage ends.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MecExpectPostPresenter extends BasePresenter<MecExpectPostPresenter.View>{
    /**
     * Ids taken from load's id argument. This class only ever appends to the list, so each call
     * adds to the entries from earlier calls.
     */
    private List<String> defaultIdList = new ArrayList<>();
    private Context context;
    public MecExpectPostPresenter(Context context,View view) {
        super(view);
        this.context = context;
    }
    @SuppressLint("CheckResult")
    public void loadvalue(String id,String defaultSelected,boolean selected,String type){
        getView().showProgress(true);
        RequestBody requestBody = initNet(type);
        MechanismHttpApi.qinghai()
                        .getMulticodeValuebyType(requestBody)
                        .compose(getView().bindToLifecycle())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .doFinally(() -> getView().showProgress(false))
                        .subscribe(response -> {
                            String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(data);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()){
                                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                                Type mExpectPostType =  new com.google.gson.reflect.TypeToken<List<ExpectPost>>(){}.getType();
                                List<ExpectPost> list = new Gson().fromJson(jsonArray.toString(), mExpectPostType);
                                load(id,defaultSelected,selected,list);
                            }else {
                                getView().onError(responseChange.message);
                            }
                        },throwable -> getView().onError(throwable.getMessage()));
    }

    private RequestBody initNet(String type){
        Map<String,String> data = new HashMap<>();
        // The code type is the only field in the request. A signing or hashing failure is only
        // printed, and getRequestBody still receives the null values.
        data.put("code_type",type);
        String json = HttpUtils.gson.toJson(data);
        String head = null;
        String Md5= null;
        try {
            head = RSAUtil.getNetHead(json);
            Md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(Md5,head);
    }
    @SuppressLint("CheckResult")
    public void load(String id,String defaultSelected,boolean selected,List<ExpectPost> list){
        if (!TextUtils.isEmpty(id)){
            // An id of "12,34" adds "12" and "34", and a null or empty id adds nothing.
            String[] idArray = id.split(",");
            for (String ids: idArray){
                defaultIdList.add(ids);
            }
        }
        Observable.create((ObservableOnSubscribe<Items>) emitter ->{
            emitter.onNext(transform(list,defaultSelected,selected));
            emitter.onComplete();
        })
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() ->getView().showProgress(false))
                .subscribe(items -> getView().onExpectPostResult(items), throwable -> getView().onError(throwable.getMessage()));
    }
    private Items transform(List<ExpectPost> list,String defaultSelected,boolean selected){
        Items items = new Items();

        for (ExpectPost expectPost : list){
            Items childItems = new Items();
            //遍历子集合，把每个分组名称及其下的数据依次放入同一个列表中
            for (ExpectPost post : expectPost.children){
                // Each second-level group adds its codeName string and then its leaves. For
                // example, groups M1 (leaves a, b) and M2 (leaf c) leave transformChildren holding
                // M1's name, a, b, M2's name, c.
                childItems.add(post.codeName);
                for (ExpectPost expectPost1 : post.children){
                    // A leaf is selected only when its codeValue equals defaultSelected and
                    // selected is false, so a selected of true clears every leaf. A null
                    // defaultSelected throws once a leaf is reached, and the exception goes
                    // through the emitter to onError.
                    if (!defaultSelected.equals(expectPost1.codeValue) || selected){
                        expectPost1.selected = false;
                    }else{
                        expectPost1.selected = true;
                    }
                    // Each leaf's flag is written to the error log under the tag "items1".
                    Log.e("items1",expectPost1.selected+"");
                    childItems.add(expectPost1);
                }
                expectPost.transformChildren = childItems;
            }
        }
        // Only the top-level groups are returned, and their flattened content is reached through
        // transformChildren.
        items.addAll(list);
        return items;
    }
    public interface View extends IBaseView{
        void onExpectPostResult(Items items);
        void onError(String error);
    }
}
