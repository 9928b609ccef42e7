/*
 * Static helpers with no state: signing request parameters with a secret, walking files to delete
 * or size them, formatting byte counts, choosing transition animations, converting sp and dip to
 * pixels, and building the intents and bitmaps used to take, crop, rotate, save and scan photos.
 */
package com.garremex.xiaobao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.cl.util.CLNet;
import com.garremex.xiaobao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类：请求签名，文件、图片、界面切换动画与 URL 的辅助方法
 */
public class RopUtils {

	private RopUtils() {
	}

	/**
	 * 请求签名：参数名升序，secret + 名1 + 值1 + 名2 + 值2 ... + secret，UTF-8 后做 SHA-1，转大写十六进制
	 */
	public static String sign(Map<String, String> paramValues, String secret) {
		// Sorting the names makes the signature independent of map order: with {b=2, a=1} and
		// secret s the signed text is sa1b2s.
		List<String> paramNames = new ArrayList<String>(paramValues.keySet());
		Collections.sort(paramNames);
		StringBuilder sb = new StringBuilder(secret);
		for (String paramName : paramNames) {
			sb.append(paramName).append(paramValues.get(paramName));
		}
		sb.append(secret);
		try {
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			// b & 0xff turns the signed byte into 0 to 255 so %02X gives exactly two digits; the
			// 20-byte SHA-1 digest becomes 40 characters.
			for (byte b : sha1) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Wraps the checked exceptions; SHA-1 and UTF-8 are both names every Java platform
			// must support.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 删除文件，目录连同其内容一起删除；路径不存在时什么也不做
	 */
	public static void DeleteFile(File file) {
		// Children go first because File.delete fails on a non-empty directory; listFiles gives
		// null for a plain file or a missing path, which ends the recursion.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				DeleteFile(child);
			}
		}
		file.delete();
	}

	/**
	 * @return 文件大小（字节），目录为其中所有文件之和，不存在为 0
	 */
	public static long getFileSize(File file) {
		File[] files = file.listFiles();
		// null means a plain file or a missing path, and length gives 0 for the latter.
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File child : files) {
			size += getFileSize(child);
		}
		return size;
	}

	/**
	 * 转换文件大小，如 1536 -> 1.50KB
	 */
	public static String formetFileSize(long size) {
		// Each unit is 1024 of the one below it: 5,242,880 bytes becomes 5.00MB.
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		return df.format((double) size / 1073741824) + "GB";
	}

	/** 进入新界面的动画（startActivity 之后调用） */
	public static void showInAnim(Activity activity) {
		activity.overridePendingTransition(R.anim.miss_to_in_right, R.anim.in_to_miss_left);
	}

	/** 退出界面的动画（finish 之后调用） */
	public static void showOutAnim(Activity activity) {
		activity.overridePendingTransition(R.anim.miss_to_in_left, R.anim.in_to_miss_right);
	}

	/** 弹出式界面进入的动画 */
	public static void showInAnim2(Activity activity) {
		// The arguments are the enter and exit animations; 0 means that side has none.
		activity.overridePendingTransition(R.anim.miss_to_in, 0);
	}

	/** 弹出式界面退出的动画 */
	public static void showOutAnim2(Activity activity) {
		activity.overridePendingTransition(0, R.anim.in_to_miss);
	}

	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font scale: 15 sp at 1.5 is 22.5, plus 0.5 truncates
		// to 23.
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int convertDipOrPx(Context context, int dip) {
		// Same nearest rounding as sp2px, but with density, which ignores font scale.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @return 以拍照时间命名的照片文件名，如 IMG_20150208_163012.jpg
	 */
	public static String getPhotoFileName() {
		// Second resolution, so two calls within the same second give the same name.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
	}

	/**
	 * 拍照，照片写入 f
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to f instead of returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 裁剪为正方形头像，结果以 "data" 返回
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Together with the 1:1 aspect this gives a 200 by 200 pixel square.
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 通知系统扫描图库
	 */
	public static void sendScanBroadcast(Context context, String path) {
		// Asks the media scanner to index the file so it shows up in MediaStore queries such as
		// AlbumHelper's.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	/**
	 * 保存图片，目录不存在时先创建；bitmap 为 null 时什么也不做，也不回收 bitmap
	 */
	public static void saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		// path must have a parent directory component, otherwise getParentFile is null.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100; PNG ignores the quality argument.
			bitmap.compress(format, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 旋转图片 degree 度后保存到 path
	 */
	public static void rotaingImageView(String path, Bitmap bitmap, Bitmap.CompressFormat format, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter true smooths the rotated pixels; the caller still owns the source bitmap.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		saveBitmap(path, rotated, format);
		// createBitmap can hand back the source itself, as when degree is 0, so only a distinct
		// copy is recycled here.
		if (rotated != bitmap) {
			rotated.recycle();
		}
	}

	/**
	 * @return 照片 EXIF 中的旋转角度 0/90/180/270
	 */
	public static int readPictureDegree(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL; it, any flip or transpose value and a
			// read failure all end at 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 按比例缩小读取图片（长边约 800px），读不出时返回 null
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inJustDecodeBounds = false;
		// Integer division: 2400 by 1600 gives 3, while a 700 px image gives 0 and so 1, no
		// scaling; an undecodable file gives null from the second decode too.
		int be = Math.max(options.outWidth, options.outHeight) / 800;
		options.inSampleSize = be > 1 ? be : 1;
		return BitmapFactory.decodeFile(srcPath, options);
	}

	/**
	 * @return a 是否大于 b
	 */
	public static boolean compare(BigDecimal a, BigDecimal b) {
		// compareTo ignores scale, so 1.0 and 1.00 count as equal and give false.
		return a.compareTo(b) > 0;
	}

	/**
	 * @return URL 的查询参数，无参数时为空 Map
	 */
	public static Map<String, String> getUrlParamsMap(String url) {
		Map<String, String> map = new HashMap<String, String>();
		Uri uri = Uri.parse(url);
		// A name repeated in the query keeps only its first value; values come back decoded.
		for (String name : uri.getQueryParameterNames()) {
			map.put(name, uri.getQueryParameter(name));
		}
		return map;
	}

	public static boolean isNetEnabled(Context context) {
		// A new CLNet per call, so the answer is always current.
		return new CLNet(context).isNetConnected();
	}
}
