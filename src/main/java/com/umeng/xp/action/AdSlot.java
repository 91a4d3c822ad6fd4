/*
 * Pairs an ad with its position in AdRotator's ad list.
 */
package com.umeng.xp.action;

import com.umeng.xp.Ad;

public final class AdSlot {
    public Ad ad;
    public int index = -1;

    public AdSlot(Ad ad, int index) {
        this.ad = ad;
        this.index = index;
    }
}
