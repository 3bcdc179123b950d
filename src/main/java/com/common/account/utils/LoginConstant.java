/*
 * Holds three groups of values: the request paths that LoginNetUtils appends to USER_LOGIN_HOST,
 * the preference keys that record migration state and stored login data, and the apiVer value sent
 * with every encrypted request.
 */
package com.common.account.utils;

public class LoginConstant {

	public static final String LOGIN_SERVER_LOGIN_URL = "/UserPropServ/ctrlztn/login/version/v3";
	public static final String LOGIN_SERVER_LOGIN_OUT_URL = "/UserPropServ/ctrlztn/logout/version/v3";
	public static final String LOGIN_SERVER_CANCEL_URL = "/UserPropServ/ctrlztn/cancel/version/v3";
	public static final String LOGIN_SERVER_REPORT_URL = "/UserPropServ/userdata/reportUserData";
	public static final String LOGIN_SERVER_GET_URL = "/UserPropServ/userdata/getUserData";
	public static final String LOGIN_SERVER_YZM_URL = "/UserPropServ/aggreLogin/unionPassword";

	public static final String PASSWORD = "YOUR_PASSWORD_16";

	/**
	 * 登录3.0成功之后的记录
	 */
	public static final String SP_LOGIN_3_SUS = "account_login3_success";

	/**
	 * 登录3.0成功之后 token 记录
	 */
	public static final String SP_LOGIN_TOKEN = "dbt_login_token";
	/**
	 * 登录3.0成功之后 userInfo 记录
	 */
	public static final String SP_LOGIN_USER_INFO = "dbt_login_userInfo";

	/**
	 * 登录1.0版本的用户信息, 升级到3.0时兼容使用
	 */
	public static final String SP_LOGIN_1_USER_INFO = "login_user_info_current";

	/**
	 * Sent as the apiVer form field next to ENCODE_DATA on every request.
	 */
	public static final String API_VER = "2.2";

	/**
	 * Each path above is concatenated to this base directly, so every path must start with a
	 * slash.
	 */
	public static final String USER_LOGIN_HOST = "https://userlogin.example:8503";
}
