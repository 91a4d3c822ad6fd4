/*
 * Shows the splash layout and, on a first run, unpacks the bundled zyj_bq.zip asset. initView
 * posts SplashFinishRunnable after two seconds when the StoragePaths.bqDir directory already
 * exists. Otherwise it creates that directory, shows a modal progress dialog and starts
 * StorageInitThread. unzipAssets dismisses that dialog and posts SplashNavigateRunnable after two
 * seconds whether unpacking succeeds or fails, and posts SuccessToastRunnable to the UI thread
 * only on success.
 */
package com.elridex.zhaoyaojing;

import android.app.ProgressDialog;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * APP启动欢迎界面
 */
public class ActivityMain extends BaseActivity {

	ProgressDialog progressDialog;
	Handler handler = new MainJumpHandler(this);

	/**
	 * 将assets中的zyj_bq.zip解压到指定目录
	 */
	static void unzipAssets(ActivityMain main, String targetDir) {
		InputStream input;
		try {
			input = main.getResources().getAssets().open("zyj_bq.zip");
		} catch (IOException e) {
			e.printStackTrace();
			input = null;
		}
		try (ZipInputStream zipInput = new ZipInputStream(input)) {
			new File(targetDir).mkdirs();
			while (true) {
				ZipEntry entry = zipInput.getNextEntry();
				if (entry == null) {
					break;
				}
				if (entry.isDirectory()) {
					File dir = new File(targetDir, entry.getName());
					if (!dir.exists() && !dir.mkdirs()) {
						// A directory entry that is missing and cannot be created ends the whole
						// process.
						System.exit(0);
					}
					zipInput.closeEntry();
				}
				if (!entry.isDirectory()) {
					File file = new File(entry.getName());
					FileOutputStream fileOutput = new FileOutputStream(targetDir + file.getPath());
					BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput);
					// Each file entry is copied in chunks of up to 1024 bytes; read returns -1 at
					// the end of the current entry, not at the end of the archive.
					byte[] buffer = new byte[1024];
					while (true) {
						int read = zipInput.read(buffer);
						if (read == -1) {
							bufferedOutput.close();
							fileOutput.close();
							zipInput.closeEntry();
							break;
						}
						bufferedOutput.write(buffer, 0, read);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The unpacked part is removed, so the next start unpacks again; no success is shown.
			MainTabActivity.deleteRecursively(new File(targetDir));
			return;
		} finally {
			main.progressDialog.dismiss();
			main.handler.postDelayed(new SplashNavigateRunnable(main), 2000L);
		}
		main.runOnUiThread(new SuccessToastRunnable(main));
	}

	@Override
	protected final int getLayoutId() {
    	return R.layout.main;
	}

	@Override
	protected final void initView() {
		//应用商店的渠道区分
		System.out.println("umeng channel --->" + getString(R.string.umeng_channel));
		
		File bqDir = new File(StoragePaths.bqDir);
        // 若照妖镜数据目录不存在，则初始化存储区域
        if (!bqDir.exists()) {
        	bqDir.mkdirs(); //创建目录（含子目录）

        	// 显示等待对话框，并启动异步存储初始化过程
        	progressDialog = ProgressDialog.show(this, "请稍候", "照妖镜正在穿越……", true);
        	new StorageInitThread(this).start();
        } else {
        	//若存在，则延时2秒后继续
        	handler.postDelayed(new SplashFinishRunnable(this), 2000);
        }
	}
}
