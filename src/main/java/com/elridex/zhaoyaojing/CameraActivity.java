/*
 * Full-screen camera screen. onCreate stacks a Preview and a hidden hint layout in
 * previewContainer, onResume opens the camera and hands it to the preview, and onPause detaches
 * and releases it. The shutter button and the camera key start auto-focus with autoFocusCallback.
 * Static helpers such as startPictureThread, updateRotationMatrix and clearCamera take the
 * activity as a parameter and change its package-visible fields. The configuration and search
 * buttons finish with a 'which' extra of 1 or 0, which MainTabActivity turns into a tab change.
 */
package com.elridex.zhaoyaojing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elridex.zhaoyaojing.camera.Preview;
import com.umeng.a.a;

import java.io.File;

public class CameraActivity extends AncestorActivity implements View.OnClickListener {

	// 相机
	Camera camera;
	/**
	 * Only 0 or 1 is set in this class: the switch button toggles between them, and
	 * updateRotationMatrix handles only these two.
	 */
	int cameraId; //当前使用相机ID。可为后置或前置
	// 相机数量
	private int cameraCount;
	// 启动相机时，保存的前一次使用相机ID
	private int savedCameraId;
	
	// 相机容器，拍摄界面相机预览画面所在区域
	private RelativeLayout previewContainer;
	// 真正的相机预览画面
	private Preview preview;
	
	// 左上方“闪光切换”按钮
	private Button flashButton;
	// 左下方“相机切换”按钮
	private Button switchButton;
	// 拍照按钮
	Button takePhotoButton;
	// 用户返回时显示的布局
	private LinearLayout confirmLayout;
	// 切换到设置页的按钮
	private Button confirmButton;
	// 切换到摇一摇页的按钮
	private Button cancelButton;
	// 拍摄指南布局
	LinearLayout hintLayout;
	
	// 拍摄指南界面上的图片
	private ImageView hintImage;
	
	// 真实效果图片显示的旋转角度
	int orientation;
	// 图片旋转矩阵
	Matrix rotationMatrix = null;
	
	// 用户首次返回时，弹出确认框
	private boolean firstBackPress = true;
	
	// 返回给主界面的结果：1表示切换到设置页，0表示切换到摇一摇页，-1为默认值
	private int result = -1;
	
	// 重力感应器
	private OrientationListener orientationListener = null;
	
	Handler handler = new CameraHandler(this);
	
	/**
	 * 当摄像头聚焦并且快门可用后，执行拍摄操作
	 */
	private Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	
	/**
	 * 处理图像，并存储到SD卡
	 */
	Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
	
	/**
	 * Android 2.2 and older count as one camera, since Camera.getNumberOfCameras exists only on
	 * later releases; a count of 1 hides the switch button and makes the switch click do nothing.
	 */
	private static int getCameraCount() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
			return 1;
		else
			return Camera.getNumberOfCameras();
	}
	
	/**
	 * 将角度换算为方向编号，无效角度返回4
	 */
	static int getOrientationIndex(int degrees) {
		// Each 90-degree band centred on 0, 90, 180 and 270 maps to 0, 3, 1 and 2. For example,
		// 100 lies in [45, 135) and gives 3, 350 gives 0, and any negative value or any value of
		// 360 or more gives 4.
		if (degrees >= 0 && degrees < 45 || degrees >= 315 && degrees < 360)
			return 0;
		else if (degrees >= 45 && degrees < 135)
			return 3;
		else if (degrees >= 135 && degrees < 225)
			return 1;
		else if (degrees >= 225 && degrees < 315)
			return 2;
		else
			return 4;
	}
	
	/**
	 * 启动线程处理拍摄得到的图像数据
	 */
	static void startPictureThread(CameraActivity activity, byte[] data, int orientation) {
		new PhotoSaveThread(activity, data, orientation).start();
	}
	
	/**
	 * 根据当前相机和方向编号，重新生成旋转矩阵
	 */
	static void updateRotationMatrix(CameraActivity activity, int orientation) {
		// A new matrix is built on each call, so rotations never pile up. Camera 0 turns index 0
		// by 90 degrees and index 1 by -90, and camera 1 uses the opposite signs. Index 2 gives no
		// turn and index 3 gives 180 for both. Index 4, or any other camera id, leaves the
		// identity matrix.
		activity.rotationMatrix = new Matrix();
		if (activity.cameraId == 0) {
			if (orientation == 2) {
				activity.rotationMatrix.postRotate(0.0F);
			} else if (orientation == 0) {
				activity.rotationMatrix.postRotate(90.0F);
			} else if (orientation == 3) {
				activity.rotationMatrix.postRotate(180.0F);
			} else if (orientation == 1) {
				activity.rotationMatrix.postRotate(-90.0F);
			}
		} else if (activity.cameraId == 1) {
			if (orientation == 2) {
				activity.rotationMatrix.postRotate(0.0F);
			} else if (orientation == 0) {
				activity.rotationMatrix.postRotate(-90.0F);
			} else if (orientation == 3) {
				activity.rotationMatrix.postRotate(180.0F);
			} else if (orientation == 1) {
				activity.rotationMatrix.postRotate(90.0F);
			}
		}
	}
	
	static void clearCamera(CameraActivity activity) {
		// Drops only the reference; the camera is not released here.
		activity.camera = null;
	}
	
	/**
	 * 删除拍照时存入缓存目录的临时照片
	 */
	void deleteTempPhotos() {
		// listFiles returns null when the cache path is missing or is not a directory, and in that
		// case nothing is deleted.
		File[] files = new File(StoragePaths.cacheDir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().startsWith("zyj_tmp_") && file.getName().endsWith(".jpg"))
					file.delete();
			}
		}
	}
	
	/**
	 * UI事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 闪光切换
		case R.id.camera_flash_button:
			if (camera != null) {
				// Indexed 0 auto, 1 off, 2 on, matching the mode that each branch below sets.
				int flashIcons[] = {R.drawable.flash_auto_selector,
						R.drawable.flash_closed_selector,
						R.drawable.flash_opened_selector};

				Camera.Parameters params = camera.getParameters();

				String currentFlashMode = params.getFlashMode();

				// Cycles auto, off, on, back to auto; any other mode, or none (a camera without
				// flash), is written back unchanged and the icon stays as it is.
				if (Camera.Parameters.FLASH_MODE_AUTO.equals(currentFlashMode)) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					flashButton.setBackgroundResource(flashIcons[1]);
				} else if (Camera.Parameters.FLASH_MODE_OFF.equals(currentFlashMode)) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					flashButton.setBackgroundResource(flashIcons[2]);
				} else if (Camera.Parameters.FLASH_MODE_ON.equals(currentFlashMode)) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					flashButton.setBackgroundResource(flashIcons[0]);
				}
				camera.setParameters(params);
			}
			break;
		case R.id.camera_switch_button:
			if (cameraCount != 1) {
				// The id is toggled first. The current camera is then stopped, detached from the
				// preview and released before Camera.open takes the new id, and the preview starts
				// on the new camera.
				cameraId = (cameraId == 0) ? 1 : 0;

				if (camera != null) {
					camera.stopPreview();
					preview.setCamera(null);
					camera.release();
					camera = null;
				}

				camera = Camera.open(cameraId);
				preview.switchCamera(camera);
				camera.startPreview();
			}
			break;
		// 返回主界面并切换到设置页
		case R.id.configuration:
			result = 1;
			Intent confirmIntent = new Intent();
			confirmIntent.putExtra("which", result);
			// MainTabActivity checks its own request code 111, not this result code, and reads
			// 'which'; a value of 1 makes it show its third tab, the settings screen.
			setResult(111, confirmIntent);
			finish();
			break;
		// 拍摄界面拍照按钮
		case R.id.camera:
			a.a(this, "takePhoto");
			if (camera != null) {
				//先聚焦，再拍照
				camera.autoFocus(autoFocusCallback);
				
				//对拍摄按钮进行黑化，以表示正在拍照，不可再点
				takePhotoButton.setEnabled(false);
				
				//3秒后解禁拍照按钮，容错处理，万一三秒后还没回调
				handler.postDelayed(new EnableShutterRunnable(this), 3000);
			}
			break;
		// 返回主界面并切换到摇一摇页
		case R.id.search:
			// A value of 0 makes MainTabActivity show its first tab.
			result = 0;
			Intent cancelIntent = new Intent();
			cancelIntent.putExtra("which", result);
			setResult(111, cancelIntent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置考虑界面布局、内容
		setContentView(R.layout.camera);
		
		previewContainer = (RelativeLayout) findViewById(R.id.preview_container);
		confirmLayout = (LinearLayout) findViewById(R.id.camera_confirm_layout);
		hintImage = (ImageView) findViewById(R.id.camera_hint_image);
		
		// 相机容器填满（父为FILL_PARENT，则也等于填满整个父容器）
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);
		// 添加相机预览画面
		preview = new Preview(this);
		previewContainer.addView(preview, lp);
		
		// 将拍摄指南布局压在预览画面之上
		hintLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.camera_hint_layout, null);
		previewContainer.addView(hintLayout, lp);
		hintLayout.setVisibility(View.GONE); // 默认隐藏拍摄指南
		
		// 初始化拍摄界面左上、左下按钮
		flashButton = (Button)findViewById(R.id.camera_flash_button);
		switchButton = (Button)findViewById(R.id.camera_switch_button);
		// 初始化拍摄界面拍照按钮
		takePhotoButton = (Button)findViewById(R.id.camera);
		
		flashButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		
		// 获取相机数量
		cameraCount = getCameraCount();
		// 设置快门按钮监听
		takePhotoButton.setOnClickListener(this);
		takePhotoButton.setOnTouchListener(new ShutterTouchListener(this));
		
		// 切换到设置页
		confirmButton = (Button)findViewById(R.id.configuration);
		confirmButton.setOnClickListener(this);
		confirmButton.setOnTouchListener(new FlashTouchListener(this));
		// 切换到摇一摇页
		cancelButton = (Button)findViewById(R.id.search);
		cancelButton.setOnClickListener(this);
		cancelButton.setOnTouchListener(new SwitchCameraTouchListener(this));
		
		cameraId = 0;
		
		// 注册重力感应监听
		orientationListener = new OrientationListener(this, this);
		
		// 若设备不支持闪光模式
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			flashButton.setVisibility(View.INVISIBLE);
		}
		
		// 若机身只有一个相机，则隐藏“相机切换”按钮
		if (getCameraCount() == 1) {
			switchButton.setVisibility(View.INVISIBLE);
		}
		
		// The default handler applies to every thread in the process, not only to this activity,
		// and nothing here puts the previous handler back.
		Thread.setDefaultUncaughtExceptionHandler(new CameraCrashHandler(this));
	}
	
	/**
	 * 捕获拍照键和返回键，响应拍照和返回确认事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_CAMERA) {
			//开始聚焦，聚焦成功后将自动拍照
			if (camera != null) {
				camera.autoFocus(autoFocusCallback);
			}
			// Consumed, so the system's own camera action does not run as well.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first Back only shows the confirm layout. A second Back finishes without
			// setResult, so MainTabActivity gets null data and, apart from re-enabling its camera
			// button, leaves its tabs as they were.
			if (firstBackPress) {
				confirmLayout.setVisibility(View.VISIBLE);
				hintImage.setImageResource(R.drawable.ic_launcher);
				firstBackPress = false;
			} else {
				finish();
			}
		}
		// Returns false for every other key, Back included.
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// 防止应用在后台时重复占用相机资源
		if (camera != null) {
			// 容器中去除预览界面
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
		
		orientationListener.disable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新打开相机
		camera = Camera.open(); // 默认启动后置相机
		cameraId = savedCameraId;
		// Unlike the switch branch of onClick, startPreview is not called here; the camera is
		// handed to the preview as it is.
		preview.setCamera(camera);
		
		orientationListener.enable();
		
		// 退回时，默认隐藏拍摄指南
		hintLayout.setVisibility(View.GONE);
	}
	
}
