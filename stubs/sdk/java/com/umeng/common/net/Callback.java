/* Stand-in for the Umeng common SDK's request callback: whether the request was sent. */
package com.umeng.common.net;

public interface Callback {
	void onComplete(boolean sent);
}
