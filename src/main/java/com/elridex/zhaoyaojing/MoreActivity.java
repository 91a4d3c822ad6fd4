/*
 * Shows the more_main layout and hands its back image to a BackClickListener built with this
 * activity.
 */
package com.elridex.zhaoyaojing;

import android.widget.ImageView;

public class MoreActivity extends BaseActivity {

	private ImageView backView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.more_main;
	}
	
	@Override
	protected void initView() {
		backView = (ImageView)findViewById(R.id.more_back_view);
		backView.setOnClickListener(new BackClickListener(MoreActivity.this));
	}
	
}
