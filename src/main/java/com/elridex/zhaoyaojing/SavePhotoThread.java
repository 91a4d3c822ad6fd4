/*
 * Background thread that copies the file at monsterShow.facePath byte for byte to
 * monsterShow.savePath. Both paths are read when run starts, not when the thread is built.
 */
package com.elridex.zhaoyaojing;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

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
			FileInputStream input = new FileInputStream(monsterShow.facePath);
			FileOutputStream output = new FileOutputStream(monsterShow.savePath);
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1; each write uses only the count
			// actually read.
			for (int read; (read = input.read(buffer)) != -1;)
				output.write(buffer, 0, read);
			output.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
