/*
 * Delivers the timer's message by calling onTimeout on the timer's current listener, ignoring the
 * message contents.
 */
package com.umeng.xp.action;

import android.os.Handler;
import android.os.Message;

final class SplashTimerHandler extends Handler {
  
  final SplashTimer owner;
  
  SplashTimerHandler(final SplashTimer owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(final Message msg) {
    this.owner.listener.onTimeout();
  }
  
}
