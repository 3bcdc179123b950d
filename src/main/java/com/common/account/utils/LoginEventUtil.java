/*
 * Reports login lifecycle events through StatisticUtils. The login type is attached as "name", and
 * an error message or the user and open ids from a successful result are added where relevant.
 */
package com.common.account.utils;

import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.List;

public class LoginEventUtil {

	public final static String EVENT_OUT_SUS = "dbt_jh_login_out_success";

	public final static String EVENT_OUT_FAILED = "dbt_jh_login_out_failed";

	public final static String EVENT_SUCCESS = "dbt_jh_login_success";

	public final static String EVENT_FAILED = "dbt_jh_login_failed";

	public final static String EVENT_CANCEL = "dbt_jh_login_cancle";

	public final static String EVENT_START = "dbt_jh_login_start";

	public final static String EVENT_OFFSITE = "dbt_jh_login_offsite";

	public final static String EVENT_DLG_CANCEL = "dbt_jh_login_dlg_cancle";

	public final static String EVENT_DLG_SHOW = "dbt_jh_login_dlg_show";

	public final static String TAG = "LoginEventUtil";

	/**
	 * Uses the same literal event name as EVENT_CANCEL, with the login type and error message as
	 * parameters.
	 */
	public static void loginCancelEvent(String type, String msg) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("name", type);
		hashMap.put("error_msg", msg);
		StatisticUtils.onNewEvent("dbt_jh_login_cancle",hashMap,1);
	}

	/**
	 * Sends the given event name with no parameters; suited to names such as EVENT_DLG_SHOW or
	 * EVENT_OFFSITE.
	 */
	public static void loginEvents(String type) {
		StatisticUtils.onNewEvent(type,1);
	}

	/**
	 * Same shape as loginCancelEvent, but recorded under the failure event name.
	 */
	public static void loginFailEvent(String type, String msg) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("name", type);
		hashMap.put("error_msg", msg);
		StatisticUtils.onNewEvent("dbt_jh_login_failed", hashMap, 1);
	}

	public static void loginStartEvent(String type) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("name", type);
		StatisticUtils.onNewEvent("dbt_jh_login_start", hashMap, 1);
	}

	/**
	 * bean must be non-null. _dbt_user_id is added whenever data exists, even if its value is
	 * null. _open_id comes only from the first account, and only when that value is non-empty.
	 */
	public static void loginSusEvent(String type, LoginResultBean bean) {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("name", type);

		LoginDateBean data = bean.getData();
		if (data != null) {
			hashMap.put("_dbt_user_id", data.getUserId());

			List<LoginAccountInfo> accountInfo = data.getAccountInfo();
			if (accountInfo != null && !accountInfo.isEmpty()) {
				String openId = accountInfo.get(0).getOpenId();
				if (!TextUtils.isEmpty(openId)) {
					hashMap.put("_open_id", openId);
				}
			}
		}

		StatisticUtils.onNewEvent("dbt_jh_login_success", hashMap, 1);
	}
}
