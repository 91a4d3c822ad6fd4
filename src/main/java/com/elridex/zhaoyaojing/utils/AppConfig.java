/*
 * Loads key-value settings once from a raw properties resource and exposes two of them as ints
 * through a lazily created, synchronized singleton.
 */
package com.elridex.zhaoyaojing.utils;

import android.content.Context;
import android.content.res.Resources;

import com.elridex.zhaoyaojing.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppConfig {
	private static AppConfig instance	= null;
	private Properties		 properties = null;

	private AppConfig(Context context) {
		properties = new Properties();
		// A missing resource or a read error is only logged and leaves properties empty, so the
		// getters then throw NumberFormatException on the null value.
		try (InputStream input = context.getResources().openRawResource(R.raw.properties)) {
			properties.load(input);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Later getInstance calls return this object and ignore the Context they are given.
		AppConfig.instance = this;
	}

	public static synchronized AppConfig getInstance(Context context) {
		return AppConfig.instance == null ? new AppConfig(context)
				: AppConfig.instance;
	}

	public final int getRecognizeSize() {
		return Integer.valueOf(properties.getProperty("recognize_size"));
	}

	public final int getGifSize() {
		return Integer.valueOf(properties.getProperty("gif_size"));
	}
}
