/*
 * Three frame modes, each carrying an integer code from 0 to 2.
 */
package com.elridex.zhaoyaojing.gif;

public enum FrameMode {
	WAIT_FINISH(0), SYNC_DECODER(1), COVER(2);

	final int code;

	FrameMode(int code) {
		this.code = code;

	}
}
