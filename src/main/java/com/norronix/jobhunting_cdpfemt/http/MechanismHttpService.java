/*
 * Declares the instructor-side endpoints as a Retrofit interface, along with shared lookups such
 * as industry filters, code tables, feedback and news. MechanismHttpApi.main() hands it out.
 * Callers pass a ready JSON RequestBody and subscribe to get the raw reply text wrapped in
 * Response, so status checks and JSON parsing happen in calling code. Some server paths are
 * declared twice under different names: getCompanyCertById backs two methods, and saveRecommendJob
 * backs two. Both names send identical requests.
 */
package com.norronix.jobhunting_cdpfemt.http;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;

import okhttp3.RequestBody;

/**
 * Each method returns a cold Observable: subscribing twice sends the POST twice, and a
 * subscription disposed before the reply cancels the underlying call.
 */
public interface MechanismHttpService {
    /**
     * This is a separate copy of the same prefix string found in the other service interfaces.
     * Changing it here moves only this interface's paths, and the leading slash makes each path
     * resolve from the host root.
     */
    String PROJECT = "/jycyapi_qh";

    //添加回访记录
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/visitInfo/saveVisitInfo")
    Observable<Response<String>> addVisitRecord(@Body RequestBody body);

    //获取指导员首页数据
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/getInstructorIndex")
    Observable<Response<String>> test(@Body RequestBody body);

    //获取待办数量
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getInstructorTodoListNum")
    Observable<Response<String>> getTodoNumber(@Body RequestBody body);

    /**
     * This filter call uses a /user path, while getResumeIndustryScreen below uses a /com path.
     * This interface mixes server modules, so the prefix after PROJECT, not the interface, tells
     * which module answers.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/position/industryScreen")
    Observable<Response<String>> industryScreen(@Body RequestBody body);

    /**
     * Uses the same body-in, text-out shape as industryScreen, but posts to a different module
     * path. The two replies need not share a format, so each needs its own parsing.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/resume/getResumeIndustryScreen")
    Observable<Response<String>> getResumeIndustryScreen(@Body RequestBody body);

    //获取培训状态审核列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getTrainProjectListByAreaValue")
    Observable<Response<String>> getTrainEnrollAuditList(@Body RequestBody body);

    //根据报名id获取培训报名状态

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getTrainApplyById")
    Observable<Response<String>> getTrainEnrollDetailById(@Body RequestBody body);

    //修改培训报名信息

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/updateTrainApply")
    Observable<Response<String>> updateTrainEnroll(@Body RequestBody body);

    //获取企业的证审核列表

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getInstructorCompanyCertList")
    Observable<Response<String>> getEnterpriseCerList(@Body RequestBody body);

    //根据id获取企业证照信息

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getCompanyCertById")
    Observable<Response<String>> getEnterpriseById(@Body RequestBody body);

    //根据项目id获取培训报名人员列表

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getTrainApplyListByProjectId")
    Observable<Response<String>> getTrainSignedPersonList(@Body RequestBody body);


    //更新企业证照审核

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/updateCompanyCert")
    Observable<Response<String>> updateEnterpriseCer(@Body RequestBody body);

    //更新密码
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/updateInstructorPass")
    Observable<Response<String>> updateInstructorPass(@Body RequestBody body);

    //保存头像

    @POST(PROJECT + "/instructor/saveInstructorPhoto")
    Observable<Response<String>> saveInstructorPhoto(@Body RequestBody body);

    /**
     * Unlike saveInstructorPhoto just above, this call forces a JSON Content-Type header. The
     * photo call relies instead on the media type its RequestBody was created with.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/saveInstructorInfo")
    Observable<Response<String>> saveInstructorInfo(@Body RequestBody body);
    /**
     * Same server path as getEnterpriseById above, so both methods send identical requests.
     * Editing the path on one does not change the other.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getCompanyCertById")
    Observable<Response<String>> getEnterpriseDetailById(@Body RequestBody body);

    //根据子项id获取父项
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/codetype/getParentByChildrenId")
    Observable<Response<String>> getParentByChildrenId(@Body RequestBody body);

    //获取简历列表

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getResumeList")
    Observable<Response<String>> getResumeList(@Body RequestBody body);
    //获取职位列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getJobList")
    Observable<Response<String>> getJobList(@Body RequestBody body);

    //保存推荐简历
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/saveRecommendResume")
    Observable<Response<String>> saveMoreRecommendResume(@Body RequestBody body);
    //保存推荐职位
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/saveRecommendJob")
    Observable<Response<String>> saveRecommendJob(@Body RequestBody body);

    //将职位推荐给多份简历
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/saveRecommendJob")
    Observable<Response<String>> saveJobToMoreResume(@Body RequestBody body);

    //获取推荐简历列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getRecommendResumeList")
    Observable<Response<String>> getRecommendResumeList(@Body RequestBody body);
    //获取推荐职位列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getRecommendJobList")
    Observable<Response<String>> getRecommendJobList(@Body RequestBody body);
    //获取推荐简历历史列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getJobRecommendHisList")
    Observable<Response<String>> getJobRecommendHistory(@Body RequestBody body);
    //获取推荐职位历史列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getResumeRecommendHisList")
    Observable<Response<String>> getResumeRecommendHistory(@Body RequestBody body);
    //获取推荐职位历史到简历列表

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getResumeRecommendJobList")
    Observable<Response<String>> getJobRecommendHistoryByResume(@Body RequestBody body);
    //获取推荐简历历史到职位列表

    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/recommend/getJobRecommendResumeList")
    Observable<Response<String>> getResumeRecommendHistoryByJob(@Body RequestBody body);

    //获取回访记录列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/visitInfo/getVisitInfoList")
    Observable<Response<String>> getVisitRecordList(@Body RequestBody body);
    //根据Id获取回访记录列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/visitInfo/getVisitInfoById")
    Observable<Response<String>> getVisitById(@Body RequestBody body);
    //根据档案ID获取回访记录列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/visitInfo/getVisitInfoByDcnumber")
    Observable<Response<String>> getVisitByDcNumber(@Body RequestBody body);
    //获取禁用类型
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/codetype/getInitCodeValueList")
    Observable<Response<String>> getDisableType(@Body RequestBody body);
    //获取商铺审核列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getJjStoreAuditList")
    Observable<Response<String>> getShopApplyAudit(@Body RequestBody body);
    //根据Id获取商铺审核详情
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/getJjStoreAuditById")
    Observable<Response<String>> getShopApplyDetailById(@Body RequestBody body);
    //更新商铺审核
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/instructor/todoList/todoList/updateJjStoreAudit")
    Observable<Response<String>> updateShopApply(@Body RequestBody body);

    //提交意见
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/saveFeedback")
    Observable<Response<String>> submitFeedback(@Body RequestBody body);

    //获取资讯信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/information/getNewsList")
    Observable<Response<String>> getNewsList(@Body RequestBody body);
}
