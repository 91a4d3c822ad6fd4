/*
 * Response callback that parses the server's JSON, reads the fairies array and queues one parsed
 * ShakeData per element on the shared TaskQueue.
 */
package com.elridex.zhaoyaojing;

import com.elridex.zhaoyaojing.api.ResponseCallback;
import com.elridex.zhaoyaojing.model.ShakeData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 摇精灵监听器，负责保存返回的精灵资料
 */
final class FairyParseCallback implements ResponseCallback {
	final ShakeActivity activity;
	
	FairyParseCallback(ShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String serverMessage) {
		// A null response is ignored. Malformed JSON, a missing fairies key or a failing parse is
		// caught and only printed, so elements queued before the failure stay queued.
		if (serverMessage != null) {
			System.out.println("服务器返回" + serverMessage);
			try {
				final JSONObject jsonObject = new JSONObject(serverMessage);
				final JSONArray fairiesArray = jsonObject.getJSONArray("fairies");
				ShakeData shakeData;
				for (int i = 0; i < fairiesArray.length(); i++) {
					/**
					 * 精灵的数据
					 */
					final JSONObject fairy = fairiesArray.getJSONObject(i);
					shakeData = new ShakeData().parse(fairy);
					TaskQueue.getInstance().enqueue(shakeData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
