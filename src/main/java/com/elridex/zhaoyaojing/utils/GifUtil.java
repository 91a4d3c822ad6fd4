/*
 * Encodes a sequence of bitmaps into a GIF file through a native library. The calls must run in
 * order: Init opens the file with the first frame's size, AddFrame is called once per bitmap with
 * its ARGB pixels, and Close finishes the file.
 */
package com.elridex.zhaoyaojing.utils;

import android.graphics.Bitmap;
import android.util.Log;

public class GifUtil {
    static {
        System.loadLibrary("kai7gif");
    }

    private final String tag = getClass().getName();

    public GifUtil() {
    }

    public native int Init(String path, int width, int height, int colors, int quality, int delay);

    public native int AddFrame(int pixels[], int delay);

    public native void Close();

    public final void encode(String path, Bitmap bitmaps[], int delay[]) {
        if (bitmaps == null || bitmaps.length == 0)
            throw new NullPointerException("Bitmaps should have content!!!");
        int w = bitmaps[0].getWidth();
        int h = bitmaps[0].getHeight();
        Log.i(tag, String.valueOf(h));
        // The encoder is set up with 256 colors, quality 100 and the first delay; only a return of
        // 0 goes on to write frames.
        int re = Init(path, w, h, 256, 100, delay[0]);
        if (re == 0) {
            int p[] = null;
            int size = bitmaps.length;
            // The delay array needs at least as many entries as bitmaps. Each frame's pixels are
            // read at its own width and height into a fresh array.
            for (int i = 0; i < size; i++) {
                Log.i(tag, "bitmap\u7B2C" + i + "\u5E27");
                w = bitmaps[i].getWidth();
                h = bitmaps[i].getHeight();
                p = new int[w * h];
                bitmaps[i].getPixels(p, 0, w, 0, 0, w, h);
                AddFrame(p, delay[i]);
            }

            Close();
        } else {
            Log.e(tag, "GifUtil init failed");
        }
    }
}
