/*
 * Builds the company's job-posting form and sends it to the server. Callers first pass option
 * lists to the codeValue methods, which keep them in fields. load then fetches an existing post by
 * id, or starts from an empty PostInfoBean, and completeItems turns the bean plus those lists into
 * ordered form rows for View.onLoadResult. getJobType and getAreaInfo build the cascading category
 * and area pickers, and getDisableType the disability picker. submit wraps the form map into a
 * request body through initNet and reports the server's success flag and message through
 * View.onSubmitResult.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.DisableType;
import com.norronix.jobhunting_cdpfemt.bean.ProfessionBean;
import com.norronix.jobhunting_cdpfemt.bean.Remark;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.AreaInfo;
import com.norronix.jobhunting_cdpfemt.bean.company.JobType;
import com.norronix.jobhunting_cdpfemt.bean.company.PostInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.CommonChooseInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.DateInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.InputInfo;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Set the option-list fields before load runs, because completeItems reads them at that moment on
 * the io thread. profession and cityBean are walked with size(), so they must not be null then.
 */
public class PublishPostPresenter extends BasePresenter<PublishPostPresenter.View> {


    /**
     * Every callback arrives on the Android main thread, since each chain in this presenter
     * observes on AndroidSchedulers.mainThread before subscribing.
     */
    public interface View extends IBaseView {

        /**
         * Receives the whole form, header strings and row objects in display order, whether the
         * post was loaded or started blank.
         */
        void onLoadResult(me.drakeet.multitype.Items items);

        /**
         * success carries the server's isSuccess flag and msg its message. On a request or parsing
         * error, success is false and msg is the throwable's message, which may be null.
         */
        void onSubmitResult(boolean success, String msg);

        /**
         * Called only by load, with the throwable's message, when the request, decoding or form
         * building fails.
         */
        void onErrorResult(String error);

    }

    private Context context;

    public PublishPostPresenter(View mView, Context context) {
        super(mView);
        this.context = context;
    }

    /**
     * Filled only by codeValueList. getDisableType hands this same list to the form and sets
     * selected on its entries; while it is still null, matching is skipped.
     */
    List<KeyValue> list; //适合的残疾类别

    /**
     * 适合的残疾类别
     */
    public void codeValueList(JSONArray arr) {
        Log.e("httpjson", arr.toString());
        list = new ArrayList<>();
        Type type = new TypeToken<List<KeyValue>>() {
        }.getType();
        // Parses the array's JSON text with the shared HttpApi.gson into KeyValue objects and
        // replaces any list from an earlier call.
        list = (List) HttpApi.gson.fromJson(arr.toString(), type);
    }

    List<CodeNameAndCodeValueBean> jobType; //职位类型

    /**
     * These setters only store the reference. completeItems reads the lists later, so changes made
     * to a passed list before load show up in the form.
     */
    public void codeValueJobType(List<CodeNameAndCodeValueBean> jobType) {
        this.jobType = jobType;
    }

    List<CodeNameAndCodeValueBean> personNum; //招聘人数

    public void codeValuePersonNum(List<CodeNameAndCodeValueBean> personNum) {
        this.personNum = personNum;
    }

    List<CodeNameAndCodeValueBean> salaryList; //薪资范围

    public void codeValueSalary(List<CodeNameAndCodeValueBean> salaryList) {
        this.salaryList = salaryList;
    }

    List<CodeNameAndCodeValueBean> isNotList; //是否

    public void codeValueIsNot(List<CodeNameAndCodeValueBean> isNotList) {
        this.isNotList = isNotList;
    }

    List<CodeNameAndCodeValueBean> eduList; //学历

    public void codeValueEdu(List<CodeNameAndCodeValueBean> eduList) {
        this.eduList = eduList;
    }

    List<CodeNameAndCodeValueBean> jobYears; //工作年限

    public void codeValueJobYears(List<CodeNameAndCodeValueBean> jobYears) {
        this.jobYears = jobYears;
    }

    List<ProfessionBean> profession; //招聘岗位

    /**
     * getJobType walks this three-level tree. First-level nodes need a non-null children list,
     * because its size() is read directly. Second-level nodes may have null or empty children.
     */
    public void codeValueJob(List<ProfessionBean> profession) {
        this.profession = profession;
    }

    List<CodeNameAndCodeValueBean> cityBean; //地区

    /**
     * The same shape rule applies as for profession: province entries need a non-null children
     * list, while city entries may have null or empty children.
     */
    public void codeValueAddr(List<CodeNameAndCodeValueBean> cityBean) {
        this.cityBean = cityBean;
    }

    /**
     * 保存岗位信息
     */
    @SuppressLint("CheckResult")
    public void submit(Map<String, String> map) {
        // Shown before the request is built. The doFinally below hides it again after either
        // success or error.
        getView().showProgress(true);
        RequestBody requestBody = initNet(map);

        // The network call runs on the io scheduler and the two consumers run on the main thread.
        MechanismHttpApi.company().publishPost(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                doFinally(() -> getView().showProgress(false)).
                subscribe((Consumer<Response>) response -> {
                    // The body is cast to String and passed with HttpUtils.PUBLIC_KEY_STR to
                    // RSAUtil.decryptByAesAndRsaPublickey. If the result is not a JSON object, the
                    // constructor throws and RxJava routes the exception to the error consumer
                    // below.
                    String data = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    // Round-trips through JSONObject and then Gson to read only the success flag
                    // and the message into ResponseChange.
                    ResponseChange responses = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    getView().onSubmitResult(responses.isSuccess(),responses.message);
                }, (Consumer<Throwable>) throwable -> {
                    // Any network, decoding or parsing failure is reported as an unsuccessful
                    // submit carrying the throwable's message.
                    getView().onSubmitResult(false, throwable.getMessage());
                });
    }

    /**
     * 获取岗位信息并生成表单项
     */
    @SuppressLint("CheckResult")
    public void load(String postInfoId) {
        getView().showProgress(true);

        // A raw Observable lets both branches share one chain; the subscriber casts each emission
        // to Items.
        Observable observable;

        // An empty or null id means a new post: the form is built locally from a blank
        // PostInfoBean and no request is sent.
        if (TextUtils.isEmpty(postInfoId)) {
            observable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
                PostInfoBean postInfoBean = new PostInfoBean();
                // Because of the subscribeOn below, this runs on the io scheduler, so
                // completeItems reads the option fields off the main thread.
                completeItems(items, postInfoBean);
                emitter.onNext(items);
                emitter.onComplete();
            });

        } else {
            // initPostNet wraps the id as the one-entry map {"id": postInfoId} before encoding.
            RequestBody requestBody = initPostNet(postInfoId);
            observable = MechanismHttpApi.company().getPostInfoById(requestBody)
                    .map(responseBody -> {
                        me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
                        String data = RSAUtil.decryptByAesAndRsaPublickey(responseBody.body(), HttpUtils.PUBLIC_KEY_STR);
                        JSONObject jsonObject = new JSONObject(data);
                        ResponseChange response = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                        PostInfoBean postInfoBean;
                        // If the server reports failure or returns no obj, the form still loads
                        // with empty values instead of raising an error.
                        if (response.isSuccess() && response.obj != null) {
                            // PostInfoBean is parsed from the obj field of the decoded JSON text,
                            // separately from response.obj.
                            JSONObject object = jsonObject.getJSONObject("obj");
                            postInfoBean = new Gson().fromJson(object.toString(), PostInfoBean.class);
                        } else {
                            postInfoBean = new PostInfoBean();
                        }
                        completeItems(items, postInfoBean);
                        return items;
                    });
        }

        observable.compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe((Consumer<me.drakeet.multitype.Items>) items -> {
                    getView().onLoadResult(items);
                }, (Consumer<Throwable>) throwable -> {
                    // Network, decoding and JSON errors end here, and so do exceptions thrown
                    // inside completeItems, such as one from a null option tree.
                    getView().onErrorResult(throwable.getMessage());
                });

    }


    /**
     * Rows appear in this order: header "职位介绍", name, category picker, type, head count, salary,
     * area picker, start date, end date and the disabled-students choice, then header "职位要求",
     * education, experience, disability types and description. Each row's key string, such as
     * "number_id", matches the PostInfoBean field that supplies its initial value.
     * shape_top_radius goes to the first row of each section, and shape_bottom_radius to the last
     * row of the first section.
     */
    private void completeItems(me.drakeet.multitype.Items items, PostInfoBean postInfoBean) {
        //职位介绍
        items.add("职位介绍");
        InputInfo position = new InputInfo("name", "职位名称", postInfoBean.name, "", R.drawable.shape_top_radius);

        //职位类别三级联动
        JobType jobTypeInfo = getJobType(postInfoBean);

        //职位类型
        CommonChooseInfo JobType = new CommonChooseInfo("type", "职位类型", postInfoBean.type, "", jobType);

        //招聘人数
        CommonChooseInfo personNumbers = new CommonChooseInfo("number_id", "招聘人数", postInfoBean.number_id, "请选择招聘人数", personNum);
        //薪资范围
        CommonChooseInfo salary = new CommonChooseInfo("salary", "薪资范围", postInfoBean.salary, "请选择薪资范围", salaryList);
        //工作地点
        AreaInfo workInfo = getAreaInfo(postInfoBean);

        //开始时间
        DateInfo startDateInfo = new DateInfo("sdate", "开始时间", postInfoBean.sdate, "请选择开始时间");
        //结束时间
        DateInfo endDateInfo = new DateInfo("edate", "结束时间", postInfoBean.edate, "请选择结束时间");
        //是否招聘残疾人大学生
        CommonChooseInfo isRecruitDisabledStudents = new CommonChooseInfo("only_disabled_kbn", "招聘残疾人大学生", postInfoBean.only_disabled_kbn, "请选择是否招聘残疾人大学生", R.drawable.shape_bottom_radius, isNotList);

        // Rows are built first and added afterwards, so the add order below, not the construction
        // order, sets their position in the list.
        items.add(position);
        items.add(jobTypeInfo);
        items.add(JobType);
        items.add(personNumbers);
        items.add(salary);
        items.add(workInfo);
        items.add(startDateInfo);
        items.add(endDateInfo);
        items.add(isRecruitDisabledStudents);

        //职位要求，学历选择 edu
        items.add("职位要求");
        CommonChooseInfo eduInfo = new CommonChooseInfo("edu", "学历要求", postInfoBean.edu, "请选择学历要求",
                R.drawable.shape_top_radius, eduList);
        //工作年限
        CommonChooseInfo workYears = new CommonChooseInfo("exp_id", "工作年限", postInfoBean.exp_id, "请选择工作年限", jobYears);
        //适合的残疾类型
        DisableType disableTypeInfo = getDisableType(postInfoBean);
        //职位描述
        Remark remarkInfo = new Remark("description", "职位描述", postInfoBean.description, "请输入职位描述", true);
        items.add(eduInfo);
        items.add(workYears);
        items.add(disableTypeInfo);
        items.add(remarkInfo);

    }

    /**
     * 构建职位类别的三级选项，并拼出已选中的职位名称
     */
    private JobType getJobType(PostInfoBean postInfoBean) {
        // Starts with an empty value so that matched names can be appended with +=.
        JobType jobTypeInfo = new JobType("", "职位类别", "");
        // option1 is the profession list itself. option2, option3 and codeValue are filled in
        // parallel, so indices i, then j, then k address the same node in all of them.
        jobTypeInfo.option1 = profession;

        for (int i = 0; i < jobTypeInfo.option1.size(); i++) {
            // Matched names are appended with no separator. A first level "A", second "B" and
            // third "C" give the value "ABC"; only nodes whose code_value equals the saved job1,
            // job1_son or job_post add anything.
            if (!TextUtils.isEmpty(postInfoBean.job1) && postInfoBean.job1.equals(jobTypeInfo.option1.get(i).code_value)) {
                jobTypeInfo.value += jobTypeInfo.option1.get(i).code_name;
            }
            ArrayList<String> secondsName = new ArrayList<>();
            ArrayList<ArrayList<String>> thirdName1 = new ArrayList<>();
            ArrayList<ArrayList<String>> codeName1 = new ArrayList<>();
            String code_value_one = jobTypeInfo.option1.get(i).code_value;
            //第二层级
            for (int j = 0; j < jobTypeInfo.option1.get(i).children.size(); j++) {
                if (!TextUtils.isEmpty(postInfoBean.job1_son) && postInfoBean.job1_son.equals(jobTypeInfo.option1.get(i).children.get(j).code_value)) {
                    jobTypeInfo.value += jobTypeInfo.option1.get(i).children.get(j).code_name;
                }

                secondsName.add(jobTypeInfo.option1.get(i).children.get(j).code_name);
                ArrayList<String> thirdName = new ArrayList<>();
                ArrayList<String> codeName = new ArrayList<>();
                String code_value_two = jobTypeInfo.option1.get(i).children.get(j).code_value;
                //第三层级
                if (jobTypeInfo.option1.get(i).children.get(j).children == null || jobTypeInfo.option1.get(i).children.get(j).children.size() == 0) {
                    thirdName.add("");
                    codeName.add("");
                } else {
                    for (int k = 0; k < jobTypeInfo.option1.get(i).children.get(j).children.size(); k++) {
                        if (!TextUtils.isEmpty(postInfoBean.job_post) && postInfoBean.job_post.equals(jobTypeInfo.option1.get(i).children.get(j).children.get(k).code_value)) {
                            jobTypeInfo.value += jobTypeInfo.option1.get(i).children.get(j).children.get(k).code_name;
                        }

                        thirdName.add(jobTypeInfo.option1.get(i).children.get(j).children.get(k).code_name);
                        // Each leaf code joins the codes of all three levels with commas; for
                        // example, "01", "0102" and "010203" give "01,0102,010203".
                        codeName.add(code_value_one + "," + code_value_two + "," + jobTypeInfo.option1.get(i).children.get(j).children.get(k).code_value);
                    }
                }
                thirdName1.add(thirdName);
                codeName1.add(codeName);
            }

            jobTypeInfo.option2.add(secondsName);
            jobTypeInfo.option3.add(thirdName1);
            jobTypeInfo.codeValue.add(codeName1);
        }

        // Same three-part format as the entries in codeValue, built from the saved job1, job1_son
        // and job_post values; empty when no category was saved.
        jobTypeInfo.code = TextUtils.isEmpty(postInfoBean.job1) ? "" : postInfoBean.job1 + "," + postInfoBean.job1_son + "," + postInfoBean.job_post;
        return jobTypeInfo;
    }

    /**
     * 构建工作地点的省市区三级选项，并拼出已选中的地址
     */
    private AreaInfo getAreaInfo(PostInfoBean postInfoBean) {
        // Performs the same walk as getJobType, over cityBean, matching provinceid, cityid and
        // three_cityid. value becomes the province, city and district names joined with no
        // separator.
        AreaInfo workInfo = new AreaInfo("", "工作地点", "");
        workInfo.option1 = cityBean;

        for (int i = 0; i < workInfo.option1.size(); i++) {
            if (!TextUtils.isEmpty(postInfoBean.provinceid) && postInfoBean.provinceid.equals(workInfo.option1.get(i).code_value)) {
                workInfo.value += workInfo.option1.get(i).code_name;
            }
            ArrayList<String> secondsName = new ArrayList<>();
            ArrayList<ArrayList<String>> thirdName1 = new ArrayList<>();
            ArrayList<ArrayList<String>> codeName1 = new ArrayList<>();
            String code_value_one = workInfo.option1.get(i).code_value;
            //第二层级
            for (int j = 0; j < workInfo.option1.get(i).children.size(); j++) {
                if (!TextUtils.isEmpty(postInfoBean.cityid) && postInfoBean.cityid.equals(workInfo.option1.get(i).children.get(j).code_value)) {
                    workInfo.value += workInfo.option1.get(i).children.get(j).code_name;
                }

                secondsName.add(workInfo.option1.get(i).children.get(j).code_name);
                ArrayList<String> thirdName = new ArrayList<>();
                ArrayList<String> codeName = new ArrayList<>();
                String code_value_two = workInfo.option1.get(i).children.get(j).code_value;
                //第三层级
                if (workInfo.option1.get(i).children.get(j).children == null || workInfo.option1.get(i).children.get(j).children.size() == 0) {
                    thirdName.add("");
                    codeName.add("");
                } else {
                    for (int k = 0; k < workInfo.option1.get(i).children.get(j).children.size(); k++) {
                        if (!TextUtils.isEmpty(postInfoBean.three_cityid) && postInfoBean.three_cityid.equals(workInfo.option1.get(i).children.get(j).children.get(k).code_value)) {
                            workInfo.value += workInfo.option1.get(i).children.get(j).children.get(k).code_name;
                        }

                        thirdName.add(workInfo.option1.get(i).children.get(j).children.get(k).code_name);
                        codeName.add(code_value_one + "," + code_value_two + "," + workInfo.option1.get(i).children.get(j).children.get(k).code_value);
                    }
                }
                thirdName1.add(thirdName);
                codeName1.add(codeName);
            }

            workInfo.option2.add(secondsName);
            workInfo.option3.add(thirdName1);
            workInfo.codeValue.add(codeName1);
        }

        // Same format as the codeValue entries, so a saved area can be matched against the picker;
        // empty when no area was saved.
        workInfo.code = TextUtils.isEmpty(postInfoBean.provinceid) ? "" : postInfoBean.provinceid + "," + postInfoBean.cityid + "," + postInfoBean.three_cityid;
        return workInfo;
    }


    /**
     * 构建适合的残疾类别，并标记已选中的类别
     */
    private DisableType getDisableType(PostInfoBean postInfoBean) {
        DisableType disableTypeInfo = new DisableType("", "适合的残疾类别", "");
        // data is the same list object as the field, so the selected flags set below are visible
        // through both.
        disableTypeInfo.data = list;
        // codes holds only the non-empty distype fields, keyed by field name. For example, only
        // distype1 = "2" gives {distype1=2}.
        disableTypeInfo.codes = new HashMap<>();
        if (!TextUtils.isEmpty(postInfoBean.distype1)) {
            disableTypeInfo.codes.put("distype1", postInfoBean.distype1);
        }
        if (!TextUtils.isEmpty(postInfoBean.distype2)) {
            disableTypeInfo.codes.put("distype2", postInfoBean.distype2);
        }
        if (!TextUtils.isEmpty(postInfoBean.distype3)) {
            disableTypeInfo.codes.put("distype3", postInfoBean.distype3);
        }

        // Until codeValueList has run, list is null: no entry is marked and value stays empty.
        if (list != null) {
            for (KeyValue keyValue :
                    list) {
                Log.e("httpjson123", list.size() + "==" + keyValue.value + "==" + postInfoBean.distype1);
                // Sets selected on the entries of the shared list itself, so the flags stay on
                // those objects after this call. Every match after the first is prefixed with a
                // comma, for example "A,B,C".
                if (keyValue.value.equals(postInfoBean.distype1)) {
                    disableTypeInfo.value += (TextUtils.isEmpty(disableTypeInfo.value) ? "" : ",") + keyValue.key;
                    keyValue.selected = true;
                }
                // The three checks are independent, so an entry matching two distype fields
                // appends its key twice.
                if (keyValue.value.equals(postInfoBean.distype2)) {
                    disableTypeInfo.value += (TextUtils.isEmpty(disableTypeInfo.value) ? "" : ",") + keyValue.key;
                    keyValue.selected = true;
                }
                if (keyValue.value.equals(postInfoBean.distype3)) {
                    disableTypeInfo.value += (TextUtils.isEmpty(disableTypeInfo.value) ? "" : ",") + keyValue.key;
                    keyValue.selected = true;
                }
            }
        }
        return disableTypeInfo;
    }

    /**
     * Serializes the map with HttpApi.gson and derives two values from that same JSON text:
     * RSAUtil.getNetHead gives the secret and MD5Util.MD5Encode the param.
     * HttpUtils.getRequestBody combines them into the body.
     */
    private RequestBody initNet(Map<String, String> map) {
        String jsonParam = HttpApi.gson.toJson(map);
        String resultSecret = null;
        String resultParam = null;
        try {
            resultSecret = RSAUtil.getNetHead(jsonParam);
            resultParam = MD5Util.MD5Encode(jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(resultParam, resultSecret);
        return requestBody;
    }

    /**
     * Uses the same encoding as initNet, applied to the one-entry map {"id": postInfoId}.
     */
    private RequestBody initPostNet(String postInfoId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", postInfoId);
        String jsonParam = HttpApi.gson.toJson(map);
        String resultSecret = null;
        String resultParam = null;
        try {
            resultSecret = RSAUtil.getNetHead(jsonParam);
            resultParam = MD5Util.MD5Encode(jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(resultParam, resultSecret);
        return requestBody;
    }
}
