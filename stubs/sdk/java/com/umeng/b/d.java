/* Stand-in for the Umeng update SDK's listener (obfuscated com.umeng.b.d): 0 update, 1 none, 2 not on Wi-Fi, 3 time-out. */
package com.umeng.b;

public interface d {
	void a(int code, e response);
}
