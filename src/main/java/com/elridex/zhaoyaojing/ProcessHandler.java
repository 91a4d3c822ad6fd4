/*
 * Main-thread handler that drives the processing screen by message code. Code 1 starts the
 * spinner, code 2 plays an error sound and shows a close button, and code 3 stores the result and
 * opens MonsterShow. For code 3, arg1 says what obj holds: 0 is a GIF path and 1 is a Bitmap,
 * which is first saved as a JPEG. The resulting path is passed as the face_file extra, and the
 * processing activity then finishes.
 */
package com.elridex.zhaoyaojing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.FileOutputStream;

final class ProcessHandler extends Handler {
	final ProcessActivity activity;
	
	ProcessHandler(ProcessActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.layout.setVisibility(View.VISIBLE);
			activity.layout.setAnimation(activity.spinAnimation);
			// Reset before starting so that a repeated code 1 spins from the beginning.
			activity.spinAnimation.reset();
			activity.spinAnimation.startNow();
			break;
		case 2:
			// A new MediaPlayer is created on each error and replaces the one stored on the
			// activity.
			activity.soundPlayer = MediaPlayer.create(activity, R.raw.handle_error);
			activity.soundPlayer.setLooping(false);
			activity.soundPlayer.start();
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.progressView.setImageResource(R.drawable.close_window);
			activity.progressView.setOnClickListener(new ProcessCloseClickListener(this));
			break;
		case 3:
			// 处理完成，记录结果文件并跳转到MonsterShow显示
			activity.layout.setVisibility(View.GONE);
			switch (msg.arg1) {
			case 0: // obj为生成的GIF文件路径
				activity.fileLabel = (String) msg.obj;
				break;
			case 1: // obj为合成后的图片，先保存为JPG文件
				activity.cachedBitmap = (Bitmap) msg.obj;
				activity.previewImage.setImageBitmap(activity.cachedBitmap);
				try {
					// The JPEG is written at quality 70 to the fixed name temp_face.jpg, so each
					// run overwrites the last one.
					FileOutputStream output = new FileOutputStream(StoragePaths.dcimDir + "/temp_face.jpg");
					activity.cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
					// fileLabel is set only after compress succeeds. If writing fails, the error
					// message is sent instead of opening the result.
					activity.fileLabel = StoragePaths.dcimDir + "/temp_face.jpg";
					output.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					// On failure, code 2 shows the error state and the return skips launching
					// MonsterShow.
					sendEmptyMessage(2);
					return;
				}
				break;
			}
			// Any other arg1 leaves fileLabel unchanged, so MonsterShow is launched with whatever
			// value it held before.
			Intent intent = new Intent();
			intent.putExtra("face_file", activity.fileLabel);
			intent.setClass(activity, MonsterShow.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
}
