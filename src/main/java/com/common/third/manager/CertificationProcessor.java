/*
 * Base class for the real-name certification flow, held as a singleton whose subclass, government
 * or normal, is chosen by a CertificationManager flag on the first getInstance call. init must
 * supply an Activity context before any window is created. startCertification sends open
 * statistics, reports (1,0) to the callback and shows the certification window over a
 * touch-blocking overlay. Confirming sends the ID and name to the subclass's requestCertification.
 * Result -10 shows a network error, 0 or 1 closes the window and hands off to
 * showCertificationResultDialog, and anything else shows the returned message and logs a failure.
 * Subclasses call updateCertificationResult to store the adult or minor state and report (2,1) or
 * (2,2).
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.certification.CertificationManager;
import com.common.common.certification.interfaces.VerificationListener;
import com.common.common.certification.ui.AlertWindow;
import com.common.common.certification.ui.BaseCertificationWindow;
import com.common.common.certification.ui.BasePopUpWindow;
import com.common.common.certification.ui.CertificationSuccessWindow;
import com.common.common.certification.ui.CertificationWindow;
import com.common.common.certification.ui.LimitPlayerWindow;
import com.common.common.utils.Logger;
import com.common.route.certification.CertificationDialogCallback;
import com.common.util.NewStatisticUtil;

import java.util.HashMap;

public abstract class CertificationProcessor {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CertificationProcessor instance;

    /**
     * Must be an Activity, because addInterruptView casts it to add the overlay.
     */
    protected Context context;
    /**
     * The certification window currently shown; the callbacks cast it to CertificationWindow, and
     * a 0 or 1 result sets it back to null.
     */
    private AlertWindow alertWindow;
    private View interruptView = null;

    private static final String TAG = "COM-CertificationProcessor";

    private static final int CERTIFICATION_TYPE_NORMAL = 0;
    private static final int CERTIFICATION_TYPE_GOVERNMENT = 1;

    // Full-screen view that swallows all touches while the certification window is shown
    private void addInterruptView() {
        Logger.LogD(TAG, "addInterruptView");
        // Nothing is added without a context, and nothing is added while an overlay already
        // exists, so repeated calls do not stack views.
        if (context == null || interruptView != null) {
            return;
        }

        interruptView = new View(context);
        interruptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so nothing under the overlay receives
                // input.
                return true;
            }
        });

        // MATCH_PARENT in both directions makes the overlay cover the whole content area on top of
        // existing views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        ((Activity)context).addContentView(interruptView, params);
    }

    /**
     * Clicks return true and dismissal does nothing; the window handles its own closing.
     */
    private CertificationSuccessWindow createCertificationSuccessWindow(Context context) {
        CertificationSuccessWindow alertWindow = new CertificationSuccessWindow(context, new BasePopUpWindow.ItemClickListener() {
            @Override
            public boolean itemClick(int position, int operation) {
                return true;
            }

            @Override
            public void viewDismiss() {

            }
        });

        return alertWindow;
    }

    /**
     * The overlay goes up before the window is built, and both the item click and the confirm
     * handler remove it.
     */
    private CertificationWindow createCertificationWindow() {
        addInterruptView();
        CertificationWindow certificationWindow = new CertificationWindow(context, new BasePopUpWindow.ItemClickListener() {
            @Override
            public boolean itemClick(int position, int operation) {
                removeInterruptView();
                return false;
            }

            @Override
            public void viewDismiss() {

            }
        }, new BaseCertificationWindow.OnConfirmClickListener() {
            @Override
            public void clickedConfirm(String name, String id) {
                removeInterruptView();
                // Disables the next button while the request runs; it is turned back on for result
                // -10 and for other failures.
                if (alertWindow != null) {
                    ((CertificationWindow) alertWindow).disableClickNextBtn();
                }
                executeNewWorkRequest(id, name);
            }
        });

        return certificationWindow;
    }

    private LimitPlayerWindow createLimitPlayerWindow(Context context) {
        LimitPlayerWindow alertWindow = new LimitPlayerWindow(context, new BasePopUpWindow.ItemClickListener() {
            @Override
            public boolean itemClick(int position, int operation) {
                return true;
            }

            @Override
            public void viewDismiss() {

            }
        });

        return alertWindow;
    }

    /**
     * Note the argument order: the ID comes first in requestCertification, while the confirm
     * callback gives the name first.
     */
    private void executeNewWorkRequest(final String certificationId, final String certificationName ) {
        requestCertification(certificationId, certificationName, new VerificationListener() {
            @Override
            public void verificationResult(int result, String resultInfo) {
                Logger.LogD("COM-CertificationManager", "认证结果：" + result + "认证信息：" + resultInfo);
                // A result that arrives after the window has been cleared is ignored.
                if (alertWindow == null) {
                    return;
                }

                // -10 is handled as a network failure, which shows a fixed message and lets the
                // user try again.
                if (result == -10) {
                    ((CertificationWindow)alertWindow).enableClickNextBtn();
                    alertWindow.doExtraThing(BaseCertificationWindow.EXTRA_STATE_CODE_RESET_ALERT_MSG, "网络连接失败");
                    return;
                } else if ((result == 0
                        || result == 1)){

                    // The window is dismissed and cleared before the result dialog opens, and
                    // isLimit is always false on this path.
                    alertWindow.dismiss();
                    alertWindow = null;

                    showCertificationResultDialog(result, certificationId, certificationName, false);
                } else {
                    ((CertificationWindow)alertWindow).enableClickNextBtn();
                    alertWindow.doExtraThing(BaseCertificationWindow.EXTRA_STATE_CODE_RESET_ALERT_MSG, resultInfo);
                    NewStatisticUtil.notifyCertificationFailInfo(certificationName, certificationId);
                }


            }
        });
    }

    /**
     * The subclass is fixed by the first call; later changes to the government-API flag do not
     * replace the instance.
     */
    public static CertificationProcessor getInstance() {
        if (instance == null) {
            synchronized (CertificationProcessor.class) {
                if (instance == null) {
                    instance = CertificationManager.getInstance().isEnableGovernmentApi() ?
                            new GovernmentCertificationProcessor() :
                            new NormalCertificationProcessor();
                }
            }
        }

        return instance;
    }

    /**
     * Detaches the overlay only if it has a parent, then clears the field so addInterruptView can
     * add a new one.
     */
    private void removeInterruptView() {
        Logger.LogD("COM-CertificationProcessor", "removeInterruptView");
        if (interruptView != null) {
            ViewGroup viewGroup = (ViewGroup) interruptView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(interruptView);
            }
            interruptView = null;
        }
    }
    abstract protected void showCertificationResultDialog(int type, String certificationId, String certificationName, boolean isLimit);
    abstract protected boolean isHandlingGovernmentCertification();
    abstract protected void registerGovernmentUserLoginOrOut();
    abstract protected void requestCertification(String certificationId, String certificationName, VerificationListener listener);

    /**
     * A minor gets the limit-player window; anyone else gets the success window.
     */
    protected AlertWindow createCertificationResultAlertWindow(Context context, boolean isMinor) {
        if (isMinor) {
            return createLimitPlayerWindow(context);
        }

        return createCertificationSuccessWindow(context);
    }
    public void init(Context context) {
        this.context = context;
    }

    public void showCertificationDialog() {

        // Replaces whatever window alertWindow held before and shows the new one.
        alertWindow = createCertificationWindow();
        alertWindow.showPopupWindow();
    }

    private CertificationDialogCallback certificationDialogCallback;

    /**
     * The callback is stored first, so onResult(1,0) fires before the window shows and later
     * results reach the same callback. The open1 statistic goes through the call-once helper,
     * while the Gravity "open" event is sent on every call.
     */
    public void startCertification(CertificationDialogCallback callback) {
        certificationDialogCallback = callback;

        // 防沉迷 弹框 open埋点
        HashMap<String, Object> antiAddiction = new HashMap<>(2);
        antiAddiction.put("name", "open1");
        NewStatisticUtil.newStatisticCallOnlyOnce("shimin_tankuangopen1", "shimin_tankuang", antiAddiction);
        if (certificationDialogCallback != null) {
            certificationDialogCallback.onResult(1, 0);
        }

        showCertificationDialog();
        NewStatisticUtil.notifyGravityEvent("shimin_tankuang", "open");
    }

    /**
     * Minor: state SUCCESS_UNDERAGE, certification info 1, under-age limits start, callback (2,2).
     * Adult: state SUCCESS_ADULT, info 2, callback (2,1). The info code and the callback's second
     * value do not match for the same outcome.
     */
    protected void updateCertificationResult(Context context, String certificationId, String certificationName, boolean isMinor) {


        if (isMinor) {
            Logger.LogD("COM-CertificationManager", "认证为未成年人");
            CertificationManager.getInstance().setCertification(CertificationManager.CERTIFICATIONSTATE_SUCCESS_UNDERAGE);
            BaseActivityHelper.setCertificationInfo(1);
            LimitUnderAgeProcessor.getInstance().startUnderAgeLimit(context);
            NewStatisticUtil.notifyCertificationSuccessInfo(certificationName, certificationId, false);
            if (certificationDialogCallback != null) {
                certificationDialogCallback.onResult(2, 2);
            }
        } else {
            Logger.LogD("COM-CertificationManager", "认证为成年人");
            CertificationManager.getInstance().setCertification(CertificationManager.CERTIFICATIONSTATE_SUCCESS_ADULT);
            BaseActivityHelper.setCertificationInfo(2);
            NewStatisticUtil.notifyCertificationSuccessInfo(certificationName, certificationId, true);
            if (certificationDialogCallback != null) {
                certificationDialogCallback.onResult(2, 1);
            }
        }
    }
}
