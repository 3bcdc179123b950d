/*
 * Shared helpers for the login flow: logging that encodes messages outside debug or log-enabled
 * builds, lookup of the current main activity, running callbacks and toasts on the UI thread,
 * reading dimen and string resources by name, AES decoding, and masking the middle of an account
 * name. Static helpers need no instance, and the instance methods are reached through the lazily
 * created singleton. Most helpers fetch the main activity from UserAppHelper on every call and
 * fall back to a default or do nothing when it is absent.
 */
package com.common.account.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.account.listener.CheckCallback;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;

public class LoginUtils {

    static final String LOGINTAG = "Account-LOGIN3.0";

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile LoginUtils mInstance;

    /**
     * Plain text is logged only in debug builds or when logging is switched on; otherwise the
     * message goes through EncryptUtil.EasyEncrypt and is wrapped in #$# markers.
     */
    public static void LogLoginDebug(String msg) {
        if (UserApp.isDebugVersion() || UserApp.isShowLog()) {
            Logger.noRemoveLogD(LOGINTAG, msg);
        } else {
            Logger.noRemoveLogD(LOGINTAG, "#$#" + EncryptUtil.EasyEncrypt(msg) + "#$#");
        }
    }


    /**
     * Returns null both when there is no main activity and when it is finishing, so callers can
     * treat null as no usable UI.
     */
    public static Activity getActivity() {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    public static LoginUtils getInstance() {
        if (mInstance == null) {
            synchronized (LoginUtils.class) {
                if (mInstance == null) {
                    mInstance = new LoginUtils();
                }
                return mInstance;
            }
        }
        return mInstance;
    }


    public static boolean isPhoneOrEmail(String loginType) {
        return LoginFormat.EMAIL.getLoginType().equals(loginType) || LoginFormat.PHONE.getLoginType().equals(loginType);
    }

    /**
     * 在主线程中执行callback回调
     *
     * @param callback 回调
     */
    public static void runMainThread(CheckCallback callback) {
        // With no live activity the callback is dropped, not deferred.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // On the main thread the callback runs synchronously; from any other thread it is posted
        // to the activity's UI queue and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callback.callback();
        } else {
            activity.runOnUiThread(callback::callback);
        }
    }

    //解码
    public String getDeCode(String text) {
        String result = text;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Uses a fixed key and IV. Null or empty input skips decryption, and any failure
                // returns the input text unchanged.
                result = AESCrypt.decrypt(result, "PLACEHOLDER_KEY!", "0000000000000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 14 when there is no main activity or the dimen name is unknown (id -1). Otherwise
     * the resource text is parsed as a float and truncated to int.
     */
    public int getSize(String key) {
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null) {
            return 14;
        }
        int id = CtUrlHelper.getIdByName("dimen", key);
        if (id == -1) {
            return 14;
        }
        return (int) TypeUtil.ObjectToFloat(mainAct.getString(id));
    }

    /**
     * Returns an empty string, not an error, when there is no main activity or no string resource
     * has that name.
     */
    public String getText(String key) {
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null) {
            return "";
        }
        int id = CtUrlHelper.getIdByName("string", key);
        if (id == -1) {
            return "";
        }
        return mainAct.getString(id);
    }

    //隐藏账号中间部分
    public String mkNumber(String number) {
        try {
            if (number.contains("@")) {
                String[] temp = number.split("@");
                StringBuffer preBuffer = new StringBuffer(temp[0]);
                int length = preBuffer.length();
                int m = length / 2;
                number = preBuffer.replace(m + 1, length - 1, "***").toString() + "@" + temp[1];
            } else {
                if (number.contains("_")) {
                    String[] temp = number.split("_");
                    // Only the text after the first underscore is kept, e.g. "86_13812345678"
                    // becomes "13812345678".
                    number = temp[1];
                }
                StringBuffer buffer = new StringBuffer(number);
                // Keeps the first three and the last four characters: "13812345678" becomes
                // "138***5678".
                number = buffer.replace(3, buffer.length() - 4, "***").toString();
            }

        } catch (Exception e) {
            // Short input makes replace throw (start past end), and null makes contains throw. The
            // value is then logged and returned as far as it had been changed, so "ab" comes back
            // unmasked.
            Logger.noRemoveLogD(LOGINTAG, "mkNumber: " + number);
        }
        return number;
    }

    /**
     * Toast.makeText needs a thread with a Looper, so callers on other threads should use
     * showToastMain.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(UserAppHelper.getInstance().getMainAct(), "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public void showToastMain(final String msg) {
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // Without a main activity the message is dropped.
        if (mainAct != null) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(UserAppHelper.getInstance().getMainAct(), "", Toast.LENGTH_SHORT);
                    toast.setText(msg);
                    toast.show();
                }
            });
        }
    }

    public void showToastStrRes(String strKey) {
        showToastMain(getText(strKey));
    }
}
