/*
 * Middle tab screen; its only behaviour is a MiddleToMainClickListener on the whole middle layout.
 */
package com.elridex.zhaoyaojing;

import android.widget.LinearLayout;

public class MiddleActivity extends BaseActivity {
	
	private LinearLayout layout;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.tab_middle;
	}
	
	@Override
	protected final void initView() {
		layout = (LinearLayout) findViewById(R.id.middle);
		layout.setOnClickListener(new MiddleToMainClickListener(this));
	}
}
