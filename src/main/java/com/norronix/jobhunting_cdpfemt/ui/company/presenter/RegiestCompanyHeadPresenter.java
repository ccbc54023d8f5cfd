/*
 * Uploads a company image file as a multipart form together with member_id, then reports the
 * outcome to the view. The reply is decrypted with the shared public key and mapped to
 * ResponseChange. On success, its message and the caller's imagePath go to onLoadResultImage.
 * Otherwise, the success flag and message go to onLoadResult, and anything thrown goes to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import android.annotation.SuppressLint;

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

public class RegiestCompanyHeadPresenter extends BasePresenter<RegiestCompanyHeadPresenter.View> {
    public RegiestCompanyHeadPresenter(RegiestCompanyHeadPresenter.View view) {
        super(view);
    }

    /**
     * The file is sent in form field uploadFile under the fixed name companyImage.png, whatever
     * the real file is called. Progress is only hidden here, never shown.
     */
    @SuppressLint("CheckResult")
    public void load(File body, String member_id, String imagePath){
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("member_id",member_id)
                .addFormDataPart("uploadFile",
                        "companyImage.png",
                        RequestBody.create(MediaType.parse("multipart/form-data"), body))
                .build();
        // subscribeOn moves the upload to the io scheduler even though it comes after observeOn,
        // and results are still delivered on the main thread.
        MechanismHttpApi.company().uploadComLogo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(processResponse -> {
                    String resumeJson = processResponse.body();
                    String decryResumeJson = RSAUtil.decryptByAesAndRsaPublickey(resumeJson , HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(decryResumeJson);
                    ResponseChange beanChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (beanChange.isSuccess()) {
                        // The server message is passed as the first argument, which the view names
                        // imageId, and imagePath is echoed back unchanged.
                        getView().onLoadResultImage(beanChange.message , imagePath);
                    } else {
                        // The boolean success flag becomes text, for example "false", and is
                        // passed as the code.
                        getView().onLoadResult(beanChange.success + "", beanChange.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadResultImage(String imageId , String imagePath);
        void onLoadResult(String code, String message);
        void onError(String message);
    }
}
