/*
 * Gets animation resource ids by name for push-up, progress bar, slide in and out from four edges,
 * zoom and fade-in. Each getter first calls ResourceUtil.init with its own context argument, so
 * callers need no separate setup call before using any getter. The returned values are anim ids,
 * not view ids.
 */
package com.umeng.xp.anim;

import android.content.Context;

import com.umeng.common.ResourceUtil;

public final class AnimRes {
    /**
     * The push-up in and out animations form a pair for showing and hiding the same view.
     */
    public static int getPushUpInAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_push_up_in");
    }

    public static int getPushUpOutAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_push_up_out");
    }

    /**
     * Lookup is by string name, so each literal here must match an anim resource name exactly.
     */
    public static int getProgressBarAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_progressbar");
    }

    /**
     * Slide-in variants come in four edges, and each has a matching slide-out getter further down.
     */
    public static int getSlideInFromBottomAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_in_from_bottom");
    }

    public static int getSlideInFromTopAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_in_from_top");
    }

    public static int getSlideInFromLeftAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_in_from_left");
    }

    public static int getSlideInFromRightAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_in_from_right");
    }

    /**
     * Slide-out names keep the "from" wording of the slide-in set, for example
     * umeng_xp_slide_out_from_bottom.
     */
    public static int getSlideOutFromBottomAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_out_from_bottom");
    }

    public static int getSlideOutFromTopAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_out_from_top");
    }

    public static int getSlideOutFromLeftAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_out_from_left");
    }

    public static int getSlideOutFromRightAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_slide_out_from_right");
    }

    /**
     * Zoom in and out form a pair for enlarging and shrinking a view.
     */
    public static int getZoomInAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_zoom_in");
    }

    public static int getZoomOutAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_zoom_out");
    }

    /**
     * Only a fade-in is provided; there is no fade-out getter here.
     */
    public static int getFadeInAnim(Context context) {
        ResourceUtil.init(context);
        return ResourceUtil.getAnimId("umeng_xp_fade_in");
    }
}
