/*
 * Decides, for an underage player, how long and during which hours play is allowed today. The
 * constructor picks today's period control from the configuration once, in syncDataState, and
 * turns it into a LimitModel of minutes and start/end windows; the query methods then read only
 * that model. When strict mode is 1, the stored server time, advanced by addTotalTime, replaces
 * the device clock for both the choice of day and the window check.
 */
package com.common.common.certification;

import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间工具类
 */
public class TimeLimitUtils {

    public static final String TAG = "TimeLimitUtils";
    /**
     * Null when no rule applies today or the configuration could not be parsed; every query then
     * reports zero time and no open window.
     */
    private LimitModel timeLimit;

    private ChinaHolidaysUtils holidayUtils;
    private UnderageLimitControlBean mTotalLimit;   //总的未成年时间配置类
    private UnderageLimitControlBean.PeriodControlBean currentPeriodLimitControl;   //当前时段的可玩时间

    /**
     * Boxed so that null can mark that addTotalTime has not run yet.
     */
    Long diffStartTime;  //可玩按时扣的时间差
    long diffTime;  //差值
    /**
     * Milliseconds since the epoch, as passed to Calendar.setTimeInMillis.
     */
    long serverTime;    //当前时间

    public TimeLimitUtils(UnderageLimitControlBean mTotalLimit, ChinaHolidaysUtils holidayUtils, long serverTime) {
        this.mTotalLimit = mTotalLimit;
        this.holidayUtils = holidayUtils;
        this.serverTime = serverTime;
        syncDataState();
    }

    private void syncDataState() {
        try {
            Calendar now = Calendar.getInstance();
            if (mTotalLimit.getStrictMode().intValue() == 1) {    //如果启用了服务器时间，就用服务器的时间
                now.setTimeInMillis(serverTime);
            }
            String year = "" + now.get(Calendar.YEAR);
            // Holds month and day without leading zeros and is passed to getHolidaysType as its
            // second argument; date joins it with the year, and that form is what gets compared
            // against the otherDate list.
            String month = now.get(Calendar.MONTH) + 1 + "-" + now.get(Calendar.DAY_OF_MONTH);
            String date = year + "-" + month;
            // A holiday type of -1 is treated as a holiday.
            boolean holiday = holidayUtils.getHolidaysType(year, month) == -1;
            String weekDay = ChinaHolidaysUtils.dayForWeek(date);   //星期几
            boolean weekend = mTotalLimit.getTimeControl().getWeekend().getData().contains(Integer.parseInt(weekDay)); //是周末

            UnderageLimitControlBean.PeriodControlBean currentPeriodLimitControl;
            // Precedence is otherDate, then holiday, then weekend; each falls back to the default
            // period control when its own is null.
            if (mTotalLimit.getTimeControl().getOtherDate().getData().contains(date)) {    //如果是另行配置的日期
                currentPeriodLimitControl = mTotalLimit.getTimeControl().getOtherDate().getPeriodControl();
                if (currentPeriodLimitControl == null) {
                    currentPeriodLimitControl = mTotalLimit.getDefaultPeriodControl();
                }
            } else if (holiday) {   //如果是假期
                currentPeriodLimitControl = mTotalLimit.getTimeControl().getHoliday().getPeriodControl();
                if (currentPeriodLimitControl == null) {
                    currentPeriodLimitControl = mTotalLimit.getDefaultPeriodControl();
                }
            } else if (weekend) {   //如果是周末
                currentPeriodLimitControl = mTotalLimit.getTimeControl().getWeekend().getPeriodControl();
                if (currentPeriodLimitControl == null) {
                    currentPeriodLimitControl = mTotalLimit.getDefaultPeriodControl();
                }
            } else {
                // Any other day gets no model, so checkTotalTimeLimit is false for any
                // non-negative total and isInTimeArea is false.
                timeLimit = null;
                return;
            }
            timeLimit = new LimitModel();
            timeLimit.timeLimit = currentPeriodLimitControl.getPlayDuration();
            List<String> playArea = currentPeriodLimitControl.getPlayArea();
            List<LimitModel.AreaObject> temp = new ArrayList<>();
            // Each entry has the form H:MM_H:MM, so 8:00_20:30 becomes a window from 8:00 to
            // 20:30; an entry missing either separator throws and is caught below.
            for (String area : playArea) {
                String[] split = area.split("_");
                String morning = split[0];
                String night = split[1];
                LimitModel.AreaObject.AreaLimit morningAreaLimit = new LimitModel.AreaObject.AreaLimit();
                LimitModel.AreaObject.AreaLimit nightAreaLimit = new LimitModel.AreaObject.AreaLimit();
                String[] split1 = morning.split(":");
                String[] split2 = night.split(":");
                morningAreaLimit.setHour(Integer.parseInt(split1[0]));
                morningAreaLimit.setMinute(Integer.parseInt(split1[1]));
                nightAreaLimit.setHour(Integer.parseInt(split2[0]));
                nightAreaLimit.setMinute(Integer.parseInt(split2[1]));
                LimitModel.AreaObject areaObject = new LimitModel.AreaObject();
                areaObject.setMorning(morningAreaLimit);
                areaObject.setNight(nightAreaLimit);
                temp.add(areaObject);
            }
            timeLimit.setPlayTimeAreaLimit(temp);
        } catch (Exception e) {
            timeLimit = null;
        }
    }

    public static final int TIMELIMITTYPE_OUT_AREA = -3;    //不在时间段
    public static final int TIMELIMITTYPE_NOTIME = -2;  //可玩时间内没时间了
    public static final int TIMELIMITTYPE_OK = 0;
    /**
     * Static and mutable, so the value is shared by all instances.
     */
    public static int TIMELIMITTYPE = TIMELIMITTYPE_OK;


    //计算总时长，但不写入文件
    public void addTotalTime(long serverTime) {
        // The argument is in seconds and is converted to milliseconds. The first call only records
        // a baseline; each later call adds the gap since the previous call, so 100 then 160
        // advances serverTime by 60000 ms. The period chosen for the day is not recomputed.
        if (diffStartTime == null) {
            diffStartTime = serverTime * 1000L;
            diffTime = 0;
        } else {
            long temp = serverTime * 1000L;
            diffTime = temp - diffStartTime;
            diffStartTime = temp;
        }

        Logger.LogD("COM-CertificationManager", "严格模式累计时间= diff " + diffTime + "ms " +"，serverTime = " + this.serverTime);

        this.serverTime += diffTime;

        Logger.LogD("COM-CertificationManager", "严格模式累计后时间 = " + this.serverTime);
    }

    boolean checkTotalTimeLimit(int totalTime) {
        // totalTime is in seconds: with a 90-minute duration the limit is 5400, so 5399 passes and
        // 5400 does not.
        return totalTime < getCurrentLimitTime();
    }

    public int getCurrentLimitTime() {
        if (timeLimit == null) {    //没有数据
            return 0;
        }
        return timeLimit.timeLimit * 60;    //分钟转换为秒
    }

    public int getShiWanLimit() {
        if (timeLimit == null) {    //没有数据
            return 0;
        }
        return timeLimit.getShiWanTotalTime();
    }

    public boolean isInTimeArea() {
        Calendar now = Calendar.getInstance();
        if (mTotalLimit.getStrictMode().intValue() == 1) {    //如果启用了服务器时间，就用服务器的时间
            now.setTimeInMillis(serverTime);
        }
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        return isInTimeArea(hour, minute);
    }

    public boolean isStrictModeValid(){
        // Strict mode also needs a positive server time to count as usable.
        return mTotalLimit.getStrictMode().intValue() == 1 && serverTime > 0;
    }

    public boolean isInTimeArea(int hour, int minute) {
        if (timeLimit == null) {
            return false;
        }
        List<LimitModel.AreaObject> playTimeAreaLimit = timeLimit.getPlayTimeAreaLimit();
        for (LimitModel.AreaObject areaObject : playTimeAreaLimit) {
            // Compares minutes since midnight over a half-open window: for 8:00 to 20:30, that is
            // 480 to 1230, so 20:29 is inside and 20:30 is not. A window whose end is not after
            // its start matches no time.
            int start = areaObject.morning.hour * 60 + areaObject.morning.minute;
            int end = areaObject.night.hour * 60 + areaObject.night.minute;
            int current = hour * 60 + minute;
            if (current >= start && current < end)
                return true;
        }
        return false;
    }

    /**
     * Parsed form of one day's period control; timeLimit is the allowed play duration in minutes.
     */
    static class LimitModel {

        private int weekdayTotalTimeLimit;
        private int weekEndTotalTimeLimit;
        private int timeLimit;
        private int shiWanTotalTime;
        private List<AreaObject> playTimeAreaLimit;

        public List<AreaObject> getPlayTimeAreaLimit() {
            return playTimeAreaLimit;
        }

        public int getShiWanTotalTime() {
            return shiWanTotalTime;
        }

        public void setPlayTimeAreaLimit(List<AreaObject> playTimeAreaLimit) {
            this.playTimeAreaLimit = playTimeAreaLimit;
        }

        public void setShiWanTotalTime(int shiWanTotalTime) {
            this.shiWanTotalTime = shiWanTotalTime;
        }

        static class AreaObject {

            /**
             * morning : {"hour":8,"minute":0}
             * night : {"hour":20,"minute":30}
             */

            private AreaLimit morning;  //早上
            private AreaLimit night;    //晚上

            public AreaLimit getMorning() {
                return morning;
            }

            public AreaLimit getNight() {
                return night;
            }

            public void setMorning(AreaLimit morning) {
                this.morning = morning;
            }

            public void setNight(AreaLimit night) {
                this.night = night;
            }

            static class AreaLimit {
                /**
                 * hour : 8
                 * minute : 0
                 */

                private int hour;
                private int minute;

                public int getHour() {
                    return hour;
                }

                public int getMinute() {
                    return minute;
                }

                public void setHour(int hour) {
                    this.hour = hour;
                }

                public void setMinute(int minute) {
                    this.minute = minute;
                }
            }
        }
    }
}
