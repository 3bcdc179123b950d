package com.common.common.announcement.net;

import com.common.pay.NetResultBean;

/**
 * The announcement server's answer: the announcement to show, if any. Type 1 is text, 2 an image;
 * frequency type 1 shows every time, 2 once per id, 3 once a day.
 */
public class AnnouncementGetInfoResponse extends NetResultBean {
    private Data data;

    /**
     * Null when the answer has no data part; check it before reading the announcement.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        /**
         * Null when there is no announcement to show.
         */
        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }
    }

    public static class AnnouncementInfoDTO {
        /**
         * The id sent with the close event.
         */
        private int id;
        private int announcementType;
        /**
         * A missing field reads as 0, which matches none of the three frequency types.
         */
        private int announcementFrequencyType;
        private String announcementTitle;
        private String announcementContent;
        private AnnouncementImgDTO announcementImgDTO;

        public int getId() {
            return id;
        }

        /**
         * A missing field reads as 0, which is neither text (1) nor image (2).
         */
        public int getAnnouncementType() {
            return announcementType;
        }

        public int getAnnouncementFrequencyType() {
            return announcementFrequencyType;
        }

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public AnnouncementImgDTO getAnnouncementImgDTO() {
            return announcementImgDTO;
        }
    }

    /** Paths of the picture on the CDN, one for each screen orientation. */
    public static class AnnouncementImgDTO {
        private String verticalScreenPicture;
        private String horizontalScreenPicture;

        public String getVerticalScreenPicture() {
            return verticalScreenPicture;
        }

        public String getHorizontalScreenPicture() {
            return horizontalScreenPicture;
        }
    }
}
