/*
 * Worker that decodes the captured photo, detects faces, draws a randomly chosen emoticon over
 * each face and reports the outcome to the activity's stepHandler. A static FaceEntity yields one
 * composited bitmap, sent as code 3 with arg1 1. An ActionEntity yields one composited frame per
 * page; the frames are resized, encoded as a GIF in the DCIM folder and sent as code 3 with arg1 0
 * carrying the path. A null detection result or a missing emoticon image file sends code 2
 * instead, and these codes match the cases ProcessHandler handles.
 */
package com.elridex.zhaoyaojing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elridex.zhaoyaojing.entity.ActionEntity;
import com.elridex.zhaoyaojing.entity.EmoticonEntity;
import com.elridex.zhaoyaojing.entity.FaceEntity;
import com.elridex.zhaoyaojing.entity.PageEntity;
import com.elridex.zhaoyaojing.utils.AppConfig;
import com.elridex.zhaoyaojing.utils.BitmapUtils;
import com.elridex.zhaoyaojing.utils.EmoticonManager;
import com.elridex.zhaoyaojing.utils.FaceFinder;
import com.elridex.zhaoyaojing.utils.GifUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理捕捉到的人脸图像
 */
final class FaceProcessThread extends Thread {
	final ProcessActivity activity;
	
	FaceProcessThread(ProcessActivity activity) { this.activity = activity; }
	@Override
	public void run() {
		// Gives this worker thread a Looper so that Handler-related code it calls can run; loop()
		// is not started here.
		Looper.prepare();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A 16-bit RGB_565 decode is used only for detection; drawing later uses a separate decode
		// with the default config.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap preFaceBitmap = BitmapFactory.decodeFile(activity.filePath, options);
		FaceFinder faceFinder = new FaceFinder(preFaceBitmap);
		
		List<Rect> faces = faceFinder.detectFaces();
		// Null means detection failed, and code 2 shows the error state. An empty list is not
		// null, so processing goes on and sends an image with nothing drawn on it.
		if (faces == null) {
			activity.stepHandler.sendEmptyMessage(2);
		} else {
			Bitmap faceBitmap = BitmapFactory.decodeFile(activity.filePath);
			
			// A Canvas can only draw onto a mutable bitmap, so the decode is copied as a mutable
			// ARGB_8888 bitmap.
			Bitmap copyBitmap = faceBitmap.copy(Bitmap.Config.ARGB_8888, true);
			EmoticonEntity emoticon = EmoticonManager.getInstance(activity).randomEmoticon();
			
			// If the emoticon is neither a FaceEntity nor an ActionEntity, no message is sent.
			if (emoticon instanceof FaceEntity) {
				FaceEntity statEmoticon = (FaceEntity)emoticon;
				List<String> emotImageFileName = statEmoticon.getImages();
				Canvas canvas = new Canvas(copyBitmap);
				
				for (Rect face : faces) {
					for (String fileName : emotImageFileName) {
						// A single missing image file stops the whole job with code 2, even if
						// some faces have already been drawn.
						File eFile = new File(StoragePaths.bqDir+fileName);
						if (!eFile.exists()) {
							Log.i("ProcessActivity", eFile.getAbsolutePath()+"不存在");
							activity.stepHandler.sendEmptyMessage(2);
							return;
						}
						Bitmap emotImage = BitmapFactory.decodeFile(StoragePaths.bqDir+fileName);
						
						int width = face.width();
						int height = face.height();

						// One third of the emoticon width is the unit matched to the face. For
						// example, a 300 px emoticon gives a unit of 100, and a 150x180 face gives
						// scaleW 1.5 and scaleH 1.8; both scales divide by the width unit.
						float emoticonWidth = (float)(emotImage.getWidth() / 3.d);
						float scaleW = width / emoticonWidth;
						float scaleH = height / emoticonWidth;
						
						Matrix matrix = new Matrix();
						matrix.postScale(scaleW, scaleH);
						
						// The overlay is shifted left by one scaled unit and up by 1.35 scaled
						// units from the face's corner. With the numbers above that is 150 px left
						// and 243 px up, so a 450 px-wide overlay centres the face horizontally.
						canvas.drawBitmap(Bitmap.createBitmap(emotImage, 0, 0,
								emotImage.getWidth(), emotImage.getHeight(), matrix, true),
								face.left - scaleW * emoticonWidth, (float)(face.top - scaleH * emoticonWidth * 1.35), activity.paint);
					}
				}
				// arg1 1 tells the receiver that obj is the finished Bitmap, not a file path.
				Message message = activity.stepHandler.obtainMessage();
				message.what = 3;
				message.obj = copyBitmap;
				message.arg1 = 1;
				activity.stepHandler.sendMessage(message);
			} else if (emoticon instanceof ActionEntity) {
				ActionEntity animatedEmoticon = (ActionEntity)emoticon;
				List<PageEntity> frames = animatedEmoticon.getPages();
				// Each page draws on its own fresh copy of this decode, so overlays from one frame
				// never carry into the next.
				Bitmap bigBitmap = BitmapFactory.decodeFile(activity.filePath);
				final int size = frames.size();
				ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();
				ArrayList<Integer> period = new ArrayList<Integer>();
				for (PageEntity emoticonFrame : frames) {
					final Bitmap copy = bigBitmap.copy(Bitmap.Config.ARGB_8888, true);
					Canvas canvas = new Canvas(copy);
					for (Rect face : faces) {
						final List<String> emotImageFileName = emoticonFrame.getImages();
						for (String fileName : emotImageFileName) {
							File eFile = new File(StoragePaths.bqDir + fileName);
							if (!eFile.exists()) {
								Log.i("ProcessActivity", eFile.getAbsolutePath()+"不存在");
								activity.stepHandler.sendEmptyMessage(2);
								return;
							}
							Bitmap emotImage = BitmapFactory.decodeFile(StoragePaths.bqDir+fileName);
							
							int width = face.width();
							int height = face.height();

							float emoticonWidth = (float)(emotImage.getWidth() / 3.d);
							float scaleW = width / emoticonWidth;
							float scaleH = height / emoticonWidth;
							
							Matrix matrix = new Matrix();
							matrix.postScale(scaleW, scaleH);
							
							canvas.drawBitmap(Bitmap.createBitmap(emotImage, 0, 0, 
									emotImage.getWidth(), emotImage.getHeight(), matrix, true),
									face.left - scaleW * emoticonWidth, (float)(face.top - scaleH * emoticonWidth * 1.35), activity.paint);
						}
					}
					// Each frame is resized to the configured GIF size before encoding.
					Bitmap resizeCopy = BitmapUtils.resize(copy, AppConfig.getInstance(activity).getGifSize());
					pictures.add(resizeCopy);
					period.add(emoticonFrame.getTime());
				}
				// size comes from frames, so the bitmap and time arrays line up one to one with
				// the pages.
				Bitmap[] picture = pictures.toArray(new Bitmap[size]);
				int[] times = new int[size];
				for (int i = 0; i < period.size(); i++) {
					// Page times are divided by 10 with integer division; for example, 250 becomes
					// 25 and 105 becomes 10.
					times[i] = period.get(i) / 10;
				}
				// The current time in milliseconds makes each GIF name new. The path is also kept
				// on the activity for later steps.
				activity.dataPath = StoragePaths.dcimDir + "zyj_" + System.currentTimeMillis() + ".gif";
				new GifUtil().encode(activity.dataPath, picture, times);
				Message message = activity.stepHandler.obtainMessage();
				message.what = 3;
				message.obj = activity.dataPath;
				// arg1 0 tells the receiver that obj is the GIF path.
				message.arg1 = 0;
				activity.stepHandler.sendMessage(message);
			}
		}
	}
}
