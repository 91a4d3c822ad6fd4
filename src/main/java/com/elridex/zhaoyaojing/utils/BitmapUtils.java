/*
 * Scales a bitmap to size by size with filtering; non-square input is stretched.
 */
package com.elridex.zhaoyaojing.utils;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public final class BitmapUtils {

	/**
	 * 缩放为size x size的图片（传入的图片已是正方形）
	 */
	public static Bitmap resize(Bitmap bitmap, int size) {
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}
}
