package com.elridex.zhaoyaojing;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 妖怪图像保存线程，把JPEG人脸复制到相册目录
 */
final class SavePhotoThread extends Thread {
	final MonsterShow monsterShow;
	
	SavePhotoThread(MonsterShow monsterShow) {
		this.monsterShow = monsterShow;
	}
	
	@Override
	public void run() {
		try {
			Files.copy(Paths.get(monsterShow.facePath), Paths.get(monsterShow.savePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
