package com.welvolio.aytPresident.utils;

/**
 * 存储app 一些简单配置常量
 */
public class OptionsConstants {

	/*决定是否自动登陆常量*/
	public static final String AUTO_LOGIN = "auto_login";

    /*保存用户普通登陆 账号来源*/
    public static final String ACCOUNT = "account";

    /*保存用户普通登陆 密码来源*/
    public static final String PASSWORD = "password";

}
