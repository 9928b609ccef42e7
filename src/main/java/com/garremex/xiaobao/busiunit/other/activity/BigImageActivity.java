/*
 * Shows a full-screen, swipeable pager of images whose behaviour depends on the "imagePreviewType"
 * extra: 0 lets the user tick images up to a limit, 1 removes them from a local list, 2 deletes
 * team-space photos through a server request after a confirm dialog, and 3 only views them.
 * initView reads the extras and builds one page view per image into views. The adapter fills each
 * page on demand from imageItems or spaceImages at the same index, so a view and its list entry
 * must always be removed together. Page changes update selectPosition, which the right-hand
 * button, the delete and the title all act on, and the edited list goes back to the caller through
 * setResult.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;
import com.garremex.xiaobao.util.AlbumHelper;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.BaseEntity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;

/**
 * 图片查看
 * 
 */
public class BigImageActivity extends BaseActivity {
	private ViewPager vp;
	private ImageView btn_right;
	/**
	 * Index of the page on screen; right-button actions and deletes act on the item at this index
	 * in the current list.
	 */
	private int selectPosition;
	private PageAdapter adapter;
	ArrayList<View> views = new ArrayList<View>();
	ArrayList<ImageItem> imageItems;
	ArrayList<SpaceImage> spaceImages;
	/**
	 * selectCount is the ticked count in type 0 and the number of images in the other types, where
	 * it is the total in the "n/total" title and reaching 0 closes the screen.
	 */
	private int selectCount, type;
	private TextView tv_title, count;
	private LinearLayout bottom_layout;
	private AlbumHelper albumHelper;
	private AlertDialog deleteDialog;
	private RelativeLayout layout_title_bar;
	private LayoutInflater from;
	/**
	 * True while the title bar (and in types 0 and 1 the bottom bar) is shown; a page tap passes
	 * its negation to hideTitleAndFoot.
	 */
	private boolean isHide = true;
	private int spaceId;
	/**
	 * Index sent for deletion, kept apart from selectPosition because the server reply arrives
	 * later and the user may swipe in between.
	 */
	private int deletePosition;
	/**
	 * 0 means there is no limit on ticked images.
	 */
	private int maxSelect = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_big_image);
		setOnClick(R.id.btn_back);
		setOnClick(R.id.bottom_layout);
		albumHelper = new AlbumHelper();
		albumHelper.init(this);
		btn_right = (ImageView) setOnClick(R.id.btn_right);
		vp = (ViewPager) findViewById(R.id.vp);
		bottom_layout = (LinearLayout) setOnClick(R.id.bottom_layout);
		layout_title_bar = (RelativeLayout) setOnClick(R.id.layout_title_bar);
		adapter = new PageAdapter();
		tv_title = (TextView) findViewById(R.id.tv_title);
		count = (TextView) findViewById(R.id.count);
		from = LayoutInflater.from(this);
		type = (Integer) getIntentData("imagePreviewType");
		selectPosition = (Integer) getIntentData("imageSelectPosition");
		selectCount = (Integer) getIntentData("imageSelectCount");
		maxSelect = (Integer) getIntentData("maxSelect");
		count.setText(selectCount + "");

		switch (type) {
		case 0:
			tv_title.setVisibility(View.GONE);
			imageItems = (ArrayList<ImageItem>) getIntentData("imagelist");
			changeTitleSelect(imageItems.get(0));
			initPageByImageItem();
			break;
		case 1:
			bottom_layout.setVisibility(View.GONE);
			tv_title.setText(selectPosition + 1 + "/" + selectCount);
			btn_right.setImageResource(R.drawable.btn_picture_preview_delete);
			imageItems = (ArrayList<ImageItem>) getIntentData("imagelist");
			initPageByImageItem();
			break;
		case 2:
			bottom_layout.setVisibility(View.GONE);
			tv_title.setText(selectPosition + 1 + "/" + selectCount);
			btn_right.setImageResource(R.drawable.btn_picture_preview_delete);
			spaceImages = (ArrayList<SpaceImage>) getIntentData("imagelist");
			changeTitleDelete(spaceImages.get(0));
			spaceId = (Integer) getIntentData("spaceId");
			initPageBySpaceImage();
		case 3:
			bottom_layout.setVisibility(View.GONE);
			tv_title.setText(selectPosition + 1 + "/" + selectCount);
			spaceImages = (ArrayList<SpaceImage>) getIntentData("imagelist");
			initPageBySpaceImage();
			break;

		}
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(pageChangeListener);
		vp.setCurrentItem(selectPosition);
	}

	/**
	 * Inflates one empty preview layout per space image; the image itself is loaded in
	 * instantiateItem, so views stays index-aligned with spaceImages.
	 */
	private void initPageBySpaceImage() {
		views.clear();
		View view = null;
		for (int i = 0, size = spaceImages.size(); i < size; i++) {
			view = from.inflate(R.layout.item_grid_preview, null);
			views.add(view);
		}
	}

	/**
	 * Same as initPageBySpaceImage but sized from imageItems, for types 0 and 1.
	 */
	private void initPageByImageItem() {
		views.clear();
		View view = null;
		for (int i = 0, size = imageItems.size(); i < size; i++) {
			view = from.inflate(R.layout.item_grid_preview, null);
			views.add(view);
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// Tracks the shown page, refreshes the "n/total" title and, in types 0 and 2, sets the
		// right button from the new item's state.
		public void onPageSelected(int index) {
			selectPosition = index;
			tv_title.setText(selectPosition + 1 + "/" + selectCount);
			switch (type) {
			case 0:
				changeTitleSelect(imageItems.get(selectPosition));
				break;
			case 2:
				changeTitleDelete(spaceImages.get(selectPosition));
				break;
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Serves the pre-inflated views in order; getCount follows views, so removing an entry from
	 * views and its list and then calling notifyDataSetChanged drops a page.
	 */
	class PageAdapter extends PagerAdapter {

		public int getCount() {
			return views.size();
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position % getCount()));
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and re-create every page on
			// notifyDataSetChanged, which a delete needs because later indexes shift down by one.
			return POSITION_NONE;
		}

		/**
		 * Loads the image for this index into its page view and attaches it; types 0 and 1 read
		 * imagePath from imageItems, types 2 and 3 read photoUrl from spaceImages, and a tap on
		 * the page toggles the bars.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position % getCount());
			SimpleDraweeView iv_simple = (SimpleDraweeView) view
					.findViewById(R.id.iv_simple);
			if (type == 0 || type == 1) {
				CLImageLoader.loadUrl2(BigImageActivity.this, iv_simple,
						imageItems.get(position).imagePath);
			}
			else if(type==2 || type==3){
				CLImageLoader.loadUrl(iv_simple,
						spaceImages.get(position).photoUrl);
			}
			container.addView(view, 0);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hideTitleAndFoot(!isHide);
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	public void changeTitleSelect(ImageItem item) {
		int res;
		if (item.isSelected) {
			res = R.drawable.select_picture_preview_selected;
		} else {
			res = R.drawable.select_picture_preview_unselect;
		}
		btn_right.setImageResource(res);
	}

	/**
	 * The delete button shows only for photos whose deletePhoto is 1.
	 */
	public void changeTitleDelete(SpaceImage item) {
		if (item.deletePhoto == 1) {
			btn_right.setVisibility(View.VISIBLE);
		} else {
			btn_right.setVisibility(View.GONE);
		}
	}

	private void hideTitleAndFoot(boolean isHide) {
		this.isHide = isHide;
		if (isHide) {
			layout_title_bar.setVisibility(View.VISIBLE);
		} else {
			layout_title_bar.setVisibility(View.GONE);
		}
		if (type == 0 || type == 1) {
			if (isHide) {
				bottom_layout.setVisibility(View.VISIBLE);
			} else {
				bottom_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Result for the local types: the whole list with each item's isSelected flag plus the ticked
	 * count, which the grid reads back.
	 */
	private Intent getDataImage() {
		Intent in = new Intent();
		in.putExtra("imagelist", imageItems);
		in.putExtra("imageSelectCount", selectCount);
		return in;
	}

	private Intent getDataSpace() {
		Intent in = new Intent();
		in.putExtra("imagelist", spaceImages);
		return in;
	}

	/**
	 * Sets the result before super finishes the activity, so the caller receives it.
	 */
	public void onBackPressed() {
		back();
		super.onBackPressed();
	}

	/**
	 * Type 0 returns code 1, which is neither RESULT_OK nor RESULT_CANCELED: the grid applies the
	 * list without closing when opened from a tapped image, and ignores it when opened from its
	 * preview button. Types 1 and 2 return RESULT_OK; type 3 sets no result.
	 */
	private void back() {
		switch (type) {
		case 0:
			setResult(1, getDataImage());
			break;
		case 1:
			setResult();
			break;
		case 2:
			setResult();
			break;
		}
	}

	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			back();
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.btn_right:
			switch (type) {
			case 0:
				ImageItem item = imageItems.get(selectPosition);
				// Refuses to tick past maxSelect but always allows unticking; e.g. maxSelect 9,
				// selectCount 9 and an unticked item gives the toast.
				if (selectCount >= maxSelect && maxSelect != 0
						&& !item.isSelected) {
					showToast("最多选择" + maxSelect + "张图片");
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					selectCount++;
					btn_right
							.setImageResource(R.drawable.select_picture_preview_selected);
				} else {
					selectCount--;
					btn_right
							.setImageResource(R.drawable.select_picture_preview_unselect);
				}
				break;
			case 1:
				// Removes the item and its page at the same index to keep them aligned; removing
				// the last one returns the emptied list and closes.
				imageItems.remove(selectPosition);
				views.remove(selectPosition);
				selectCount--;
				if (selectCount == 0) {
					setResult();
					finish();
					RopUtils.showOutAnim(this);
				} else {
					// Clamps to the new last index: on page 2 of 3, deleting leaves 2 items and
					// moves to page 1.
					if (selectPosition >= imageItems.size()) {
						selectPosition--;
					}
					// Detaches all page views so the pager rebuilds from the shortened views list.
					vp.removeAllViews();
					adapter.notifyDataSetChanged();
					vp.setCurrentItem(selectPosition);
				}
				break;
			case 2:
				// Builds the confirm dialog; the tv_submit and tv_cancle cases below handle its
				// two buttons.
				View current_view = LayoutInflater.from(this).inflate(
						R.layout.dialog_delete_photo, null);
				setOnClick(current_view, R.id.tv_submit);
				setOnClick(current_view, R.id.tv_cancle);
				deleteDialog = new AlertDialog.Builder(this).create();
				deleteDialog.show();
				deleteDialog.setContentView(current_view);
				break;
			}
			break;
		case R.id.bottom_layout:
			// RESULT_OK tells the grid to finish as well, with this selection.
			setResult(RESULT_OK, getDataImage());
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.tv_cancle:
			deleteDialog.dismiss();
			break;
		case R.id.tv_submit:
			deleteDialog.dismiss();
			onEvent(StatisticKey.SPACE_ALBUM_PICDEL);
			deletePosition = selectPosition;
			// The photo stays in the list until onSuccess gets the server's answer.
			deleteSpacePhoto(spaceImages.get(selectPosition));
			break;
		}
		// Runs after every click except the early return, so the title and badge show any change
		// to position or count.
		tv_title.setText(selectPosition + 1 + "/" + selectCount);
		count.setText(selectCount + "");
	}

	@Override
	public void onSuccess(Object respObj, int requestCode) {
		super.onSuccess(respObj, requestCode);
		if (isFailure(respObj)) {
			return;
		}
		BaseEntity resp;
		switch (requestCode) {
		// ID_DELETE_TEAM_SPACE_PHOTO is the request code sent by deleteSpacePhoto; flag 0 means the
		// server deleted the photo.
		case URLUtil.ID_DELETE_TEAM_SPACE_PHOTO:
			resp = (BaseEntity) respObj;
			if (resp.flag == 0){
				// Removes photo and page at the recorded index so the two lists stay aligned.
				spaceImages.remove(deletePosition);
				views.remove(deletePosition);
				selectCount--;
				if (selectCount == 0) {
					setResult();
					finish();
					RopUtils.showOutAnim(this);
					}
				else {
					// After a delete the pager moves to the previous page unless already on the
					// first or the deleted photo came after the one shown.
					if (selectPosition > 0 && selectPosition >= deletePosition) {
						selectPosition--;
					}
					vp.removeAllViews();
					adapter.notifyDataSetChanged();
					vp.setCurrentItem(selectPosition);
				}
				count.setText(selectCount + "");
			}else {
				showToast(resp.msg);
			}
		}
	}

	/**
	 * Requests deletion of the photo identified by topicId, spaceId and photoUrl, with the session
	 * credentials; the reply arrives in onSuccess under ID_DELETE_TEAM_SPACE_PHOTO.
	 */
	private void deleteSpacePhoto(SpaceImage item) {
		initParams();
		params.put("v", "2.0.0");
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("topicId", item.topicId);
		params.put("spaceId", spaceId);
		params.put("photoUrl", item.photoUrl);
		sendRequest(URLUtil.ID_DELETE_TEAM_SPACE_PHOTO, params, false);
	}

	/**
	 * Type 2 returns the space list, every other type the local list and count, all as RESULT_OK.
	 */
	private void setResult() {
		if (type == 2) {
			setResult(RESULT_OK, getDataSpace());
		} else {
			setResult(RESULT_OK, getDataImage());
		}
	}
}
