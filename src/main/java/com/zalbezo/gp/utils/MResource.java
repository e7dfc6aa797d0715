package com.zalbezo.gp.utils;

import android.content.Context;

/**
 * 根据资源名获取资源id
 */
public class MResource {

    /**
     * @param type id, string, layout, style, drawable, anim ...
     * @return the id in the app's package, or 0 when there is no such resource
     */
    public static int getIdByName(Context context, String type, String name) {
        // The lookup is in the app's own package, so the SDK's resources must be merged into it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
