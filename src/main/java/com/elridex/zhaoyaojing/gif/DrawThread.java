/*
 * Runs the GIF animation loop for a GifView until its isRun flag clears. While paused it polls
 * every 10 ms, and while the decoder is still loading it polls every 100 ms. Once parsing
 * succeeds, it stores each next frame's bitmap in currentImage, asks redrawHandler to repaint, and
 * sleeps for that frame's delay.
 */
package com.elridex.zhaoyaojing.gif;

import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

final class DrawThread extends Thread {

	final GifView view; 
	
	DrawThread(GifView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		
		Log.d("GIFVIEWER", "Entered DrawThread");
		if (view.gifDecoder != null) {
			while (this.view.isRun) {

				Log.d("GIFVIEWER", "Entered WHILE");
				if (this.view.pause) {
					SystemClock.sleep(10);
					Log.d("GIFVIEWER", "ELSE IN WHILE");
					continue;
				} else {
					Log.d("GIFVIEWER", "parse status: " + view.gifDecoder.getStatus());
					if (view.gifDecoder.parseOk() ) {
						GifFrame frame = view.gifDecoder.next();
						view.currentImage = frame.bitmap;
						long delay = frame.delay;

						if (view.redrawHandler != null) {
							Message m = view.redrawHandler.obtainMessage();
							view.redrawHandler.sendMessage(m);
							SystemClock.sleep(delay);
							continue;
						} else {
							Log.d("GIFVIEWER", "ELSE IN REDRAWHANDLER");
						}

					} else if (view.gifDecoder.parseLoading()) {
						SystemClock.sleep(100);
						continue;
					} else {
						Log.d("GIFVIEWER", "ELSE IN PARSEOK");
						// On a parse failure the decoder's image is shown and the loop ends; it
						// also ends when no redraw handler is set.
						view.currentImage = view.gifDecoder.getImage();
						break; // if parsing fails
					}
					break;
				}
			}
			
			Log.d("GIFVIEWER", "Thread exit");
		} else {
			Log.d("GIFVIEWER", "gifDecoder NULL");
		}
	}
}
