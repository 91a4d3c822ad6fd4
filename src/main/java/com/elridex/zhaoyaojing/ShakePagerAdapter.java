/*
 * Supplies the three pages of the show screen's ViewPager. While inflating them, it stores their
 * views in the ShakeShow fields that other code uses. Page 0 is the title text with the tab
 * animation, page 1 is the result image or GIF, and page 2 is the share layout. Pages are added to
 * and removed from the container directly, and the state hooks save and restore nothing.
 */
package com.elridex.zhaoyaojing;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elridex.zhaoyaojing.gif.GifView;

/**
 * ViewPager适配器，用于填充ViewPager视图
 */
final class ShakePagerAdapter extends PagerAdapter {
	
	final ShakeShow shakeShow;
	
	/**
	 * 填充页面
	 * @param container ViewGroup
	 * @param position 页面索引位置
	 * @return 页面视图
	 */
	@Override
	public final Object instantiateItem(View container, int position) {
        // 加载布局文件
        LayoutInflater li =
        	(LayoutInflater)container.getContext()
        	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 返回填充的布局
        View view = null;
        // Position 1 shows the image only when imagePath is set. Otherwise it shows a toast, and
        // the page keeps its layout with no image loaded.
        switch (position) {
		case 0:
			view = li.inflate(R.layout.tab_image_title, null);
			shakeShow.titleText = (TextView)view.findViewById(R.id.title_text);
			shakeShow.titleText.setVisibility(View.VISIBLE);
			shakeShow.titleText.setAnimation(shakeShow.tabAnimation);
			break;
		case 1:
			view = li.inflate(R.layout.shake_show, null);
			shakeShow.shakeImage = (ImageView)view.findViewById(R.id.shake_image);
			shakeShow.shakeGif = (GifView)view.findViewById(R.id.shake_gif);
			if (shakeShow.imagePath != null) {
				ShakeShow.showImage(shakeShow, shakeShow.imagePath);
			} else {
				shakeShow.showToast("没有捉到妖怪，返回再摇一摇吧！");
			}
			break;
		case 2:
			view = li.inflate(R.layout.share_dialog, null);
			break;
		default:
			break;
		}
        ((ViewPager) container).addView(view, 0);
        return view;
	}

	/**
	 * 获取页面的数目
	 * @return 页面数目
	 */
	@Override
	public final int getCount() {
		// Fixed at 3, matching the cases 0 to 2 in instantiateItem.
		return 3;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final void finishUpdate(View container) { }

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View container) { }

	ShakePagerAdapter(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}
	
}
