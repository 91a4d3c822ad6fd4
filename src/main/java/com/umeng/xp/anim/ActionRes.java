/*
 * Gets the view ids of the open, browse and download action views by resource name. Each getter
 * calls ResourceUtil.init with the given context before looking up the id.
 */
package com.umeng.xp.anim;

import android.content.Context;

import com.umeng.common.ResourceUtil;

public final class ActionRes {
    public static int getActionOpenId(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getId("umeng_xp_action_open");
    }

    public static int getActionBrowseId(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getId("umeng_xp_action_browse");
    }

    public static int getActionDownloadId(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getId("umeng_xp_action_download");
    }
}
