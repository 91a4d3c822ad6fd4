/*
 * Click handler for an indicator button that moves the show screen's ViewPager to page 1. That is
 * the image page built by ShakePagerAdapter.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

/**
 * ViewPager指示按钮点击监听器，切换到第二页
 */
final class PagerTabOneClickListener implements View.OnClickListener {
	
	final ShakeShow shakeShow;
	
	PagerTabOneClickListener(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 点击指示按钮（图片页面）
	 */
	@Override
	public final void onClick(View v) {
        // 切换到图片页面
        shakeShow.viewPager.setCurrentItem(1);
	}

}
