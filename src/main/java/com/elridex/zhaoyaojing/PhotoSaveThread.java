/*
 * Background thread that turns the camera's JPEG bytes into a square, resized JPEG in the cache
 * directory and reports back to the camera activity's handler. It decodes the bytes as RGB_565,
 * then updates the activity's rotation matrix for the captured orientation and rotates with it.
 * Next it centre-crops to a square, resizes to the configured recognize size and compresses at
 * quality 70. If the file step succeeds it sends message 2 with the file path; an exception in
 * that block sends message 3.
 */
package com.elridex.zhaoyaojing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.elridex.zhaoyaojing.utils.AppConfig;
import com.elridex.zhaoyaojing.utils.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 照片保存线程
 */
final class PhotoSaveThread extends Thread {
	
	private final byte[] jpegData;
	/**
	 * Orientation index computed by CameraActivity from the sensor reading at capture time, not
	 * raw degrees.
	 */
	private final int orientation;
	
	final CameraActivity activity;

	PhotoSaveThread(CameraActivity activity, byte[] jpegData, int orientation) {
		this.activity = activity;
		this.jpegData = jpegData;
		this.orientation = orientation;
	}

	/**
	 * 处理照片并保存
	 */
	@Override
	public final void run() {
		// 获取配置信息
        int recognizeSize =
        	AppConfig.getInstance(activity).getRecognizeSize();
        // 解码照片
        byte[] data = jpegData;
        Bitmap cameraBitmap = null;
        BitmapFactory.Options optionsBitmap = new BitmapFactory.Options();
        optionsBitmap.inJustDecodeBounds = false;
        // RGB_565 takes 2 bytes per pixel instead of 4, halving memory for the full-size decode.
        optionsBitmap.inPreferredConfig = Bitmap.Config.RGB_565;
        cameraBitmap =
        	BitmapFactory.decodeByteArray(data, 0, data.length, optionsBitmap);
        // 旋转
        CameraActivity.updateRotationMatrix(activity, orientation);
        // 生成旋转后的图片
        Bitmap afterRotateBitmap =
        	Bitmap.createBitmap(cameraBitmap, 0, 0,
        			cameraBitmap.getWidth(),
        			cameraBitmap.getHeight(),
        			activity.rotationMatrix, false);
        // 生成正方形图片
        int squareWidth =
        	Math.min(afterRotateBitmap.getWidth(),
        			afterRotateBitmap.getHeight());
        // Example: a 1280x960 rotated image gives squareWidth 960 and absValue 320, so the crop
        // starts at x=160 and keeps the middle 960x960 region.
        int absValue =
        	Math.abs(afterRotateBitmap.getWidth() - afterRotateBitmap.getHeight());
        Bitmap tempBitmap;
        if (afterRotateBitmap.getWidth() > afterRotateBitmap.getHeight()) {
        	tempBitmap = // 图片高度小于宽度
        		Bitmap.createBitmap(afterRotateBitmap, absValue / 2, 0, squareWidth, squareWidth);
        } else {
        	tempBitmap = // 图片高度大于或等于宽度
        		Bitmap.createBitmap(afterRotateBitmap, 0, absValue / 2, squareWidth, squareWidth);
        }
        // 根据设定裁剪大小更改大小
        Bitmap squareBitmap = BitmapUtils.resize(tempBitmap, recognizeSize);
        // 生成图片文件名称
        StringBuilder filePathBuilder = new StringBuilder();
        // The millisecond timestamp gives each shot a distinct name of the form
        // zyj_tmp_<millis>.jpg under the cache directory.
        filePathBuilder.append(StoragePaths.cacheDir).append("zyj_tmp_").append(System.currentTimeMillis()).append(".jpg");
        String squareFilePath = filePathBuilder.toString();
        // 创建图片文件并保存
        File pictureFile = new File(squareFilePath);
        try {
			pictureFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(pictureFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			squareBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
			fos.flush();
			bos.close();
			fos.close();
			// The bitmaps are recycled only after compress has finished writing the file; freeing
			// them earlier would break the compress call.
			squareBitmap.recycle();
        	cameraBitmap.recycle();
			// 保存成功，通知Handler开启图像处理
			Message message = activity.handler.obtainMessage();
			// Code 2 tells CameraHandler that msg.obj holds the saved path to open in
			// ProcessActivity.
			message.what = 2;
			message.obj = squareFilePath;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
        	// 提示保存出错
			activity.handler.sendEmptyMessage(3);
		}
    }

}
