package com.common.appupdate.data;

/**
 * The upgrade server's strategy for this app (the reply's {@code data}): whether there is an
 * upgrade task, the version it offers, what the dialog says, where the new version is had, and its
 * control (test-mode task, forced upgrade).
 */
public class UpdateAppBean {
    private boolean isUpdate;
    private String newVersion;
    private String title;
    private String content;
    private String downloadUrl;
    private ControlBean control;

    public boolean isUpdate() {
        return isUpdate;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ControlBean getControl() {
        return control;
    }

    public static class ControlBean {
        private boolean is_test_mode;
        private boolean is_force;

        public boolean isIs_test_mode() {
            return is_test_mode;
        }

        public boolean isIs_force() {
            return is_force;
        }
    }
}
