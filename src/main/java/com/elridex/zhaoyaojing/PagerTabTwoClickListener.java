/*
 * Click handler for the third indicator button that moves the show screen's ViewPager to page 2.
 * That page holds the share layout in ShakePagerAdapter.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

/**
 * ViewPager第三个指示按钮点击响应监听器
 */
final class PagerTabTwoClickListener implements View.OnClickListener {
	
	final ShakeShow shakeShow;
	
	PagerTabTwoClickListener(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 点击第三个指示按钮
	 */
	@Override
	public final void onClick(View v) {
        // 切换到分享页面
		shakeShow.viewPager.setCurrentItem(2);
	}
	
}
