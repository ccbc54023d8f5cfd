/*
 * Uploads a batch of image files in one multipart form, together with a comma-joined list of
 * earlier file URLs, and hands the URL returned by the server back to the view. load builds the
 * form through initNet and posts it on the io scheduler. It then decrypts the reply with RSAUtil
 * and the shared key and, on success, reads obj.message as the URL. The loading flag stays true
 * until doFinally runs on the main thread.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UploadPicturesPresenter extends BasePresenter<UploadPicturesPresenter.View> {

    public UploadPicturesPresenter(UploadPicturesPresenter.View view) {
        super(view);
    }

    public interface View extends IBaseView {

        /**
         * Receives the returned URL along with the eid given to load, which is passed through
         * unchanged.
         */
        void onLoadImg(String path, String eid);

        void onError(String error);

        void onErrorResult(String error);
    }

    boolean loading = false;

    @SuppressLint("CheckResult")
    public void load(List<File> ImgUrl, String file_bus_type, String file_bus_id, String file_bus_ser, String eid, List<String> delfilelist) {
        getView().showProgress(true);
        loading = true;
        MultipartBody multipartBody = initNet( ImgUrl,  file_bus_type,  file_bus_id,  file_bus_ser,  delfilelist);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .uploadPhotos(multipartBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String o = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    Log.e("httpimg", o);

                    JSONObject jsonObject = new JSONObject(o);
                    ResponseChange responseTest = new Gson().fromJson(jsonObject.toString(),
                            ResponseChange.class);
                    if (responseTest.isSuccess()) {
                        JSONObject objDTO = jsonObject.getJSONObject("obj");
                        // The uploaded URL is taken from obj.message. A missing key throws, and
                        // the error lambda reports it through onError.
                        String url = objDTO.getString("message");
                        getView().onLoadImg(url, eid);
                    } else {
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }
    private MultipartBody initNet(List<File> ImgUrl, String file_bus_type, String file_bus_id, String file_bus_ser, List<String> delfilelist) {

        // A single timestamp in the pattern yyyyMMddHHmmss (14 digits) is taken per call and used
        // as the name of every file part, so all files in one upload share the same file name.
        String curTimeStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        //遍历删除的List将其拼接
        String result="";
        // Joins delfilelist with commas, but a "noImg" entry clears everything joined so far. For
        // example, [a, b] gives "a,b" while [a, noImg, b] gives "b". A null or empty list sends an
        // empty pastUrl.
        if (delfilelist!=null){
            for (String url : delfilelist) {
                if(!"noImg".equals(url)){
                    if(TextUtils.isEmpty(result)){
                        result = url;
                    }else{
                        result = result +"," +url;
                    }
                }else{
                    result = "";
                }
            }
        }
        // The FORM type sends the parts as multipart/form-data. The text fields go first, and
        // pastUrl is never null because result starts as an empty string.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file_bus_type", file_bus_type);
        multipartBuilder.addFormDataPart("file_bus_id", file_bus_id);
        multipartBuilder.addFormDataPart("file_bus_ser", file_bus_ser);
        multipartBuilder.addFormDataPart("pastUrl", result);
        if(ImgUrl!=null){
            for (File f:ImgUrl) {
                    // Null entries are skipped. Each remaining file becomes an uploadFiles part
                    // whose content is read from the file when the body is written.
                    if(f!=null){
                        multipartBuilder.addFormDataPart("uploadFiles",  curTimeStr+".png", RequestBody.create(MediaType.parse("multipart/form-data"), f));
                    }

            }
        }
        return multipartBuilder.build();
    }
}
