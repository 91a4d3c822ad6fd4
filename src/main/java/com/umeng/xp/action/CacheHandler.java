/*
 * Turns a finished load message into a listener callback: a missing message or payload reports
 * code 0 with null, while a list payload is cached when caching is enabled and then reported as
 * code 1.
 */
package com.umeng.xp.action;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class CacheHandler extends Handler {
  
  final CacheLoadTask owner;
  
  CacheHandler(final CacheLoadTask owner) {
    this.owner = owner;
  }
  
  @Override
  public final void handleMessage(final Message msg) {
    if (this.owner.listener != null) {
      if(msg == null || msg.obj == null) {
        this.owner.listener.onResult(0, null);
      } else {
        List resultList = (List) msg.obj;
        if (com.umeng.xp.config.Settings.cacheEnabled) {
          this.owner.owner.cacheResults(resultList);
        }
        this.owner.listener.onResult(1, resultList);
      }
    }
  }
  
}
