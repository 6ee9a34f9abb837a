/*
 * Collects the app's server endpoint addresses as string constants, each built by joining a route
 * name onto one of two base URLs. Most routes hang off APP_SERVER, while the help page, prompt,
 * news, advert and notify routes hang off APP_SERVER_1. Every String here is a static final built
 * only from literals and other such constants, so Java treats each as a compile-time constant and
 * copies its value into every class that reads it. A changed value reaches those classes only when
 * they are recompiled. The class has no methods and no mutable state.
 */
package com.welvolio.aytPresident.http.manager;

/**
 * Only the String fields are compile-time constants. HTTP_PORT is a boxed Integer, so it is read
 * at run time instead of being inlined. It is also not part of either base, since both bases carry
 * their port inside the string.
 */
public class RequestURL {

    /**
     * Secondary base on the default HTTPS port. It already ends in a slash, so a route joined to
     * it starts the next path segment directly: joining apppage/appHelp.html yields a URL ending
     * in /apppage/appHelp.html.
     */
    public static final String APP_SERVER_1 = "https://api.example:443/";
    /**
     * Main base, with its own port and the AppSvr path. It ends in a slash, and most routes joined
     * to it end in one too, so URL_LOGIN comes out as this base followed by Login/, ready for a
     * further segment. Changing this one string moves every route built on it.
     * URL_BOSSOS_ORGSTUDENTNUM and URL_BOSSOS_STUDNETNUM both join BossOrgStudentNum/ onto it, so
     * they hold equal strings, yet editing one leaves the other as it was.
     */
    public static final String APP_SERVER = "https://api.example:8902/AppSvr/";

    //端口
    public final static Integer HTTP_PORT = 8080;

    //APP升级
    public static final String APP_CHECKUPDATE = APP_SERVER + "CheckUpdateA/";

    //登录接口
    public static final String URL_LOGIN = APP_SERVER + "Login/";

    //根据ID获取机构名
    public static final String URL_BOSSOS_ORG = APP_SERVER + "BossOrganizations/";
    //获取账户中老师数目
    public static final String URL_BOSSOS_ORGTEACHERNUM = APP_SERVER + "BossOrgTeacherNum/";
    //获取账户中学生数目
    public static final String URL_BOSSOS_ORGSTUDENTNUM = APP_SERVER + "BossOrgStudentNum/";
    //获取账户中老师列表
    public static final String URL_BOSSOS_ORGTEACHER = APP_SERVER + "BossOrgTeachers/";
    //获取账户中学生数目
    public static final String URL_BOSSOS_STUDNETNUM = APP_SERVER + "BossOrgStudentNum/";
    //获取账户中学生列表
    public static final String URL_BOSSOS_ORGSTUDENT = APP_SERVER + "BossOrgStudents/";
    //获取老师详细信息
    public static final String APP_BOSSORGTEACHER_DETAIL = APP_SERVER + "BossOrgTeacherDetail/";
    //获取老师的相册id
    public static final String APP_BOSSORGTEACHERALBUM_DETAIL = APP_SERVER + "TeacherAlbum/";
    //获取学生详细信息
    public static final String URL_BOSSOS_SUTDENTDETAIL = APP_SERVER + "BossOrgStudentDetail/";
    //获取学生排课
    public static final String URL_BOSSOS_SUTDENTCOURSES = APP_SERVER + "BossOrgStudentCourses/";
    //获取账户中订单列表
    public static final String URL_BOSSOS_ORDERS = APP_SERVER + "BossOrgOrders/";
    //获取账户中机构学科列表
    public static final String URL_BOSSOS_ORGSBJ = APP_SERVER + "BossOrgSubjects/";
    //获取机构相册
    public static final String URL_BOSSALBUMS_ORG = APP_SERVER + "OrganizationAlbums/";
    //获取相册照片
    public static final String URL_BOSSALBUMSPHOTOS_ORG = APP_SERVER + "AlbumPhotos/";
    //登录后主页显示课程总表数据
    public static final String APP_ORG_COURSE_TOTAL = APP_SERVER + "BossOrgCourseOutputs/";
    //学科课消排行榜
    public static final String APP_ORG_SUBJECT_TOTAL = APP_SERVER + "BossOrgSubjectOutputs/";
    //课消排行榜
    public static final String APP_ORG_TEACHER_TOTAL = APP_SERVER + "BossOrgTeacherOutputs/";
    //主页显示信息收支
    public static final String APP_ORG_TOTAL = APP_SERVER + "BossOrgTotalOutputs/";
    //代理商销售列表
    public static final String APP_ORG_SALES = APP_SERVER + "BossOrgSales/";
    //主页显示销售
    public static final String APP_ORG_TOTAL_INCOMINGS = APP_SERVER + "BossOrgTotalIncomings/";
    //代理商学科录入数据
    public static final String APP_ORG_SUBINCOMINGS = APP_SERVER + "BossOrgSubjectIncomings/";
    //代理商商品录入数据
    public static final String APP_ORG_GOODS_INCOMINGS = APP_SERVER + "BossOrgGoodsIncomings/";
    //代理商销售商录入数据
    public static final String APP_ORG_SALER_INCOMINGS = APP_SERVER + "BossOrgSalerIncomings/";
    //筛选学生
    public static final String APP_SEARCH_STUDENT = APP_SERVER + "BossOrgSearchStudents/";
    //筛选老师
    public static final String APP_SEARCH_TEACHER = APP_SERVER + "BossOrgSearchTeachers/";
    //管理员信息
    public static final String APP_BOOSINFO = APP_SERVER + "BossInfo/";
    //app修改管理员基本信息
    public static final String APP_CHANGE_BOSSINFO = APP_SERVER + "ChangeBossInfo/";
    //校长修改密码
    public static final String APP_CHANGE_PASS = APP_SERVER + "ChangePassword/";
    //验证密码
    public static final String APP_CHECK_PASSWORD = APP_SERVER + "CheckPassword/";
    //校长修改手机
    public static final String APP_CHANGE_PHONE = APP_SERVER + "ChangePhoneNum/";
    //校长绑定学生
    public static final String APP_BINDCHILD = APP_SERVER + "BossAddNewUser/";
    //校长绑定学生特殊接口
    public static final String APP_BINDCHILD_LIST = APP_SERVER + "BossBindUserList/";
    //校长解绑学生
    public static final String APP_UNBINDCHILD = APP_SERVER + "BossUnbindUser/";
    //校长登陆是否刷新签到数据
    public static final String APP_OUTCHECKWORK_STATE = APP_SERVER + "BossOrgSettings/";
    //校长修改是否刷新签到数据
    public static final String APP_PUTCHECKWORK_STATE = APP_SERVER + "ChangeBossOrgSettings/";

    //机构简报 咨询接口
    public static final String URL_BSSOS_CONSULTNUMBER = APP_SERVER + "BossOrgTotalConsults/";
    //咨询详情
    public static final String URL_BSSOS_CONSULTDEETAILS = APP_SERVER + "BossOrgConsultDetails/";
    //报名接口
    public static final String URL_BSSOS_SIGNUPNUMBER = APP_SERVER + "BossOrgTotalSignUps/";
    //报名详情
    public static final String URL_BSSOS_SIGNUPDEETAILS = APP_SERVER + "BossOrgSignUpDetails/";
    //出勤详情
    public static final String URL_BSSOS_TOTALATTENDANCE = APP_SERVER + "BossOrgTotalAttendance/";
    //欠费详情
    public static final String URL_BSSOS_TOTALOWES = APP_SERVER + "BossOrgTotalOwes/";
    /**
     * Per-organisation owes route beside the BossOrgTotalOwes route above. The two paths differ
     * only by the word Total, so a caller must pick the one matching the response it expects.
     */
    public static final String URL_BSSOS_OWES = APP_SERVER + "BossOrgOwes/";
    //旷课
    public static final String URL_BSSOS_TRUANCIES = APP_SERVER + "BossOrgTruancies/";

    //机构欠费总额
    public static final String APP_TOTALOWES_PRICE = APP_SERVER + "BossOrgTotalOwesPrice/";

    /*机构信息*/
    //机构学生信息
    public static final String APP_COURSE_ALLSTUDENT = APP_SERVER + "CourseStudents/";

    /*商品相关*/
    //商品库存
    public static final String APP_BOSS_GOODS_STOCKS = APP_SERVER + "BossOrgGoodsStocks/";
    /**
     * Detail route for goods incomings, named like the model class BossOrgGoodsIncomingDetails. It
     * is a separate route from APP_ORG_GOODS_INCOMINGS, not a sub-path of it, since Incomings
     * becomes IncomingDetails.
     */
    public static final String APP_BOSSORGGOODSINCOMING_DETAIL = APP_SERVER + "BossOrgGoodsIncomingDetails/";
    /**
     * Detail counterpart of APP_ORG_SALER_INCOMINGS, built the same way as the goods detail route
     * above.
     */
    public static final String APP_BOSSORGSALERINCOMINGS_DETAIL = APP_SERVER + "BossOrgSalerIncomingDetails/";
    //进货收支路由
    public static final String APP_BOSS_PURCHASECLASS = APP_SERVER + "BossOrgIncomings/";

    //反馈接口
    public static final String APP_FEEDBACK = APP_SERVER + "FeedbackOrg/";
    /**
     * Review totals route. Together with the next two lines it gives the summary, list and
     * feedback routes for reviews, all on the main base.
     */
    public static final String APP_BOSSORGTOTAL_REVIEWS = APP_SERVER + "BossOrgTotalReviews/";
    public static final String APP_BOSSORG_REVIEWS = APP_SERVER + "BossOrgReviews/";
    public static final String APP_BOSSORG_FEEDBACKS = APP_SERVER + "BossOrgFeedbacks/";
    //老师每日作业
    public static final String APP_TEACHERDATAHOMEWORKS = APP_SERVER + "TeacherDateHomeworks/";

    //机构主页推送
    public static final String APP_MIAN_PUSHMSG = APP_SERVER + "BossOrgPushMessages/";
    //校长修改密码
    public static final String APP_PASSWORD = APP_SERVER + "Password/";
    //校长修改密码验证
    public static final String APP_CHECK_CODE = APP_SERVER + "CheckCode/";
    //帮助
    public static final String APP_BOSS_HELP = APP_SERVER_1 +"apppage/appHelp.html";

    /*提示*/
    public static final String APP_PROMPT = APP_SERVER_1 + "rg";

    /*首页消息推送*/
    public static final String APP_MESSAGE_PUSH = APP_SERVER_1 + "app/orgNews/getOrgNewsList";
    /**
     * Unlike the news list route above, this one ends in a slash, so whatever is appended becomes
     * its last path segment. Its path uses orgNew where the list uses orgNews, so the two share no
     * prefix beyond app/.
     */
    public static final String APP_MESSAGEDETAIL_PUSH = APP_SERVER_1 + "app/orgNew/singleNew/";

    //获取轮播图
    public static final String APP_ADV_URL = APP_SERVER_1 + "app/bAdvert/list";
    //上传推送设备token
    public static final String APP_UP_DEVICETOKEN = APP_SERVER + "app/boss/upDeviceToken";

    //校长推送
    public static final String URL_BOSSOSTUIS_ORG = APP_SERVER_1 + "/appnotify/bMsg/";

}
