/* Stand-in for the Umeng update SDK's answer (obfuscated com.umeng.b.e): the latest version and its notes. */
package com.umeng.b;

public class e {
	public final String version, notes;

	public e(String version, String notes) {
		this.version = version;
		this.notes = notes;
	}
}
