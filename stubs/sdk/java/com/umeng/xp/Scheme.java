/* Stand-in for the Umeng XP ad SDK's URL schemes: toString gives the scheme, e.g. "sdk". */
package com.umeng.xp;

public enum Scheme {
	SDK, TEL;

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
