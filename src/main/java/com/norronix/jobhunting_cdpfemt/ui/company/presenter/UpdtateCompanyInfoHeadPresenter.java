/*
 * Uploads an image file as a company's logo together with the member id. It sends a multipart form
 * rather than the JSON-derived body the other presenters build. The reply is decrypted and parsed
 * into a ResponseChange. Success calls onLoadResultImage with the server message, failure calls
 * onLoadResult with the success field as text plus the message, and thrown errors call onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UpdtateCompanyInfoHeadPresenter extends BasePresenter<UpdtateCompanyInfoHeadPresenter.View> {

    public UpdtateCompanyInfoHeadPresenter(View view) {
        super(view);
    }


    public void load(File file, String member_id) {
        // The file part is always named uploadFile with the file name uploadImage.png, whatever
        // the local file is called. Its content type is multipart/form-data.
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("member_id", member_id)
                .addFormDataPart("uploadFile", "uploadImage.png", RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        // load never shows progress itself, but doFinally hides it when the stream ends. The call
        // runs on io and the callbacks on the main thread.
        MechanismHttpApi.company().uploadComInfoLogo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(re -> {

                    // Decryption or parse errors thrown in this consumer are routed to the error
                    // consumer below.
                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                    if (change.isSuccess()) {
                        getView().onLoadResultImage(change.message);

                    } else {
                        // change.success + "" hands the view the string form of the success field
                        // as its type argument.
                        getView().onLoadResult(change.success + "", change.message);
                    }

                }, e -> {

                    getView().onError(e.getMessage());
                });
    }


    public interface View extends IBaseView {

        public void onLoadResultImage(String message);

        public void onLoadResult(String type, String message);


        public void onError(String message);


    }
}
