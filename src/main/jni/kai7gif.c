/*
 * kai7gif: the GIF encoder behind com.elridex.zhaoyaojing.utils.GifUtil, on giflib 5.2.
 * Init opens the file, AddFrame quantises one ARGB frame to a local palette and appends it with
 * its delay, Close finishes the file. One encoder at a time: its state is kept in statics.
 */
#include <jni.h>
#include <stdlib.h>
#include <gif_lib.h>

static GifFileType *gif = NULL;
static int width, height, colours;

JNIEXPORT jint JNICALL Java_com_elridex_zhaoyaojing_utils_GifUtil_Init(JNIEnv *env, jobject self,
		jstring path, jint w, jint h, jint colourCount, jint quality, jint delay)
{
	/* The loop block of the NETSCAPE2.0 extension: sub-block 1, loop count 0 = for ever. */
	static const GifByteType loop[] = { 1, 0, 0 };
	const char *name = (*env)->GetStringUTFChars(env, path, NULL);
	int error;

	gif = EGifOpenFileName(name, false, &error);
	(*env)->ReleaseStringUTFChars(env, path, name);
	if (gif == NULL)
		return -1;
	width = w;
	height = h;
	colours = colourCount;
	EGifSetGifVersion(gif, true);
	/* Each frame brings its own palette, so the screen has none. */
	if (EGifPutScreenDesc(gif, w, h, 8, 0, NULL) == GIF_ERROR
			|| EGifPutExtensionLeader(gif, APPLICATION_EXT_FUNC_CODE) == GIF_ERROR
			|| EGifPutExtensionBlock(gif, 11, "NETSCAPE2.0") == GIF_ERROR
			|| EGifPutExtensionBlock(gif, 3, loop) == GIF_ERROR
			|| EGifPutExtensionTrailer(gif) == GIF_ERROR) {
		EGifCloseFile(gif, &error);
		gif = NULL;
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_elridex_zhaoyaojing_utils_GifUtil_AddFrame(JNIEnv *env, jobject self,
		jintArray argb, jint delay)
{
	int n = width * height, size = colours, i, y, result = 0;
	GifByteType *red = malloc(n), *green = malloc(n), *blue = malloc(n), *out = malloc(n);
	GifColorType palette[256];
	GifByteType control[4];
	GraphicsControlBlock gcb = { DISPOSE_DO_NOT, false, delay, NO_TRANSPARENT_COLOR };
	ColorMapObject *map;
	jint *pixels = (*env)->GetIntArrayElements(env, argb, NULL);

	for (i = 0; i < n; i++) {
		red[i] = pixels[i] >> 16;
		green[i] = pixels[i] >> 8;
		blue[i] = pixels[i];
	}
	(*env)->ReleaseIntArrayElements(env, argb, pixels, JNI_ABORT);
	if (GifQuantizeBuffer(width, height, &size, red, green, blue, out, palette) == GIF_ERROR
			|| (map = GifMakeMapObject(colours, palette)) == NULL) {
		result = -1;
	} else {
		/* The graphics control extension carries this frame's delay in 1/100 s. */
		EGifGCBToExtension(&gcb, control);
		if (EGifPutExtension(gif, GRAPHICS_EXT_FUNC_CODE, 4, control) == GIF_ERROR
				|| EGifPutImageDesc(gif, 0, 0, width, height, false, map) == GIF_ERROR)
			result = -1;
		for (y = 0; result == 0 && y < height; y++)
			if (EGifPutLine(gif, out + y * width, width) == GIF_ERROR)
				result = -1;
		GifFreeMapObject(map);
	}
	free(red);
	free(green);
	free(blue);
	free(out);
	return result;
}

JNIEXPORT void JNICALL Java_com_elridex_zhaoyaojing_utils_GifUtil_Close(JNIEnv *env, jobject self)
{
	int error;

	EGifCloseFile(gif, &error);
	gif = NULL;
}
