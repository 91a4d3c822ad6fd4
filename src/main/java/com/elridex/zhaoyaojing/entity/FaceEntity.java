/*
 * Static emoticon subtype that stores the list of image paths exactly as it is passed to
 * setImages.
 */
package com.elridex.zhaoyaojing.entity;

import java.util.List;

/**
 * 静态表情：叠在人脸上的图片，路径相对于表情目录
 */
public class FaceEntity extends EmoticonEntity {
	private List<String> images;

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
