/*
 * Holds shared constants and keeps no state. The top-level strings are request parameter keys, and
 * nested classes group request method names, push-message keys, speech-synthesis settings, server
 * status codes and tag strings. The nested classes are inner, not static, but Java lets them
 * declare these static fields because each one is a compile-time constant. Every member except
 * IMAGE_DEMO is public static final and is read by name from other classes.
 */
package com.welvolio.aytPresident.http.manager;

/**
 * The top-level names are parameter keys, not values. CLIENT_TYPE equals the "clientType" key that
 * TeacherItemRemarkFragment puts into its request map as a literal.
 */
public class RequestConstants {

    /**
     * 手机号
     */
    public final static String USER_PHONE = "userPhone";
    /**
     * 设置登录密码
     */
    public final static String PASSWORD = "password";
    /**
     * 客户端类型
     */
    public final static String CLIENT_TYPE = "clientType";
    /**
     * 模型
     */
    public final static String MODEL = "model";
    /**
     * 操作系统
     */
    public final static String OS = "os";
    /**
     * 请求的版本
     */
    public final static String VERSIONNAME = "version";

    /**
     * Reached as RequestConstants.REQUEST.POST and so on, without any instance; DEFAULT is a third
     * choice beside get and post.
     */
    public class REQUEST {
        public static final String GET = "get";
        public static final String POST = "post";
        public static final String DEFAULT = "default";
    }


    /**
     * 极光推送相关
     */
    public class JG {
        /**
         * 自定义的action名称
         */
        public static final String MESSAGE_RECEIVED_ACTION = "org.gaochun.MESSAGE_RECEIVED_ACTION";
        /**
         * Keys for the title, the message body and the extras of a received push message.
         */
        public static final String KEY_TITLE = "title";
        public static final String KEY_MESSAGE = "message";
        public static final String KEY_EXTRAS = "extras";
    }

    /**
     * 讯飞语音相关
     */
    public class XF{
        /**
         * 讯飞的SDK appid
         */
        public static final String APPID = "appid=YOUR_XF_APPID";
        public static final String STR = "ent=vivi21,bft=5";
        /**
         * 语音包中的人声的名称
         */
        public static final String VOICENAME = "vivixiaoyan";
        /**
         * 合成语音所需要的内容
         */
        public static final String MSG = "您有一条订单信息";
    }

    /**
     * Only 2000 means success; 4000 to 4020 are request and validation errors, and 5000 and 5001
     * are server-side errors. 4008 and 4013 carry the same label, so compare the numbers.
     * TeacherItemRemarkFragment checks the literals 1 and 8 and uses none of these.
     */
    public class CODE{
        /**
         * 系统返回消息码 成功
         */
        public static final int STATUS_OK = 2000;
        /**
         * 系统返回消息码 请求URI错误
         */
        public static final int STATUS_PATH_NOT_FOUND = 4001;
        /**
         * 系统返回消息码 请求参数错误
         */
        public static final int STATUS_PARAMETER_ERROR = 4002;
        /**
         * 系统返回消息码 用户验证错误
         */
        public static final int STATUS_AUTHN_ERROR = 4003;
        /**
         * 系统返回消息码 邮箱已经被注册
         */
        public static final int STATUS_EMAIL_REGISTERED = 4004;
        /**
         * 系统返回消息码 手机号已经被注册
         */
        public static final int STATUS_MOBILE_REGISTERED = 4005;
        /**
         * 系统返回消息码 用户名已经被注册
         */
        public static final int STATUS_USERNAME_REGISTERED = 4006;
        /**
         * 系统返回消息码 登录失败
         */
        public static final int STATUS_LOGIN_FAILED = 4007;
        /**
         * 系统返回消息码 操作失败
         */
        public static final int STATUS_OPERATOR_ERROR = 4008;
        /**
         * 系统返回消息码 注册失败
         */
        public static final int STATUS_REGISTER_FAILED = 4009;
        /**
         * 系统返回消息码 权限模块不存在
         */
        public static final int STATUS_MODULE_NOT_FOUND = 4010;
        /**
         * 系统返回消息码 权限实体不存在
         */
        public static final int STATUS_ENTITY_NOT_FOUND = 4011;
        /**
         * 系统返回消息码 权限操作不存在
         */
        public static final int STATUS_OPERATOR_NOT_FOUND = 4012;
        /**
         * 系统返回消息码 操作失败
         */
        public static final int STATUS_OPERATION_FAILED = 4013;
        /**
         * 系统返回消息码 内部验证错误
         */
        public static final int STATUS_VERIFY_FAILED = 4014;
        /**
         * 系统返回消息码 验证码超时失败
         */
        public static final int STATUS_CODETIMEOUT_FAILED = 4015;
        /**
         * 系统返回消息码 验证码验证失败
         */
        public static final int STATUS_CODEVERIFY_FAILED = 4016;
        /**
         * 系统返回消息码 手机号码或邮箱地址格式错误
         */
        public static final int STATUS_VERIFYTELEMAIL_FAILED = 4017;
        /**
         * 系统返回消息码 名称不可用（与已有名称重复了）
         */
        public static final int STATUS_REPEATNAME_FATLED = 4018;
        /**
         * 系统返回消息码 参数不能为空
         */
        public static final int STATUS_PARAMETERNULL_ERROR = 4019;
        /**
         * 系统返回消息码 输入/输出错误
         */
        public static final int STATUS_IO_ERROR = 4020;
        /**
         * 系统返回消息码 内部错误
         */
        public static final int STATUS_ERROR = 4000;
        /**
         * 系统返回消息码 服务器内部错误
         */
        public static final int STATUS_SERVER_ERROR = 5000;
        /**
         * 系统返回消息码 数据库错误
         */
        public static final int STATUS_DATABASE_ERROR = 5001;
    }

    /**
     * Tags are compared as plain strings, so changing a value changes what every stored or
     * compared tag matches.
     */
    public class TAG{
        /**
         * 手机操作
         */
        public static final String TAG_PHONE = "phone";
        /**
         * 手机操作同意
         */
        public static final String TAG_POSITIVE = "positive";
        /**
         * 手机操作拒绝
         */
        public static final String TAG_REFUSE = "refuse";
        /**
         * 附近
         */
        public static final String TAG_NEARBY = "nearby";
        /**
         * 其他信息
         */
        public static final String TAG_PROFILE = "profile";
    }

    /**
     * Unlike the other members, this is a non-final instance field with package access. It is
     * reachable only through a RequestConstants instance from this package, and its 14 entries can
     * be reassigned.
     */
    String[] IMAGE_DEMO = {
            "http://g.hiphotos.baidu.com/image/pic/item/0bd162d9f2d3572cb707d6dd8813632763d0c3ce.jpg",
            "http://b.hiphotos.baidu.com/image/pic/item/bba1cd11728b4710604224c1c1cec3fdfc03234a.jpg",
            "http://g.hiphotos.baidu.com/image/pic/item/3bf33a87e950352a18846f095143fbf2b3118bce.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/b3fb43166d224f4a97ffc6120bf790529822d149.jpg",
            "http://b.hiphotos.baidu.com/image/pic/item/e4dde71190ef76c6aeb24e2a9f16fdfaaf51674a.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/4a36acaf2edda3cc9ecc193f03e93901213f9281.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/241f95cad1c8a786beb13e066509c93d70cf501a.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/e824b899a9014c08f25c9da4087b02087bf4f448.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/d788d43f8794a4c23243522a0cf41bd5ad6e394a.jpg",
            "http://b.hiphotos.baidu.com/image/pic/item/6609c93d70cf3bc7d6ad8dead300baa1cd112a02.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/b219ebc4b74543a905b7baca1c178a82b9011403.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/c8ea15ce36d3d53955944fc53887e950352ab00f.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/241f95cad1c8a7860504930c6509c93d70cf5082.jpg",
            "http://h.hiphotos.baidu.com/image/pic/item/4e4a20a4462309f77ff6d318700e0cf3d7cad61b.jpg"
    };

}
