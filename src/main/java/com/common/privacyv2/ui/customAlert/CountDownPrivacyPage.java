/*
 * Privacy-agreement dialog with a single confirm button that counts down for about two seconds and
 * then presses confirm on its own. A java.util.Timer decrements curLeftCounts every 100 ms on a
 * background thread and posts to a main-thread Handler. The Handler redraws the remaining seconds
 * and, at zero, fires the confirm click and stops the timer. The count starts when the dialog is
 * shown, pauses and resumes with the StartAct activity through Application lifecycle callbacks,
 * and stops on dismiss and stopCountTime. Layout overrides set game or app texts and size the
 * image or the confirm button by orientation.
 */
package com.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.BaseActivityHelper;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.privacyv2.R;
import com.common.privacyv2.component.Constants;
import com.common.privacyv2.tools.ScaleViewUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownPrivacyPage extends AgreePrivacyPage {
    /**
     * Timer period in milliseconds; with curLeftCounts starting at 20 the countdown lasts 20
     * ticks, about two seconds.
     */
    private static final int COUNT_PERIOD=100;

    public static final String TAG="CountDownPrivacyPage";
    /**
     * Remaining ticks. It is decremented on the Timer thread and read on the main thread by the
     * handler. stopCount never resets it, so a count stopped by a pause resumes from where it left
     * off.
     */
    private int    curLeftCounts=20;

    private Handler mHandler;
    /**
     * Set when StartAct pauses while the dialog shows; the resume callback restarts the count only
     * when this is set, so a resume with no earlier pause starts nothing.
     */
    private boolean isActivityPause;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Registered on the Application at the end of the constructor, which casts the context to
     * Activity, so the context must be an Activity or the cast throws. It unregisters itself when
     * a StartAct instance is destroyed.
     */
    private  Application.ActivityLifecycleCallbacks mLifecycleCallback;
    public CountDownPrivacyPage(Context context, int theme, List<String> list, ItemClickListener clickListener) {
        // The permission list passed up is null, and the cancel button and its spacer are hidden,
        // so confirm is the only button.
        super(context, theme, list, null, clickListener);
        cancelBtn.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Logger.LogD(TAG,"onShow..startCountDown.> 0");
                // The mTimer check keeps a second onShow from starting another timer on top of a
                // running one.
                if(mTimer==null)
                {
                    Logger.LogD(TAG,"onShow..startCountDown.>");
                    startCountDown();
                    // Draws the text at once instead of waiting for the first handler message.
                    bindCountText();
                }
            }
        });
        ScaleViewUtil.addPressedAnimator(context,confirmBtn);
        mLifecycleCallback=new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Activities are matched by simple class name ignoring case; events from any other
                // activity are ignored.
                if(activity.getClass().getSimpleName().equalsIgnoreCase("StartAct"))
                {
                    Logger.LogD(TAG,"onActivityResumed...>");
                    if(mAlertDialogue!=null&&mAlertDialogue.isShowing())
                    {
                        // Restarts only after a pause stopped the count, and not while the
                        // eligible-age flag is set.
                        if(mTimer==null&&isActivityPause)
                        {
                            if(!isEligibleAgeShow)
                            {
                                Logger.LogD(TAG,"onActivityResumed..startCountDown.>");
                                isActivityPause=false;
                                startCountDown();
                            }
                        }

                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Stops ticking while StartAct is paused with the dialog up, so the countdown does
                // not run in the background.
                if(activity.getClass().getSimpleName().equalsIgnoreCase("StartAct"))
                {
                    Logger.LogD(TAG,"onActivityPaused...>");
                    if(mAlertDialogue!=null&&mAlertDialogue.isShowing())
                    {
                        Logger.LogD(TAG,"onActivityPaused..stopCount.>");
                        isActivityPause=true;
                        stopCount();
                    }

                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if(activity.getClass().getSimpleName().equalsIgnoreCase("StartAct"))
                {
                    Logger.LogD(TAG,"onDestroy...>");
                    if(mAlertDialogue!=null&& mAlertDialogue.isShowing())
                    {
                         // The dialog is cancelled and then the callback removes itself from the
                         // Application.
                         mAlertDialogue.cancel();
                         mAlertDialogue=null;
                    }
                    getContext().getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallback);
                    mLifecycleCallback=null;
                }
            }
        };

        ((Activity)context).getApplication().registerActivityLifecycleCallbacks(mLifecycleCallback);



    }

    private void bindCountText()
    {
        // Ticks can run ahead of the handler and push the count below zero; such values leave the
        // current text unchanged.
        if(curLeftCounts<0)
        {
            return;
        }
        // Converts tenths of a second to whole seconds rounded up: 20 gives 2, 15 gives 2, 10
        // gives 1, 1 gives 1, 0 gives 0.
        int timeIntegerPart= (int) Math.ceil(curLeftCounts/10.0);
        Logger.LogD(TAG,"bindCountText  curLeftSeconds...>"+curLeftCounts+"<value>"+timeIntegerPart);
        String timePartText=String.format(getContext().getString(R.string.module_privacy_v2_count_content), timeIntegerPart);

        SpannableString string=new SpannableString(timePartText);
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#3875f6"));
        // Only the first character of the formatted string gets the color span.
        string.setSpan(colorSpan,0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countDownTv.setText(string);
    }
    /**
     * Returns early if a timer is already running. Otherwise it builds a fresh Timer, Handler and
     * TimerTask each time, since a cancelled Timer cannot be scheduled again.
     */
    private void startCountDown()
    {

        if(mTimer!=null)
        {
            return;
        }
        countDownTv.setVisibility(View.VISIBLE);
        mTimer=new Timer();
        mHandler=new Handler(Looper.getMainLooper())
        {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                // At zero the confirm button is triggered with position 1002 and ticking stops;
                // the text is still rebound afterwards and shows 0.
                if(curLeftCounts<=0)
                {
                    Logger.LogD(TAG,"startCountDown  finish...>");
                    bindingClickWithView(confirmBtn,1002);
                    stopCount();

                }
                bindCountText();
            }
        };
        mTask=new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; only the UI update is posted to the main
                // thread.
                curLeftCounts--;
                mHandler.sendEmptyMessage(1);
            }
        };

        // The first run has no delay, so the count drops from 20 to 19 at once and reaches 0 after
        // about 1.9 seconds.
        mTimer.schedule(mTask,0, COUNT_PERIOD);
    }

    /**
     * Each member is null-checked, so calling this when nothing runs does nothing. Clearing the
     * handler's queue drops ticks already posted, so a late message cannot fire the confirm click
     * again.
     */
    private void stopCount()
    {
        if(mTimer!=null)
        {
            mTimer.cancel();
            mTimer.purge();
            mTimer=null;
        }
        if(mTask!=null)
        {
            mTask.cancel();
            mTask=null;
        }
        if(mHandler!=null)
        {
            mHandler.removeCallbacksAndMessages(null);

        }
    }

    @Override
    protected void afterLayoutScaleFactor(float scale, View mainLayout) {
        super.afterLayoutScaleFactor(scale, mainLayout);
    }

    @Override
    public void dismiss() {
        // The eligible-age alert is closed first, then this dialog, and ticking stops last.
        EligibleAgeHelper.dismissEligibleAgeAlert();
        super.dismiss();
        stopCount();
    }

    @Override
    public void reOpenShow() {
        super.reOpenShow();
        // startCountDown returns early while a timer exists, so this restart only takes effect
        // after stopCount has run.
        startCountDown();
    }

    @Override
    public void reStartCount() {
        super.reStartCount();
        startCountDown();
    }

    @Override
    protected void resetContentViewSize() {
        super.resetContentViewSize();
        // Title, subtitle and button texts depend on Constants.isGameApplication and are set
        // before the null-context check, so they apply even when sizing is skipped.
        titleTV.setText(Constants.isGameApplication?R.string.module_privacy_v2_title:R.string.module_privacy_v2_title_APP);
        subTitleTV.setText(Constants.isGameApplication?R.string.module_privacy_v2_11_subtitle:R.string.module_privacy_v2_11_subtitle_APP);
        subTitleTV.setGravity(Gravity.CENTER_HORIZONTAL);
        confirmBtn.setText(Constants.isGameApplication?"进入游戏":"进入应用");
        group_l.setVisibility(View.GONE);
        if(getContext()==null)
        {
            return;
        }
        if(isPortrait())
        {
            int imageIntrinsicHeight=524;
            int imageIntrinsicWidth=1080;
            int screenWidth=BaseActivityHelper.getScreenWidth(getContext());
            // Image height keeps a 524:1080 ratio to the screen width and adds 80dp; a 1080px-wide
            // screen at density 3 gives 524 + 240 = 764px.
            int imgHeight=screenWidth*imageIntrinsicHeight/imageIntrinsicWidth+CommonUtil.dip2px(getContext(),80);

            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imgHeight);
            imageView.setLayoutParams(lp);

            LinearLayout.LayoutParams titlePar=(LinearLayout.LayoutParams) titleTV.getLayoutParams();
            titlePar.topMargin=CommonUtil.dip2px(getContext(),60);
            titleTV.setLayoutParams(titlePar);
        }else{
            // In landscape the top frame is shown and the confirm button gets a fixed 350 by 50dp
            // size, centered.
            topFrameView.setVisibility(View.VISIBLE);
            int widthF=350;
            int heightF=50;
            int withDip = CommonUtil.dip2px(getContext(),widthF);
            int heightDip = CommonUtil.dip2px(getContext(),heightF);

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(withDip, heightDip);
            layoutParams.gravity= Gravity.CENTER;
            confirmBtn.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void stopCountTime() {
        super.stopCountTime();
        stopCount();
    }
}
