/*
 * Shows one team space: a header with its title, diary, photo and member counts and background
 * image, above a list of topics loaded from the server five per page. Pull-down and returns from
 * child screens reload page one and replace the list; pull-up requests the next page and appends
 * only topics whose ids are not already in idList. Tapping a topic's reply or delete control
 * stores that topic in selectReply, which the reply request, the delete dialog and their responses
 * then read. All server replies arrive in onSuccess and are dispatched by request id. A reply bar
 * with a paged emoji picker and a 140-unit length limit handles text input.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.PublishTeamSpaceTopicResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceDetailResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceReplyResp;
import com.garremex.xiaobao.busiunit.circle.activity.SendDynamicActivity;
import com.garremex.xiaobao.busiunit.other.activity.BigImageActivity;
import com.garremex.xiaobao.busiunit.other.entity.Emoji;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.BaseEntity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.EmojiHelper;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class SpaceDetailActivity extends BaseActivity {
	private EmojiPageAdapter emojiPageAdapter;
	/**
	 * Request code for the topic detail screen; a RESULT_OK return triggers a page-one reload in
	 * onActivityResult.
	 */
	private static final int BACK_DYNAMIC = 6655;
	/**
	 * Sent as pageSize on every detail request.
	 */
	private final int PAGE_SIZE = 5;
	/**
	 * True while the emoji panel is open; toggled by the expression button and reset to false when
	 * the reply bar is opened from a topic.
	 */
	private boolean IsShow = false;
	/**
	 * Backing list handed to ListAdapter and mutated in place, so clear, add and remove here are
	 * what the list shows after notifyDataSetChanged.
	 */
	ArrayList<SpaceReplyResp> teamSpaceTopicList = new ArrayList<SpaceReplyResp>();
	private PullToRefreshListView mPullView;
	private ListView listView;
	
	/**
	 * Latest detail response that replaced the list; updataHead reads the header values from it
	 * and does nothing while it is null.
	 */
	private SpaceDetailResp teamSpaceDetailResp;
	ListAdapter adapter;
	private View emptyView;
	TextView diaryNum, title, pictureNum, memberNum;

	/**
	 * Request codes for the compose screen and the album; both lead to a page-one reload on
	 * RESULT_OK.
	 */
	private final int REQ_SEND_DINAMIC = 100; 
	private final int REQ_SPACE_ALBUM = 101; 

	/** Web端查询时间全部放入查询结果中，保证分页更新时一致性 */
	private String mQueryDate;
	/**
	 * Both come from the launching intent and default to 0; mStatus 0 hides the add button, the
	 * empty-state button and every row's reply and delete controls.
	 */
	private int mSpaceId;
	private int mStatus;
	/**
	 * Last page that returned topics. It only advances when a load-more response is non-empty and
	 * is reset to 1 by every replacing response.
	 */
	private int pageIndex = 1;
	/**
	 * Set just before each detail request so onSuccess knows whether to append to the list or
	 * replace it.
	 */
	private boolean loadMore = false;
	private LinearLayout mSendTopicLayout;
	private EditText mTopicEt;
	private EmojiHelper emojiHelper;
	private LinearLayout ll_emoji;
	private RadioGroup rg;
	private ViewPager vp;
	SimpleDraweeView space_bg;
	private AlertDialog deleteDialog;
	/**
	 * Ids of the topics currently listed, used to skip duplicates when appending a new page and
	 * rebuilt on every replace.
	 */
	private ArrayList<Integer> idList = new ArrayList<Integer>();
	private ImageView expression;
	private static final int TO_BIG_IMAGE_PREVIEW = 5566;
	/**
	 * Emoji grid pages built lazily by initPage on the first panel open; EmojiPageAdapter serves
	 * these same View objects.
	 */
	public ArrayList<View> views;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_space_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// The system back key follows the same path as the on-screen back button: the keyboard is
		// hidden, the activity finishes and the exit animation plays.
		treatClickEvent(R.id.btn_back);
	}

	@Override
	public void treatClickEvent(int viewId) {
		super.treatClickEvent(viewId);
		switch (viewId) {
		case R.id.btn_back:
			hideKeyboard(mTopicEt);
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.iv_expression:
			// The first open builds the emoji pages and the pager adapter once; later opens reuse
			// them. The keyboard and the emoji panel are shown alternately, and the icon swaps to
			// match.
			if(!IsShow){
				IsShow=true;
				if(emojiPageAdapter == null) {
					initPage();
					emojiPageAdapter = new EmojiPageAdapter();
					vp.setAdapter(emojiPageAdapter);
				}
				vp.setCurrentItem(0);
				ll_emoji.setVisibility(View.VISIBLE);
				hideKeyboard(mTopicEt);
				expression.setImageResource(R.drawable.btn_keyboard);
			}else{
				IsShow=false;
				ll_emoji.setVisibility(View.GONE);
				expression.setImageResource(R.drawable.btn_expression);
				showKeyboard(mTopicEt);
			}
			
			break;
		case R.id.btn_customer:
			// 联系客服
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		// Opens the compose screen with sendType 1 for this space; a RESULT_OK return reloads page
		// one.
		case R.id.btn_add:
			onEvent(StatisticKey.SPACE_NEW);
			Intent i = new Intent(this, SendDynamicActivity.class);
			i.putExtra("spaceId", mSpaceId);
			i.putExtra("sendType", 1);
			startActivityForResult(i, REQ_SEND_DINAMIC);
			RopUtils.showInAnim(this);
			break;
		case R.id.tv_send:
			// Blank or whitespace-only input is rejected. Otherwise the trimmed text is sent as a
			// reply to selectReply.
			if (mTopicEt.getText().toString().trim().equals("")) {
				showToast("发送内容不能为空");
				return;
			} else {
				publishTeamSpaceTopic(mTopicEt.getText().toString().trim());
			}
			break;
		case R.id.tv_cancle:
			// Both buttons live in the dialog built by showDeleteDialog, so deleteDialog refers to
			// the dialog they were clicked in.
			deleteDialog.dismiss();
			break;
		case R.id.tv_submit:
			deleteDialog.dismiss();
			// The topic is removed from the list before the server answers. The
			// ID_GET_DELETE_TEAM_SPACE_TOPIC reply never puts it back, even when it reports a
			// failure.
			teamSpaceTopicList.remove(selectReply);
			adapter.notifyDataSetChanged();
			// selectReply was set by the row's delete icon before the dialog opened.
			deleteTeamSpaceTopic(selectReply.topicId);
			break;
		case R.id.diary_layout:
			onEvent(StatisticKey.SPACE_DIARY);
			Intent diary = new Intent(this, SpaceDiaryActivity.class);
			diary.putExtra("spaceId", mSpaceId);
			startActivity(diary);
			RopUtils.showInAnim(this);
			break;
		case R.id.photo_layout:
			onEvent(StatisticKey.SPACE_ALBUM);
			Intent photo = new Intent(this, SpaceAlbumActivity.class);
			photo.putExtra("spaceId", mSpaceId);
			photo.putExtra("status", mStatus);
			// Opened for a result, so returning with RESULT_OK refreshes the header counts and the
			// list.
			startActivityForResult(photo, REQ_SPACE_ALBUM);
			RopUtils.showInAnim(this);
			break;
		case R.id.member_layout:
			onEvent(StatisticKey.SPACE_MEMBER);
			Intent member = new Intent(this, SpaceMemberActivity.class);
			member.putExtra("spaceId", mSpaceId);
			startActivity(member);
			RopUtils.showInAnim(this);
			break;
		// Reached from the empty-state view. It does the same as btn_add, but records no statistic
		// event and plays no animation.
		case R.id.btn_dynamic:
			Intent send = new Intent(this, SendDynamicActivity.class);
			send.putExtra("spaceId", mSpaceId);
			send.putExtra("sendType", 1);
			startActivityForResult(send, REQ_SEND_DINAMIC);
			break;
		}

	}

	@Override
	public void onSuccess(Object obj, int requestId) {
		super.onSuccess(obj, requestId);
		// The pull spinner is stopped first, so it ends for every response, including ones treated
		// as failures.
		resetPullView();
		if (!isFailure(obj)) {
			switch (requestId) {
			case URLUtil.ID_GET_TEAM_SPACE_DETAIL:
				SpaceDetailResp spaceDetailResp = (SpaceDetailResp) obj;
				// The server's query date is kept, so the next pull-up sends it back; a page-one
				// request replaces it with the current time.
				mQueryDate = spaceDetailResp.queryDate;
				// An empty page means two things. On a replacing load it empties the list and
				// refreshes the header. On a load-more it means the end of the data: pageIndex
				// stays as it was, so the next pull-up asks for the same page again.
				if (spaceDetailResp.teamSpaceTopicList.isEmpty()) {
					if (!loadMore) {
						pageIndex = 1;
						if (spaceDetailResp != null)
							// teamSpaceDetailResp存在,才去更新数据
							teamSpaceDetailResp = spaceDetailResp;
						updataHead();
						teamSpaceTopicList.clear();
						idList.clear();
						adapter.notifyDataSetChanged();
					} else { // 没有更多动态
						loadMore = false;
						showToast("没有更多内容");
					}
					break;
				}
				// Append path. For example, with pageIndex 1 a pull-up asks for page 2, and a
				// non-empty reply sets pageIndex to 2. Topics already listed, for instance because
				// content moved between pages, are skipped through idList.
				if (loadMore) {
					pageIndex++;
					loadMore = false;
					for (SpaceReplyResp topic : spaceDetailResp.teamSpaceTopicList) {
						if (idList.contains(topic.topicId))
							continue;
						idList.add(topic.topicId);
						teamSpaceTopicList.add(topic);
					}
				} else {
					// Replace path: the header data, the list and the id set are all rebuilt from
					// this response.
					pageIndex = 1;
					// 没有请求更多动态
					teamSpaceDetailResp = spaceDetailResp;
					updataHead();
					/* 清空已有数据 */
					teamSpaceTopicList.clear();
					/* 清空已有数据Id记录 */
					idList.clear();
					teamSpaceTopicList.addAll(teamSpaceDetailResp.teamSpaceTopicList);
					for (SpaceReplyResp topic : spaceDetailResp.teamSpaceTopicList) {
						idList.add(topic.topicId);
					}				}

				// ListAdapter's override also adds or removes the empty-state header depending on
				// whether the list is empty.
				adapter.notifyDataSetChanged();
				break;
			case URLUtil.ID_GET_PUBLISH_TOPIC_REPLY_TOPIC:
				PublishTeamSpaceTopicResp resp = (PublishTeamSpaceTopicResp) obj;
				// The input is cleared whatever the flag is. Flag 0 closes the reply bar and opens
				// the replied topic's detail for a result, so returning reloads the list.
				mTopicEt.getText().clear();
				if (resp.flag == 0) {
					mSendTopicLayout.setVisibility(View.GONE);
					hideKeyboard(mTopicEt);
					Intent intent = new Intent();
					intent.setClass(SpaceDetailActivity.this, DynamicDetailActivity.class);
					intent.putExtra("topic", selectReply);
					intent.putExtra("spaceId", mSpaceId);
					intent.putExtra("status", mStatus);
					startActivityForResult(intent, BACK_DYNAMIC);
				} else
					showToast(resp.msg);
				break;
			case URLUtil.ID_GET_DELETE_TEAM_SPACE_TOPIC:
				BaseEntity simpleResp = (BaseEntity) obj;
				// Flag 0 only redraws the list and closes the reply bar and keyboard; any other
				// flag shows the server's message.
				if (simpleResp.flag == 0) {
					adapter.notifyDataSetChanged();
					mSendTopicLayout.setVisibility(View.GONE);
					hideKeyboard(mTopicEt);
					expression.setImageResource(R.drawable.btn_expression);
				} else {
					showToast(simpleResp.msg);
				}
				break;
			}
		}
	}

	/**
	 * Ends the pull-to-refresh animation. It is called from every response path and from the
	 * offline checks in the refresh listener.
	 */
	private void resetPullView() {
		if (mPullView != null) {
			mPullView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(Throwable error, int requestId) {
		Log.v("HUPU", "SpaceDetailActivity.onFailure...");
		resetPullView();
		super.onFailure(error, requestId);
	}

	@Override
	public String getWirter() {
		return "writer01";
	}

	@Override
	protected void initView() {
		// Missing extras give space 0 and status 0, the read-only mode.
		mSpaceId = getIntent().getIntExtra("spaceId", 0);
		mStatus = getIntent().getIntExtra("status", 0);
		mSendTopicLayout = (LinearLayout) findViewById(R.id.send_topic);
		mTopicEt = (EditText) findViewById(R.id.et_topic);
		expression=(ImageView) findViewById(R.id.iv_expression);
		vp = (ViewPager) findViewById(R.id.vp);
		rg = (RadioGroup) findViewById(R.id.rg);
		// Keeps the radio dots under the emoji pager in step with the visible page.
		vp.setOnPageChangeListener(pageChangeListener);
		ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
		emojiHelper = EmojiHelper.getInstance();
		// Resizes the input as lines are added and enforces the length limit on each edit.
		mTopicEt.addTextChangedListener(watcher);
		// The list and adapter must exist before the first request, because onSuccess calls
		// adapter.notifyDataSetChanged.
		initRecycle();
		getTeamSpaceDetail(pageIndex);
		if (mStatus == 0) {
			findViewById(R.id.btn_add).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The header is added before setAdapter, as ListView requires on older Android releases. Any
	 * touch on the list closes the reply bar and keyboard; returning false lets scrolling proceed.
	 */
	private void initRecycle() {
		mPullView = (PullToRefreshListView) findViewById(R.id.pullrecycle_vertical);
		if (adapter == null)
			adapter = new ListAdapter(this, teamSpaceTopicList, R.layout.item_space_topic);
		listView = mPullView.getRefreshableView();
		listView.addHeaderView(addHead());
		listView.setAdapter(adapter);
		mPullView.setOnRefreshListener(refreshListener);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mSendTopicLayout.setVisibility(View.GONE);
				hideKeyboard(mTopicEt);
				return false;
			}
		});
	}

	/**
	 * Inflates the empty-state view, which is attached as an extra list header. emptyView being
	 * non-null means it is currently attached, and ListAdapter.notifyDataSetChanged relies on
	 * that.
	 */
	private View addEmpty() {
		emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_dynamic_detail, null, false);
		View btn_dynamic = setOnClick(emptyView, R.id.btn_dynamic);
		if (mStatus == 0) {
			btn_dynamic.setVisibility(View.GONE);
		}
		return emptyView;
	}

	/**
	 * Builds the space header and wires its three counters to treatClickEvent. updataHead is
	 * called here while teamSpaceDetailResp is still null, so the texts stay empty until the first
	 * detail response.
	 */
	private View addHead() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_space_detail, null, false);
		title = (TextView) headerView.findViewById(R.id.title);
		diaryNum = (TextView) headerView.findViewById(R.id.diary_num);
		pictureNum = (TextView) headerView.findViewById(R.id.picture_num);
		memberNum = (TextView) headerView.findViewById(R.id.member_num);
		space_bg = (SimpleDraweeView) headerView.findViewById(R.id.space_bg);
		setOnClick(headerView, R.id.diary_layout);
		setOnClick(headerView, R.id.photo_layout);
		setOnClick(headerView, R.id.member_layout);
		Typeface mFontFace = Typeface.createFromAsset(getAssets(), "fonts/STIXGeneralBol.otf");
		diaryNum.setTypeface(mFontFace);
		pictureNum.setTypeface(mFontFace);
		memberNum.setTypeface(mFontFace);
		updataHead();
		return headerView;
	}

	private void updataHead() {
		if (teamSpaceDetailResp != null) {
			title.setText(teamSpaceDetailResp.title);
			// Counts are shown as plain decimal strings through concatenation with "".
			diaryNum.setText(teamSpaceDetailResp.diaryNum + "");
			pictureNum.setText(teamSpaceDetailResp.photoNum + "");
			memberNum.setText(teamSpaceDetailResp.memberNum + "");
			if (teamSpaceDetailResp.imageUrl != null)
				CLImageLoader.loadUrl(space_bg, teamSpaceDetailResp.imageUrl);
		}
	}

	/**
	 * Reads selectReply.topicId, so a row's reply button must have set selectReply before the send
	 * button can succeed.
	 */
	private void publishTeamSpaceTopic(String content) {
		initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("v", "2.0.0");
		params.put("topicId", selectReply.topicId);
		params.put("spaceId", mSpaceId);
		params.put("content", content);
		sendRequest(URLUtil.ID_GET_PUBLISH_TOPIC_REPLY_TOPIC, params, false);
	}

	/**
	 * Builds the paged detail request. For example, a pull-up after page 2 sends pageNumber 3
	 * together with the queryDate from the last response, keeping the pages tied to one query
	 * time.
	 */
	private void getTeamSpaceDetail(int pageIndex) {
		initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("v", "2.1.0");
		params.put("pageSize", PAGE_SIZE);
		params.put("pageNumber", pageIndex);
		params.put("spaceId", mSpaceId);
		// Page 1 stamps the current time. Later pages reuse the date returned by the server.
		if (mQueryDate == null || pageIndex == 1) {
			mQueryDate = DateUtil.formatCurTime(DateUtil.DateFormat.YYMMDDHHMMSS);
		}
		params.put("queryDate", mQueryDate);
		sendRequest(URLUtil.ID_GET_TEAM_SPACE_DETAIL, params, false);
	}

	/**
	 * Sends the delete request for a topic that the submit handler has already removed from the
	 * list.
	 */
	private void deleteTeamSpaceTopic(int topicId) {
		initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("v", "2.0.0");
		params.put("topicId", topicId);
		params.put("spaceId", mSpaceId);
		sendRequest(URLUtil.ID_GET_DELETE_TEAM_SPACE_TOPIC, params, false);
	}

	/**
	 * Only views in the activity layout are wired here; the header, dialog and empty-state views
	 * are wired with setOnClick(view, id) where they are inflated.
	 */
	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		setOnClick(R.id.btn_customer);
		setOnClick(R.id.tv_send);
		setOnClick(R.id.iv_expression);
		setOnClick(R.id.btn_add);
		setOnClick(R.id.no_wifi);
	}

	/**
	 * Opens the image viewer on the tapped picture of a topic's grid, passing that grid's whole
	 * image list, the position and the list size.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(SpaceDetailActivity.this, BigImageActivity.class);
			intent.putExtra("imagelist", ((GridAdapter) parent.getAdapter()).getData());
			intent.putExtra("imageSelectPosition", position);
			intent.putExtra("imagePreviewType", 3);
			intent.putExtra("maxSelect", 9);
			intent.putExtra("imageSelectCount", ((GridAdapter) parent.getAdapter()).getData().size());
			startActivityForResult(intent, TO_BIG_IMAGE_PREVIEW);
		}
	};
	/**
	 * Pages 0 to 2 check radio buttons r1 to r3; any later page leaves the current check as it is.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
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
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Both directions check the network first; when offline they stop the spinner and show a toast
	 * without sending a request.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetPullView();
				showToast("网络不可用");
				return;
			}
			loadMore = false;
			getTeamSpaceDetail(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetPullView();
				showToast("网络不可用");
				return;
			}
			loadMore = true;
			// Asks for one page past the last one loaded; pageIndex itself only moves when that
			// page comes back with topics.
			getTeamSpaceDetail(pageIndex + 1);
		}
	};

	/** 显示删除对话框 ***/
	private void showDeleteDialog(String title) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_photo, null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(title);
		setOnClick(view, R.id.tv_submit);
		setOnClick(view, R.id.tv_cancle);
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.show();
		deleteDialog.setContentView(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any of the three request codes with RESULT_OK reloads page one and replaces the list;
		// other results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_SEND_DINAMIC:
			case REQ_SPACE_ALBUM:
			case BACK_DYNAMIC:
				loadMore = false;
				getTeamSpaceDetail(1);
				break;
			}
		}
	}

	/**
	 * Cursor position minus 4, clamped at 0. For example, a cursor at 2 gives 0 and a cursor at 10
	 * gives 6.
	 */
	private int getSelectNear() {
		int select = mTopicEt.getSelectionStart();
		if (select - 4 < 0) {
			return 0;
		}
		return select - 4;
	}

	/**
	 * Up to 4 characters on each side of the cursor, clipped to the text. For example, a cursor at
	 * 10 in 12 characters gives substring(6, 12). Together with the offset above, it tells
	 * emojiHelper where to re-render.
	 */
	private String getSelectNear(Editable s) {
		int select = mTopicEt.getSelectionStart();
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

	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A single line keeps the input at a fixed 34dp; once the text wraps, the height
			// follows the content.
			ViewGroup.LayoutParams lp = mTopicEt.getLayoutParams();
			if (mTopicEt.getLineCount() > 1) {
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				lp.height = CLDevice.getScreen().convertDipToPx(34);
			}
			mTopicEt.setLayoutParams(lp);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-renders emoji codes in the text around the cursor after every edit.
			emojiHelper.checkContent(SpaceDetailActivity.this, s, getSelectNear(), getSelectNear(s));
			int count = emojiHelper.getLength(s.toString());
			// Length is counted by emojiHelper.getLength. Past 140, the text is cut to cutLength,
			// re-rendered, and the cursor is moved to the cut point.
			if (count > 140) {
				int length = emojiHelper.cutLength(s.toString());
				String temp = s.toString().substring(0, length);
				mTopicEt.setText(emojiHelper.checkContent(SpaceDetailActivity.this, temp));
				mTopicEt.setSelection(length);
			}

		}
	};

	/**
	 * The delete entry that getPageEmoji adds to every page calls emojiHelper.delete. Any other
	 * entry inserts its name at the cursor, and afterTextChanged then renders it.
	 */
	AdapterView.OnItemClickListener emojiItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Emoji emoji = (Emoji) ((Adapter) parent.getAdapter()).getItem(position);
			int selectionStart = mTopicEt.getSelectionStart();
			Editable editable = mTopicEt.getText();
			if ("删除".equals(emoji.getName())) {
				emojiHelper.delete(mTopicEt);
			} else {
				editable.insert(selectionStart, emoji.getName());
			}

		}
	};
	/**
	 * Topic last chosen through a row's reply or delete control; read by the reply request, the
	 * delete submit and the reply-success handler.
	 */
	private SpaceReplyResp selectReply;

	/**
	 * Splits the emojis into pages of 20, rounding up. For example, 45 emojis give 2 full pages
	 * plus 1 page for the remaining 5, so 3 pages.
	 */
	private void initPage() {
		ArrayList<Emoji> emojis = emojiHelper.getEmojis();
		views = new ArrayList<View>();
		int pageSize = emojis.size() / 20;
		if(emojis.size()%20>0)
			pageSize = pageSize +1 ;
		for (int i = 0; i < pageSize; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_page_emoji, null);
			GridView gv = (GridView) view.findViewById(R.id.gv);
			gv.setAdapter(new EmojiAdapter(this, getPageEmoji(emojis, i), R.layout.item_grid_emoji));
			gv.setOnItemClickListener(emojiItemClick);
			views.add(view);
		}
	}
	
	/**
	 * Takes indices page*20 up to 20 items, then adds a delete entry. For example, page 2 of 45
	 * emojis holds indices 40 to 44 plus delete, 6 cells in all.
	 */
	private ArrayList<Emoji> getPageEmoji(ArrayList<Emoji> emojis,int page) {
		ArrayList<Emoji> list = new ArrayList<Emoji>();
		for(int i=page*20;i<emojis.size();i++) {
			list.add(emojis.get(i));
			if(list.size()==20)
				break;
		}
		list.add(new Emoji("删除", R.drawable.topics_detail_expression_delete));
		return list;
	}
	
	/**
	 * Serves the prebuilt emoji pages; the modulo keeps every position within views. The same View
	 * objects are added to and removed from the container.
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

	
	class EmojiAdapter extends CLSingleAdapter<Emoji> {

		public EmojiAdapter(Context context, List<Emoji> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, Emoji data, final int position) {
			holder.setImageResource(R.id.iv, data.getResources());
		}
	}

	/**
	 * Image grid inside a topic row. getData returns the backing list as an ArrayList so it can be
	 * put into an intent; convert always builds it from one.
	 */
	class GridAdapter extends CLSingleAdapter<SpaceImage> {

		public GridAdapter(Context context, List<SpaceImage> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@SuppressWarnings("unchecked")
		public ArrayList<SpaceImage> getData() {
			return (ArrayList<SpaceImage>) super.data;
		}

		@Override
		public void convert(CLSingleViewHolder holder, SpaceImage data, int position) {
			SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.member_iv);
			ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
			// Three square cells per row: the screen width minus 2×17dp and 2×12dp, divided by 3.
			// For example, 1080px at density 3 gives (1080 − 102 − 72) / 3 = 302px per side.
			int minLength = (CLDevice.getScreen().getScreenWidth() - CLDevice.getScreen().convertDipToPx(17) * 2 - CLDevice
					.getScreen().convertDipToPx(12) * 2) / 3;
			layoutParams.height = minLength;
			layoutParams.width = minLength;
			iv.setLayoutParams(layoutParams);
			CLImageLoader.loadLocalBigImage(iv, data.photoUrl, minLength, minLength);
		}
	}
	class ListAdapter extends CLSingleAdapter<SpaceReplyResp> {

		public ListAdapter(Context context, List<SpaceReplyResp> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		/**
		 * Attaches the empty-state header when the list becomes empty and detaches it when topics
		 * return. setAdapter is called again after each header change so the list is rebuilt with
		 * the new header set.
		 */
		@Override
		public void notifyDataSetChanged() {
			if (teamSpaceTopicList.size() == 0) {
				if (emptyView == null) {
					listView.addHeaderView(addEmpty());
					listView.setAdapter(adapter);
				}
			} else {
				if (emptyView != null) {
					listView.removeHeaderView(emptyView);
					emptyView = null;
					listView.setAdapter(adapter);
				}
			}
			super.notifyDataSetChanged();
		}

		@SuppressWarnings("unchecked")
		public ArrayList<SpaceReplyResp> getData() {
			return (ArrayList<SpaceReplyResp>) super.data;
		}

		@Override
		public void convert(CLSingleViewHolder holder, final SpaceReplyResp data, int position) {
			holder.setText(R.id.tv_user_name, data.customerName);
			TextView content = (TextView) holder.getView(R.id.tv_topic_content);
			holder.setText(R.id.tv_topic_date, DateUtil.getDistanceNow(data.createDate));
			GridView gv_topic_img = (GridView) holder.getView(R.id.gv_topic_img);
			SimpleDraweeView iv_simple = (SimpleDraweeView) holder.getView(R.id.iv_simple);
			ImageView iv_topic_delete = (ImageView) holder.getView(R.id.iv_topic_delete);
			TextView tv_topic_reply = (TextView) holder.getView(R.id.tv_topic_reply);
			LinearLayout ll_reply = (LinearLayout) holder.getView(R.id.ll_reply);
			SimpleDraweeView iv_reply1 = (SimpleDraweeView) holder.getView(R.id.iv_reply1);
			SimpleDraweeView iv_reply2 = (SimpleDraweeView) holder.getView(R.id.iv_reply2);
			SimpleDraweeView iv_reply3 = (SimpleDraweeView) holder.getView(R.id.iv_reply3);
			TextView tv_reply = (TextView) holder.getView(R.id.tv_reply);
			// 0 replies shows an invitation, 1 to 3 shows "n人已回复", and more than 3 shows "等n人已回复".
			if (data.replyNum == 0)
				tv_reply.setText("暂无任何回复,快来抢沙发吧~");
			else if (data.replyNum > 3) 
				tv_reply.setText("等" + data.replyNum + "人已回复");
			else 
				tv_reply.setText(data.replyNum + "人已回复");
			// Rows are recycled, so all three avatars are hidden first. The switch then falls
			// through: 3 URLs show all three, 2 show the first two, 1 shows the first.
			iv_reply1.setVisibility(View.GONE);
			iv_reply2.setVisibility(View.GONE);
			iv_reply3.setVisibility(View.GONE);
			if (data.replyCustomerAvatarUrl != null) {
				String[] split = data.replyCustomerAvatarUrl.split(",");
				// 依次向下显示所有已有的回复头像
				switch (split.length) {
				case 3:
					CLImageLoader.loadUrl(iv_reply3, split[2]);
					iv_reply3.setVisibility(View.VISIBLE);
				case 2:
					CLImageLoader.loadUrl(iv_reply2, split[1]);
					iv_reply2.setVisibility(View.VISIBLE);
				case 1:
					CLImageLoader.loadUrl(iv_reply1, split[0]);
					iv_reply1.setVisibility(View.VISIBLE);
				}
			}

			// Delete visibility follows the server's deleteTopic flag, but mStatus 0 below hides
			// the icon again.
			if (data.deleteTopic == 1)
				iv_topic_delete.setVisibility(View.VISIBLE);
			else
				iv_topic_delete.setVisibility(View.GONE);
			if (data.avatarUrl != null)
				CLImageLoader.loadUrl(iv_simple, data.avatarUrl);
			if (data.content != null && data.content.trim().length() > 0) {
				content.setText(emojiHelper.checkContent(SpaceDetailActivity.this, data.content));
				content.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.GONE);
			}

			// imageUrls is a comma-separated list. Each URL becomes one SpaceImage, and a fresh
			// GridAdapter is bound on every call.
			ArrayList<SpaceImage> imageData = new ArrayList<SpaceImage>();
			if (data.imageUrls != null && !data.imageUrls.equals("")) {
				String[] split = data.imageUrls.split(",");
				ArrayList<String> firstLevelUrl = new ArrayList<String>();
				if (split.length > 0) {
					firstLevelUrl = new ArrayList<String>(split.length);
					for (int i = 0; i < split.length; i++) {
						firstLevelUrl.add(split[i]);
						SpaceImage image = new SpaceImage();
						image.photoUrl = split[i];
						imageData.add(image);
					}
				}
				GridAdapter gridAdapter = new GridAdapter(SpaceDetailActivity.this, imageData, R.layout.item_grid_space_img);
				gv_topic_img.setAdapter(gridAdapter);
				gv_topic_img.setVisibility(View.VISIBLE);
			} else {
				gv_topic_img.setVisibility(View.GONE);
			}
			gv_topic_img.setOnItemClickListener(itemClickListener);
			// Tapping the reply area opens this row's topic detail for a result, so returning
			// reloads the list.
			ll_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SpaceDetailActivity.this, DynamicDetailActivity.class);
					intent.putExtra("topic", data);
					intent.putExtra("spaceId", mSpaceId);
					intent.putExtra("status", mStatus);
					startActivityForResult(intent, BACK_DYNAMIC);
					RopUtils.showInAnim(SpaceDetailActivity.this);
				}
			});
			// In read-only status the reply and delete controls are hidden and get no listeners.
			if (mStatus == 0) {
				tv_topic_reply.setVisibility(View.GONE);
				iv_topic_delete.setVisibility(View.GONE);
			} else {
				tv_topic_reply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Remembers the topic, opens the reply bar with the keyboard, and closes
						// the emoji panel with IsShow reset, so the next expression tap opens the
						// panel.
						selectReply = data;
						mSendTopicLayout.setVisibility(View.VISIBLE);
						ll_emoji.setVisibility(View.GONE);
						showKeyboard(mTopicEt);
						expression.setImageResource(R.drawable.btn_expression);
						IsShow=false;
						onEvent(StatisticKey.SPACE_TOPICREPLY);
					}
				});
				iv_topic_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Remembers the topic for the dialog's submit handler, which removes it
						// and sends the delete request.
						selectReply = data;
						showDeleteDialog("是否删除动态?");
						onEvent(StatisticKey.SPACE_TOPICDEL);
					}
				});
			}
		}
	}
	
}
