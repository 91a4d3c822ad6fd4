/*
 * Common base for the app's activities. showToast shows text in the toast_view layout instead of
 * the default toast body, and onPause and onResume each call into class a right after the
 * superclass step.
 */
package com.elridex.zhaoyaojing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.a;

/**
 * APP公共Activity，用于统一设置Toast显示方式、友盟统计等
 */
public class AncestorActivity extends Activity {

	/**
	 * 自定义显示Toast时的内容
	 */
	public final void showToast(String text) {
		// A Toast made with its constructor has no view of its own, so setView must come before
		// show.
		Toast toast = new Toast(this);
		View view = getLayoutInflater().inflate(R.layout.toast_view, null);
		TextView textView = (TextView)view.findViewById(R.id.toast_text);
		textView.setText(text);
		toast.setView(view);    	
    	toast.show();
	}
	
	// 若子Activity有个性化的Create需求，复写onCreate()，并先调用本方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}
	
}
