/*
 * SurfaceView that attaches a Camera to its own surface once that surface exists. setCamera and
 * switchCamera always store the camera, but attach it only when surfaceReady is true; otherwise
 * surfaceCreated attaches and starts it later. surfaceDestroyed stops the preview but keeps the
 * camera reference for the next surface.
 */
package com.elridex.zhaoyaojing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览画面：表面就绪后把相机画面显示在其上
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	// 预览表面是否已创建
	private boolean surfaceReady = false;

	public Preview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	/**
	 * 设置相机并开始预览；null表示放开当前相机
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
		if (camera != null && surfaceReady) {
			// The display orientation and holder must be set before startPreview, or the preview
			// has nowhere to draw.
			showOn(camera);
			camera.startPreview();
		}
	}

	/**
	 * 换用另一个相机，由调用者开始预览
	 */
	public void switchCamera(Camera camera) {
		this.camera = camera;
		if (surfaceReady)
			showOn(camera);
	}

	private void showOn(Camera camera) {
		try {
			// The screen is portrait and the sensor landscape, so the picture is turned a quarter.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		// Replays a camera that was set before the surface existed; with a null camera nothing
		// happens.
		setCamera(camera);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Once cleared, setCamera and switchCamera only store the camera until a new surface is
		// created.
		surfaceReady = false;
		if (camera != null)
			camera.stopPreview();
	}
}
