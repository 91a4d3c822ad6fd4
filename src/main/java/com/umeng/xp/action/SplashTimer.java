/*
 * Sleeps on its own thread for the configured splash delay, then posts a message so that the
 * callback runs through the handler created with the timer.
 */
package com.umeng.xp.action;

import android.os.Handler;

public final class SplashTimer extends Thread {
  
  public SplashCallback listener;
  
  public SplashTimer(final SplashCallback listener) {
    this.listener = listener;
  }

  /**
   * Built during construction with the no-argument Handler constructor, so it binds to the
   * constructing thread's Looper.
   */
  final Handler handler = new SplashTimerHandler(this);
  
  @Override
  public final void run() {
    try {
      if(com.umeng.xp.config.Settings.forceDefaultDelay) {
        com.umeng.xp.config.Settings.splashDelay = 3000;
      }
      Thread.sleep(com.umeng.xp.config.Settings.splashDelay);
      // notify the callback on the thread that created the handler
      handler.sendEmptyMessage(0);
    } catch (InterruptedException e) {

    }
  }
  
}
