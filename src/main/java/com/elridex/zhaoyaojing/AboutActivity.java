package com.elridex.zhaoyaojing;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;

public class AboutActivity extends BaseActivity {
	
	HorizontalScrollView scrollView = null;
	Handler handler = new AboutScrollHandler(this);
	
	/**
	 * Cleared on any key press, not only Back, and at destroy; never set back to true in this
	 * class. Volatile, so the pulse thread sees the change.
	 */
	volatile boolean keepRunning = true;

	@Override
	protected final int getLayoutId() {
		return R.layout.about;
	}
	
	@Override
	protected final void initView() {
		scrollView = (HorizontalScrollView)this.findViewById(R.id.jiewei);
		scrollView.setSmoothScrollingEnabled(true);
		new AboutPulseThread(this).start();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only Back, clears the flag before the key is handled normally.
		keepRunning = false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		keepRunning = false;
		super.onDestroy();
	}
	
	
}
