/*
 * Shows the photo being processed. initView reads its path from the "filename" extra and draws it
 * as both the background and the preview. It then sends message 1 to stepHandler and starts
 * FaceProcessThread, and both helpers are given this activity. soundPlayer is only released here.
 */
package com.elridex.zhaoyaojing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ProcessActivity extends BaseActivity {
	
	/**
	 *  Handler与线程相关
	 */
	Handler stepHandler = new ProcessHandler(ProcessActivity.this); 
	
	/**
	 * 页面控件相关
	 */
	private Button doneButton;
	ImageView progressView;
	LinearLayout bottomLayout;
	
	/**
	 * 当前妖怪相关
	 */
	Bitmap cachedBitmap;
	MediaPlayer soundPlayer;
	Animation spinAnimation = null;
	String filePath = "", dataPath, fileLabel;

	private FrameLayout backgroundLayout = null;
	Paint paint = null;
	ImageView previewImage = null;
	LinearLayout layout = null;

	@Override
	protected int getLayoutId() {
		return R.layout.process_main;
	}

	@Override
	protected void initView() {
		filePath = getIntent().getStringExtra("filename");
		
		doneButton = (Button) findViewById(R.id.global_button_back);
		previewImage = (ImageView) findViewById(R.id.process_image_preview);
		layout = (LinearLayout) findViewById(R.id.process_top_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.process_bottom_layout);
		progressView = (ImageView) findViewById(R.id.progress_bar_step);
		paint = new Paint();
		paint.setAntiAlias(true);
		backgroundLayout = (FrameLayout) findViewById(R.id.process_background);
		spinAnimation = AnimationUtils.loadAnimation(this, R.anim.spin_animation);
		// Both views load the same file; if it cannot be decoded, the null result leaves that view
		// without an image.
		backgroundLayout.setBackgroundDrawable(Drawable.createFromPath(filePath));
		previewImage.setImageBitmap(BitmapFactory.decodeFile(filePath));

		doneButton.setOnClickListener(new ProcessActivityCloseListener(
				ProcessActivity.this));
		// Queued on the handler before the worker thread is started.
		stepHandler.sendEmptyMessage(1);
		new FaceProcessThread(ProcessActivity.this).start();
	}

	@Override
	protected void onDestroy() {
		// soundPlayer is not created in this class, so it may still be null here.
		if (soundPlayer != null)
			soundPlayer.release();
		super.onDestroy();
	}
}
