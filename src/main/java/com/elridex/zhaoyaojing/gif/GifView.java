/*
 * Plays a GIF using state shared by three threads. The decoder thread fills gifDecoder, a
 * DrawThread given this view reads isRun, pause and gifDecoder, and the UI thread draws
 * currentImage. These fields are package-private so the drawing thread can use them, and the flags
 * and the image are volatile so a write on one thread is seen by the others.
 */
package com.elridex.zhaoyaojing.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放GIF动画的View：GifDecoder解码，DrawThread逐帧换图，redrawHandler通知重绘
 */
public class GifView extends View {

	GifDecoder gifDecoder = null;
	volatile boolean isRun = false;
	volatile boolean pause = false;
	volatile Bitmap currentImage = null;
	Handler redrawHandler = new RedrawHandler(this);

	private DrawThread drawThread = null;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置要播放的GIF，在后台线程解码
	 */
	public void setGifImage(InputStream is) {
		// Each call starts a new decoder thread that consumes the given stream.
		gifDecoder = new GifDecoder(is);
		gifDecoder.start();
	}

	/**
	 * 开始播放；已在播放时只继续
	 */
	public void showAnimation() {
		isRun = true;
		pause = false;
		// One drawing thread per view, started once a decoder is set; it picks up a newly set
		// decoder on its next frame.
		if (gifDecoder != null && (drawThread == null || !drawThread.isAlive())) {
			drawThread = new DrawThread(this);
			drawThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The drawing thread ends with the view.
		isRun = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The volatile field is read once, so a swap on another thread cannot change the bitmap
		// partway through drawing.
		Bitmap image = currentImage;
		if (image != null) {
			// 等比缩放到View内并居中
			float scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
			int width = Math.round(image.getWidth() * scale), height = Math.round(image.getHeight() * scale);
			int left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
			canvas.drawBitmap(image, null, new Rect(left, top, left + width, top + height), null);
		}
	}
}
