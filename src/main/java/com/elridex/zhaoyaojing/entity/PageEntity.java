/*
 * One frame of an ActionEntity. The owning action is fixed at construction, while the time and the
 * image list are set afterwards. time stays 0 until setTime is called.
 */
package com.elridex.zhaoyaojing.entity;

import java.util.List;

/**
 * 动图表情的一帧：显示时间（毫秒）和叠在人脸上的图片
 */
public class PageEntity {
	private final ActionEntity action;
	private int time;
	private List<String> images;

	public PageEntity(ActionEntity action) {
		this.action = action;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
