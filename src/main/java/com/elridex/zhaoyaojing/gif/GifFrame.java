/*
 * One decoded frame: its bitmap, its delay, and a link to the next frame.
 */
package com.elridex.zhaoyaojing.gif;

import android.graphics.Bitmap;

public final class GifFrame {

	public GifFrame next = null;
	public Bitmap bitmap;
	public int delay;

	public GifFrame(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
