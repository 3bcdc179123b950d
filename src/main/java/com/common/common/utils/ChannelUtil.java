package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.Constant;
import com.common.common.ConstantReader;

/**
 * The app's publishing channel. The channel name comes from the manifest meta-data UMENG_CHANNEL
 * or the constant of the same name. A split channel name ("flag_country_ab_azb") carries the
 * channel flag, its country and two test groups; a plain name is the flag itself. Ids and the
 * group come from the constants CHANNEL_ID, AD_CHANNEL_ID, CHNL_GROUP and CHNL2_FLAG.
 */
public class ChannelUtil {
    private static final ChannelUtil sInstance = new ChannelUtil();

    /**
     * Both fields stay empty until init runs, so every getter then returns "" (or "cn" from
     * getChannelLocal).
     */
    private String umengChannel = "";
    private String[] parts = new String[0];
    /**
     * -1 means unset, so the CHANNEL_ID constant is used; a negative id passed to
     * setAppChannelIdStatic restores that fallback.
     */
    private int channelId = -1;

    public static ChannelUtil instance() {
        return sInstance;
    }

    /**
     * Call once at start-up, before any getter; the manifest value wins over the constant.
     */
    public void init(Context context) {
        String chnl = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) {
                chnl = ai.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(chnl)) {
            chnl = ConstantReader.getAdsContantValueString("UMENG_CHANNEL", "");
        }
        umengChannel = chnl.trim();
        // "abc_us_1_2" gives flag "abc", country "us", ab "1", azb "2". String.split drops
        // trailing empty parts, so "abc_" has one part and is not split mode.
        parts = umengChannel.isEmpty() ? new String[0] : umengChannel.split("_");
    }

    private String part(int i) {
        // Missing positions read as "", so short channel names never throw.
        return i < parts.length ? parts[i] : "";
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    public String getAppChannel() {
        return umengChannel;
    }

    public boolean isSpliteChannelMode() {
        return parts.length > 1;
    }

    public String getChannelFlag() {
        return part(0);
    }

    /** The channel's country; a plain channel name is a mainland channel ("cn") unless abroad. */
    public String getChannelLocal() {
        String local = part(1);
        // "abc" gives "cn" on a mainland build and "" on a foreign one; "abc_us" gives "us".
        return local.isEmpty() && !isForeignChannel() ? "cn" : local;
    }

    public String getCachedCHNL_FLAG() {
        return part(0);
    }

    public String getCachedCHNL_COUNTRY() {
        return part(1);
    }

    public String getCachedCHNL_AB() {
        return part(2);
    }

    public String getCachedCHNL_AZB() {
        return part(3);
    }

    public String getCachedCHNL_GROUP() {
        return ConstantReader.getAdsContantValueString("CHNL_GROUP", "");
    }

    public String getChannelGroup() {
        return getCachedCHNL_GROUP();
    }

    public String getAppChannel2() {
        return ConstantReader.getAdsContantValueString("CHNL2_FLAG", "");
    }

    public int getAppChannelId() {
        return channelId >= 0 ? channelId : ConstantReader.getAdsContantValueInt("CHANNEL_ID", 0);
    }

    public void setAppChannelIdStatic(int id) {
        channelId = id;
    }

    public int getAdChannelId() {
        // Falls back to the app channel id when AD_CHANNEL_ID is not set.
        return ConstantReader.getAdsContantValueInt("AD_CHANNEL_ID", getAppChannelId());
    }

    /** A channel for markets abroad (AppLocation 1). */
    public boolean isForeignChannel() {
        return ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
    }

    /** A channel of one of the publishing app markets (Constant.PUB_CHANNEL_TAGS). */
    public boolean isNotFreeMarket() {
        for (String tag : Constant.PUB_CHANNEL_TAGS) {
            // A substring match, so the tag can sit anywhere in the channel name.
            if (umengChannel.contains(tag)) {
                return true;
            }
        }
        return false;
    }
}
