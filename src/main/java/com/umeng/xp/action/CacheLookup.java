/*
 * Serves results through a cache-first listener. A success is forwarded and followed by a
 * background refresh, while a failure is logged and loaded again through a CacheFallback that
 * refreshes once that load succeeds. Refresh can clear the stored entry from private preferences
 * and starts up to two load tasks.
 */
package com.umeng.xp.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.common.Logger;

import java.util.List;
import java.util.Map;

final class CacheLookup implements CacheResultListener {
  final CacheStore owner;
  private final CacheResultListener listener;
  private final boolean useCache;

  CacheLookup(final CacheStore owner, final CacheResultListener listener, 
      final boolean useCache) {
    this.owner = owner;
    this.listener = listener;
    this.useCache = useCache;
  }

  /**
   * With cacheMode -1 and force false, nothing starts; with cacheMode 0 and force true, the key is
   * removed and two tasks start, the second with the params map.
   */
  final void refresh(final boolean force) {
    if(this.owner.cacheMode >= 0) {
      if(force) {
        SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(this.owner.prefsName, Context.MODE_PRIVATE).edit();
        editor.remove(this.owner.cacheKey);
        editor.commit();
      }
      (new CacheLoadTask(this.owner, null, 0, null)).start();
    }
    if(force) {
      Map targetMap = this.owner.getParams();
      if(targetMap.containsKey("")) targetMap.remove("");
      (new CacheLoadTask(this.owner, null, 0, targetMap)).start();
    }
  }

  @Override
  public final void onResult(final int code, final List resultList) {
    if (code == 1) {
      // The listener gets the result before refresh starts more loads.
      this.listener.onResult(code, resultList);
      this.refresh(useCache);
    } else {
      Logger.log(this.owner.tag, "Get from cache failed...");
      // cache miss: load again and refresh once that succeeds
      CacheFallback cf = new CacheFallback(this, this.listener, this.useCache);
      new CacheLoadTask(this.owner, cf, 0, null).start();
    }
  }
  
}
