/*
 * Hosts ShakeActivity, MiddleActivity and SettingActivity as tabs of a TabHost. Three custom
 * bottom buttons either select a tab or launch CameraActivity for a result with request code 111.
 * onActivityResult turns the returned 'which' extra into the same tab change and button
 * backgrounds that the buttons themselves give. onCreate also reads the IMEI, the channel code and
 * the OS release, reports them when PrefsStore's client id is "1", and saves the channel code and
 * IMEI. Back key-downs are intercepted to show an exit confirmation dialog.
 */
package com.elridex.zhaoyaojing;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

import com.elridex.zhaoyaojing.api.HttpMethod;
import com.elridex.zhaoyaojing.api.HttpTask;
import com.elridex.zhaoyaojing.utils.DeviceInfo;
import com.elridex.zhaoyaojing.utils.PrefsStore;

import java.io.File;
import java.util.HashMap;

/**
 * 程序中心主页面，TabHost + ActivityGroup
 */
public class MainTabActivity extends ActivityGroup implements View.OnClickListener {
	// 定义全面变量，方便在内部类中使用
	private Context context;
	PrefsStore preferences;

	private TabHost tabHost = null;
	private Button cameraButton;
	private Button shakeButton;
	private Button settingButton;

	private String imei;
	private String channelId;
	private String osVersion;

	/**
	 * 递归删除文件/目录
	 */
	static void deleteRecursively(File path) {
		// Works depth-first, so a directory's children go before the directory itself, because
		// File.delete fails on a non-empty directory. For example, with d/a.txt and d/sub/b.txt,
		// a.txt is removed, then b.txt, then sub, then d. A missing path only prints a message.
		if (path.exists()) {
			if (path.isFile()) {
				path.delete();
			} else if (path.isDirectory()) {
				File files[] = path.listFiles();
				for(int i = 0; i < files.length; i++)
					deleteRecursively(files[i]);
			}
			path.delete();
		} else {
			System.out.println("所删除的文件不存在！\n");
		}
	}

	/**
	 * 用户退出时，执行确认处理
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of Back is taken; every other event, the Back key-up included,
		// goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LayoutInflater factory = LayoutInflater.from(this);
			View exitDialogView = factory
					.inflate(R.layout.exit_dialog_layout, null);

			// The event is consumed, so only the dialog decides whether the app exits.
			new AlertDialog.Builder(this)
					.setTitle(R.string.exit_dialog_title)
					.setView(exitDialogView)
					.setPositiveButton(R.string.exit_dialog_ok,
							new ExitDialogClickListener(this, exitDialogView))
					.setNegativeButton(R.string.exit_dialog_cancel, null)
					.create().show();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 拍照后返回，进行相应处理
	 */
	@SuppressWarnings("cast")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on every return, with or without data, and undoes the disable done when the camera
		// was launched.
		cameraButton.setEnabled(true);
		// A null data object comes from a Back exit of the camera screen; any 'which' value other
		// than 0 or 1, including the default -1, leaves the tabs unchanged.
		if (requestCode == 111 && data != null) {
			int which = data.getIntExtra("which", -1);
			if (which == 0) {
				tabHost.setCurrentTab(0);
				cameraButton.setBackgroundResource(R.drawable.camera_selected_bg);
				settingButton.setBackgroundResource(R.drawable.flash_normal_bg);
				shakeButton.setBackgroundResource(R.drawable.search_normal_bg);
			} else if (which == 1) {
				tabHost.setCurrentTab(2);
				shakeButton.setBackgroundResource(R.drawable.search_selected_bg);
				cameraButton.setBackgroundResource(R.drawable.camera_selected_bg);
				settingButton.setBackgroundResource(R.drawable.flash_selected_bg);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.camera:
			// Disabled and made unclickable until onActivityResult or onResume turns it back on,
			// so a second tap cannot launch another camera screen meanwhile.
			cameraButton.setEnabled(false);
			cameraButton.setClickable(false);
			startActivityForResult(new Intent(this, CameraActivity.class), 111);
			break;
		case R.id.configuration:
			// The buttons and onActivityResult pick only index 0 or 2, never the middle tab at
			// index 1.
			tabHost.setCurrentTab(2);
			shakeButton.setBackgroundResource(R.drawable.search_selected_bg);
			cameraButton.setBackgroundResource(R.drawable.camera_selected_bg);
			settingButton.setBackgroundResource(R.drawable.flash_selected_bg);
			break;
		case R.id.search:
			tabHost.setCurrentTab(0);
			shakeButton.setBackgroundResource(R.drawable.search_normal_bg);
			cameraButton.setBackgroundResource(R.drawable.camera_selected_bg);
			settingButton.setBackgroundResource(R.drawable.flash_normal_bg);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab);

		com.umeng.fb.b_2.a(this, com.umeng.fb.a_2.AlertDialog);

		this.context = this;
		preferences = new PrefsStore(context);
		new DeviceInfo();

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 设备卡识别码
		this.imei = tm.getDeviceId();
		// 渠道编号
		this.channelId = String.valueOf(DeviceInfo.getChannelCode(context));
		this.osVersion = Build.VERSION.RELEASE;

		// 标志为"1"时提交数据
		if (preferences.getClientId().equals("1")) {
			// 数据上报（包括渠道、IMEI及操作系统版本等信息）
			HashMap<String, String> params = new HashMap<String, String>();
			// Sent with HttpMethod.GET under the name client_id: cos is fixed at "0", c is the
			// channel code and av is the OS release.
			params.put("cos", "0");
			params.put("imei", this.imei);
			params.put("c", this.channelId);
			params.put("av", this.osVersion);
			new HttpTask(new TextSubmitListener(this)).execute(
					HttpMethod.GET, "client_id", params);
		}
		// 保存渠道编号与IMEI
		preferences.saveVersionAndImei(this.channelId, this.imei);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		cameraButton = (Button) findViewById(R.id.camera);
		shakeButton = (Button) findViewById(R.id.search);
		settingButton = (Button) findViewById(R.id.configuration);

		cameraButton.setOnClickListener(this);
		shakeButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		// 按下底部的动态效果
		cameraButton.setOnTouchListener(new TabOneTouchListener(this));
		settingButton.setOnTouchListener(new TabTwoTouchListener(this));
		shakeButton.setOnTouchListener(new TabThreeTouchListener(this));

		// Tabs whose content is an activity Intent need setup with the local activity manager
		// before addTab.
		tabHost.setup(getLocalActivityManager());

		Intent shakeIntent = new Intent(this, ShakeActivity.class);
		TabHost.TabSpec tabOne = tabHost.newTabSpec("shake").setIndicator("shake").setContent(shakeIntent);
		Intent middleIntent = new Intent(this, MiddleActivity.class);
		TabHost.TabSpec tabMiddle = tabHost.newTabSpec("middle").setIndicator("middle").setContent(middleIntent);
		Intent settingIntent = new Intent(this, SettingActivity.class);
		TabHost.TabSpec tabThree = tabHost.newTabSpec("setting").setIndicator("setting").setContent(settingIntent);

		// The order of adding fixes the indices: 0 is shake, 1 is middle and 2 is setting.
		tabHost.addTab(tabOne);
		tabHost.addTab(tabMiddle);
		tabHost.addTab(tabThree);

		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraButton.setClickable(true);
		cameraButton.setEnabled(true);
	}

}
