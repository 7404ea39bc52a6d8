/*
 * Static helpers for a profile picture: start the camera or the gallery picker, then save the
 * result as JPEG or draw it as a circle. Camera and picker results come back through the
 * activity's onActivityResult under the request codes noted.
 */
package com.util.Bitmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像用的图片工具：拍照、选图、保存和圆形裁剪
 *
 */
public class BitmapUtil {

	/**
	 * 打开相机，照片写入uri，结果以请求码1返回
	 */
	public static void startCamearPicCut(Activity activity, Uri uri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The write grant lets the camera app write the photo to the given uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 从图库选图，结果以请求码Crop.REQUEST_PICK(9162)返回
	 */
	public static void CropPickImage(Activity activity) {
		Crop.pickImage(activity);
	}

	/**
	 * 把图片以JPEG保存到file，目录不存在时先创建
	 */
	public static void SaveBitmapFile(Bitmap bitmap, String path, File file) {
		// Only the folder path is created; the image goes wherever file points, and a write
		// failure is only logged.
		new File(path).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取图片中间的正方形，画成圆形
	 */
	public static Bitmap ToRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// Shifts the shader so the centred square is drawn: for a 200x100 image size is 100 and
		// the offset is (-50, 0).
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		// Pixels outside the circle stay transparent, since a new ARGB_8888 bitmap starts cleared.
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
