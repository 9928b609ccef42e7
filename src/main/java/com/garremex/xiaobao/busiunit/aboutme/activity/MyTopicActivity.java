/*
 * Shows the signed-in user's own topics as a paged pull-to-refresh list, with a header for name,
 * avatar and topic count. initView builds the list and header and asks for the first page when the
 * device is online. Every refresh, load-more and return from a topic's detail screen goes through
 * getCustomerTopicList, which sends the current mPageNumber. onSuccess either replaces or extends
 * mCustomerTopicResps, sets the pull mode from the list size and moves to the next page. The
 * adapter and the item click handler both read that shared list by position.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerTopicResp;
import com.garremex.xiaobao.busiunit.circle.activity.TopicDetailActivity;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.EmojiHelper;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题
 * 
 */
public class MyTopicActivity extends BaseActivity{

	private ListView mListView;
	private PullToRefreshListView mPullView;

	private View mHeader;

	private ListAdapter mAdapter;

	private TextView mName;
	private TextView mNoWifi;
	private TextView mTopicNum;

	private boolean flag;

	private EmojiHelper emojiHelper;

	/**
	 * Page size sent to the server. It also decides whether more pages may exist: the list size
	 * must be an exact multiple of it.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * Page to request next. It starts at 1 and goes up by one after each successful load. A value
	 * of 1 makes the next result replace the list instead of being appended.
	 */
	private int mPageNumber = 1;
	/**
	 * Request code for the topic detail screen; onActivityResult uses it to reload the list.
	 */
	private final int TOPIC_DETAIL = 5566;
	private int topicNum;

	/**
	 * Topics loaded so far. It is replaced on page 1 and appended to on later pages; the adapter
	 * and click handler index into it by position.
	 */
	private ArrayList<CustomerTopicResp> mCustomerTopicResps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_topic);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			finish();
			RopUtils.showOutAnim(MyTopicActivity.this);
			break;
		case R.id.no_wifi:
		case R.id.no_msg: //刷新链接
			getCustomerTopicList();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj, int requestCode) {
		super.onSuccess(obj, requestCode);
		// Ends the pull animation before the result is checked, so the spinner also stops when the
		// response counts as a failure.
		resetListView();
		
		if (!isFailure(obj)) {
			switch (requestCode) {
			case URLUtil.ID_GET_CUSTOMER_TOPIC_LIST:
				mNoWifi.setVisibility(View.GONE);
				ArrayList<CustomerTopicResp> customerTopicResps = (ArrayList<CustomerTopicResp>) obj;
				// Page 1 comes from the first load, a pull-down or a return from detail, so the
				// old list is dropped rather than merged.
				if (mPageNumber == 1) {
					mCustomerTopicResps = customerTopicResps;
				} else {
					mCustomerTopicResps.addAll(customerTopicResps);
				}
				// Load-more is only offered when the last page looked full. For example, 20 items
				// gives 20 % 20 == 0 and mode BOTH; 35 items gives 15 and mode PULL_FROM_START
				// only.
				if (mCustomerTopicResps.size() > 0 && mCustomerTopicResps.size() % PAGE_SIZE == 0) {
					mPullView.setMode(PullToRefreshBase.Mode.BOTH);
				}else {
					mPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// With no topics the empty view replaces the list and the header stays hidden.
				if (mCustomerTopicResps.size() == 0) {
					mPullView.setEmptyView(addEmptyView());
					mHeader.setVisibility(View.INVISIBLE);
				}else {
					mHeader.setVisibility(View.VISIBLE);
				}
				mAdapter.updateData(mCustomerTopicResps);
				// Advances after every success, including an empty page, so the next load-more
				// asks for the following page.
				++mPageNumber;
				break;
			}
		}
	}
	
	@Override
	public void onFailure(Throwable throwable, int requestCode) {
		// Ends the pull animation on errors too, before the base class handles the failure.
		resetListView();
		super.onFailure(throwable, requestCode);
	}

	@Override
	public String getWirter() {
		return "jdoe";
	}

	@Override
	protected void initView() {
		// Topic count passed in by the caller, defaulting to 0. It is only used for the header
		// text.
		topicNum = getIntent().getIntExtra("topic_num", 0);
		mPullView = (PullToRefreshListView) findViewById(R.id.pull_view);
		mNoWifi = (TextView) findViewById(R.id.no_wifi);
		mListView = mPullView.getRefreshableView();

		mPullView.setOnRefreshListener(refreshListener);
		mAdapter = new ListAdapter(MyTopicActivity.this, new ArrayList<CustomerTopicResp>(), R.layout.item_my_topic);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		mListView.addHeaderView(addHeader());
		mListView.setAdapter(mAdapter);
		emojiHelper = EmojiHelper.getInstance();

		//请求网络
		if (CLDevice.getNet().isNetConnected()) {
			//拉取自己话题列表
			getCustomerTopicList();
			mNoWifi.setVisibility(View.GONE);
		}else {
			mNoWifi.setVisibility(View.VISIBLE);
		}
	}
	
	private View addEmptyView(){
		View v = LayoutInflater.from(this).inflate(R.layout.item_space_album_empty, null);
		v.findViewById(R.id.tv_album_add).setVisibility(View.GONE);
		((ImageView)v.findViewById(R.id.iv)).setImageResource(R.drawable.my_topics_no_topic);
		((TextView)v.findViewById(R.id.tv)).setText("暂无任何话题");
		return v;
	}

	/**
	 * Builds the header from the app's stored customer name, avatar and type. It keeps the view in
	 * mHeader so onSuccess can show it once topics arrive.
	 */
	private View addHeader() {
		View v = LayoutInflater.from(this).inflate(R.layout.header_my_topic, null);
		mName = (TextView) v.findViewById(R.id.name);
		mTopicNum = (TextView)v.findViewById(R.id.topic_num);
		mName.setText(mApp.getCustomerName());
		mTopicNum.setText("共" + topicNum + "个话题");
		if (mApp.getCustomerAvatarUrl() != null) {
			CLImageLoader.loadUrl((SimpleDraweeView) v.findViewById(R.id.user_iv), mApp.getCustomerAvatarUrl());
		}
		/* 判断头像标签 */
		if (mApp.getCustomerType() == 1) {
			mName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bigvip), null);
		}else {
			mName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		mHeader = v;
		// Stays invisible until a non-empty page arrives.
		mHeader.setVisibility(View.INVISIBLE);
		return v;
	}

	private void resetListView() {
		if (mPullView != null) {
			mPullView.onRefreshComplete();
		}
	}

	@Override
	public void initData() {
	}

	
	/**
	 * 获取自己的话题列表
	 */
	private void getCustomerTopicList() {
		// Sends the current mPageNumber, so callers must set it before calling. The answer comes
		// back through onSuccess or onFailure with ID_GET_CUSTOMER_TOPIC_LIST.
		initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("v", "2.0.0");
		params.put("pageSize", PAGE_SIZE);
		params.put("pageNumber", mPageNumber);
		sendRequest(URLUtil.ID_GET_CUSTOMER_TOPIC_LIST, params, false);
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		setOnClick(R.id.btn_customer);
		setOnClick(R.id.no_topic);
		setOnClick(R.id.no_wifi);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows below position 2 are not topics. Position 2 maps to index 0 of
				// mCustomerTopicResps.
				if (position - 2 >= 0) {
					onEvent(StatisticKey.MYTOPIC_CLICK);
					CustomerTopicResp temp = mCustomerTopicResps.get(position - 2);
					//因为进入话题详情Activity,需要topic对象,需要手动转一下
					EditionTopic topic = new EditionTopic();
					topic.avatarUrl = temp.avatarUrl;
					topic.content = temp.content;
					topic.replyNum = temp.replyNum;
					// The topic's creation date fills the detail object's latest-reply date field.
					topic.latestReplyDate = temp.createDate;
					topic.customerId = temp.customerId;
					topic.topicId = temp.topicId;
					// containPic is 1 when the topic has at least one image and 0 otherwise.
					if (temp.imageNum > 0) {
						topic.containPic = 1;
					}else {
						topic.containPic = 0;
					}
					Intent intent = new Intent();
					intent.setClass(MyTopicActivity.this, TopicDetailActivity.class);
					intent.putExtra("editionId", temp.editionId);
					intent.putExtra("topic",topic);
					// Started for a result so that returning from detail triggers onActivityResult
					// and a reload.
					startActivityForResult(intent, TOPIC_DETAIL);
					RopUtils.showInAnim(MyTopicActivity.this);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TOPIC_DETAIL:
			//从话题详情返回后刷新列表
			mPageNumber = 1;
			getCustomerTopicList();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			RopUtils.showOutAnim(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新监听器
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Offline pulls stop the animation at once and send no request.
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			}else {
				onEvent(StatisticKey.MYTOPIC_PULLDOWN);
				mNoWifi.setVisibility(View.GONE);
				//下拉刷新
				if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					mPageNumber = 1;
				}

				if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getCustomerTopicList();
					//加载更多
				}else if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getCustomerTopicList();
				}
			}
		}
	};

	Handler handler = new Handler();

	/**
	 * Binds one topic row. Grouping by date depends on the previous item in mCustomerTopicResps,
	 * so that list must match the adapter's data.
	 */
	class ListAdapter extends CLSingleAdapter<CustomerTopicResp> {
		public ListAdapter(Context context, List<CustomerTopicResp> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, CustomerTopicResp data, int position) {
			if (data.avatarUrl != null) {
				CLImageLoader.loadUrl((SimpleDraweeView) holder.getView(R.id.user_iv), data.avatarUrl);
			}
			if (data.imageUrl != null) {
				CLImageLoader.loadUrl((SimpleDraweeView) holder.getView(R.id.photo_iv), data.imageUrl);
			}
			// Topics on the same day as the row above hide their date column and use a 6 dp top
			// padding; the first row of a day shows it with 22 dp.
			if (position > 0 && DateUtil.isSameDate(data.createDate, mCustomerTopicResps.get(position - 1).createDate)) {
				holder.getView(R.id.time_layout).setVisibility(View.INVISIBLE);
				holder.getView(R.id.ll_my_topic).setPadding(0, CLDevice.getScreen().convertDipToPx(6), 0, 0);
			} else {
				holder.getView(R.id.time_layout).setVisibility(View.VISIBLE);
				holder.getView(R.id.ll_my_topic).setPadding(0, CLDevice.getScreen().convertDipToPx(22), 0, 0);
			}
			((TextView) holder.getView(R.id.customerName)).setText(data.customerName);

			/* 判断头像标签 */
			if (data.customerType == 1) {
				((TextView) holder.getView(R.id.customerName)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.vip), null);
			}else {
				((TextView) holder.getView(R.id.customerName)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}

			((TextView) holder.getView(R.id.content)).setText(emojiHelper.checkContent(MyTopicActivity.this, data.content));

			((TextView) holder.getView(R.id.image_num)).setText(data.imageNum + "张");
			// The reply count is shown, highlighted, only when positive; otherwise the view is
			// removed.
			if (data.replyNum > 0) {
				((TextView) holder.getView(R.id.reply_num)).setText(Html.fromHtml("回复<font color=\"#c2031b\">+" + data.replyNum + "</font>"));
				((TextView) holder.getView(R.id.reply_num)).setVisibility(View.VISIBLE);
			} else {
				((TextView) holder.getView(R.id.reply_num)).setVisibility(View.GONE);
			}
			if (data.imageNum == 0) {
				holder.getView(R.id.photo_layout).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.photo_layout).setVisibility(View.VISIBLE);
			}
			// Loaded from assets on each bind and used only for dates older than yesterday.
			Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/STIXGeneralBol.otf");
			// Today and yesterday appear as an 18 sp bold label with no month. Older dates show
			// the day of month at 27 sp in the asset font, with the month name below.
			if (DateUtil.isToday(data.createDate)) {
				((TextView) holder.getView(R.id.date)).setTypeface(null);
				((TextView) holder.getView(R.id.date)).getPaint().setFakeBoldText(true);
				((TextView) holder.getView(R.id.date)).setTextSize(18);
				((TextView) holder.getView(R.id.date)).setText("今天");
				holder.getView(R.id.month).setVisibility(View.GONE);
			} else if (DateUtil.isYestoday(data.createDate)) {
				((TextView) holder.getView(R.id.date)).setTypeface(null);
				((TextView) holder.getView(R.id.date)).getPaint().setFakeBoldText(true);
				((TextView) holder.getView(R.id.date)).setTextSize(18);
				((TextView) holder.getView(R.id.date)).setText("昨天");
				holder.getView(R.id.month).setVisibility(View.GONE);
			} else {
				((TextView) holder.getView(R.id.date)).setTypeface(fontFace);
				((TextView) holder.getView(R.id.date)).getPaint().setFakeBoldText(false);
				((TextView) holder.getView(R.id.date)).setTextSize(27);
				((TextView) holder.getView(R.id.date)).setText(DateUtil.getDate(data.createDate).getDate() + "");
				((TextView) holder.getView(R.id.month)).setText(DateUtil.intToMonthStr(DateUtil.getDate(data.createDate).getMonth()));
				holder.getView(R.id.month).setVisibility(View.VISIBLE);
			}
		}
	}
}
