package com.norronix.jobhunting_cdpfemt.http;

import b.a.f_2;

import d.c.a_2;
import d.c.k;
import d.c.o;
import d.m;

import okhttp3.RequestBody;

/**
 * Each method takes a RequestBody and returns the same type with String innermost, so any parsing
 * of the payload happens in the caller.
 */
public interface CompanyHttpService {
    /**
     * The other three service interfaces declare this same prefix. Change it in all of them, or
     * the services end up on different server paths.
     */
    String PROJECT = "/jycyapi_qh";

    //获取招聘信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyJob/getCompanyJobListByMemberId")
    f_2<m<String>> getPublishedPosts(@a_2 RequestBody body);

    //获取招聘信息详情
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyJob/getCompanyJobInfoById")
    f_2<m<String>> getPostInfoById(@a_2 RequestBody body);

    /**
     * This path spells updateCompanyjobStatus with a lower-case j, unlike the other companyJob
     * calls. Paths must stay exactly as written.
     */
    @k("Content-Type: application/json")
    //更新企业招聘状态
    @o(PROJECT + "/com/companyJob/updateCompanyjobStatus")
    f_2<m<String>> updateCompanyjobStatus(@a_2 RequestBody body);

    //修改职位
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyJob/saveCompanyJob")
    f_2<m<String>> publishPost(@a_2 RequestBody body);

    //获取收到的简历
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/getCompanyReceiveResumeList")
    f_2<m<String>> getReceivedResume(@a_2 RequestBody body);

    //更新收到简历的状态
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/updateCompanyReceiveResumeStatus")
    f_2<m<String>> updateCompanyReceiveResumeStatus(@a_2 RequestBody body);

    //获取更多简历
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/resume/getSearchResumeList")
    f_2<m<String>> getSearchResumeList(@a_2 RequestBody body);

    //获取面试邀请列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/getCAuditionrecordList")
    f_2<m<String>> getInterviewInvitationList(@a_2 RequestBody body);

    //获取面试邀请信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/getCAuditionrecordInfo")
    f_2<m<String>> getCAuditionrecordInfo(@a_2 RequestBody body);

    //获取面试模板
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/getCompanyMessageModel")
    f_2<m<String>> getInterviewTemplate(@a_2 RequestBody body);

    //修改面试模板
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/updateCompanyMessageModel")
    f_2<m<String>> updateInterviewTemplate(@a_2 RequestBody body);

    //添加面试邀请记录
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/insertCAuditionrecord")
    f_2<m<String>> insertCAuditionrecord(@a_2 RequestBody body);

    //修改企业信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/saveCompanyInfo")
    f_2<m<String>> saveCompanyInfo(@a_2 RequestBody body);

    //修改企业手机号
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/saveCompanyMobile")
    f_2<m<String>> saveCompanyMobile(@a_2 RequestBody body);

    /**
     * This sends to the registration save path even though the method name starts with get, so
     * trace it by path, not by name.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/regist/save")
    f_2<m<String>> getRegiest(@a_2 RequestBody body);

    /**
     * Like the save calls, this lookup sends its parameters in a JSON body, not in the URL.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/getCompanyInfo")
    f_2<m<String>> getCompanyInfo(@a_2 RequestBody body);

    @k("Content-Type: application/json")
    @o(PROJECT + "/com/judgeCompanyName")
    f_2<m<String>> judgeCompanyName(@a_2 RequestBody body);

    /**
     * The three upload calls have no JSON content-type line, unlike the rest. The type sent comes
     * from the RequestBody the caller builds, so build it with the type the server expects.
     */
    @o(PROJECT + "/com/uploadComLogo")
    f_2<m<String>> uploadComLogo(@a_2 RequestBody body);

    @o(PROJECT + "/com/uploadComLicense")
    f_2<m<String>> uploadComLicense(@a_2 RequestBody body);

    @o(PROJECT + "/com/uploadComInfoLogo")
    f_2<m<String>> uploadComInfoLogo(@a_2 RequestBody body);
    //保存证照信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/saveCompanyCert")
    f_2<m<String>> saveCompanyCert(@a_2 RequestBody body);
    //获取收藏简历列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/findCTalentpoolListByComId")
    f_2<m<String>> getCollectedResume(@a_2 RequestBody body);


    //修改收藏
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/companyReceiveResume/updateCTalentpool")
    f_2<m<String>> updateCollectResumeInfo(@a_2 RequestBody body);
    //获取首页推荐简历列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/common/getIndexResume")
    f_2<m<String>> getIndexResume(@a_2 RequestBody body);

    /**
     * This path is under /user/delivery, not /com like the rest of this interface.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/user/delivery/getCauditionrecordList")
    f_2<m<String>> getCauditionrecordList(@a_2 RequestBody body);
}
