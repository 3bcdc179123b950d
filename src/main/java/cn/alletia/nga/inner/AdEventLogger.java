/*
 * Builds ad analytics events. A builder collects ad attributes through chained setters, and each
 * report method turns them into two records: an EventParams with a numeric event id and action
 * that is dispatched with send(), and a StatTracker StatEvent with a name and description that is
 * dispatched with report(). toEventParams and toStatEvent share most of the field-to-key mapping.
 * Both substitute "no_param" for an empty network or network ad id, and both leave out
 * data_identity_pass when it is empty. Every report call builds both records again from the
 * current field values, so one builder can report several events in a row.
 */
package cn.alletia.nga.inner;

import android.text.TextUtils;

import cn.alletia.nga.stat.StatTracker;
import cn.alletia.nga.stat.StatTracker.StatEvent;

public class AdEventLogger {

    public static final String LOG_TAG = "NGAdSdk_Log#";

    /**
     * Returns a new builder with all settable fields null. Reports sent before any setter carry
     * "no_param" for the two network keys and null for the other keys.
     */
    public static AdEventBuilder newBuilder() {
        return new AdEventBuilder();
    }

    public static class AdEventBuilder {

        /**
         * The fields are public, so callers can assign them directly and skip the setters'
         * "no_param" normalisation. toEventParams and toStatEvent still substitute "no_param" for
         * the network keys.
         */
        public String adType;
        /**
         * A fixed value written under agg_platform in both kinds of record.
         */
        public final String aggPlatform = "gromore";
        public String aggAdId;
        public String adUnit;
        public String adnAdId;
        public String adNetwork;
        public String dataIdentity;
        public String dataIdentityPass;

        /**
         * 填充事件参数
         *
         * @return 事件参数
         */
        public final EventParams toEventParams() {
            EventParams eventParams = EventParams.obtain();
            // All these events share the ad_sdk category. unit_id and ch_id are read from the
            // AppInfo singleton at call time, not from the builder.
            eventParams.setCategory("ad_sdk")
                    .put("ad_type", adType)
                    .put("agg_ad_id", aggAdId)
                    .put("unit_id", AppInfo.getInstance().getUnitId())
                    .put("ch_id", AppInfo.getInstance().getChannelId())
                    .put("agg_platform", aggPlatform)
                    .put("data_identity", dataIdentity);

            // TextUtils.isEmpty covers both null and "", so ad_network is always present in the
            // record.
            if (TextUtils.isEmpty(adNetwork)) {
                eventParams.put("ad_network", "no_param");
            } else {
                eventParams.put("ad_network", adNetwork);
            }

            if (TextUtils.isEmpty(adnAdId)) {
                eventParams.put("adn_ad_id", "no_param");
            } else {
                eventParams.put("adn_ad_id", adnAdId);
            }
            // data_identity_pass is optional: when empty the key is left out instead of being
            // filled with a placeholder.
            if (!TextUtils.isEmpty(dataIdentityPass)) {
                eventParams.put("data_identity_pass", dataIdentityPass);
            }
            return eventParams;
        }

        /**
         * 填充统计事件
         *
         * @return 事件参数
         */
        public final StatEvent toStatEvent() {
            // The stat record carries fewer keys than toEventParams: agg_ad_id, unit_id and ch_id
            // are not included.
            StatEvent statEvent = StatTracker.newEvent();
            statEvent.put("ad_type", adType)
                    .put("agg_platform", aggPlatform)
                    .put("data_identity", dataIdentity);

            if (TextUtils.isEmpty(adNetwork)) {
                statEvent.put("ad_network", "no_param");
            } else {
                statEvent.put("ad_network", adNetwork);
            }

            if (TextUtils.isEmpty(adnAdId)) {
                statEvent.put("adn_ad_id", "no_param");
            } else {
                statEvent.put("adn_ad_id", adnAdId);
            }
            if (!TextUtils.isEmpty(dataIdentityPass)) {
                statEvent.put("data_identity_pass", dataIdentityPass);
            }
            return statEvent;
        }

        /**
         * 统计广告主动关闭点击数量
         */
        public void reportCloseConfirm() {
            // Every report method sends the EventParams record first and then the StatEvent. Event
            // id 2101 is used for close, click and skip actions, 19999 for request, load, show
            // start, video completion and reward, and 2201 for show results.
            toEventParams().setEventId("2101").setAction("close_confirm").send();
            toStatEvent().setName("close_confirm").setDesc("广告关闭").report();
        }

        /**
         * 统计广告主动关闭点击数量
         *
         * @param reason 关闭原因
         */
        public void reportCloseWithReason(String reason) {
            // The same reason string goes under btn_name in the EventParams record and under
            // reason in the StatEvent.
            toEventParams().setEventId("2101").setAction("close_confirm").put("btn_name", reason).send();
            toStatEvent().setName("close_confirm").setDesc("广告关闭和原因").put("reason", reason).report();
        }

        /**
         * 统计用户开始发起广告请求的次数
         */
        public void reportSendRequest() {
            toEventParams().setEventId("19999")
                    .setAction("send_request").send();
            toStatEvent().setName("send_request").setDesc("发起广告请求").report();
        }

        /**
         * 广告加载成功的数量
         */
        public void reportLoadSuccess() {
            // On success only the result key is set; the stat record is flagged with markSuccess
            // instead.
            toEventParams().setEventId("19999")
                    .setAction("load_result")
                    .put("result", "success").send();
            toStatEvent().setName("load_result").setDesc("广告加载成功").markSuccess().report();
        }

        /**
         * 统计广告请求上来后，没有网络的次数
         */
        public void reportNetworkError() {
            // Uses the fixed code 900400, so err_code becomes "900400-网络异常，请稍后再试". The StatEvent
            // gets the same code and message through setError but is not passed through
            // markFailed, unlike reportLoadFail.
            toEventParams().setEventId("19999").setAction("load_result")
                    .put("err_code", formatError(900400, "网络异常，请稍后再试"))
                    .put("result", "fail").send();
            toStatEvent().setName("load_result").setDesc("请求广告但无网络")
                    .setError(900400, "网络异常，请稍后再试").report();
        }

        /**
         * 统计没有广告加载上来的次数
         */
        public void reportLoadFail(int code, String message) {
            toEventParams().setEventId("19999").setAction("load_result")
                    .put("err_code", formatError(code, message)).put("result", "fail").send();
            // Failures pass the same code and message to both markFailed and setError. The
            // EventParams side joins them into one err_code string.
            toStatEvent().setName("load_result").setDesc("广告加载失败")
                    .markFailed(code, message).setError(code, message).report();
        }

        /**
         * 统计广告主动关闭点击入口数量
         */
        public void reportBannerCloseClick() {
            toEventParams().setEventId("2101").setAction("banner_close_btn").send();
            toStatEvent().setName("banner_close_btn").setDesc("横幅广告关闭入口点击").report();
        }

        /**
         * 统计广告主动关闭取消数量
         */
        public void reportBannerCancelClose() {
            toEventParams().setEventId("2101")
                    .setAction("banner_cancel_close").send();
            toStatEvent().setName("banner_cancel_close").setDesc("横幅广告关闭").report();
        }

        /**
         * 统计广告点击数量
         */
        public void reportClick() {
            toEventParams().setEventId("2101").setAction("click").send();
            toStatEvent().setName("click").setDesc("广告点击").report();
        }

        /**
         * 统计广告跳过数量
         */
        public void reportVideoJump() {
            toEventParams().setEventId("2101")
                    .setAction("video_jump").send();
            toStatEvent().setName("video_jump").setDesc("广告跳过").report();
        }

        /**
         * 广告展示开始
         */
        public void reportShowStart() {
            toEventParams().setEventId("19999").setAction("show_start").send();
            toStatEvent().setName("show_start").setDesc("广告展示开始").report();
        }

        /**
         * 广告展示量
         */
        public void reportShowResult() {
            // show_result uses event id 2201, while show_start uses 19999.
            toEventParams().setEventId("2201")
                    .setAction("show_result").put("result", "success").send();
            toStatEvent().setName("show_result").setDesc("广告展示结果").markSuccess().report();
        }

        /**
         * 广告展示失败
         */
        public void reportShowFail(int errCode, String errMsg) {
            toEventParams().setEventId("2201")
                    .setAction("show_result").put("err_code", formatError(errCode, errMsg))
                    .put("result", "fail").send();
            toStatEvent().setName("show_result").setDesc("广告展示结果")
                    .markFailed(errCode, errMsg).setError(errCode, errMsg).report();
        }

        /**
         * 视频播放100%
         */
        public void reportVideoComplete() {
            toEventParams().setEventId("19999")
                    .setAction("video_complete").send();
            toStatEvent().setName("video_complete").setDesc("视频播放百分百").report();
        }

        /**
         * 激励视频发放结果
         */
        public void reportRewardArrive(boolean result, String resultInfo) {
            // The boolean result is put directly into EventParams but written to the StatEvent as
            // "true" or "false" under isArrive. resultInfo is sent only through EventParams.
            toEventParams().setEventId("19999").setAction("reward_arrive")
                    .put("arriveInfo", resultInfo).put("result", result).send();
            toStatEvent().setName("reward_arrive").setDesc("激励视频发放结果")
                    .put("isArrive", String.valueOf(result)).report();
        }

        /**
         * Joins the code and message with a hyphen using string concatenation, e.g. (404, "no
         * fill") gives "404-no fill", and a null message gives "404-null".
         */
        public final String formatError(int errCode, String errMsg) {
            return errCode + "-" + errMsg;
        }

        /**
         * Every setter returns this so calls can be chained before a report method.
         */
        public AdEventBuilder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public AdEventBuilder setAggAdId(String aggAdId) {
            this.aggAdId = aggAdId;
            return this;
        }

        public AdEventBuilder setAdUnit(String adUnit) {
            this.adUnit = adUnit;
            return this;
        }

        public AdEventBuilder setAdnAdId(String adnAdId) {
            // An empty value is stored as "no_param" at set time, so the later empty check in the
            // to* methods sees a non-empty string.
            this.adnAdId = TextUtils.isEmpty(adnAdId) ? "no_param" : adnAdId;
            return this;
        }

        public AdEventBuilder setAdNetwork(String adn) {
            this.adNetwork = TextUtils.isEmpty(adn) ? "no_param" : adn;
            return this;
        }

        public AdEventBuilder setDataIdentity(String dataIdentity) {
            this.dataIdentity = dataIdentity;
            return this;
        }

        public AdEventBuilder setDataIdentityPass(String dataIdentityPass) {
            this.dataIdentityPass = dataIdentityPass;
            return this;
        }
    }
}
