package com.elridex.zhaoyaojing.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找识别图片中 的人脸,如果返回null则表示没有找到人脸.
 * 
 */
public final class FaceFinder {
	private Bitmap				bitmap;
	private FaceDetector.Face[]	faces	= null;
	private FaceDetector detector;

	public FaceFinder(Bitmap bitmap) {
		this.bitmap = bitmap;
		// At most 20 faces are reported, matching the array size below.
		this.detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 20);
		this.faces = new FaceDetector.Face[20];
	}

	/**
	 * Returns null when no face is found or none has confidence above 0.3; otherwise a Rect for
	 * each face above 0.3.
	 */
	public final List detectFaces() {
		int numOfFaces = this.detector.findFaces(this.bitmap, this.faces);
		if (numOfFaces == 0)
			return null;
		int count = 0;
		for (int i = 0; i < numOfFaces; i++)
			if (this.faces[i].confidence() > 0.3)
				count++;
		if (count == 0)
			return null;
		List<Rect> list = new ArrayList<Rect>();
		// Only the faces found by this call, and of those only the ones above the 0.3 cut.
		for (int i = 0; i < numOfFaces; i++) {
			if (this.faces[i].confidence() > 0.3) {
				PointF pf = new PointF();
				float disXY = this.faces[i].eyesDistance();
				faces[i].getMidPoint(pf);

				// Box built from eye distance d: 1.6d left and 1.5d right of the eye midpoint,
				// from the eye line down 2.6d. With d=50 at (100,80): (20,80,175,210).
				Rect rect = new Rect((int) (pf.x - disXY * 1.6),
						(int) pf.y, (int) (pf.x + disXY * 1.5),
						(int) (pf.y + disXY * 2.6));
				list.add(rect);
			}
		}
		return list;
	}
}
