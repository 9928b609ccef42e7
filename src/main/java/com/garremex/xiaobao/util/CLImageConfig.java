/*
 * Builds and holds one image pipeline configuration, with a disk cache bounded by three size tiers
 * and a memory cache sized from the heap. It also offers factories for drawee hierarchies with
 * failure images, placeholder images and rounding. getImageConfig builds the configuration only on
 * its first call and returns that same object afterwards, so later context, path or name arguments
 * have no effect. The hierarchy factories share getDrawable, which turns a null resource id into
 * no drawable, and getRoundingParams, which supplies the rounding.
 */
package com.garremex.xiaobao.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class CLImageConfig {

	/**
	 * Disk cache limits are 50 MB normally, 30 MB when disk space is low, and 10 MB when it is
	 * very low.
	 */
	public static final int MAX_DISK_CACHE_SIZE = 50 * ByteConstants.MB;
	public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * ByteConstants.MB;
	public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * ByteConstants.MB;
	/**
	 * Read once when the class loads. The memory cache gets a quarter of it, so a 256 MB maximum
	 * heap gives 64 MB.
	 */
	private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
	public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

	/**
	 * Null until the first getImageConfig call builds it.
	 */
	static ImagePipelineConfig imagePipelineConfig;

	private CLImageConfig() {
	}

	/**
	 * Wraps a DiskCacheConfig under the given base directory and name, using the three disk size
	 * limits above.
	 */
	static class CLDiskCacheConfig {

		public DiskCacheConfig diskCacheConfig;

		public CLDiskCacheConfig(File cacheFilePath, String cacheFileName) {
			this.diskCacheConfig = DiskCacheConfig
					.newBuilder()
					.setBaseDirectoryPath(cacheFilePath)
					.setBaseDirectoryName(cacheFileName)
					.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
					.setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
					.setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE).build();

		}
	}

	static class CLMemoryCacheParams implements Supplier<MemoryCacheParams> {
		MemoryCacheParams bitmapCacheParams;

		public CLMemoryCacheParams() {
			// Arguments in order are: max cache size, max entries, max eviction queue size, max
			// eviction queue entries and max entry size. Only the total bytes and the queue bytes
			// are capped, each at MAX_MEMORY_CACHE_SIZE.
			this.bitmapCacheParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE,
					Integer.MAX_VALUE, MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE,
					Integer.MAX_VALUE);
		}

		@Override
		public MemoryCacheParams get() {
			return this.bitmapCacheParams;
		}

	}

	public static ImagePipelineConfig getImageConfig(Context context, File cacheFilePath,
			String cacheFileName) {
		// The first call wins; a later call with another cache path still returns the first
		// configuration.
		if (imagePipelineConfig == null) {
			imagePipelineConfig = configureCachesBuild(context, cacheFilePath, cacheFileName);
		}
		return imagePipelineConfig;
	}

	private static ImagePipelineConfig configureCachesBuild(Context context, File cacheFilePath,
			String cacheFileName) {
		// Combines the memory supplier and the disk config above, and enables resizing and
		// rotation for network images.
		ImagePipelineConfig.Builder builder = ImagePipelineConfig
				.newBuilder(
						context)
				.setBitmapMemoryCacheParamsSupplier(new CLMemoryCacheParams())
				.setMainDiskCacheConfig(
						new CLDiskCacheConfig(cacheFilePath, cacheFileName).diskCacheConfig)
				.setResizeAndRotateEnabledForNetwork(true);
		return builder.build();
	}

	/**
	 * Either image id may be null. The rounding comes from getRoundingParams, so a circle ignores
	 * cornersRadius and a null radius keeps 7f.
	 */
	public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context,
			ScalingUtils.ScaleType actualImageScaleType, Integer failureImage,
			Integer placeHolderImage, boolean roundAsCircle, Float cornersRadius) {
		Resources resources = context.getResources();
		Drawable drawableFailureImage = getDrawable(resources, failureImage);
		Drawable drawablePlaceHolderImage = getDrawable(resources, placeHolderImage);
		GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(resources)
				.setActualImageScaleType(actualImageScaleType)
				.setFailureImage(drawableFailureImage)
				.setPlaceholderImage(drawablePlaceHolderImage)
				.setRoundingParams(getRoundingParams(roundAsCircle, cornersRadius)).build();
		return gdh;
	}

	public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context,
			Integer failureImage, Integer placeHolderImage, boolean roundAsCircle) {
		Resources resources = context.getResources();
		Drawable drawableFailureImage = getDrawable(resources, failureImage);
		Drawable drawablePlaceHolderImage = getDrawable(resources, placeHolderImage);
		GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(resources)
				.setFailureImage(drawableFailureImage)
				.setPlaceholderImage(drawablePlaceHolderImage)
				.setRoundingParams(getRoundingParams(roundAsCircle, null)).build();
		return gdh;
	}
	
	/**
	 * This variant never rounds as a circle; a null radius falls back to 7f corners.
	 */
	public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context,Integer failureImage, Integer placeHolderImage, Float cornersRadius) {
		Resources resources = context.getResources();
		Drawable drawableFailureImage = getDrawable(resources, failureImage);
		Drawable drawablePlaceHolderImage = getDrawable(resources, placeHolderImage);
		GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(resources)
				.setFailureImage(drawableFailureImage)
				.setPlaceholderImage(drawablePlaceHolderImage)
				.setRoundingParams(getRoundingParams(false, cornersRadius)).build();
		return gdh;
	}

	/**
	 * No RoundingParams are set on this hierarchy.
	 */
	public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context,
			Integer failureImage, Integer placeHolderImage) {
		Resources resources = context.getResources();
		Drawable drawableFailureImage = getDrawable(resources, failureImage);
		Drawable drawablePlaceHolderImage = getDrawable(resources, placeHolderImage);
		GenericDraweeHierarchy gdh = new GenericDraweeHierarchyBuilder(resources)
				.setFailureImage(drawableFailureImage)
				.setPlaceholderImage(drawablePlaceHolderImage).build();
		return gdh;
	}

	private static Drawable getDrawable(Resources resources, Integer drawableId) {
		// A null id yields a null drawable, which is passed to the builder setters as is.
		return drawableId != null ? resources.getDrawable(drawableId) : null;
	}

	/**
	 * @param roundAsCircle
	 *            是否是圆形头像
	 * @param cornersRadius
	 *            圆角半径
	 */
	public static RoundingParams getRoundingParams(boolean roundAsCircle, Float cornersRadius) {
		// The radius starts at 7f and is replaced only when not rounding as a circle. For example,
		// (false, 12f) gives 12f corners, (false, null) keeps 7f, and (true, 12f) turns on circle
		// mode and leaves the radius at 7f.
		RoundingParams roundingParams = RoundingParams.fromCornersRadius(7f);
		if (cornersRadius != null && !roundAsCircle) {
			roundingParams.setCornersRadius(cornersRadius);
		}
		roundingParams.setRoundAsCircle(roundAsCircle);
		return roundingParams;
	}

}
