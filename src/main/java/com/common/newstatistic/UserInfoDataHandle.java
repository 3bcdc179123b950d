/*
 * One instance per application context owns a HandlerThread and a per-token queue of serialised
 * records. saveUserData appends a record and then either posts a FLUSH message at once or
 * schedules one after the send interval. On the worker thread, send drains that token's queue in
 * order, posting each record to the user-info URL. A kept failure stops the drain and schedules
 * another pass. The protected hooks supply the poster, retry count and interval, so a subclass can
 * change them.
 */
package com.common.newstatistic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.newstatistic.utils.HttpService;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads user-profile records, one request each, on its own thread. A record waits up to the
 * send interval (or goes at once when asked); an upload that fails is tried again after the
 * interval, up to the retry count, then dropped.
 */
public class UserInfoDataHandle {
    private static final String TAG = "NDStatistic.UserInfoDataHandle";
    /**
     * Messages are matched by this what value together with the token object, so each token keeps
     * its own pending flush.
     */
    private static final int FLUSH = 0;
    private static final Map<Context, UserInfoDataHandle> sInstances = new HashMap<>();

    private final Context mContext;
    private final Handler mHandler;
    /** Records waiting per token, each with the number of failed attempts. */
    private final Map<String, List<Pending>> mPending = new HashMap<>();

    private static class Pending {
        final String body;
        int failures;

        Pending(String body) {
            this.body = body;
        }
    }

    static UserInfoDataHandle getInstance(Context context) {
        synchronized (sInstances) {
            Context appContext = context.getApplicationContext();
            UserInfoDataHandle handle = sInstances.get(appContext);
            if (handle == null) {
                handle = new UserInfoDataHandle(appContext);
                sInstances.put(appContext, handle);
            }
            return handle;
        }
    }

    UserInfoDataHandle(Context context) {
        mContext = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("NData.sdk.userInfoWorker", Thread.MIN_PRIORITY);
        thread.start();
        // The callback consumes every message; obj is always the token given by flush or schedule.
        mHandler = new Handler(thread.getLooper(), msg -> {
            send((String) msg.obj);
            return true;
        });
    }

    protected RemoteService getPoster() {
        return new HttpService();
    }

    protected int getFailRetryCount() {
        return 3;
    }

    /** Milliseconds a record waits before upload, and between attempts. */
    protected int getSendInterval() {
        return 30000;
    }

    /** Whether the app wants a record of the current user sent now (e.g. first launch of a version). */
    protected boolean canUploadJudgement() {
        return false;
    }

    protected void canUploadAccepted() {
    }

    void saveUserData(JSONObject data, String token, boolean immediately) {
        synchronized (mPending) {
            List<Pending> list = mPending.get(token);
            if (list == null) {
                list = new ArrayList<>();
                mPending.put(token, list);
            }
            list.add(new Pending(data.toString()));
        }
        if (immediately) {
            flush(token);
        } else {
            schedule(token, getSendInterval());
        }
    }

    void flush(String token) {
        synchronized (mHandler) {
            // Any delayed flush of the token is dropped before the new one is posted to run next,
            // so an immediate request does not leave a later, redundant pass behind.
            mHandler.removeMessages(FLUSH, token);
            mHandler.sendMessage(mHandler.obtainMessage(FLUSH, token));
        }
    }

    private void schedule(String token, long delay) {
        synchronized (mHandler) {
            // A flush that is already pending is kept, so records arriving within the interval
            // share one pass timed from the first. For example, records saved at 0 s and 10 s both
            // go out at 30 s.
            if (!mHandler.hasMessages(FLUSH, token)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(FLUSH, token), delay);
            }
        }
    }

    private void send(String token) {
        NDUserInfoConfig config = NDUserInfoConfig.getInstance(mContext);
        // Each pass gets its poster from the overridable hook.
        RemoteService poster = getPoster();
        boolean retry = false;
        while (true) {
            Pending next;
            synchronized (mPending) {
                List<Pending> list = mPending.get(token);
                if (list == null || list.isEmpty()) {
                    break;
                }
                // Only the head is read under the lock, and the post happens outside it, so
                // saveUserData is not held up by the network. The record stays queued until it
                // succeeds or runs out of tries.
                next = list.get(0);
            }
            boolean done;
            try {
                poster.performRequest(config.getServerUrl(), next.body, true, null, "userinfo");
                done = true;
                NDLog.i(TAG, "User info uploaded: " + next.body);
            } catch (Exception e) {
                next.failures++;
                // With a retry count of 3, failures 1 to 3 keep the record and end the pass. The
                // fourth failure drops it, and the pass moves on to the next record.
                done = next.failures > getFailRetryCount();
                NDLog.w(TAG, "User info upload failed (" + next.failures + "): " + e.getMessage());
                if (!done) {
                    retry = true;
                }
            }
            if (!done) {
                break;
            }
            synchronized (mPending) {
                // remove matches the same Pending object that was sent, since Pending does not
                // override equals. Records added in the meantime stay queued behind it.
                mPending.get(token).remove(next);
            }
        }
        // Scheduled only after a failure that kept its record. schedule leaves any flush already
        // pending in place.
        if (retry) {
            schedule(token, getSendInterval());
        }
    }
}
