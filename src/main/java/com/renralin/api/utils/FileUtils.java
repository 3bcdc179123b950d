package com.renralin.api.utils;

import com.common.common.UserAppHelper;

import java.io.File;

/** The own ad API's local folder (logos, downloads), under the app's files; null without an app. */
public class FileUtils {
    public static String getLocatDirPath() {
        if (UserAppHelper.curApp() == null) {
            return null;
        }
        File dir = new File(UserAppHelper.curApp().getFilesDir(), "renralin_api");
        // A folder that cannot be made gives null, the same as having no app.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath();
    }
}
