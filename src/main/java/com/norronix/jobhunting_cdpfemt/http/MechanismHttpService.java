package com.norronix.jobhunting_cdpfemt.http;

import b.a.f_2;

import d.c.a_2;
import d.c.k;
import d.c.o;
import d.m;

import okhttp3.RequestBody;

/**
 * Instructor endpoints plus a few shared lookups. Two pairs send to the same path:
 * getEnterpriseById with getEnterpriseDetailById, and saveRecommendJob with saveJobToMoreResume.
 * Within each pair, the same body gives the same request. getDisableType uses the same path as
 * getInitCodeValueList in QingHaiHttpService.
 */
public interface MechanismHttpService {
    /**
     * This must equal the prefix in the other service interfaces. All four are created from the
     * same builder in MainRetrofit, so they share one base URL.
     */
    String PROJECT = "/jycyapi_qh";

    //添加回访记录
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/visitInfo/saveVisitInfo")
    f_2<m<String>> addVisitRecord(@a_2 RequestBody body);

    //获取指导员首页数据
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/getInstructorIndex")
    f_2<m<String>> test(@a_2 RequestBody body);

    //获取待办数量
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getInstructorTodoListNum")
    f_2<m<String>> getTodoNumber(@a_2 RequestBody body);

    /**
     * Although declared here, this path is under /user/position, while the next one is under
     * /com/resume. Both send a JSON body like the instructor calls.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/user/position/industryScreen")
    f_2<m<String>> industryScreen(@a_2 RequestBody body);

    @k("Content-Type: application/json")
    @o(PROJECT + "/com/resume/getResumeIndustryScreen")
    f_2<m<String>> getResumeIndustryScreen(@a_2 RequestBody body);

    //获取培训状态审核列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getTrainProjectListByAreaValue")
    f_2<m<String>> getTrainEnrollAuditList(@a_2 RequestBody body);

    //根据报名id获取培训报名状态

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getTrainApplyById")
    f_2<m<String>> getTrainEnrollDetailById(@a_2 RequestBody body);

    //修改培训报名信息

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/updateTrainApply")
    f_2<m<String>> updateTrainEnroll(@a_2 RequestBody body);

    //获取企业的证审核列表

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getInstructorCompanyCertList")
    f_2<m<String>> getEnterpriseCerList(@a_2 RequestBody body);

    //根据id获取企业证照信息

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getCompanyCertById")
    f_2<m<String>> getEnterpriseById(@a_2 RequestBody body);

    //根据项目id获取培训报名人员列表

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getTrainApplyListByProjectId")
    f_2<m<String>> getTrainSignedPersonList(@a_2 RequestBody body);


    //更新企业证照审核

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/updateCompanyCert")
    f_2<m<String>> updateEnterpriseCer(@a_2 RequestBody body);

    //更新密码
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/updateInstructorPass")
    f_2<m<String>> updateInstructorPass(@a_2 RequestBody body);

    //保存头像

    @o(PROJECT + "/instructor/saveInstructorPhoto")
    f_2<m<String>> saveInstructorPhoto(@a_2 RequestBody body);

    /**
     * saveInstructorPhoto just above has no JSON content-type line, so its type comes from the
     * RequestBody the caller builds. This call and the rest declare JSON.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/saveInstructorInfo")
    f_2<m<String>> saveInstructorInfo(@a_2 RequestBody body);
    /**
     * Same path as getEnterpriseById, declared separately. Changing the path in one leaves the
     * other on the old route.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getCompanyCertById")
    f_2<m<String>> getEnterpriseDetailById(@a_2 RequestBody body);

    //根据子项id获取父项
    @k("Content-Type: application/json")
    @o(PROJECT + "/codetype/getParentByChildrenId")
    f_2<m<String>> getParentByChildrenId(@a_2 RequestBody body);

    //获取简历列表

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getResumeList")
    f_2<m<String>> getResumeList(@a_2 RequestBody body);
    //获取职位列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getJobList")
    f_2<m<String>> getJobList(@a_2 RequestBody body);

    //保存推荐简历
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/saveRecommendResume")
    f_2<m<String>> saveMoreRecommendResume(@a_2 RequestBody body);
    //保存推荐职位
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/saveRecommendJob")
    f_2<m<String>> saveRecommendJob(@a_2 RequestBody body);

    //将职位推荐给多份简历
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/saveRecommendJob")
    f_2<m<String>> saveJobToMoreResume(@a_2 RequestBody body);

    //获取推荐简历列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getRecommendResumeList")
    f_2<m<String>> getRecommendResumeList(@a_2 RequestBody body);
    //获取推荐职位列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getRecommendJobList")
    f_2<m<String>> getRecommendJobList(@a_2 RequestBody body);
    //获取推荐简历历史列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getJobRecommendHisList")
    f_2<m<String>> getJobRecommendHistory(@a_2 RequestBody body);
    //获取推荐职位历史列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getResumeRecommendHisList")
    f_2<m<String>> getResumeRecommendHistory(@a_2 RequestBody body);
    //获取推荐职位历史到简历列表

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getResumeRecommendJobList")
    f_2<m<String>> getJobRecommendHistoryByResume(@a_2 RequestBody body);
    //获取推荐简历历史到职位列表

    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/recommend/getJobRecommendResumeList")
    f_2<m<String>> getResumeRecommendHistoryByJob(@a_2 RequestBody body);

    //获取回访记录列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/visitInfo/getVisitInfoList")
    f_2<m<String>> getVisitRecordList(@a_2 RequestBody body);
    //根据Id获取回访记录列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/visitInfo/getVisitInfoById")
    f_2<m<String>> getVisitById(@a_2 RequestBody body);
    //根据档案ID获取回访记录列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/visitInfo/getVisitInfoByDcnumber")
    f_2<m<String>> getVisitByDcNumber(@a_2 RequestBody body);
    //获取禁用类型
    @k("Content-Type: application/json")
    @o(PROJECT + "/codetype/getInitCodeValueList")
    f_2<m<String>> getDisableType(@a_2 RequestBody body);
    //获取商铺审核列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getJjStoreAuditList")
    f_2<m<String>> getShopApplyAudit(@a_2 RequestBody body);
    //根据Id获取商铺审核详情
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/getJjStoreAuditById")
    f_2<m<String>> getShopApplyDetailById(@a_2 RequestBody body);
    //更新商铺审核
    @k("Content-Type: application/json")
    @o(PROJECT + "/instructor/todoList/todoList/updateJjStoreAudit")
    f_2<m<String>> updateShopApply(@a_2 RequestBody body);

    //提交意见
    @k("Content-Type: application/json")
    @o(PROJECT + "/common/saveFeedback")
    f_2<m<String>> submitFeedback(@a_2 RequestBody body);

    //获取资讯信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/information/getNewsList")
    f_2<m<String>> getNewsList(@a_2 RequestBody body);
}
