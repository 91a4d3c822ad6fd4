/*
 * Animated emoticon subtype whose frames are PageEntity objects, each with its own display time
 * and images.
 */
package com.elridex.zhaoyaojing.entity;

import java.util.List;

/**
 * 动图表情：依次显示的各帧
 */
public class ActionEntity extends EmoticonEntity {
	private List<PageEntity> pages;

	public List<PageEntity> getPages() {
		return pages;
	}

	public void setPages(List<PageEntity> pages) {
		this.pages = pages;
	}
}
