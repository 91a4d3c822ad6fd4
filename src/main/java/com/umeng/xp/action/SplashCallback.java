/*
 * Single callback that SplashTimerHandler calls once the splash delay has passed.
 */
package com.umeng.xp.action;

public interface SplashCallback {
  public void onTimeout();
}
