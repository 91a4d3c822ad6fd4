/*
 * Holds its own copy of a list of ads and hands them out in turn. nextSlot and nextSlots wrap
 * round endlessly, while the Iterator methods stop at the end. Both share the single position
 * counter, so mixing the two styles moves the same cursor.
 */
package com.umeng.xp.action;

import com.umeng.xp.Ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdRotator implements Iterator {
    private ArrayList ads = new ArrayList();
    private int position = 0;

    public AdRotator(List items) {
        this.ads.addAll(items);
    }

    private int getAdCount() {
        return this.ads == null ? 0 : this.ads.size();
    }

    public final AdSlot nextSlot() {
        if (getAdCount() == 0) {
            return null;
        }
        // The wrap happens on the call after the end is reached. With 2 ads and position 2,
        // position becomes 0. Position may therefore equal the count between calls, and hasNext
        // then returns false.
        this.position %= getAdCount();
        AdSlot slot = new AdSlot((Ad) this.ads.get(this.position), this.position);
        this.position++;
        return slot;
    }

    public final List nextSlots() {
        if (getAdCount() == 0) {
            return null;
        }
        ArrayList slots = new ArrayList();
        // Always three slots, repeating ads when there are fewer: with one ad, all three slots
        // hold it at index 0.
        for (int i = 0; i < 3; i++) {
            slots.add(nextSlot());
        }
        return slots;
    }

    public final boolean hasNext() {
        return this.ads != null && this.position >= 0 && this.position < this.ads.size();
    }

    public final Object next() {
        if (hasNext()) {
            return this.ads.get(this.position++);
        }
        return null;
    }

    /**
     * Removes the item most recently returned at position - 1 and steps back onto the slot that the
     * following item moves into; does nothing before the first next().
     */
    public final void remove() {
        if (this.position > 0 && this.position <= getAdCount()) {
            this.ads.remove(--this.position);
        }
    }
}
