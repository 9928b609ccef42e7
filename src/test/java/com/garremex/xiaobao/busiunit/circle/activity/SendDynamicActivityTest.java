/*
 * Tests the publish screen, SendDynamicActivity, built directly with the extras the circle
 * screen's add button passes. The helpers fill the text field, answer the camera and album
 * requests by feeding results through Robolectric, and count the picture grid. Picture files are
 * real encoded bitmaps, so uploaded files can be fetched back and their sizes checked. Published
 * topics are read from `server.data()` through `TopicDetailActivityTest.stored`, and
 * `dropPublished` removes them after each test.
 */
package com.garremex.xiaobao.busiunit.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.garremex.xiaobao.busiunit.other.activity.AlbumActivity;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;

public class SendDynamicActivityTest extends ScreenTestBase {

	private static final String ME = "13800138000";

	/**
	 * Set by `open`, or by the recreated-screen test; every view helper reads from it.
	 */
	private SendDynamicActivity screen;

	/** The screen as CircleDetailActivity's add button opens it. */
	private void open(int editionId) {
		// sendType 0 with an editionId is what `CircleDetailActivityTest` checks the add button
		// sends.
		screen = (SendDynamicActivity) build(new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class)
				.putExtra("sendType", 0).putExtra("editionId", editionId));
		waitFor("the text field and the picture grid",
				() -> screen.findViewById(R.id.et_send_content) != null && screen.findViewById(R.id.gv_img) != null);
	}

	private EditText field() {
		return (EditText) screen.findViewById(R.id.et_send_content);
	}

	private TextView counter() {
		return (TextView) screen.findViewById(R.id.tv_num);
	}

	private int pictures() {
		return ((GridView) screen.findViewById(R.id.gv_img)).getAdapter().getCount();
	}

	/** A picture file as the camera or another app leaves it on the device. */
	private static File picture(File file, Bitmap.CompressFormat format, int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		// Creates the parent directories first, because the path the camera was given may point
		// into a directory that does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The quality of 90 affects only JPEG; PNG is lossless and ignores it.
		bitmap.compress(format, 90, out);
		out.close();
		return file;
	}

	/** The gallery's answer: AlbumActivity hands back the chosen pictures. */
	private void picked(String... paths) {
		screen.findViewById(R.id.iv_photo).performClick();
		IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		for (String path : paths) {
			ImageItem item = new ImageItem();
			item.imagePath = "file://" + path;
			items.add(item);
		}
		// The chosen pictures go back to the screen under "imagelist".
		shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("imagelist", items));
	}

	private EditionTopic opened() {
		// After a publish, the screen starts TopicDetailActivity with the new topic as an extra.
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
		return (EditionTopic) opened.getSerializableExtra("topic");
	}

	/** Topics these tests published would change the circle for the tests after them. */
	@After
	public void dropPublished() {
		synchronized (server.data()) {
			// Removes only circle 2's topics with ids from 10000 up, and keeps lower ids, which
			// include topics seeded with fixed ids.
			server.data().getJSONArray("editionTopics").removeIf(o -> ((JSONObject) o).getLongValue("editionId") == 2 && ((JSONObject) o).getLongValue("topicId") >= 10000);
		}
	}

	@Test
	public void publishesATopicWithEmojiAndPicturesThenOpensIt() throws Exception {
		loginAs(ME);
		open(2);
		field().setText("周末一起去公园");
		// Moves the cursor to the end, so the emoji is inserted after the text.
		field().setSelection(field().length());
		screen.findViewById(R.id.iv_expression).performClick();
		((GridView) screen.views.get(0).findViewById(R.id.gv)).performItemClick(null, 4, 0);
		assertEquals("周末一起去公园{微笑}", field().getText().toString());
		// The count is 8: seven characters of text, with the braced emoji token counted as one.
		assertEquals("8/140", counter().getText().toString());

		screen.findViewById(R.id.iv_camera).performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo is written to the path the camera was given before the result comes, as a real
		// camera would do.
		picture(new File(output.getPath()), Bitmap.CompressFormat.JPEG, 64, 48);
		// The result carries no data, so the screen has to read the file it named.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The album adds a second picture, a 30×40 PNG, to the 64×48 camera photo.
		picked(picture(new File(Environment.getExternalStorageDirectory(), "Pictures/park.png"), Bitmap.CompressFormat.PNG, 30, 40).getPath());
		assertEquals(2, pictures());

		screen.findViewById(R.id.iv_send).performClick();
		// The screen finishes once the pictures are uploaded and the topic is opened.
		waitFor("the pictures uploaded and the topic opened", () -> screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		EditionTopic topic = opened();
		JSONObject saved = TopicDetailActivityTest.stored(topic.topicId);
		assertEquals("周末一起去公园{微笑}", saved.getString("content"));
		JSONArray keys = saved.getJSONArray("images");
		assertEquals(2, keys.size());
		// The expected sizes are in order, camera then album, so the check proves the order was
		// kept and the full sizes were uploaded.
		int[][] sizes = { { 64, 48 }, { 30, 40 } };
		for (int i = 0; i < 2; i++) {
			// Each stored image key is fetched from the server's `/files/` path and decoded.
			InputStream in = new URL(server.url() + "/files/" + keys.getString(i)).openStream();
			Bitmap uploaded = BitmapFactory.decodeStream(in);
			in.close();
			assertEquals(keys.getString(i), sizes[i][0] + "x" + sizes[i][1], uploaded.getWidth() + "x" + uploaded.getHeight());
		}
	}

	/** The camera wrote the photo to the file it was given and also answered with a thumbnail. */
	@Test
	public void keepsTheCamerasFullPhoto() throws Exception {
		open(2);
		screen.findViewById(R.id.iv_camera).performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		File photo = picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Bitmap.CompressFormat.JPEG, 64, 48);
		Bitmap thumbnail = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		// One picture, so the thumbnail was not added beside the photo.
		assertEquals(1, pictures());
		// The file still holds the 64-pixel-wide photo, so the 8×6 thumbnail did not replace it.
		assertEquals(64, BitmapFactory.decodeFile(photo.getPath()).getWidth());
	}

	/** Android recreates the screen while the camera is in front, and hands the new one the result before resuming it. */
	@Test
	public void takesThePhotoIntoARecreatedScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendDynamicActivity.class).putExtra("sendType", 0).putExtra("editionId", 2);
		// `setup` runs the whole start, through resume and visible.
		ActivityController<SendDynamicActivity> first = Robolectric.buildActivity(SendDynamicActivity.class, intent).setup();
		first.get().findViewById(R.id.iv_camera).performClick();
		IntentForResult camera = shadowOf(first.get()).getNextStartedActivityForResult();
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Bitmap.CompressFormat.JPEG, 64, 48);
		Bundle saved = new Bundle();
		// The state is saved before destroy, and the new screen is given the same bundle.
		first.pause().stop().saveInstanceState(saved).destroy();

		ActivityController<SendDynamicActivity> again = Robolectric.buildActivity(SendDynamicActivity.class, intent)
				.create(saved).start().restoreInstanceState(saved).postCreate(saved);
		// The result carries no data, so the single picture can only come from the output path the
		// first screen chose and the new one got back from the saved state.
		shadowOf(again.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		screen = again.resume().visible().get();
		waitFor("the picture grid", () -> screen.findViewById(R.id.gv_img) != null);
		assertEquals(1, pictures());
	}

	@Test
	public void countsAnEmojiAsOneCharacterAndRefusesOver140() {
		loginAs(ME);
		open(2);
		StringBuilder text = new StringBuilder();
		// 139 characters plus one emoji token make 140 counted; the extra "!" makes 141.
		for (int i = 0; i < 139; i++) {
			text.append('字');
		}
		text.append("{微笑}");
		field().setText(text + "!");
		assertEquals("141/140", counter().getText().toString());
		// Past the limit, the counter turns red.
		assertEquals(screen.getResources().getColor(R.color.base_red), counter().getCurrentTextColor());
		screen.findViewById(R.id.iv_send).performClick();
		assertEquals("字数最多140个字", ShadowToast.getTextOfLatestToast());
		// No popup window means that no upload began.
		assertNull("nothing is sent", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		field().setText(text);
		// Exactly 140 counted characters is accepted and published.
		assertEquals("140/140", counter().getText().toString());
		screen.findViewById(R.id.iv_send).performClick();
		waitFor("the topic published", () -> screen.isFinishing());
		assertEquals(text.toString(), TopicDetailActivityTest.stored(opened().topicId).getString("content"));
	}

	@Test
	public void takesNoMoreThanNinePictures() {
		open(2);
		// These paths need not exist as files, since only the grid's count is checked.
		picked("/sdcard/1.jpg", "/sdcard/2.jpg", "/sdcard/3.jpg", "/sdcard/4.jpg", "/sdcard/5.jpg", "/sdcard/6.jpg", "/sdcard/7.jpg");
		screen.findViewById(R.id.iv_photo).performClick();
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The album is told how many pictures are already picked and the most it may allow.
		assertEquals(7, album.getIntExtra("picked_size", -1));
		assertEquals(9, album.getIntExtra("maxSelect", -1));

		picked("/sdcard/8.jpg", "/sdcard/9.jpg");
		assertEquals(9, pictures());
		screen.findViewById(R.id.iv_photo).performClick();
		// With nine pictures, both the photo button and the camera button refuse with a toast.
		assertEquals("已经添加9张图片", ShadowToast.getTextOfLatestToast());
		// Resetting makes the camera's toast a new one rather than the one left by the photo
		// button.
		ShadowToast.reset();
		screen.findViewById(R.id.iv_camera).performClick();
		assertEquals("已经添加9张图片", ShadowToast.getTextOfLatestToast());
		// The camera button starts nothing once the limit is reached.
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}

	@Test
	public void showsARefusedPublishAndStaysOpen() {
		loginAs(ME);
		// editionId 99 matches no circle on the server, so the publish is refused.
		open(99);
		field().setText("发到不存在的圈子");
		screen.findViewById(R.id.iv_send).performClick();
		// The uploading popup is shown while the request runs.
		PopupWindow uploading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(uploading.isShowing());
		waitFor("the refusal", () -> "话题所在的版块不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("the upload window is gone", uploading.isShowing());
		assertFalse(screen.isFinishing());
		// The typed text is kept, so the user can send it again.
		assertEquals("发到不存在的圈子", field().getText().toString());
	}
}
