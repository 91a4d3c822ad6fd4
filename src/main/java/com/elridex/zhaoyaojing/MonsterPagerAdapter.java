/*
 * Pager adapter for the result screen, with three fixed pages: a flashing hint, the result view
 * and a tip view. Building a page stores its widgets back into MonsterShow fields, so those fields
 * are set only once the pager has created that page. The result page wires its back button to
 * close the activity, then shows the captured face or a toast when there is none.
 */
package com.elridex.zhaoyaojing;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elridex.zhaoyaojing.gif.GifView;

/**
 * 主界面结果页面适配器
 */
final class MonsterPagerAdapter extends PagerAdapter {
	final MonsterShow monsterShow;
	
	MonsterPagerAdapter(MonsterShow monsterShow) {
		this.monsterShow = monsterShow;
	}
	
	@Override
	public int getCount() {
		// Must stay in step with the switch in instantiateItem, which handles positions 0 to 2.
		return 3;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own root view, because instantiateItem returns that view as
		// the key object.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		View result = null;
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		switch (position) {
		case 0:
			result = inflater.inflate(R.layout.main_result_start, null);
			monsterShow.hintView = (TextView)result.findViewById(R.id.main_hint);
			monsterShow.hintView.setVisibility(View.VISIBLE);
			monsterShow.hintView.setAnimation(monsterShow.flashAnimation);
			break;
		case 1:
			result = inflater.inflate(R.layout.main_result_end, null);
			monsterShow.stillImageView = (ImageView)result.findViewById(R.id.result_photo);
			monsterShow.gifView = (GifView)result.findViewById(R.id.gif_view);
			monsterShow.gifView.showAnimation();
			monsterShow.backButton = (Button)result.findViewById(R.id.back_button);
			monsterShow.backButton.setOnClickListener(new PagerCloseClickListener(this));
			// A null facePath means nothing was captured, so the user is told to go back and shake
			// again.
			if (monsterShow.facePath != null)
				MonsterShow.showFace(monsterShow, monsterShow.facePath);
			else
				monsterShow.showToast("没有捉到妖怪，返回再摇一摇吧！");
			break;
		case 2:
			result = inflater.inflate(R.layout.main_tip_view, null);
			break;
		}
		((ViewPager) container).addView(result, 0);
		// Runs for every page built, not only the result page, decoding facePath into faceView
		// each time.
		monsterShow.faceView.setImageBitmap(BitmapFactory.decodeFile(monsterShow.facePath));
		return result;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public void finishUpdate(View container) {}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}
	
	@Override
	public Parcelable saveState() {
		// Null means no pager state is saved, and restoreState ignores whatever it is given.
		return null;
	}
	
	@Override
	public void startUpdate(View container) {}
}
