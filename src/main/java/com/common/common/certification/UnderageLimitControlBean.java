package com.common.common.certification;

import java.util.List;

/**
 * Minors' play-time configuration (bundled asset merged with the online parameter): strict mode
 * (server time), default limits and the holiday / weekend / other-date rules.
 */
public class UnderageLimitControlBean {
    /**
     * Integer rather than int, so an absent value (null) can be told apart from 0.
     */
    private Integer strictMode;
    private PeriodControlBean defaultPeriodControl;
    private TimeControlBean timeControl;

    public Integer getStrictMode() {
        return strictMode;
    }

    public void setStrictMode(Integer strictMode) {
        this.strictMode = strictMode;
    }

    public PeriodControlBean getDefaultPeriodControl() {
        return defaultPeriodControl;
    }

    public void setDefaultPeriodControl(PeriodControlBean defaultPeriodControl) {
        this.defaultPeriodControl = defaultPeriodControl;
    }

    public TimeControlBean getTimeControl() {
        return timeControl;
    }

    /** Minutes allowed per day and the allowed spans, each "HH:mm_HH:mm". */
    public static class PeriodControlBean {
        /**
         * Minutes, and 0 when the field is missing.
         */
        private int playDuration;
        /**
         * Each entry is "HH:mm_HH:mm", for example "08:00_21:00". Null when absent.
         */
        private List<String> playArea;

        public int getPlayDuration() {
            return playDuration;
        }

        public List<String> getPlayArea() {
            return playArea;
        }
    }

    public static class TimeControlBean {
        private HolidayBean holiday;
        /**
         * Same numbering as ChinaHolidaysUtils.dayForWeek (1 is Monday, 7 is Sunday), but stored
         * as Integer while dayForWeek returns strings, so one side must be converted before
         * comparing.
         */
        private DateRuleBean<Integer> weekend;
        /**
         * Dates in "yyyy-M-d" form, the form dayForWeek parses.
         */
        private DateRuleBean<String> otherDate;

        public HolidayBean getHoliday() {
            return holiday;
        }

        public DateRuleBean<Integer> getWeekend() {
            return weekend;
        }

        public DateRuleBean<String> getOtherDate() {
            return otherDate;
        }
    }

    /** Holiday table (JSON text, see {@link ChinaHolidaysUtils}) and its limits. */
    public static class HolidayBean {
        /**
         * Raw JSON text for ChinaHolidaysUtils, not a list like the other rules' data.
         */
        private String data;
        private PeriodControlBean periodControl;

        public String data() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public PeriodControlBean getPeriodControl() {
            return periodControl;
        }

        public void setPeriodControl(PeriodControlBean periodControl) {
            this.periodControl = periodControl;
        }
    }

    /** Days a rule covers (weekday numbers or "yyyy-M-d" dates) and its limits. */
    public static class DateRuleBean<T> {
        private List<T> data;
        private PeriodControlBean periodControl;

        public List<T> getData() {
            return data;
        }

        public void setData(List<T> data) {
            this.data = data;
        }

        public PeriodControlBean getPeriodControl() {
            return periodControl;
        }

        public void setPeriodControl(PeriodControlBean periodControl) {
            this.periodControl = periodControl;
        }
    }
}
