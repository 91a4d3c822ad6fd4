/*
 * Update check callback that acts on the result code: code 0 passes the settings context and the
 * response to a library call, codes 1 to 3 show a matching toast, and any other code does nothing.
 */
package com.elridex.zhaoyaojing;

import com.umeng.b.a;

final class UpdateCheckListener implements com.umeng.b.d {
	final SettingActivity activity;
	
	UpdateCheckListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(int code, com.umeng.b.e response) {
		switch (code) {
		case 0: //has update
			a.a(activity.context, response);
			break;
		case 1: //has no update
			activity.showToast("已经是最新版本，无需更新");
			break;
		case 2: //none wifi
			activity.showToast("检查更新失败，当前为非WIFI环境");
			break;
		case 3: //time out
			activity.showToast("检查更新失败，操作超时，请重试");
			break;
		}
	}
}
