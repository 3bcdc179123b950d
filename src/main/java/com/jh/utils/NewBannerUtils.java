/*
 * Holds one flag parsed from a "degree,value" string: open is true when the first field is 1 or 2.
 */
package com.jh.utils;

import com.common.common.utils.TypeUtil;

public class NewBannerUtils {

    private static boolean open = false;

    public static boolean isOpen() {
        return open;
    }

    public static void setOpen(String open) {
        DAULogger.LogDByDebug("NewBannerUtils setOpen:"+open);
        if (open == null){
            NewBannerUtils.open = false;
            return;
        }
        String[] split = open.split(",");
        // A string that does not split into exactly two parts leaves the earlier flag unchanged.
        // Example: "2,0" gives true, "3,0" gives false, and "1" changes nothing.
        if (null != split && split.length == 2) {
            int degree = TypeUtil.ObjectToIntDef(split[0], 0);
            if (degree == 1 || degree == 2){
                NewBannerUtils.open = true;
            }else {
                NewBannerUtils.open = false;
            }
        }
    }
}
