/*
 * Declares an empty interface that has no methods or constants.
 */
package com.umeng.xp.action;

public interface Marker {
}
