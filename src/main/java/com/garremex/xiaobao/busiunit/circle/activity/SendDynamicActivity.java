/*
 * Composes a post of text and pictures and sends it either as a topic to an edition (type 0) or as
 * a post to a space (type 1). The screen is a two-row RecyclerView: the head row holds the editor
 * and counter, the bottom row the image grid, and both holders bind their views into activity
 * fields when created. Pictures from the camera, the album or the preview screen arrive in
 * onActivityResult and accumulate in imageItems. Sending posts the text with the comma-joined
 * image extensions; on an accepted response each returned file name is paired with a re-encoded
 * local copy and handed to UploadImage, whose onSuccess() callback closes the screen. An emoji
 * panel of 20-icon pages is built the first time it is opened.
 */
package com.garremex.xiaobao.busiunit.circle.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.PublishTeamSpaceTopicResp;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.garremex.xiaobao.busiunit.circle.entity.PublishEditionTopicResp;
import com.garremex.xiaobao.busiunit.other.activity.AlbumActivity;
import com.garremex.xiaobao.busiunit.other.activity.BigImageActivity;
import com.garremex.xiaobao.busiunit.other.entity.Emoji;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.EmojiHelper;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.UploadImage;
import com.garremex.xiaobao.util.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendDynamicActivity extends BaseActivity implements UploadImage.UploadListener {

	/**
	 * Request codes that onActivityResult uses to tell camera, album and preview results apart.
	 */
	private static final int PHOTO_PICKED_WITHOUT_DATA = 2;
	private static final int PHOTO_PICKED_LOCAL = 3;
	private static final int TO_BIG_IMAGE_PREVIEW = 5566;
	/**
	 * Folder on external storage where doTakePhoto asks the camera to write each new photo.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Set by textWatcher: true whenever the emoji-aware length of the text is above zero.
	 */
	protected boolean send;// 是否发送
	private RecyclerAdapter adapter;
	private RecyclerView rcv;
	private TextView tv_num;
	private EmojiHelper emojiHelper;
	private GridAdapter gridAdapter;
	/**
	 * Inflater shared with RecyclerAdapter to inflate the head and bottom rows.
	 */
	public LayoutInflater from;
	private ViewPager vp;
	private RadioGroup rg;
	/**
	 * Emoji pages built by initPage and served by EmojiPageAdapter.
	 */
	public ArrayList<View> views;
	private EmojiPageAdapter emojiPageAdapter;
	private ImageView expression;
	private GridView gv_img;
	private LinearLayout ll_emoji;
	/**
	 * Whether the emoji panel is showing; toggled by the expression button and cleared when the
	 * editor is touched.
	 */
	private boolean IsShow = false;
	/**
	 * Selected pictures in grid order; this same list backs GridAdapter and also fixes the order
	 * in which extensions are sent and server file names are paired.
	 */
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	private int type;// 0 发表话题，1 发表空间动态
	private int spaceId, editionId;
	private PublishEditionTopicResp editionTopicResp;
	private PublishTeamSpaceTopicResp teamSpaceTopicResp;
	private EditText et_send_content;
	/**
	 * Length counted by emojiHelper in textWatcher; sending is refused while it is above 140.
	 */
	private int length;
	/**
	 * Discard-confirmation dialog; tv_cancle and tv_submit clicks dismiss it.
	 */
	private AlertDialog dialog;

	/**
	 * Reads sendType to choose which id extra to read and which title to show, then wires the
	 * two-row list and the emoji pager. The editor and grid are not created here but later, in the
	 * RecyclerAdapter holders.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_circle_send_dynamic);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		type = (Integer) getIntentData("sendType");
		if (type == 0) {
			editionId = (Integer) getIntentData("editionId");
			tv_title.setText("发表话题");
		} else if (type == 1) {
			spaceId = (Integer) getIntentData("spaceId");
			tv_title.setText("发表动态");
		}
		from = LayoutInflater.from(this);
		emojiHelper = EmojiHelper.getInstance();
		rcv = (RecyclerView) findViewById(R.id.rcv);
		// An adapter that already exists is reused rather than replaced.
		if (adapter == null)
			adapter = new RecyclerAdapter();
		rcv.setAdapter(adapter);
		rcv.setOnScrollListener(scrollListener);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rcv.setLayoutManager(linearLayoutManager);

		vp = (ViewPager) findViewById(R.id.vp);
		rg = (RadioGroup) findViewById(R.id.rg);
		vp.setOnPageChangeListener(pageChangeListener);
		ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
	}

	/**
	 * Start of a window reaching up to four characters before the cursor, clamped at 0; cursor 10
	 * gives 6, cursor 2 gives 0.
	 */
	private int getSelectNear() {
		int select = et_send_content.getSelectionStart();
		int start = select - 4;
		if (start < 0) {
			start = 0;
		}
		return start;
	}

	/**
	 * Text from four characters before to four after the cursor, clamped to both ends; with 7
	 * characters and the cursor at 5 it returns substring(1, 7). textWatcher passes this and the
	 * start above to emojiHelper.checkContent.
	 */
	private String getSelectNear(Editable s) {
		int select = et_send_content.getSelectionStart();
		int start = select - 4;
		int end = select + 4;
		if (start < 0) {
			start = 0;
		}
		if (end > s.length()) {
			end = s.length();
		}
		return s.toString().substring(start, end);
	}

	/**
	 * setOnClick routes each view's clicks to treatClickEvent; the expression view is kept so its
	 * icon can be swapped between emoji and keyboard.
	 */
	@Override
	protected void initListener() {
		setOnClick(R.id.iv_back);
		setOnClick(R.id.iv_send);
		setOnClick(R.id.iv_camera);
		setOnClick(R.id.iv_photo);
		expression = (ImageView) setOnClick(R.id.iv_expression);
	}

	/**
	 * Target file chosen before the camera opens; saved with the instance state so a screen
	 * recreated while the camera was in front still knows where the photo went.
	 */
	private File mCurrentPhotoFile;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photoFile", mCurrentPhotoFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
	}

	/**
	 * Creates the folder, picks a new file name and launches the camera; with no camera app the
	 * exception is printed and nothing else happens.
	 */
	public void doTakePhoto() {
		try {
			// Launch camera to take a photo
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, RopUtils.getPhotoFileName());// 给新照片指定一个文件名
			Intent intent = RopUtils.getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, PHOTO_PICKED_WITHOUT_DATA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the current grid count as picked_size together with 9 as maxSelect. gridAdapter is
	 * created by the bottom row, so this runs only after that row exists.
	 */
	public void doPickPhotoFromGallery() {
		Intent in = new Intent(this, AlbumActivity.class);
		in.putExtra("picked_size", gridAdapter.getCount());
		in.putExtra("maxSelect", 9);
		startActivityForResult(in, PHOTO_PICKED_LOCAL);
		RopUtils.showInAnim(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A screen recreated while the camera or the album was in front gets the result before its
		// list has built the editor and the grid; the grid then starts from imageItems.
		if (et_send_content != null) {
			et_send_content.clearFocus();
			hideKeyboard(et_send_content);
		}
		// Cancelled results skip everything below, including super.onActivityResult.
		if (resultCode != RESULT_CANCELED) {// 取消
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			// The photo file path was chosen before the camera was launched, so it is known even
			// when no data intent comes back. A data intent is read only when the camera left
			// that file unwritten.
			case PHOTO_PICKED_WITHOUT_DATA:
				String mPicPath = mCurrentPhotoFile.getAbsolutePath();
				// 通知系统扫描图库
				RopUtils.sendScanBroadcast(this, mPicPath);
				if (data != null && !mCurrentPhotoFile.exists()) {
					boolean id_local_photo = false;
					if (mPicPath != null && data.getData() != null) {
						getContentResolver();
						String[] proj = { MediaStore.Images.Media.DATA };
						Uri photo = data.getData();
						CursorLoader loader = new CursorLoader(this, photo, proj, null, null, null);
						Cursor cursor = loader.loadInBackground();
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								mPicPath = cursor.getString(cursor.getColumnIndex(proj[0]));
							}
							cursor.close();
						}
					}
					if (!id_local_photo) {
						Bundle extra = data.getExtras();
						Bitmap photo = null;
						if (extra != null && extra.get("data") != null) {
							photo = (Bitmap) extra.get("data");// data是返回的一个缩略图
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						}
						// Writes the returned thumbnail to the planned file and points the path at
						// that file.
						RopUtils.saveBitmap(mCurrentPhotoFile.getAbsolutePath(), photo, Bitmap.CompressFormat.JPEG);
						mPicPath = mCurrentPhotoFile.getAbsolutePath();
					}
				}
				ImageItem imageItem = new ImageItem();
				imageItem.imagePath = "file://" + mPicPath;
				imageItems.add(imageItem);
				if (gridAdapter != null)
					gridAdapter.updateData(imageItems);
				break;
			// Album picks are appended to the items already selected.
			case PHOTO_PICKED_LOCAL:
				imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("imagelist"));
				if (gridAdapter != null)
					gridAdapter.updateData(imageItems);
				break;
			// The preview screen returns the whole, possibly shortened, list, which replaces
			// imageItems only on RESULT_OK.
			case TO_BIG_IMAGE_PREVIEW:
				if (resultCode == RESULT_OK) {
					imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("imagelist");
					if (gridAdapter != null)
						gridAdapter.updateData(imageItems);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Any failed request closes the upload window opened before sending.
	 */
	@Override
	public void onFailure(Throwable error, int requestId) {
		super.onFailure(error, requestId);
		UploadImage.cancle();
	}

	/**
	 * A response that isFailure rejects is handled as a failure. Otherwise the request id tells
	 * which of the two send calls answered.
	 */
	@Override
	public void onSuccess(Object object, int requestId) {
		super.onSuccess(object, requestId);
		if (isFailure(object)) {
			onFailure(new Throwable("解析错误"), requestId);
		} else {
			switch (requestId) {
			case URLUtil.ID_PUBLISH_EDITION_TOPIC:// 发表话题
				editionTopicResp = (PublishEditionTopicResp) object;
				switch (editionTopicResp.flag) {
				// Flag 0 means the post was accepted. 1 and 2 close the upload window, show a
				// message and keep the page open.
				case 0:
					// The i-th server file name is paired with the i-th picture, so imageItems
					// must still be in the order getImageName used. substring(6) drops the leading
					// "file:/" of the stored path. Pictures that fail to re-encode are skipped,
					// and with no pairs left the screen closes at once instead of uploading.
					ArrayList<UploadImage.Image> arr = new ArrayList<UploadImage.Image>();
					if (editionTopicResp.imageFileName != null) {
						String[] ext = editionTopicResp.imageFileName.split(",");
						for (int i = 0; i < ext.length; i++) {
							String url = getImageSavePath(imageItems.get(i).imagePath.substring(6));
							if (url != null) {
								UploadImage.Image image = new UploadImage.Image(ext[i], url);
								arr.add(image);
							}
						}
					}
					if (arr.size() > 0) {
						UploadImage.AddUpload(this, arr, editionTopicResp.uptoken);
					} else {
						UploadImage.cancle();
						showToast("保存成功");
						toTopicDetail();
					}
					break;
				case 1:
					UploadImage.cancle();
					showToast("话题所在的版块不存在");
					break;
				case 2:
					UploadImage.cancle();
					showToast("回复的话题不存在");
					break;

				default:
					break;
				}
				break;
			// Space post response: the same flag handling and pairing as the topic case, but it
			// leaves through toSpaceTopicDetail.
			case URLUtil.ID_GET_PUBLISH_TOPIC_ALL:// 发表空间动态
				teamSpaceTopicResp = (PublishTeamSpaceTopicResp) object;
				switch (teamSpaceTopicResp.flag) {
				case 0:
					ArrayList<UploadImage.Image> arr = new ArrayList<UploadImage.Image>();
					if (teamSpaceTopicResp.imageFileName != null) {
						String[] ext = teamSpaceTopicResp.imageFileName.split(",");
						for (int i = 0; i < ext.length; i++) {
							String url = getImageSavePath(imageItems.get(i).imagePath.substring(6));
							if (url != null) {
								UploadImage.Image image = new UploadImage.Image(ext[i], url);
								arr.add(image);
							}
						}
					}
					if (arr.size() > 0) {
						UploadImage.AddUpload(this, arr, teamSpaceTopicResp.uptoken);
					} else {
						UploadImage.cancle();
						showToast("保存成功");
						toSpaceTopicDetail();
					}
					break;
				case 1:
					UploadImage.cancle();
					showToast("话题所在的版块不存在");
					break;
				case 2:
					UploadImage.cancle();
					showToast("回复的话题不存在");
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Re-encodes the image as a new JPEG under the "garremex" folder, named by the current time in
	 * milliseconds. It is rotated by the EXIF degree when that is above 0. Returns null when
	 * decoding fails.
	 */
	private String getImageSavePath(String oldPath) {
		String path = null;
		int degree = RopUtils.readPictureDegree(oldPath);
		Bitmap bitmap = RopUtils.getimage(oldPath);
		if (bitmap != null) {
			// The file name is the current time in milliseconds, so two copies made within the
			// same millisecond share a path.
			path = Environment.getExternalStorageDirectory() + File.separator + "garremex" + File.separator + System.currentTimeMillis() + ".jpg";
			if (degree > 0) {
				RopUtils.rotaingImageView(path, bitmap, Bitmap.CompressFormat.JPEG, degree);
			} else {
				RopUtils.saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG);
			}
			bitmap.recycle();
		}
		return path;
	}

	/**
	 * 发表话题
	 */
	private void sendTopic() {
		// Params are rebuilt for each send; the image extensions let the server return one file
		// name per picture in the same order.
		initParams();
		params.put("content", et_send_content.getText().toString());
		params.put("v", "2.0.0");
		params.put("imageExtFileName", getImageName());
		params.put("editionId", editionId);
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		sendRequest(URLUtil.ID_PUBLISH_EDITION_TOPIC, params, false);
	}

	/**
	 * 发布空间动态
	 */
	private void sendDynamic() {
		// Same request as sendTopic but keyed by spaceId and sent under the space-post request id.
		initParams();
		params.put("content", et_send_content.getText().toString());
		params.put("v", "2.0.0");
		params.put("imageExtFileName", getImageName());
		params.put("spaceId", spaceId);
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		sendRequest(URLUtil.ID_GET_PUBLISH_TOPIC_ALL, params, false);
	}

	private String getImageName() {
		StringBuffer sb = new StringBuffer();
		for (ImageItem i : imageItems) {
			sb.append(i.imagePath.substring(i.imagePath.lastIndexOf(".") + 1) + ",");
		}
		// Removes the trailing comma left by the loop.
		int i = sb.lastIndexOf(",");
		if (i > 0) {
			sb.deleteCharAt(i);
		}
		return sb.toString();
	}

	/**
	 * The back key goes through the same path as the back icon, so a draft prompts before it is
	 * discarded.
	 */
	@Override
	public void onBackPressed() {
		treatClickEvent(R.id.iv_back);
	}

	@Override
	public void treatClickEvent(int viewId) {
		super.treatClickEvent(viewId);
		switch (viewId) {
		case R.id.iv_back:
			if (type == 0) {
				onEvent(StatisticKey.NEWTOPIC_BACK);
			} else if (type == 1) {
				onEvent(StatisticKey.SPACE_NEWTOPIC_BACK);
			}
			// The prompt appears when there is text or at least one picture; otherwise the screen
			// closes directly.
			if (send || gridAdapter.getCount() > 0) {
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_photo, null);
				((TextView) view.findViewById(R.id.title)).setText("是否放弃?");
				setOnClick(view, R.id.tv_submit);
				setOnClick(view, R.id.tv_cancle);
				dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				// The custom view is set after show(), since the dialog installs its own layout
				// when first shown, which would replace a view set earlier.
				dialog.setContentView(view);
			} else {
				finish();
				RopUtils.showOutAnim(this);
			}
			break;
		case R.id.iv_send:
			if (type == 0) {
				onEvent(StatisticKey.NEWTOPIC_SEND);
			} else if (type == 1) {
				onEvent(StatisticKey.SPACE_NEWTOPIC_SEND);
			}
			// Type 0 needs text. Type 1 needs text or a picture: empty text with no pictures gets
			// the toast below. Both reject a length above 140.
			if (send || type != 0) {
				if (length > 140) {
					showCenterToast("字数最多140个字");
				} else {
					if (type == 1 && !send && imageItems.size() == 0) {
						showCenterToast("请添加文字内容或图片");
						return;
					}
					hideKeyboard(et_send_content);
					// The upload window opens before the request; failure callbacks and flags 1
					// and 2 close it through UploadImage.cancle.
					UploadImage.initDialog(this, findViewById(R.id.ll_title));
					if (type == 0) {
						sendTopic();
					} else {
						sendDynamic();
					}
				}
			} else {
				showCenterToast("请添加文字内容");
			}
			break;
		case R.id.iv_camera:
			if (type == 0) {
				onEvent(StatisticKey.NEWTOPIC_TAKEPHOTO);
			} else if (type == 1) {
				onEvent(StatisticKey.SPACE_NEWTOPIC_TAKEPHOTO);
			}
			// The camera and album open only while the grid holds fewer than nine pictures.
			if (gridAdapter.getCount() < 9) {
				doTakePhoto();
			} else {
				showToast("已经添加9张图片");
			}
			break;
		case R.id.iv_photo:
			if (type == 0) {
				onEvent(StatisticKey.NEWTOPIC_UPLOAD);
			} else if (type == 1) {
				onEvent(StatisticKey.SPACE_NEWTOPIC_UPLOAD);
			}
			if (gridAdapter.getCount() < 9) {
				doPickPhotoFromGallery();
			} else {
				showToast("已经添加9张图片");
			}
			break;
		case R.id.iv_expression:
			if (type == 0) {
				onEvent(StatisticKey.NEWTOPIC_ICON);
			} else if (type == 1) {
				onEvent(StatisticKey.SPACE_NEWTOPIC_ICON);
			}
			// Toggles between the emoji panel and the keyboard. Pages and their adapter are built
			// only on the first opening, and each opening starts at page one.
			if (!IsShow) {
				IsShow = true;
				if (emojiPageAdapter == null) {
					initPage();
					emojiPageAdapter = new EmojiPageAdapter();
					vp.setAdapter(emojiPageAdapter);
				}
				vp.setCurrentItem(0);
				ll_emoji.setVisibility(View.VISIBLE);
				hideKeyboard(et_send_content);
				expression.setImageResource(R.drawable.btn_keyboard);
			} else {
				IsShow = false;
				ll_emoji.setVisibility(View.GONE);
				expression.setImageResource(R.drawable.btn_expression);
				showKeyboard(et_send_content);
			}
			break;
		case R.id.tv_cancle:
			dialog.dismiss();
			break;
		case R.id.tv_submit:
			dialog.dismiss();
			finish();
			RopUtils.showOutAnim(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits the emojis into pages of 20, rounding up: 45 emojis make 2 full pages plus 1, so 3
	 * pages. Each page gets its own grid adapter and the shared click listener.
	 */
	private void initPage() {
		ArrayList<Emoji> emojis = emojiHelper.getEmojis();
		views = new ArrayList<View>();
		int pageSize = emojis.size() / 20;
		if (emojis.size() % 20 > 0) {
			pageSize++;
		}
		for (int i = 0; i < pageSize; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_page_emoji, null);
			GridView gv = (GridView) view.findViewById(R.id.gv);
			gv.setAdapter(new EmojiAdapter(this, getPageEmoji(emojis, i), R.layout.item_grid_emoji));
			gv.setOnItemClickListener(emojiItemClick);
			views.add(view);
		}
	}

	/**
	 * Returns emojis i*20 up to the 20 that follow, plus a delete key; with 45 emojis page 2 holds
	 * emojis 40 to 44 and the delete key, 6 items.
	 */
	private ArrayList<Emoji> getPageEmoji(ArrayList<Emoji> emojis, int i) {
		ArrayList<Emoji> arr = new ArrayList<Emoji>();
		for (int j = i * 20; j < emojis.size(); j++) {
			arr.add(emojis.get(j));
			if (arr.size() == 20) {
				break;
			}
		}
		arr.add(new Emoji("删除", R.drawable.topics_detail_expression_delete));
		return arr;
	}

	/**
	 * Hides the keyboard and the emoji panel once the editor row has scrolled past the top, or
	 * when one scroll step equals the list height.
	 */
	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int position = manager.findFirstVisibleItemPosition();
			if (position >= 1 || manager.getHeight() == dy) {
				hideKeyboard(et_send_content);
				ll_emoji.setVisibility(View.GONE);
			}
		}
	};

	TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {// 输入框输入监听
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning true consumes the Enter key, so no line break is entered.
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)// 屏蔽回车键
				return true;
			return false;
		}
	};

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Mirrors the page index onto the three radio buttons; pages past the third leave the
		// indicator unchanged.
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				rg.check(R.id.r1);
				break;
			case 1:
				rg.check(R.id.r2);
				break;
			case 2:
				rg.check(R.id.r3);
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener emojiItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The delete key is recognised by its name and handed to emojiHelper; any other
			// emoji's name is inserted at the cursor, which triggers textWatcher again.
			Emoji bean = (Emoji) parent.getAdapter().getItem(position);
			int index = et_send_content.getSelectionStart();
			Editable editable = et_send_content.getText();
			if ("删除".equals(bean.getName())) {
				emojiHelper.delete(et_send_content);
			} else {
				editable.insert(index, bean.getName());
			}
		}
	};

	/**
	 * Opens the preview on the tapped picture with the whole list; its result comes back under
	 * TO_BIG_IMAGE_PREVIEW and replaces imageItems.
	 */
	AdapterView.OnItemClickListener imgItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(SendDynamicActivity.this, BigImageActivity.class);
			intent.putExtra("imagelist", imageItems);
			intent.putExtra("imageSelectPosition", position);
			intent.putExtra("imagePreviewType", 1);
			intent.putExtra("maxSelect", 9);
			intent.putExtra("imageSelectCount", imageItems.size());
			startActivityForResult(intent, TO_BIG_IMAGE_PREVIEW);
			RopUtils.showInAnim(SendDynamicActivity.this);
		}
	};

	/**
	 * UploadImage.UploadListener callback; it ends the screen the same way as the no-picture
	 * branch of the response handler.
	 */
	@Override
	public void onSuccess() {
		showToast("保存成功");
		if (type == 0) {
			toTopicDetail();
		} else {
			toSpaceTopicDetail();
		}
	}

	/**
	 * Reports RESULT_OK to the caller and closes without opening a detail screen.
	 */
	public void toSpaceTopicDetail() {
		setResult(RESULT_OK);
		finish();
		RopUtils.showOutAnim(this);
	}

	/**
	 * Reads editionTopicResp, so it only works after an ID_PUBLISH_EDITION_TOPIC response has been
	 * stored. onSuccess() for type 0 depends on that.
	 */
	public void toTopicDetail() {
		EditionTopic topic = new EditionTopic();
		topic.topicId = editionTopicResp.topicId;
		topic.customerId = (int) mApp.getCustomerID();
		Intent intent = new Intent();
		intent.setClass(this, TopicDetailActivity.class);
		intent.putExtra("topic", topic);
		intent.putExtra("editionId", editionId);
		startActivity(intent);
		RopUtils.showInAnim(this);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Serves the prebuilt emoji pages; each page view is also its own key object, which is what
	 * isViewFromObject compares.
	 */
	class EmojiPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position % getCount()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position % getCount());
			container.addView(view, 0);
			return view;
		}

	}

	/**
	 * Grid of selected pictures; each cell is forced to 74 dp square and loaded from the item's
	 * stored path.
	 */
	class GridAdapter extends CLSingleAdapter<ImageItem> {
		public GridAdapter(Context context, List<ImageItem> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, ImageItem data, int position) {
			SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.iv_simple);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = CLDevice.getScreen().convertDipToPx(74);
			params.width = CLDevice.getScreen().convertDipToPx(74);
			view.setLayoutParams(params);
			CLImageLoader.loadUrl(view, data.imagePath);
		}
	}

	class EmojiAdapter extends CLSingleAdapter<Emoji> {

		public EmojiAdapter(Context context, List<Emoji> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, Emoji data, int position) {
			holder.setImageResource(R.id.iv, data.getResources());
		}

	}

	/**
	 * Always exactly two rows: position 0 is the editor header, position 1 the image grid.
	 */
	class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private static final int HEAD = 1;
		private static final int BOTTOM = 2;
		private View headView;
		private View bottomView;

		@Override
		public int getItemCount() {
			return 2;
		}

		/**
		 * Nothing to bind: both holders wire their views once, when they are created.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof HeadView) {
			} else if (holder instanceof BottomView) {
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			RecyclerView.ViewHolder vh = null;
			// HEAD and BOTTOM are the only types getItemViewType returns for the two positions, so
			// a holder is always created.
			switch (i) {
			case HEAD:
				headView = from.inflate(R.layout.header_send, viewGroup, false);
				vh = new HeadView(headView);
				break;
			case BOTTOM:
				bottomView = from.inflate(R.layout.bottom_send, viewGroup, false);
				vh = new BottomView(bottomView);
				break;
			default:
				break;
			}
			return vh;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 0;
			if (position == 0) {
				type = HEAD;
			} else if (position == 1) {
				type = BOTTOM;
			}
			return type;
		}

		class HeadView extends RecyclerView.ViewHolder {

			/**
			 * Stores the editor and counter in activity fields and attaches its listeners. Code
			 * that touches et_send_content before this row exists sees null, which is why
			 * onActivityResult checks it.
			 */
			public HeadView(View itemView) {
				super(itemView);
				tv_num = (TextView) itemView.findViewById(R.id.tv_num);
				et_send_content = (EditText) itemView.findViewById(R.id.et_send_content);
				et_send_content.requestFocus();
				et_send_content.setOnEditorActionListener(actionListener);
				et_send_content.addTextChangedListener(textWatcher);
				et_send_content.setOnTouchListener(touchListener);
			}
		}

		class BottomView extends RecyclerView.ViewHolder {
			/**
			 * The grid adapter, backed by imageItems, is made once and kept, so a recreated row
			 * shows the same pictures.
			 */
			public BottomView(View itemView) {
				super(itemView);
				gv_img = (GridView) itemView.findViewById(R.id.gv_img);
				if (gridAdapter == null)
					gridAdapter = new GridAdapter(SendDynamicActivity.this, imageItems, R.layout.item_grid_img);
				gv_img.setAdapter(gridAdapter);
				gv_img.setOnItemClickListener(imgItemClick);
			}
		}
	}

	/**
	 * Touching the editor closes the emoji panel and restores the emoji icon; returning false lets
	 * the editor still handle the touch.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (IsShow) {
				IsShow = false;
				expression.setImageResource(R.drawable.btn_expression);
				ll_emoji.setVisibility(View.GONE);
			}
			return false;
		}
	};

	TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// After each edit the emoji check runs on the text around the cursor, the length is
		// recounted, and the counter turns red above 140. At 141 it shows "141/140" and the send
		// button refuses; a length of 0 clears send.
		public void afterTextChanged(Editable editText) {
			emojiHelper.checkContent(SendDynamicActivity.this, editText, getSelectNear(), getSelectNear(editText));
			length = emojiHelper.getLength(editText.toString());
			if (length > 140) {
				tv_num.setTextColor(getResources().getColor(R.color.base_red));
			} else {
				tv_num.setTextColor(getResources().getColor(R.color.base_gray));
			}
			tv_num.setText(length + "/140");

			if (length == 0) {
				send = false;
			} else {
				send = true;
			}
		}
	};
}
