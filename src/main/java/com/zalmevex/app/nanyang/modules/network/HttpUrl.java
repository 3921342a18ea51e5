/*
 * Holds, as static fields, the server and feed addresses and the response codes used by the app's
 * network calls. Most endpoints are built by appending a path to web_url when the class is
 * initialised, so changing web_url moves all of them together. Some fields are final constants;
 * the others are plain static Strings that can be reassigned at run time.
 */
package com.zalmevex.app.nanyang.modules.network;

public class HttpUrl {

    /**
     * Base address that every relative endpoint below is concatenated onto. It ends with a slash,
     * so each appended path starts without one.
     */
    public static final String web_url = "http://mob.campus.example/eas/";

    /**
     * Not final, so it can be reassigned. Its value is computed from web_url when the class loads.
     */
    public static String main_url = web_url + "service/module!getModuleList";

    /**
     * sendMsg, updateBulkRead and bulkDelete share the mobile/messageManageInterface path with the
     * inbox endpoint further down.
     */
    public static final String START_NOTIFY = web_url + "mobile/messageManageInterface!sendMsg";

    public static final String NOTIFY_READ = web_url + "mobile/messageManageInterface!updateBulkRead";

    public static final String NOTIFY_DELETE = web_url + "mobile/messageManageInterface!bulkDelete";


    //上传图片
    public static final String UP_LOAD_IMG_URL = web_url + "api/publicUploadPort!userImgUpload";

    /**
     * Absolute feed address on a separate host, not derived from web_url; its query string is used
     * as one fixed string.
     */
    public static final String RSS_NOTIFICE_URL = "http://news.campus.example/system/resource/code/rss/rssfeed.jsp?type=list&treeid=9989&viewid=60866&mode=10&dbname=vsb&owner=1317383767&ownername=caiji&contentid=42519&number=20";

    /**
     * Second feed on the same host; it differs from the one above only in its viewid and contentid
     * parameters.
     */
    public static final String RSS_NES_URL = "http://news.campus.example/system/resource/code/rss/rssfeed.jsp?type=list&treeid=9989&viewid=60875&mode=10&dbname=vsb&owner=1317383767&ownername=caiji&contentid=42524&number=20";

    //用户登录
    public static final String ADD_USER = web_url + "mobile/loginInterface!login";

    //校园通知
    public static final String CAMPUS_NOTIFY_LIST_URL = web_url + "mobile/messageManageInterface!inbox";

    //我的成绩
    public static final String MY_SCORE_URL = web_url + "api/integralPort/searchIntegral.mvc";

    //请求成功
    public static final int SUCCESS = 200;

    //无数据
    public static final int NOMOREDATA = 500;

    //未登录
    public static final int NOT_LOGIN = 612;


    /**
     * Matches the string form of an OkGoException carrying this message (class name, colon,
     * message), so an error's toString can be compared against it.
     */
    public static final String HOST_DATA_EXCEPTION = "com.lzy.okgo.exception.OkGoException: 服务器数据异常!";

    //模块访问计数
    public static final String model_count_url = HttpUrl.web_url + "service/access!add";

    //评估首页
    public static String Year_End_Home_url = HttpUrl.web_url + "api/evaluationPort/index.mvc";

    //评估测试
    public static String testResult_url = HttpUrl.web_url + "api/evaluationPort/testResult.mvc";

    //talk 列表接口
    public static String Home_list_mvc_url = HttpUrl.web_url + "api/studyPort/list.mvc";

    //1、我的talk列表接口
    public static String Mymvc_url = HttpUrl.web_url + "api/studyPort/my.mvc";

    public static String universalClassification_url = HttpUrl.web_url + "api/studyPort/universalClassification.mvc";

    /**
     * Uses the same action name as the studyPort endpoint above, but under secondhandPort.
     */
    public static String ESuniversalClassification_url = HttpUrl.web_url + "api/secondhandPort/universalClassification.mvc";

    /**
     * studyInterlocutionAdd and secondhandCommodityAdd go through publicUploadPort, the same port
     * as the image upload, rather than studyPort or secondhandPort.
     */
    public static String studyInterlocutionAdd_url = HttpUrl.web_url + "api/publicUploadPort!studyInterlocutionAdd";

    //提交通用反馈
    public static String feedbackOpinion_url = HttpUrl.web_url + "mobile/feedbackInterface!add";

    public static String answer_url = HttpUrl.web_url + "api/studyPort/answer.mvc";
    public static String adopt_url = HttpUrl.web_url + "api/studyPort/adopt.mvc";
    public static String delete_url = HttpUrl.web_url + "api/studyPort/delete.mvc";
    public static String getInterlocution_url = HttpUrl.web_url + "api/studyPort/getInterlocution.mvc";



//二手市场
    //首页列表
    public static String Marketlist_url = HttpUrl.web_url + "api/secondhandPort/list.mvc";

    public static String secondhandCommodityAdd_url = HttpUrl.web_url + "api/publicUploadPort!secondhandCommodityAdd";



    //点赞
    public static String Marketlike_url = HttpUrl.web_url + "api/secondhandPort/like.mvc";
    //评论
    public static String Marketcomment_url = HttpUrl.web_url + "api/secondhandPort/comment.mvc";

    public static String MarketGet_url = HttpUrl.web_url + "api/secondhandPort/get.mvc";


    //在线问卷
    public static String getQuestionnaireInvestigation_url = HttpUrl.web_url + "api/questionnairePort/getQuestionnaireInvestigation.mvc";

    public static String getQuestionnaireInvestigation2_url = HttpUrl.web_url + "api/questionnairePort/getQuestionnaireInvestigation2.mvc";

    public static String submit_url = HttpUrl.web_url + "api/questionnairePort/submit.mvc";

    /**
     * Ends with usercode=, so a user code must be appended before the address is used;
     * zeroplanlist_url follows the same pattern.
     */
    public static String qusetionnaire_url = HttpUrl.web_url + "nanyang/q-i-index.html?usercode=";

    //获取测评类型信息
    public static String getTestObjectList_url = HttpUrl.web_url + "api/evaluationPort/getTestObjectList.mvc";


    //获取人事部门或者角色类型
    public static String getDepartmentOrCader_url = HttpUrl.web_url + "api/evaluationPort/getDepartmentOrCader.mvc";

    /**
     * Its path has a v2 segment before the .mvc suffix, unlike the other evaluationPort endpoints.
     */
    public static String getEvaluationItemBank_url = HttpUrl.web_url + "api/evaluationPort/getEvaluationItemBank/v2.mvc";

    //获取测评结果列表
    public static String getTestObjectResult_url = HttpUrl.web_url + "api/evaluationPort/getTestObjectResult.mvc";


    public static String myAnswerList_url = HttpUrl.web_url + "api/studyPort/myAnswerList.mvc";

    public static String myInterlocutionList_url = HttpUrl.web_url + "api/studyPort/myInterlocutionList.mvc";

    public static String myCollectionList_url = HttpUrl.web_url + "api/studyPort/myCollectionList.mvc";

    //失物招领
    public static String getEnquiringList_url = HttpUrl.web_url + "api/enquiringInterface/getEnquiringList.mvc";

    public static String getEnquiring_url = HttpUrl.web_url + "api/enquiringInterface/getEnquiring.mvc";

    public static String addLostFound_url = HttpUrl.web_url + "api/enquiringInterface!add";


    public static String indexPresentation_url = HttpUrl.web_url + "api/evaluationPort/indexPresentation.mvc";

    public static String submitAnswer_url = HttpUrl.web_url + "api/evaluationPort/submitAnswer.mvc";

    /**
     * Unlike its neighbours it has no .mvc or ! suffix, and zeroPlanReport_get_url uses
     * zeroPlanPort rather than this path.
     */
    public static String zeroPlanReport_url = HttpUrl.web_url + "api/zeroPlanReport";

    public static String zeroPlanReport_get_url = HttpUrl.web_url + "api/zeroPlanPort/get.mvc";

    public static String zeroplanlist_url = web_url+"nanyang/zeroReport-index.html?usercode=";


}
