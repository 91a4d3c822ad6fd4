/*
 * Forwards every cache result to the wrapped listener, then asks the owning lookup to refresh when
 * the load succeeded.
 */
package com.umeng.xp.action;

import java.util.List;

final class CacheFallback implements CacheResultListener {
  final CacheLookup owner;
  private final CacheResultListener listener;
  private final boolean useCache;
  
  CacheFallback(final CacheLookup owner, final CacheResultListener listener, 
      final boolean useCache) {
    this.owner = owner;
    this.listener = listener;
    this.useCache = useCache;
  }
  
  @Override
  public final void onResult(final int code, final List resultList) {
    this.listener.onResult(code, resultList);
    // Refresh runs after forwarding, so the listener sees the results before any reload starts.
    if (code == 1) this.owner.refresh(this.useCache);
  }
  
}
