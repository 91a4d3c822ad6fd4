/*
 * Text watcher that keeps the length hint and the send button in step with the 140-character
 * limit, re-reading the whole input on every change.
 */
package com.elridex.zhaoyaojing;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 字数检查观察者，用于检查输入的微博内容字数
 */
final class CharacterLimitWatcher implements TextWatcher {
	final MonsterShow monsterShow;
	
	CharacterLimitWatcher(MonsterShow monsterShow) {
		this.monsterShow = monsterShow;
	}
	
	@Override
	public void afterTextChanged(Editable str) {}

	@Override
	public void beforeTextChanged(CharSequence str, int start, int before, int count) {}

	@Override
	public void onTextChanged(CharSequence str, int start, int before, int count) {
		// 新浪微博字数限制140
		int text_length = monsterShow.messageInput.getText().toString().length();
		// At or under the limit, the hint shows the characters left in black and send is enabled;
		// for example, 130 characters shows 10.
		if (text_length <= 140) {
			int wordNumber = 140 - text_length;
			monsterShow.shareHintView.setTextColor(monsterShow.getResources().getColor(R.color.black));
			if (!monsterShow.sendButton.isEnabled())
				monsterShow.sendButton.setEnabled(true);
			monsterShow.shareHintView.setText(String.valueOf(wordNumber));
		} else {
			// Over the limit, the hint shows the excess in red and send is disabled; for example,
			// 150 characters also shows 10, so only the colour tells left from over.
			int wordNumber = text_length - 140;
			monsterShow.shareHintView.setTextColor(Color.RED);
			if (monsterShow.sendButton.isEnabled())
				monsterShow.sendButton.setEnabled(false);
			monsterShow.shareHintView.setText(String.valueOf(wordNumber));
		}
	}
}
