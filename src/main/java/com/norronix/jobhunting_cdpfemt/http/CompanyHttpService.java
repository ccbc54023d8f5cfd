/*
 * Declares the company-side endpoints as a Retrofit interface. MainRetrofit turns it into a proxy,
 * and MechanismHttpApi.company() hands that proxy out. Each method posts a caller-built okhttp
 * RequestBody to a path under PROJECT on the shared client. Each returns an RxJava Observable of
 * Response<String>, so callers write their own JSON and parse the reply text themselves. Nothing
 * is sent until the Observable is subscribed; the call adapter then runs the request on the IO
 * scheduler.
 */
package com.norronix.jobhunting_cdpfemt.http;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;

import okhttp3.RequestBody;

/**
 * Because the return type wraps Response, a non-2xx status arrives through onNext with its code
 * and error body. Only transport or conversion failures reach onError, so callers must check
 * isSuccessful before using the body.
 */
public interface CompanyHttpService {
    /**
     * Interface fields are implicitly public static final, and each service interface declares its
     * own copy of this prefix, so editing it here moves only these paths. The leading slash makes
     * every path resolve from the host root of the base URL.
     */
    String PROJECT = "/jycyapi_qh";

    //获取招聘信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyJob/getCompanyJobListByMemberId")
    Observable<Response<String>> getPublishedPosts(@Body RequestBody body);

    //获取招聘信息详情
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyJob/getCompanyJobInfoById")
    Observable<Response<String>> getPostInfoById(@Body RequestBody body);

    /**
     * The forced Content-Type header replaces whatever media type the caller's RequestBody was
     * created with. The body must therefore hold JSON text even if it was built with another type.
     */
    @Headers("Content-Type: application/json")
    //更新企业招聘状态
    @POST(PROJECT + "/com/companyJob/updateCompanyjobStatus")
    Observable<Response<String>> updateCompanyjobStatus(@Body RequestBody body);

    //修改职位
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyJob/saveCompanyJob")
    Observable<Response<String>> publishPost(@Body RequestBody body);

    //获取收到的简历
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/getCompanyReceiveResumeList")
    Observable<Response<String>> getReceivedResume(@Body RequestBody body);

    //更新收到简历的状态
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/updateCompanyReceiveResumeStatus")
    Observable<Response<String>> updateCompanyReceiveResumeStatus(@Body RequestBody body);

    //获取更多简历
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/resume/getSearchResumeList")
    Observable<Response<String>> getSearchResumeList(@Body RequestBody body);

    //获取面试邀请列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/getCAuditionrecordList")
    Observable<Response<String>> getInterviewInvitationList(@Body RequestBody body);

    //获取面试邀请信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/getCAuditionrecordInfo")
    Observable<Response<String>> getCAuditionrecordInfo(@Body RequestBody body);

    //获取面试模板
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/getCompanyMessageModel")
    Observable<Response<String>> getInterviewTemplate(@Body RequestBody body);

    //修改面试模板
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/updateCompanyMessageModel")
    Observable<Response<String>> updateInterviewTemplate(@Body RequestBody body);

    //添加面试邀请记录
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/insertCAuditionrecord")
    Observable<Response<String>> insertCAuditionrecord(@Body RequestBody body);

    //修改企业信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/saveCompanyInfo")
    Observable<Response<String>> saveCompanyInfo(@Body RequestBody body);

    //修改企业手机号
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/saveCompanyMobile")
    Observable<Response<String>> saveCompanyMobile(@Body RequestBody body);

    /**
     * The RequestBody parameter bypasses the Gson converter, so the registration payload goes out
     * exactly as the caller serialized it, and the reply comes back as raw text.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/regist/save")
    Observable<Response<String>> getRegiest(@Body RequestBody body);

    /**
     * Uses the same JSON-body pattern as the other reads. Any company identifier has to be inside
     * the posted JSON, because no method here takes path or query parameters.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/getCompanyInfo")
    Observable<Response<String>> getCompanyInfo(@Body RequestBody body);

    /**
     * The outcome of the name check travels in the reply text, not in the HTTP status. Callers
     * need to parse the body even when isSuccessful is true.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/judgeCompanyName")
    Observable<Response<String>> judgeCompanyName(@Body RequestBody body);

    @POST(PROJECT + "/com/uploadComLogo")
    Observable<Response<String>> uploadComLogo(@Body RequestBody body);

    /**
     * Same as the logo upload: the caller's RequestBody decides the Content-Type, and a wrong type
     * is sent as given.
     */
    @POST(PROJECT + "/com/uploadComLicense")
    Observable<Response<String>> uploadComLicense(@Body RequestBody body);

    /**
     * A separate path from uploadComLogo, though it is built the same way and also keeps the
     * body's own media type.
     */
    @POST(PROJECT + "/com/uploadComInfoLogo")
    Observable<Response<String>> uploadComInfoLogo(@Body RequestBody body);
    //保存证照信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/saveCompanyCert")
    Observable<Response<String>> saveCompanyCert(@Body RequestBody body);
    //获取收藏简历列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/findCTalentpoolListByComId")
    Observable<Response<String>> getCollectedResume(@Body RequestBody body);


    //修改收藏
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/companyReceiveResume/updateCTalentpool")
    Observable<Response<String>> updateCollectResumeInfo(@Body RequestBody body);
    //获取首页推荐简历列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/getIndexResume")
    Observable<Response<String>> getIndexResume(@Body RequestBody body);

    /**
     * This path sits under /user rather than /com, yet it is declared on the company service. It
     * still shares the base URL, the header interceptor and the IO scheduler with the other calls.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/delivery/getCauditionrecordList")
    Observable<Response<String>> getCauditionrecordList(@Body RequestBody body);
}
