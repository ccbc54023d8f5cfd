/*
 * Fetches the industry and post category tree and marks which child post is selected before it
 * reaches the View. showDate requests the tree, decodes the "obj" array into IndustyPost parents
 * and passes them to load. load runs transform on the io scheduler and delivers the resulting
 * Items to onExpectPostResult on the main thread. In both stages, failures go to onError with the
 * exception message, and the progress indicator is hidden when the stage ends.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.norronix.jobhunting_cdpfemt.bean.mechanism.IndustyPost;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryPostPresenter extends BasePresenter<IndustryPostPresenter.View>{
    private Context context;
    public IndustryPostPresenter(Context context, View view) {
        super(view);
        this.context = context;
    }

    /**
     * codeValue names the post to preselect, and an isFlag of true clears every selection. Both
     * are carried through to transform unchanged.
     */
    public void showDate(String codeValue,boolean isFlag){
        RequestBody requestBody = initNet();
        MechanismHttpApi.main()
                .industryScreen(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(response -> {
                    String data= RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                    // The TypeToken keeps the List<IndustyPost> element type, so Gson builds
                    // IndustyPost objects instead of generic maps.
                    Type cityDataType = new com.google.gson.reflect.TypeToken<List<IndustyPost>>() {
                    }.getType();
                    List<IndustyPost> list = HttpApi.gson.fromJson(jsonArray.toString(), cityDataType);
                    load(list,codeValue,isFlag);
                }, throwable -> getView().onError(throwable.getMessage()));
    }

    public void load(List<IndustyPost> list,String codeValue,boolean isFlag){
         Observable.create(new ObservableOnSubscribe<Items>() {
             @Override
             public void subscribe(ObservableEmitter<Items> emitter) {
                 // If transform throws, for instance on a null codeValue once a child is reached,
                 // Observable.create routes the exception to onError.
                 emitter.onNext(transform(list,codeValue,isFlag));
                 emitter.onComplete();
             }
         })
                          .compose(getView().bindToLifecycle())
                          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .doFinally(() -> getView().showProgress(false))
                          .subscribe(items -> getView().onExpectPostResult(items), throwable -> getView().onError(throwable.getMessage()));
    }

    private Items transform(List<IndustyPost> list,String codeValue,boolean isFlag){
        Items items = new Items();
        for (IndustyPost industyPost : list){
            Items childItems = new Items();
            for (IndustyPost post : industyPost.children){
                // A child is selected only when its codeValue equals codeValue and isFlag is
                // false. With codeValue "A" and isFlag false, children "A" and "B" become true and
                // false. With isFlag true, both become false.
                if (!codeValue.equals(post.codeValue) || isFlag){
                    post.selected = false;
                }else{
                    post.selected = true;
                }
                childItems.add(post);
                // All children of one parent go into one childItems list, so after the loop
                // transformChildren holds all of them. A parent with no children keeps its
                // previous transformChildren.
                industyPost.transformChildren = childItems;
            }
        }
        // The returned Items hold the top-level parents themselves, and their children are reached
        // through transformChildren.
        items.addAll(list);
        return items;
    }

    private RequestBody initNet() {
        Map<String, String> data = new HashMap<>();
        // The request always sends an empty keyword. A signing or hashing failure is only printed,
        // and getRequestBody still receives a null head or hash.
        data.put("keyword","");
        String json = HttpApi.gson.toJson(data);
        String head = null;
        String Md5= null;
        try {
            head = RSAUtil.getNetHead(json);
            Md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(Md5, head);
    }


    public interface View extends IBaseView{
        void onExpectPostResult(Items items);
        void onError(String error);
    }
}
