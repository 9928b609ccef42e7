/*
 * Checks two RopUtils helpers under Robolectric with a plain Application. sign must not depend on
 * the order in which parameters were put in, and must change when a value changes. The cache
 * helpers must add up the file sizes of a whole directory tree, format byte counts in binary
 * units, and delete the tree, with deleting twice allowed.
 */
package com.garremex.xiaobao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.cl.util.CLSDCard;
import com.cl.util.network.CLParams;

/** The request signature and the cache helpers XiaoBaoApp uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RopUtilsTest {

	/**
	 * The expected hash below was computed from this exact text, so changing it breaks the first
	 * assertion.
	 */
	private static final String SECRET = "YOUR_SIGN_SECRET";

	@Test
	public void signIsUppercaseSha1OfSortedNamesAndValuesBetweenTheSecret() {
		// Inserted out of name order, so sign has to sort the names itself to match the hash.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("v", "1.0.0");
		params.put("name", "上海");
		params.put("method", "customer.common.getRegions");
		params.put("format", "json");
		params.put("appKey", "candroid_user");
		// printf '%s' 'YOUR_SIGN_SECRETappKeycandroid_userformatjsonmethodcustomer.common.getRegionsname上海v1.0.0YOUR_SIGN_SECRET' | sha1sum
		assertEquals("F26874466E372B90551308C7412199E77C7263D5", RopUtils.sign(params, SECRET));

		// The same pairs put in sorted name order through CLParams must give the same signature;
		// changing only the value of name must change it.
		CLParams reversed = new CLParams();
		reversed.put("appKey", "candroid_user");
		reversed.put("format", "json");
		reversed.put("method", "customer.common.getRegions");
		reversed.put("name", "上海");
		reversed.put("v", "1.0.0");
		assertEquals(RopUtils.sign(params, SECRET), RopUtils.sign(reversed, SECRET));
		reversed.put("name", "北京");
		assertNotEquals(RopUtils.sign(params, SECRET), RopUtils.sign(reversed, SECRET));
	}

	@Test
	public void cacheDirectoryIsSizedFormattedAndDeleted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File cache = new File(CLSDCard.getDiskCachePath(context), "xiaobao");
		// Two levels deep so that getFileSize has to descend into subdirectories.
		File nested = new File(cache, "v2.ols100.1/42");
		assertTrue(nested.mkdirs());
		write(new File(cache, "a.cnt"), 1000);
		write(new File(nested, "b.cnt"), 536);

		// 1000 + 536 = 1536 bytes, the file in the nested directory included.
		assertEquals(1536, RopUtils.getFileSize(cache));
		// Units are powers of 1024 with two decimals: 512 stays in bytes, 1536 / 1024 = 1.50KB, 3
		// << 20 is 3.00MB, and 5 << 28 = 1.25 × 2^30 gives 1.25GB.
		assertEquals("512.00B", RopUtils.formetFileSize(512));
		assertEquals("1.50KB", RopUtils.formetFileSize(1536));
		assertEquals("3.00MB", RopUtils.formetFileSize(3L << 20));
		assertEquals("1.25GB", RopUtils.formetFileSize(5L << 28));

		// The tree goes, the cache directory itself included; a missing directory then measures 0,
		// and deleting it again must not throw.
		RopUtils.DeleteFile(cache);
		assertFalse(cache.exists());
		assertEquals(0, RopUtils.getFileSize(cache));
		RopUtils.DeleteFile(cache);
	}

	/**
	 * Writes bytes zero bytes, so the file's length is exactly that number.
	 */
	private static void write(File file, int bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
	}
}
