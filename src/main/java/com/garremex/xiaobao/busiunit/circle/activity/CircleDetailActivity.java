/*
 * Shows one edition's topics as a pull-to-refresh list whose first row is a header with the
 * edition's name, counts and image. The EditionListResp passed in under "circleTopic" supplies
 * editionId; getEditionDetail sends a paged request, and onSuccess either replaces the list when
 * loadMore is false or appends to it when loadMore is true, skipping topicIds already in idList.
 * pageIndex, loadMore, editionTopics and idList are shared by the pull listeners, onSuccess and
 * RecyclerAdapter, which reads the same list object. Tapping a topic opens TopicDetailActivity,
 * and the add button opens either the posting screen or login.
 */
package com.garremex.xiaobao.busiunit.circle.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.activity.LoginActivity;
import com.garremex.xiaobao.busiunit.circle.entity.EditionDetailResp;
import com.garremex.xiaobao.busiunit.circle.entity.EditionListResp;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.EmojiHelper;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.PullRecycleView;

import java.util.ArrayList;

public class CircleDetailActivity extends BaseActivity {

	/**
	 * The header views below are assigned by HeadView's constructor when the adapter builds the
	 * row at position 0, and onSuccess writes into them.
	 */
	private SimpleDraweeView iv_simple;

	private TextView tv_circle_title;

	private TextView tv_topic_num;

	private EmojiHelper emojiHelper;

	private TextView tv_topic_back_num;

	public LayoutInflater from;

	private EditionListResp edition;
	private PullRecycleView lv_circle_detail;
	private RecyclerView listview;

	private RecyclerAdapter adapter;

	/**
	 * Backing list shared by reference with the adapter; onSuccess changes it in place and then
	 * calls updateData.
	 */
	private ArrayList<EditionTopic> editionTopics;

	/**
	 * Latest successful detail reply; it is null until one arrives, and while it is null the add
	 * button does nothing. Topic clicks read its editionId.
	 */
	private EditionDetailResp editionDetail;

	/**
	 * Highest page number accepted so far; it rises only on a non-empty load-more reply and goes
	 * back to 1 on a replacing reply.
	 */
	private int pageIndex = 1;

	/**
	 * Set before each request so onSuccess knows whether to append (true) or replace (false);
	 * cleared after each ID_GET_EDITION_DETAIL reply and each failure.
	 */
	protected boolean loadMore = false;

	/**
	 * Request codes matched in onActivityResult; the topic detail screen uses the literal 5566
	 * instead.
	 */
	private static final int ADD = 22;
	private static final int LOGIN = 33;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_circle_detail);
		emojiHelper = EmojiHelper.getInstance();
		from = LayoutInflater.from(this);
		lv_circle_detail = (PullRecycleView) findViewById(R.id.lv_circle_detail);
		listview = lv_circle_detail.getRefreshableView();
		lv_circle_detail.setOnRefreshListener(refreshListener);
		// Without the circleTopic extra, no adapter is set and no request is sent here.
		edition = (EditionListResp) getIntentData("circleTopic");
		if (edition != null) {
			editionTopics = new ArrayList<EditionTopic>();
			if (adapter == null) {
				adapter = new RecyclerAdapter(editionTopics);
			}
			listview.setAdapter(adapter);
			getEditionDetail(pageIndex);
		}

	}

	private void resetListView() {
		if (lv_circle_detail != null) {
			lv_circle_detail.onRefreshComplete();
		}
	}

	/**
	 * Both directions check connectivity first; when offline they stop the refresh indicator, show
	 * a toast and send no request.
	 */
	PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
		public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				loadMore = false;
				onEvent(StatisticKey.TOPICLIST_PULLDOWN);
				getEditionDetail(1);
			}
		}

		public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				loadMore = true;
				onEvent(StatisticKey.TOPICLIST_PULLUP);
				// Requests the next page without changing pageIndex; for example, with pageIndex 2
				// this asks for page 3, and pageIndex becomes 3 only if that reply contains
				// topics.
				getEditionDetail(pageIndex + 1); // 根据页数加载更多数据
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume; the reply replaces or appends according to whatever
		// loadMore holds at that moment.
		getEditionDetail(1);
	}

	/**
	 * The argument shadows the pageIndex field and is sent as is; the reply arrives in onSuccess
	 * under code ID_GET_EDITION_DETAIL. edition must be non-null here.
	 */
	private void getEditionDetail(int pageIndex) {
		initParams();
		// pageSize is sent as a string while pageNumber is sent as an int.
		params.put("pageSize", "20");
		params.put("pageNumber", pageIndex);
		params.put("v", "2.0.0");
		params.put("editionId", edition.editionId);
		sendRequest(URLUtil.ID_GET_EDITION_DETAIL, params, false);
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.iv_title_add);
		setOnClick(R.id.iv_back);

	}

	@Override
	public void onFailure(Throwable error, int requestCode) {
		super.onFailure(error, requestCode);
		// With loadMore cleared, the next reply replaces the list rather than appending to it.
		loadMore = false;
		resetListView();
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		super.onSuccess(result, requestCode);
		if (isFailure(result)) {// 只有返回成功才能解析，否则按照失败处理
			onFailure(new Throwable("解析错误"), requestCode);// 解析错误或者失败
		} else {
			switch (requestCode) {
			case URLUtil.ID_GET_EDITION_DETAIL:
				// Stops the indicator before flag is checked, so it also ends when the screen
				// closes on an error flag.
				resetListView();
				editionDetail = (EditionDetailResp) result;
				if (editionDetail.flag == 0) {
					// Header texts and image are refreshed on every successful reply, including
					// load-more pages.
					tv_circle_title.setText(editionDetail.name);
					tv_topic_num.setText("" + editionDetail.topicNum);
					tv_topic_back_num.setText("" + editionDetail.replyNum);
					CLImageLoader.loadUrl(iv_simple, editionDetail.titleImageUrl);
					// An empty page on a replacing request empties both the list and idList; on
					// load-more the list is kept and pageIndex is unchanged. Both cases show a
					// toast.
					if (editionDetail.editionTopicList.isEmpty()) {
						if (!loadMore) {
							pageIndex = 1;
							editionTopics.clear();
							idList.clear();
							adapter.updateData(editionTopics);
						}
						loadMore = false;
						showToast("没有更多内容");
					} else {
						if (loadMore) {
							pageIndex++;
							loadMore = false;
						} else {
							// A replacing reply restarts at page 1 and forgets seen ids, so the
							// new page becomes the whole list.
							pageIndex = 1;
							editionTopics.clear();
							idList.clear();
						}
						// Topics whose topicId is already in idList are skipped, so overlapping
						// pages add no duplicates; for example, with ids 5 and 6 shown, a page of
						// 6 and 7 adds only 7.
						for (EditionTopic topic : editionDetail.editionTopicList) {
							if (!idList.contains(topic.topicId)) {
								editionTopics.add(topic);
								idList.add(topic.topicId);
							}
						}
						adapter.updateData(editionTopics);
					}
				} else {
					// A nonzero flag shows the reply's msg and closes the screen with the exit
					// animation.
					showToast(editionDetail.msg);
					finish();
					RopUtils.showOutAnim(this);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * topicIds currently in editionTopics, kept in step with it; each incoming topic costs one
	 * linear contains check.
	 */
	private ArrayList<Integer> idList = new ArrayList<Integer>();

	/**
	 * Row 0 is the header, and topic i sits at row i + 1.
	 */
	class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private ArrayList<EditionTopic> editionTopics;
		private static final int HEAD = 1;
		private static final int TOPIC = 2;
		private View headView;
		/**
		 * Avatar decode size: 38dp converted to pixels, used for both width and height.
		 */
		private int height = CLDevice.getScreen().convertDipToPx(38);

		public RecyclerAdapter(ArrayList<EditionTopic> editionTopics) {
			this.editionTopics = editionTopics;
		}

		/**
		 * Stores the given list and redraws every row; onSuccess passes the same list the adapter
		 * already holds.
		 */
		public void updateData(ArrayList<EditionTopic> editionTopics) {
			this.editionTopics = editionTopics;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// One extra row for the header; with 3 topics the count is 4.
			return editionTopics.size() + 1;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// Position 0 yields a HeadView, so only positions from 1 reach the topic branch and
			// position - 1 indexes the list; for example, row 3 binds topic 2.
			if (viewHolder instanceof TopicView) {
				((TopicView) viewHolder).setData(editionTopics.get(position - 1), position);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			RecyclerView.ViewHolder holder = null;
			View view;
			switch (type) {
			case HEAD:
				// headView is replaced each time a header holder is created.
				headView = from.inflate(R.layout.header_circle_detail, viewGroup, false);
				holder = new HeadView(headView);
				break;
			case TOPIC:
				view = from.inflate(R.layout.item_circle_detail, viewGroup, false);
				holder = new TopicView(view);
				break;
			}
			return holder;
		}

		@Override
		public int getItemViewType(int position) {
			return position == 0 ? HEAD : TOPIC;
		}

		class HeadView extends RecyclerView.ViewHolder {

			public HeadView(View itemView) {
				super(itemView);
				tv_topic_num = (TextView) itemView.findViewById(R.id.tv_topic_num);
				tv_circle_title = (TextView) itemView.findViewById(R.id.tv_circle_title);
				tv_topic_back_num = (TextView) itemView.findViewById(R.id.tv_topic_back_num);
				iv_simple = (SimpleDraweeView) itemView.findViewById(R.id.iv_simple);
			}

		}

		class TopicView extends RecyclerView.ViewHolder {

			private TextView tv_topic_title;
			private TextView tv_distance;
			private TextView tv_response_back;
			private SimpleDraweeView iv_simple;
			private View line;
			private View iv_has_img;
			private View itemView;

			public TopicView(View itemView) {
				super(itemView);
				this.itemView = itemView;
				tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
				tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
				tv_response_back = (TextView) itemView.findViewById(R.id.tv_response_back);
				iv_simple = (SimpleDraweeView) itemView.findViewById(R.id.iv_simple);
				line = itemView.findViewById(R.id.line);
				iv_has_img = itemView.findViewById(R.id.iv_has_img);
			}

			public void setData(final EditionTopic data, int position) {
				// The listener captures this row's topic, while editionId is read from the latest
				// editionDetail at click time.
				this.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(CircleDetailActivity.this, TopicDetailActivity.class);
						intent.putExtra("editionId", editionDetail.editionId);
						intent.putExtra("topic", data);
						// Result code 5566 is handled in onActivityResult.
						startActivityForResult(intent, 5566);
						RopUtils.showInAnim(CircleDetailActivity.this);
						onEvent(StatisticKey.TOPICLIST_CLICK);
					}
				});
				tv_topic_title.setText(emojiHelper.checkContent(CircleDetailActivity.this, data.content));
				CLImageLoader.loadLocalBigImage(iv_simple, data.avatarUrl, height, height);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
				// The last topic (row equal to the topic count, such as row 3 of 3) gets a
				// full-width divider; all other rows are indented by 17dp.
				if (editionTopics.size() == position) {
					layoutParams.setMargins(0, 0, 0, 0);
				} else {
					layoutParams.setMargins(CLDevice.getScreen().convertDipToPx(17), 0, 0, 0);
				}
				line.setLayoutParams(layoutParams);
				// A null or empty latestReplyDate clears the text, so a recycled row keeps no
				// stale date.
				if (data.latestReplyDate == null || "".equals(data.latestReplyDate)) {
					tv_distance.setText("");
				} else {
					tv_distance.setText(DateUtil.getDistanceNow(data.latestReplyDate));
				}
				tv_response_back.setText(data.replyNum + "");
				// containPic 0 hides the picture marker; any other value shows it.
				if (data.containPic == 0) {
					iv_has_img.setVisibility(View.GONE);
				} else {
					iv_has_img.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Routes the system back key through the back-button path, so the statistic and exit
		// animation also fire.
		treatClickEvent(R.id.iv_back);
	}

	@Override
	public void treatClickEvent(int viewId) {
		switch (viewId) {
		case R.id.iv_back:
			finish();
			onEvent(StatisticKey.TOPICLIST_BACK);
			RopUtils.showOutAnim(this);
			break;
		case R.id.iv_title_add:
			onEvent(StatisticKey.TOPICLIST_NEW);
			// Ignored until a detail reply has arrived; when the session id equals the empty
			// string, LoginActivity opens instead of SendDynamicActivity.
			if (editionDetail != null) {
				if ("".equals(mApp.getSessionId())) {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivityForResult(intent, LOGIN);
					RopUtils.showInAnim(this);
				} else {
					Intent add = new Intent();
					add.setClass(this, SendDynamicActivity.class);
					add.putExtra("sendType", 0);
					add.putExtra("editionId", editionDetail.editionId);
					startActivityForResult(add, ADD);
					RopUtils.showInAnim(this);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ADD:
			// After posting (ADD) or logging in (LOGIN) returns RESULT_OK, page 1 is reloaded.
			if (resultCode == RESULT_OK) {
				getEditionDetail(1);
			}
			break;
		case LOGIN:
			if (resultCode == RESULT_OK) {
				getEditionDetail(1);
			}
			break;
		// When topic detail returns RESULT_OK, this screen passes RESULT_OK up to its own caller
		// and closes.
		case 5566:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
				RopUtils.showOutAnim(this);
			}
			break;
		}
	}
}
