/*
 * Click handler for the first indicator button that moves the show screen's ViewPager to page 0.
 * That is the title page built by ShakePagerAdapter.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

/**
 * ViewPager指示按钮点击监听器，切换到第一页
 */
final class PagerTabZeroClickListener implements View.OnClickListener {
	
	final ShakeShow shakeShow;
	
	PagerTabZeroClickListener(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 点击第一个指示按钮
	 */
	@Override
	public final void onClick(View v) {
        // 切换到第一页
		shakeShow.viewPager.setCurrentItem(0);
	}

}
