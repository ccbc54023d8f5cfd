/*
 * Uploads a head photo for a member as a multipart form and reports the outcome to a View. The
 * request is not encrypted, but the reply is decrypted and parsed like the others. A success
 * passes the server message to onLoadResultImage, a server-side failure goes to onLoadResult, and
 * a failed call goes to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UpdtateHeadPhotoPresenter extends BasePresenter<UpdtateHeadPhotoPresenter.View>{
    public UpdtateHeadPhotoPresenter(View view) {
        super(view);
    }

    public void load(File file, String member_id){
        // The form has two parts: the member_id text field and the file under the field name
        // uploadFile, sent with the file name uploadImage.png.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("member_id", member_id)
                .addFormDataPart("uploadFile", "uploadImage.png", RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        MechanismHttpApi.main()
                .saveInstructorPhoto(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(()->{
                    getView().showProgress(false);
                })
                .subscribe(resp ->{
                    String json=resp.body();
                    // The body is decrypted with the public key string before it is parsed as
                    // JSON.
                    String getString= RSAUtil.decryptByAesAndRsaPublickey(json,HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject=new JSONObject(getString);
                    ResponseChange responseChange=new Gson().fromJson(jsonObject.toString(),ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        getView().onLoadResultImage(responseChange.message);
                    }else {
                        // The success field is turned into text so it fits the String parameter of
                        // onLoadResult.
                        getView().onLoadResult(responseChange.success + "",responseChange.message);
                    }
                },
                        th -> getView().onError(th.getMessage()));
    }
    public interface View extends IBaseView {
        void onLoadResult(String isSuccess, String msg);
        void onLoadResultImage(String message);
        void onError(String error);
    }
}
