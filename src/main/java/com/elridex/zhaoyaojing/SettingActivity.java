/*
 * Settings screen with five image buttons: Weibo link toggle, update check, about, feedback and
 * more apps. initView gives each button pressed and normal images through TouchBackgroundListener
 * and routes every click to onClick, which switches on the view id. The Weibo switch's image
 * follows PrefsStore.isWeiboLinked both at start and on click. When unlinked, a click opens
 * AuthDialog; when linked, it asks for confirmation before LogoutClickListener runs.
 */
package com.elridex.zhaoyaojing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.elridex.zhaoyaojing.utils.PrefsStore;
import com.elridex.zhaoyaojing.weibo.AuthDialog;
import com.umeng.b.a;
import com.umeng.xp.view.b;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	
	ImageButton weiboSwitch;
	private ImageButton updateButton, aboutButton, feedbackButton, moreAppsButton;
	PrefsStore prefs;
	
	Context context;
	
	/**
	 * 给ImageButton设置背景
	 * 
	 * @param button 原ImageButton控件
	 * @param pressedImage 按下时的背景图片
	 * @param normalImage 非按下时的背景图片
	 */
	private void setTouchImages(ImageButton button, final int pressedImage, final int normalImage) {
		// Touch events swap the pressed and normal backgrounds; clicks still reach onClick, which
		// is set separately.
		button.setOnTouchListener(new TouchBackgroundListener(SettingActivity.this, pressedImage, normalImage));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.setting_main;
	}

	@Override
	protected void initView() {
		context = this;
		prefs = new PrefsStore(context);
		
		a.a(context);
		a.a();
		
		weiboSwitch = (ImageButton)findViewById(R.id.setting_weibo_switch);
		setTouchImages(weiboSwitch, R.drawable.setting_weibo_switch_on, R.drawable.setting_weibo_switch_off);
		weiboSwitch.setOnClickListener(SettingActivity.this);
		
		// The switch starts off or on according to the stored link state.
		if (!prefs.isWeiboLinked()) {
			weiboSwitch.setBackgroundResource(R.drawable.setting_weibo_switch_off);
		} else {
			weiboSwitch.setBackgroundResource(R.drawable.setting_weibo_switch_on);
		}
		
		updateButton = (ImageButton)findViewById(R.id.setting_update_button);
		setTouchImages(updateButton, R.drawable.setting_update_pressed, R.drawable.setting_update_normal);
		updateButton.setOnClickListener(SettingActivity.this);

		aboutButton = (ImageButton)findViewById(R.id.setting_about_button);
		setTouchImages(aboutButton, R.drawable.setting_about_pressed, R.drawable.setting_about_normal);
		aboutButton.setOnClickListener(SettingActivity.this);
		
		feedbackButton = (ImageButton)findViewById(R.id.setting_feedback_button);
		setTouchImages(feedbackButton, R.drawable.setting_feedback_pressed, R.drawable.setting_feedback_normal);
		feedbackButton.setOnClickListener(SettingActivity.this);
		
		moreAppsButton = (ImageButton)findViewById(R.id.setting_morehot_button);
		setTouchImages(moreAppsButton, R.drawable.setting_morehot_pressed, R.drawable.setting_morehot_normal);
		moreAppsButton.setOnClickListener(SettingActivity.this);

	}
	
	@Override
	public void onClick(View view) {
		Intent i;
		
		switch (view.getId()) {
		case R.id.setting_weibo_switch:
			// When unlinked, the switch stays off and AuthDialog is shown on getParent(), which is
			// non-null only when this activity runs inside another activity.
			if (!prefs.isWeiboLinked()) {
				weiboSwitch.setBackgroundResource(R.drawable.setting_weibo_switch_off);

				AuthDialog authDialog = new AuthDialog();
				authDialog.show(SettingActivity.this.getParent());
				// Each branch has its own break, so the Weibo case never falls through into the
				// update case.
				break;
			} else {
				weiboSwitch.setBackgroundResource(R.drawable.setting_weibo_switch_on);
				
				// Confirming runs LogoutClickListener; the negative button has no listener and
				// only closes the dialog.
				DialogInterface.OnClickListener listener = new LogoutClickListener(SettingActivity.this);
				new AlertDialog.Builder(context)
				.setTitle("取消授权")
				.setMessage("确定取消新浪微博的授权吗？")
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null)
				.create()
				.show();
				
				break;
			}
		case R.id.setting_update_button:
		    // The toast is shown first, and UpdateCheckListener is handed this activity.
		    showToast("检查更新");
		    a.a(SettingActivity.this);
		    a.b();
			a.a(new UpdateCheckListener(SettingActivity.this));
			
			break;
		case R.id.setting_about_button:
			// Opens AboutActivity on top of this screen.
			i = new Intent(SettingActivity.this, AboutActivity.class);
			startActivity(i);
			break;
		case R.id.setting_feedback_button:
			com.umeng.fb.b_2.a(SettingActivity.this);
			
			break;
		case R.id.setting_morehot_button:
			showToast("更多软件");
			b moreApps = new b(context);
			moreApps.a();
			
			break;
		}
	}
	
}
