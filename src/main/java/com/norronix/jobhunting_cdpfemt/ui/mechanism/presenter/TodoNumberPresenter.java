package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TodoNumber;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待办申请数量
 */
public class TodoNumberPresenter extends BasePresenter<TodoNumberPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(TodoNumber result);
        void onErrorResult(String message);
    }

    public TodoNumberPresenter(View view) {
        super(view);
    }

    public void load(String memberId) {
        getView().showProgress(true);
        RequestBody body = initNet(memberId);
        MechanismHttpApi.main().getTodoNumber(body)
        .compose(getView().<Response>bindToLifecycle())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(()-> getView().showProgress(false))
        .subscribe((Response response) -> {
            String json = (String) response.body();
            json = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
            JSONObject root = new JSONObject(json);
            ResponseChange change = new Gson().fromJson(root.toString(), ResponseChange.class);
            if (change.isSuccess()) {
                JSONArray array = root.getJSONArray("obj");
                Type type = new com.google.gson.reflect.TypeToken<List<TodoNumber>>() {}.getType();
                List<TodoNumber> list = HttpApi.gson.fromJson(array.toString(), type);
                getView().onLoadResult(list.get(0));
            }
            else {
                getView().onErrorResult(change.message);
            }
        }, (Throwable e) -> getView().onErrorResult(e.getMessage()));
    }

    /**
     * Serialises the single member_id entry and builds the body through the same hash and head
     * helpers as the other presenters. An exception there is printed and leaves null values.
     */
    private RequestBody initNet(String memberId) {
        Map<String,String> map = new HashMap<>();
        map.put("member_id", memberId);
        String json = HttpApi.gson.toJson(map);
        String signature = null;
        String data = null;
        try {
            signature = RSAUtil.getNetHead(json);
            data = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(data, signature);
    }
}
