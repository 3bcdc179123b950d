package com.common.common.certification.tools;

import android.content.Context;

/**
 * Looks up optional resources by name, for layouts or values a game may or may not ship.
 */
public class ResourceUtils {

    /** A resource name and its type ("id", "integer", ...). */
    public static class ResourceBean {
        final String name;
        final String type;

        public ResourceBean(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    /** The resource id, or 0 when the app has no such resource. */
    public static int getResourceIdBy(Context context, ResourceBean bean) {
        // Searches the app's own package, by name and type.
        return context.getResources().getIdentifier(bean.name, bean.type, context.getPackageName());
    }

    public static boolean checkResourceIdExisted(Context context, ResourceBean bean) {
        return getResourceIdBy(context, bean) != 0;
    }

    public static int getResourceIntegerValue(Context context, ResourceBean bean) {
        // A missing resource gives id 0, which throws Resources.NotFoundException; check with
        // checkResourceIdExisted first.
        return context.getResources().getInteger(getResourceIdBy(context, bean));
    }
}
