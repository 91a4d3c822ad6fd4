/*
 * Keeps the remaining-character tip and the repost button in step with the content box, using a
 * 140-character limit. Only onTextChanged does any work.
 */
package com.elridex.zhaoyaojing;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 字数监听器
 */
final class WordCountWatcher implements TextWatcher {
	
	final ShakeShow shakeShow;
	
	WordCountWatcher(ShakeShow shakeShow) {
		this.shakeShow = shakeShow;
	}

	/**
	 * 在内容之后处理
	 */
	@Override
	public final void afterTextChanged(Editable s) {
	}
	
	/**
	 * 在内容之前处理
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	/**
	 * 在内容改变时，执行文字变化
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// 获取edittext的字数
        int currentWordCount = shakeShow.contentEdit.getText().toString().length();
        // 超出还是没有超出一条微博的长度
        if (currentWordCount <= 140) {
            // Example: 100 characters shows 40 in the normal tip colour with the button enabled.
            // 150 characters shows 10 in red with the button disabled, so the tip then counts
            // overflow.
            currentWordCount = 140 - currentWordCount;
            shakeShow.tipText.setTextColor(shakeShow.getResources().getColor(R.color.tip_text_color));
            // The isEnabled checks skip setEnabled when the button already has the wanted state.
            if (!shakeShow.repostButton.isEnabled()) {
            	shakeShow.repostButton.setEnabled(true);
            }
        } else {
            currentWordCount -= 140;
            shakeShow.tipText.setTextColor(Color.RED);
            if (shakeShow.repostButton.isEnabled()) {
            	shakeShow.repostButton.setEnabled(false);
            }
        }
        shakeShow.tipText.setText(String.valueOf(currentWordCount));
	}
	
}
