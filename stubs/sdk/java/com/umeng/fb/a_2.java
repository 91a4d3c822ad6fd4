// Stand-in for the Umeng feedback SDK's style enum (com.umeng.fb): the style the feedback screen takes.
package com.umeng.fb;

public enum a_2 {
	AlertDialog
}
