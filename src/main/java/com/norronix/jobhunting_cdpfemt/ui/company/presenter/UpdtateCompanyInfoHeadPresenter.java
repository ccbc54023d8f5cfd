package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import b.a.d.d_2;
import b.a.i.a_2;

import com.b.a.f;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import d.m;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Presenter that uploads a company logo image for a member.
 */
public class UpdtateCompanyInfoHeadPresenter extends BasePresenter<UpdtateCompanyInfoHeadPresenter.View> {

    public UpdtateCompanyInfoHeadPresenter(View view) {
        super(view);
    }


    /**
     * This request is a multipart form rather than the encrypted header-and-body form used by the
     * other presenters. member_id travels as a plain form field. The file part is always named
     * uploadImage.png, whatever the actual file is.
     */
    public void load(File file, String member_id) {
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("member_id", member_id)
                .addFormDataPart("uploadFile", "uploadImage.png", RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        MechanismHttpApi.company().uploadComInfoLogo(requestBody)
                .a(getView().bindToLifecycle())
                .b(b.a.a.b.a_2.Bd())
                .c(a_2.BS())
                .a(() -> {
                    getView().showProgress(false);
                })
                .a((d_2<m>) re -> {

                    // Although the upload is sent unencrypted, the reply still has to be decrypted
                    // before parsing.
                    String st = RSAUtil.decryptByAesAndRsaPublickey((String) re.Dk(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new f().f(jsonObject.toString(), ResponseChange.class);

                    if (change.isSuccess()) {
                        getView().onLoadResultImage(change.message);

                    } else {
                        // On rejection, the success flag is converted to text and passed as the
                        // type argument along with the message.
                        getView().onLoadResult(change.success + "", change.message);
                    }

                }, (d_2<Throwable>) e -> {

                    getView().onError(e.getMessage());
                });
    }


    public interface View extends IBaseView {

        public void onLoadResultImage(String message);

        public void onLoadResult(String type, String message);


        public void onError(String message);


    }
}
