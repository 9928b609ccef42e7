/*
 * Shows one post with its replies in a pull-to-refresh list, and lets the user reply, delete,
 * re-sort and preview images. initView reads the post, status and space id from the intent and
 * requests page 1. onSuccess fills the shared topics list, where entry 0 is treated as the post
 * and the rest as replies, and RecyclerAdapter renders that list. A new reply is added to the list
 * at once with a growing localId, then sent; the publish response copies the server topicId onto
 * the matching entry. Sorting, login and pull-down reload page 1, while pull-up appends the next
 * page.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.DynamicDetailResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.PublishTeamSpaceTopicResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceReplyResp;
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
import com.garremex.xiaobao.view.PullRecycleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicDetailActivity extends BaseActivity{
	private PullRecycleView lv_topic;
	private RecyclerView listview;
	private RecyclerAdapter adapter;
	/**
	 * Entry 0 holds the post and every later entry is a reply. The adapter is given this same list
	 * object, so changes show once updateData runs.
	 */
	private ArrayList<SpaceReplyResp> topics;
	private LayoutInflater from;
	private ArrayList<SpaceImage> imageData;
	/**
	 * An mStatus of 0 makes the view read-only: the header hides its reply button, and reply rows
	 * hide delete and lose their click handler.
	 */
	private int spaceId, mStatus;
	/**
	 * Holds the queryDate from the last detail response and is sent back with the next page
	 * request.
	 */
	private String queryDate;
	/**
	 * Last page loaded. It only goes up after a non-empty load-more response, and every reload
	 * sets it back to 1.
	 */
	private int pageIndex = 1;
	
	private View tv_send;
	private ImageView iv_positive,back_iv_positive;
	private TextView tv_positive,back_tv_back_num,back_tv_positive;
	/**
	 * selectTopic is the entry being replied to, either the post itself or one reply. delectTopic
	 * is the entry that the open delete dialog acts on.
	 */
	private SpaceReplyResp topic,selectTopic,delectTopic;
	/**
	 * A value of 0 lists replies earliest first ("最早") and 1 lists them newest first ("最近"); it is
	 * sent as sortBy.
	 */
	private int sort = 0;
	/**
	 * Highest localId handed out so far. It is never reset, so local ids stay unique while the
	 * activity lives.
	 */
	private int localMax = 0;
	
	private EditText et_topic_back;
	private LinearLayout ll_emoji,send_topic;
	private ImageView expression;
	private ViewPager vp;
	private RadioGroup rg;

	private EmojiHelper emojiHelper;
	private EmojiPageAdapter emojiPageAdapter;
	public ArrayList<View> views;
	/**
	 * True while the emoji panel is open. The emoji button flips it, and touching the input box
	 * clears it.
	 */
	private boolean IsShow = false;
	private AlertDialog deleteDialog;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_topic_detail);
		
		send_topic = (LinearLayout) findViewById(R.id.send_topic);
		et_topic_back = (EditText) findViewById(R.id.et_topic_back);
		
		findViewById(R.id.iv_share).setVisibility(View.INVISIBLE);
		vp=(ViewPager)findViewById(R.id.vp);
		rg = (RadioGroup) findViewById(R.id.rg);
		((TextView)findViewById(R.id.tv_title)).setText("动态详情");
		
		initBack();
		
		// Read once here because reply rows tint the "@name" part of their text with it.
		red = getResources().getColor(R.color.red);
		
		vp.setOnPageChangeListener(pageChangeListener);
		
		ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
		emojiHelper = EmojiHelper.getInstance();
		et_topic_back.addTextChangedListener(watcher);
		et_topic_back.setOnTouchListener(touchListener);
		et_topic_back.setOnEditorActionListener(actionListener);
		
		topic = (SpaceReplyResp)getIntentData("topic");
		// Both extras are cast to Integer and unboxed to int, so each must be present with an
		// integer value.
		mStatus = (Integer)getIntentData("status");
		spaceId =(Integer)getIntentData("spaceId");
		
		from = LayoutInflater.from(this);
		
		lv_topic = (PullRecycleView) findViewById(R.id.lv_topic);
		listview = lv_topic.getRefreshableView();
		
		topics = new ArrayList<SpaceReplyResp>();
		
		if (adapter == null) {
			adapter = new RecyclerAdapter(topics);
		}
		listview.setAdapter(adapter);
		listview.setOnTouchListener(onTouchListener);
		
		
		listview.setOnScrollListener(scrollListener);
		
		// pageIndex is still 1 here, so this is a fresh load that replaces the list.
		getSpaceTopicDetail(pageIndex);
		
		lv_topic.setOnRefreshListener(refreshListener);
	}
	
	/**
     *初始化回复
     */
    private void initBack(){
    	// ll_back is the floating copy of the reply-count and sort bar; its views mirror the
    	// BackView row inside the list.
    	ll_back = findViewById(R.id.ll_back);
    	
    	back_tv_back_num = (TextView) setOnClick(ll_back, R.id.tv_back_num);
    	
    	back_iv_positive = (ImageView) setOnClick(ll_back, R.id.iv_positive);
    	back_tv_positive = (TextView) setOnClick(ll_back, R.id.tv_positive);
    }

	@Override
	protected void initListener() {
		setOnClick(R.id.iv_back);
		setOnClick(R.id.iv_share);
		tv_send = setOnClick(R.id.tv_send);
		
		expression = (ImageView) setOnClick(R.id.iv_expression);
	}
	
	/**
	 * Every request sends the topic id, paging and sortBy. sort must already hold the wanted
	 * order, because the server's reply order depends on it.
	 */
	private void getSpaceTopicDetail(int pageIndex) {
		this.initParams();
		
		params.put("topicId", topic.topicId);
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("pageSize", "20");
		params.put("pageNumber", pageIndex);
		params.put("sortBy", sort);
		// Page 1 stamps the device time; later pages send the queryDate the server returned.
		if (queryDate == null || pageIndex == 1) {
			queryDate = DateUtil.getCurrentTime();
		}
		params.put("queryDate", queryDate);
		params.put("v", "2.1.0");
		
		sendRequest(URLUtil.ID_GET_SPACE_TOPIC_DETAIL, params, false);
	}
	
	@Override
	public void onBackPressed() {
		treatClickEvent(R.id.iv_back);
	}
	
	private View ll_back;
	/**
	 * Request code for the login screen; onActivityResult reloads page 1 when it returns
	 * RESULT_OK.
	 */
	private static final int LOGIN = 33;
	@Override
	public void treatClickEvent(int viewId) {
		super.treatClickEvent(viewId);
		
		switch (viewId) {
		case R.id.iv_back:
			// Hiding the input also clears it, so leaving the screen never keeps a draft.
			changeKeyboard(false);
			
			setResult(RESULT_OK);
			finish();
			RopUtils.showOutAnim(this);
			break;
			
		case R.id.iv_expression:
			// Opening the panel builds the emoji pages only on first use, jumps to page 0 and
			// swaps the button icon to the keyboard. Closing it reverses this and brings the
			// keyboard back.
			if(!IsShow){
				IsShow=true; //当隐藏的表情图标被点击时，表示点击后要显示表情
				
				if(emojiPageAdapter==null){
					initPage();
					
					emojiPageAdapter=new EmojiPageAdapter();
		            vp.setAdapter(emojiPageAdapter);
				}
				vp.setCurrentItem(0);
				ll_emoji.setVisibility(View.VISIBLE);
				hideKeyboard(et_topic_back);
				expression.setImageResource(R.drawable.btn_keyboard);
			}else{	
				IsShow=false;//当显示表情的图标被点击时，表示点击后要隐藏表情
				ll_emoji.setVisibility(View.GONE);
				expression.setImageResource(R.drawable.btn_expression);
				showKeyboard(et_topic_back);
			}
			break;
		case R.id.tv_send:
			// Example: with sort 0 and topics [post, r1, r2], the new reply becomes index 3, and
			// the post's replyNum goes up by one, so both count labels show the new total after
			// the rebind.
			SpaceReplyResp t= addBack();
			// With sort 1 (newest first) a new reply goes right after the topic at index 1; with
			// sort 0 (earliest first) it is appended at the end. Either way the topic stays at index 0.
			if (sort == 1) {
				topics.add(1, t);
			} else {
				topics.add(t);
			}
			topics.get(0).replyNum=topics.get(0).replyNum+1;
			back_tv_back_num.setText(topics.get(0).replyNum+"条回复");
			adapter.updateData(topics);
			
			// backPeople reads the text box, so it has to run before changeKeyboard(false) clears
			// it.
			backPeople(t.localId);
			
			changeKeyboard(false);
			break;
		case R.id.tv_cancle:
			deleteDialog.dismiss();
			break;
		case R.id.tv_submit:
			// A reply still waiting for its publish response has topicId 0. Such a reply is only
			// removed locally, and no delete request is sent.
			if (delectTopic.topicId!=0) {
				deleteTopic();
			}
			// A reply is removed and the count drops by one without waiting for the server.
			// Deleting the post instead closes the screen straight away through the back path.
			if (!delectTopic.equals(topics.get(0))) {
				topics.remove(delectTopic);
				adapter.updateData(topics);
				topics.get(0).replyNum=topics.get(0).replyNum-1;
				back_tv_back_num.setText(topics.get(0).replyNum+"条回复");
			} else {
				treatClickEvent(R.id.iv_back);					
			}
			deleteDialog.dismiss();
			break;
		case R.id.iv_topic_delete:
			showDelete("是否删除动态？");
			onEvent(StatisticKey.TOPICDETAIL_POSTDEL);
			// The dialog is already showing, but its buttons read delectTopic only when tapped, so
			// setting it after showDelete is enough.
			delectTopic=topics.get(0);
			break;
		case R.id.tv_topic_back:
			// When not logged in, the reply box is skipped and login opens for result. The break
			// leaves the switch before the reply setup below runs.
			if ("".equals(mApp.getSessionId())) {
				hideKeyboard(et_topic_back);
				
				Intent intent=new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, LOGIN);
				break;
			}
			onEvent(StatisticKey.TOPICDETAIL_POSTREPLY);
			// This replies to the post itself, so addBack sees selectTopic equal to entry 0 and
			// adds no "@name" target.
			selectTopic=topics.get(0);
			et_topic_back.getText().clear();
			et_topic_back.setHint("回复最多140字...");
			changeKeyboard(true);
			break;
		case R.id.iv_positive:
			changeSort();
			break;
		case R.id.tv_positive:
			changeSort();
			break;
		}
	}
	/**
	 * Builds the local copy of the user's reply from the text box and the current profile. topicId
	 * stays 0 until the publish response fills it in. deleteTopic 1 makes the delete icon show on
	 * the user's own new reply.
	 */
	private SpaceReplyResp addBack() {
		SpaceReplyResp t= new SpaceReplyResp();
		t.avatarUrl=mApp.getCustomerAvatarUrl();
		t.content=et_topic_back.getText().toString();
		t.createDate=DateUtil.getCurrentTime();
		t.deleteTopic=1;
		t.customerName=mApp.getCustomerName();
		if (!topics.get(0).equals(selectTopic)) {
			t.replyCustomerId=selectTopic.customerId;
			t.replyCustomerName=selectTopic.customerName;
		}
		t.customerId=(int)mApp.getCustomerID();
		// Local ids start at 1 and only grow. Entries from the server keep localId 0, which is how
		// load-more and response ID_GET_PUBLISH_TOPIC_REPLY_TOPIC tell the two apart.
		t.localId=++localMax;
		return t;
	}	
	/**
	 * Each call builds a new dialog whose submit and cancel buttons route back to treatClickEvent.
	 * deleteDialog keeps the latest dialog so that tv_submit and tv_cancle can dismiss it.
	 */
	private void showDelete(String title) {
		View view  = LayoutInflater.from(this).inflate(R.layout.dialog_delete_photo, null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(title);
		setOnClick(view, R.id.tv_submit);
		setOnClick(view, R.id.tv_cancle);
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.show();
		deleteDialog.setContentView(view);
	}
	// 删除动态
	private void deleteTopic() {
		// Sends delectTopic's server id; onSuccess handles the result under
		// ID_GET_DELETE_TEAM_SPACE_TOPIC.
		this.initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("v", "2.0.0");
		params.put("topicId", delectTopic.topicId);
		params.put("spaceId", spaceId);
		sendRequest(URLUtil.ID_GET_DELETE_TEAM_SPACE_TOPIC, params, false);
	}
	/**
	 * Splits the emoji set into pages of 20 and rounds up. For example, 45 emojis give 2 full
	 * pages plus one of 5, so 3 pages. getPageEmoji also gives each grid the delete key.
	 */
	private void initPage() {
		ArrayList<Emoji> emojis = emojiHelper.getEmojis();
		views = new ArrayList<View>();
		int pageSize = emojis.size() / 20;
		if (emojis.size() % 20 > 0) {
			pageSize++;
		}
		for (int i = 0; i < pageSize; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_page_emoji, null);
			GridView gv = (GridView) view.findViewById(R.id.gv);
			gv.setAdapter(new EmojiAdapter(this, getPageEmoji(emojis, i),
					R.layout.item_grid_emoji));
			gv.setOnItemClickListener(emojiItemClick);
			views.add(view);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN:
			if (resultCode==RESULT_OK) {
				// This is a fresh load after login, so the list is replaced instead of appended.
				loadMore = false;
				getSpaceTopicDetail(1);
			}
			break;
		}
	}
	/**
	 * Copies up to 20 emojis starting at page*20 and always appends the delete entry. A full page
	 * therefore has 21 cells, and the last page of 45 emojis has 5 + 1 = 6.
	 */
	private ArrayList<Emoji> getPageEmoji(ArrayList<Emoji> emojis, int page) {
		ArrayList<Emoji> list = new ArrayList<Emoji>();
		for (int i = page * 20; i < emojis.size(); i++) {
			list.add(emojis.get(i));
			if (list.size() == 20) {
				break;
			}
		}
		// emojiItemClick recognises this entry by its name and deletes text instead of inserting.
		list.add(new Emoji("删除", R.drawable.topics_detail_expression_delete));
		return list;
	}
	/**
	 * Serves the pages prebuilt in views; taking the position modulo getCount leaves in-range
	 * positions unchanged.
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
	        container.addView(view,0);
	        return view;
	    }
	}
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Only the first three pages have radio indicators. Selecting a later page leaves the
			// last checked button as it was.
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
	class EmojiAdapter extends CLSingleAdapter<Emoji> {

		public EmojiAdapter(Context context, List<Emoji> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}
		@Override
		public void convert(CLSingleViewHolder holder, Emoji data, int position) {
			holder.setImageResource(R.id.iv,data.getResources());
		}
	}
	Handler handler=new Handler();
	/**
	 * The list touch listener posts this to close the input 300 ms after the touch.
	 */
	Runnable hide=new Runnable() {
		@Override
		public void run() {
			changeKeyboard(false);
		}
	};
	// 触摸输入框时收起表情面板
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the box still handle the touch as usual.
			if (IsShow) {
				IsShow = false;
				expression.setImageResource(R.drawable.btn_expression);
				ll_emoji.setVisibility(View.GONE);
			}
			return false;
		}
	};
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the reply input is open, touching the list closes it after a short delay and
			// reports the touch as handled.
			if (boardIsShow) {
				handler.postDelayed(hide, 300);
				return true;
			}
			return false;
		}
	};
	
	TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;   
			// IME_NULL closes the input. An Enter key event is reported as handled with no further
			// action.
			if (actionId == EditorInfo.IME_NULL) {   
			   changeKeyboard(false);   
			   handled = true;   
			}
			else
			{
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					handled = true;
				}
			}
			return handled;
		}
	};
	
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			ViewGroup.LayoutParams params = et_topic_back.getLayoutParams();
			// Multi-line text lets the box grow, while a single line keeps it at 34 dp.
			if (et_topic_back.getLineCount() > 1) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			else
			{
				params.height = CLDevice.getScreen().convertDipToPx(34);
			}
			et_topic_back.setLayoutParams(params);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// 动态增加emoji表情
			emojiHelper.checkContent(DynamicDetailActivity.this, s, getSelectNear(), getSelectNear(s));
			// Send is enabled only while the box holds text.
			if ("".equals(s.toString())) {
				tv_send.setEnabled(false);
			}
			else
			{
				tv_send.setEnabled(true);
			}
			
			// 限制回复最大字数
			if (emojiHelper.getLength(s.toString()) > 140) {
				// 最大长度不能超过140个
				int selection = emojiHelper.cutLength(s.toString());
				String str = s.toString().substring(0, selection);
				et_topic_back.setText(emojiHelper.checkContent(DynamicDetailActivity.this, str));
				et_topic_back.setSelection(selection);
			}
		}
	};
	
	
	/**
	 * Caret position minus 4, floored at 0; it is used as the start of the window passed to
	 * checkContent.
	 */
	private int getSelectNear() {
		int position = et_topic_back.getSelectionStart();
		int nearStart = position - 4;
		if (nearStart < 0) {
			nearStart = 0;
		}
		return nearStart;
	}
	
	/**
	 * Returns the text within 4 characters on each side of the caret, clamped to the string.
	 * Example: caret 2 in a 5-character text gives start 0 and end 5 (6 clamped), so the whole
	 * text.
	 */
	private String getSelectNear(Editable s) {
		int position = et_topic_back.getSelectionStart();
		int nearStart = position - 4;
		int nearEnd = position + 4;
		if (nearStart < 0) {
			nearStart = 0;
		}
		if (nearEnd > s.length()) {
			nearEnd = s.length();
		}
		return s.toString().substring(nearStart, nearEnd);
	}
	
	AdapterView.OnItemClickListener emojiItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The emoji's name is inserted as text at the caret, and the text watcher then runs on
			// the change.
			int selection = et_topic_back.getSelectionStart();
			Emoji emoji = (Emoji) parent.getAdapter().getItem(position);
			
			Editable editable = et_topic_back.getText();
			if ("删除".equals(emoji.getName())) {
				emojiHelper.delete(et_topic_back);
			}
			else
			{
				editable.insert(selection, emoji.getName());
			}
		}
	};
	
	/**
	 * Loads each post image URL into its grid cell.
	 */
	class GridAdapter extends CLSingleAdapter<SpaceImage> {
		public GridAdapter(Context context, List<SpaceImage> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, SpaceImage data, int position) {
			SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.iv_simple);
			CLImageLoader.loadUrl(iv, data.photoUrl);
		}
	}
	
	
	
	/**
	 * 返回列表
	 * 
	 */
	class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		// 定义HeadView
		public static final int HEAD = 1;
		// 定义空的baclView
		public static final int EMPTY = 3;
		// 定义BackView
		public static final int BACK = 2;
		// 定义回复View
		public static final int BACKITEM = 4;
		/**
		 * headView, backView and emptyView keep the most recently inflated view of each type.
		 */
		private View headView,backView,emptyView;
		/**
		 * Avatar sizes: 38 dp for the post header and 28 dp for reply rows.
		 */
		private int height1 = CLDevice.getScreen().convertDipToPx(38);
		private int height2 = CLDevice.getScreen().convertDipToPx(28);
		ArrayList<SpaceReplyResp> topics;

		public RecyclerAdapter(ArrayList<SpaceReplyResp> topics) {
			this.topics = topics;
		}
		
		public View getBackView() {
			return backView;
		}

		public void updateData(ArrayList<SpaceReplyResp> topics) {
			this.topics = topics;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// One extra slot holds the count and sort row at position 1. Example: topics [post,
			// r1, r2] gives 4 items: 0 post, 1 count row, 2 r1, 3 r2. An empty list gives a single
			// header that binds nothing.
			return topics.size() + 1;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof HeadView) {
				if (topics.size() > 0) {
					((HeadView) viewHolder).setData(topics.get(0));
				}
			} else if (viewHolder instanceof BackView) {
				if (topics.size() > 0) {
					((BackView) viewHolder).setData(topics.get(0).replyNum);
				}
			} else if (viewHolder instanceof BackItemView) {
				// A reply row at position p shows topics[p-1], since position 1 is taken by the
				// count row.
				if (topics.size() > 1) {
					((BackItemView) viewHolder).setData(topics.get(position-1));
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			RecyclerView.ViewHolder holder = null;
			switch (type) {
			case HEAD:
				headView = from.inflate(R.layout.header_topic_detail,viewGroup, false);
				holder = new HeadView(headView);
				break;
				
			case BACK:
				backView = from.inflate(R.layout.item_back_topic_detail,viewGroup, false);
				holder = new BackView(backView);
				break;
				
			case EMPTY:
				emptyView = from.inflate(R.layout.item_empty_topic_detail,viewGroup, false);
				holder = new EmptyView(emptyView);
				break;
			case BACKITEM:
				View view = from.inflate(R.layout.item_topic,viewGroup, false);
				holder = new BackItemView(view);
				break;
			}
			return holder;
		}
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return HEAD;
			}else if (position == 1) {
				// More than 2 items means at least one reply, so the count and sort row shows.
				// With only the post, an empty placeholder takes its place.
				if (getItemCount() > 2) {
					return BACK;
				}
				else
				{
					return EMPTY;
				}
			}
			else
			{
				return BACKITEM;
			}
		}
		class EmptyView extends RecyclerView.ViewHolder{
			public EmptyView(View itemView) {
				super(itemView);
			}
		}
		
		class BackView extends RecyclerView.ViewHolder {
			TextView tv_back_num;
			public BackView(View itemView) {
				super(itemView);
				tv_back_num = (TextView) itemView
						.findViewById(R.id.tv_back_num);
				// These replace the activity's iv_positive and tv_positive each time a row is
				// created. changeSort updates whichever were set last, together with the floating
				// ll_back copies.
				iv_positive = (ImageView) setOnClick(itemView,R.id.iv_positive);
				tv_positive = (TextView) setOnClick(itemView,R.id.tv_positive);
			}

			public void setData(int topicNum) {
				tv_back_num.setText(topicNum+"条回复");
			}
		}
		
		class BackItemView extends RecyclerView.ViewHolder {
			SimpleDraweeView iv_simple;
			TextView tv_user_name, tv_topic_date, tv_topic_content;
			ImageView iv_topic_delete;
			public BackItemView(View itemView) {
				super(itemView);
				iv_simple = (SimpleDraweeView) itemView.findViewById(R.id.iv_simple);
				tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
				tv_topic_date = (TextView) itemView.findViewById(R.id.tv_topic_date);
				tv_topic_content = (TextView) itemView.findViewById(R.id.tv_topic_content);
				iv_topic_delete = (ImageView) itemView.findViewById(R.id.iv_topic_delete);
			}

			/**
			 * Recycled holders may carry a previous reply, so every visible state and listener is
			 * set again on each bind.
			 */
			public void setData(final SpaceReplyResp topic) {
				CLImageLoader.loadLocalBigImage(iv_simple, topic.avatarUrl,height2,height2);
				
				tv_user_name.setText(topic.customerName);
				
				SpannableStringBuilder sb = emojiHelper.checkContent(DynamicDetailActivity.this, topic.content);
				if (topic.replyCustomerId != null) {
					sb.insert(0, "回复@" + topic.replyCustomerName + "：");
					ForegroundColorSpan fcs = new ForegroundColorSpan(red);// 前景色
					// Only "@name" is coloured. Example: name "Li" gives the prefix "回复@Li：", and
					// the span runs from 2 to 5, covering "@Li".
					sb.setSpan(fcs, "回复".length(), "回复@".length()+topic.replyCustomerName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
				tv_topic_content.setText(sb);

				if (topic.createDate != null && !"".equals(topic.createDate)) {
					tv_topic_date.setText(DateUtil.getDistanceNow(topic.createDate));
				}
				else
				{
					tv_topic_date.setText("");
				}
				
				// A non-zero mStatus allows deleting, shown only where deleteTopic is 1, and
				// replying to another person's reply.
				if(mStatus!=0){
					iv_topic_delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDelete("是否删除回复？");
							delectTopic = topic;
							onEvent(StatisticKey.TOPICDETAIL_COMMENTDEL);
						}
					});
					
					tv_topic_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty sessionId means not logged in. The login screen opens for
							// result, and LOGIN reloads page 1 when it returns RESULT_OK.
							if ("".equals(mApp.getSessionId())) {									
								hideKeyboard(et_topic_back);
									
								Intent intent=new Intent();
								intent.setClass(DynamicDetailActivity.this, LoginActivity.class);
								startActivityForResult(intent, LOGIN);
								return;
							}
							onEvent(StatisticKey.TOPICDETAIL_COMMENTREPLY);
							changeKeyboard(true);
							selectTopic = topic;
							et_topic_back.getText().clear();
							et_topic_back.setHint("@" + topic.customerName+ " ");
						}
					});
					
					if(topic.deleteTopic==1){
						iv_topic_delete.setVisibility(View.VISIBLE);
					}
					else
					{
						iv_topic_delete.setVisibility(View.GONE);
					}
					// 自己的回复不能再回复
					if (topic.customerId == mApp.getCustomerID() && !"".equals(mApp.getSessionId())) {
						tv_topic_content.setOnClickListener(null);
					}
				}
				else
				{
					iv_topic_delete.setVisibility(View.GONE);
					tv_topic_content.setOnClickListener(null);
				}

			}
		}
		
		class HeadView extends RecyclerView.ViewHolder {
			SimpleDraweeView iv_simple;
			TextView tv_user_name, tv_topic_date, tv_topic_content,tv_topic_back;
			GridView gv_topic_img;
			View iv_topic_delete;

			public HeadView(View itemView) {
				super(itemView);
				iv_simple = (SimpleDraweeView) itemView
						.findViewById(R.id.iv_simple);
				tv_user_name = (TextView) itemView
						.findViewById(R.id.tv_user_name);
				tv_topic_date = (TextView) itemView
						.findViewById(R.id.tv_topic_date);
				tv_topic_content = (TextView) itemView
						.findViewById(R.id.tv_topic_content);
				gv_topic_img = (GridView) itemView
						.findViewById(R.id.gv_topic_img);
				iv_topic_delete = setOnClick(itemView,R.id.iv_topic_delete);
				tv_topic_back = (TextView) setOnClick(itemView,R.id.tv_topic_back);
				// The read-only view hides the post's reply button.
				if (mStatus==0) {
					tv_topic_back.setVisibility(View.GONE);
				}
			}

			public void setData(SpaceReplyResp topic) {
				CLImageLoader.loadLocalBigImage(iv_simple, topic.avatarUrl,height1,height1);
				
				tv_user_name.setText(topic.customerName);
				// The delete icon on the post needs a non-read-only view, a non-zero deleteTopic
				// and a logged-in session.
				if(mStatus!=0&&topic.deleteTopic!=0&&!"".equals(mApp.getSessionId())){
					iv_topic_delete.setVisibility(View.VISIBLE);
				}
				else
				{
					iv_topic_delete.setVisibility(View.GONE);
				}
				
				if (topic.content != null) {
					tv_topic_content.setText(emojiHelper.checkContent(DynamicDetailActivity.this, topic.content));
					tv_topic_content.setVisibility(View.VISIBLE);
				} else {
					tv_topic_content.setVisibility(View.GONE);
				}
				tv_topic_date.setText(DateUtil.getDistanceNow(topic.createDate));
				if (topic.imageUrls != null && !"".equals(topic.imageUrls)) {
					// Comma-separated URLs become SpaceImage entries. imageData is kept on the
					// activity because the image click listener passes it to the preview screen.
					String[] images = topic.imageUrls.split(",");
					
					imageData = new ArrayList<SpaceImage>();
					
					for (String image : images) {
						SpaceImage spaceImage = new SpaceImage();
						spaceImage.photoUrl = image;
						imageData.add(spaceImage);
					}
					GridAdapter adapter = new GridAdapter(
							DynamicDetailActivity.this, imageData,
							R.layout.item_grid_img);
					gv_topic_img.setAdapter(adapter);
					gv_topic_img.setOnItemClickListener(clickListener);
				}
			}
		}
	}
	
	/**
	 * Server topicIds currently in the list; used to skip entries that a later page repeats.
	 */
	private ArrayList<Integer> idList = new ArrayList<Integer>();
	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();
			int currentPosition = layoutManager.findFirstVisibleItemPosition();
			
			// Once the first visible item is position 1 or later, the header is off screen and the
			// floating count and sort bar takes over from the in-list row.
			if(currentPosition >= 1){
				ll_back.setVisibility(View.VISIBLE);
			}
			else
			{
				ll_back.setVisibility(View.GONE);
			}
		}
	};
	
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onEvent(StatisticKey.TOPICDETAIL_IMGPREVIEW);
			Intent intent = new Intent();
			intent.setClass(DynamicDetailActivity.this, BigImageActivity.class);
			// The full image list and the tapped index go to the preview; the other extras are
			// fixed values for that screen.
			intent.putExtra("imagelist", imageData);
			intent.putExtra("imageSelectPosition", position);
			intent.putExtra("imagePreviewType", 3);
			intent.putExtra("maxSelect", 9);
			intent.putExtra("imageSelectCount", imageData.size());
			startActivityForResult(intent, TO_BIG_IMAGE_PREVIEW);
			RopUtils.showInAnim(DynamicDetailActivity.this);
		}

	};
	
	@Override
	public void onFailure(Throwable error, int requestId) {
		super.onFailure(error, requestId);
		// Stops the pull-to-refresh spinner so the list can be pulled again.
		resetListView();
	}
	
	private void resetListView() {
		if (lv_topic != null) {
			lv_topic.onRefreshComplete();
		}
	}
	
	protected static final int TO_BIG_IMAGE_PREVIEW = 5566;
	/**
	 * True while the reply input row is showing; the list touch listener reads it.
	 */
	private boolean boardIsShow = false;
	
	/**
	 * Flips between the two orders and updates the icon and label on both sort controls. It then
	 * reloads from page 1, because the pages already loaded follow the old order.
	 */
	private void changeSort() {
		onEvent(StatisticKey.TOPICDETAIL_COMMENTORDER);
		if (sort == 0) {
			sort = 1;
			iv_positive.setImageResource(R.drawable.btn_topics_reverse);
			tv_positive.setText("最近");
			back_iv_positive.setImageResource(R.drawable.btn_topics_reverse);
			back_tv_positive.setText("最近");
		} else {
			sort = 0;
			iv_positive.setImageResource(R.drawable.btn_topics_positive_sequence);
			tv_positive.setText("最早");
			back_iv_positive.setImageResource(R.drawable.btn_topics_positive_sequence);
			back_tv_positive.setText("最早");
		}
		loadMore = false;
		getSpaceTopicDetail(1);
	}
	
	
	/**
	 * true shows the reply row and the keyboard. false hides the row and the emoji panel, then
	 * empties the box and restores the default hint.
	 */
	private void changeKeyboard(boolean change) {
		boardIsShow = change;
		if (change) {
			send_topic.setVisibility(View.VISIBLE);
			showKeyboard(et_topic_back);
		} else {
			send_topic.setVisibility(View.GONE);
			ll_emoji.setVisibility(View.GONE);
			hideKeyboard(et_topic_back);
			et_topic_back.getText().clear();
			et_topic_back.setHint("回复最多140字...");
		}
	}
	
	// 重用颜色
	public int red;
	
	/**
	 * Tells onSuccess whether the next detail response appends a page (true) or replaces the list
	 * (false).
	 */
	protected boolean loadMore = false;
	PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<RecyclerView> refreshView) {
			// When offline, the spinner is stopped at once and nothing is requested.
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				loadMore = false;
				
				onEvent(StatisticKey.TOPICDETAIL_PULLDOWN);

				getSpaceTopicDetail(1);
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<RecyclerView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				loadMore = true;
				
				onEvent(StatisticKey.TOPICDETAIL_PULLUP);
				
				// pageIndex is not advanced here; onSuccess advances it only when the page comes
				// back with entries.
				getSpaceTopicDetail(pageIndex + 1);
			}
		}
	};

	@Override
	public void onSuccess(Object result, int requestId) {
		super.onSuccess(result, requestId);
		// A failed result takes the same path as a network failure, which stops the spinner.
		if (isFailure(result)) {
			onFailure(null, requestId);
		} else {
			switch (requestId) {
				case URLUtil.ID_GET_DELETE_TEAM_SPACE_TOPIC:
					BaseEntity baseEntity = (BaseEntity) result;
					switch (baseEntity.flag) {
						case 0:
							// Only a deleted post closes the screen here. A deleted reply was
							// already removed from the list when the dialog was confirmed.
							if (delectTopic.equals(topics.get(0))) {
								changeKeyboard(false);
								setResult(RESULT_OK);
								finish();
								RopUtils.showOutAnim(this);
							}
							break;
						case 1: 
							showToast("动态或回复不存在。");
							break;
						case 2:
							showToast("删除动态或回复失败。");
							break;
					}
					break;
				case URLUtil.ID_GET_SPACE_TOPIC_DETAIL:
					resetListView();
					DynamicDetailResp topics = (DynamicDetailResp) result;
					queryDate = topics.queryDate;
					// On a fresh load, an empty list means the post no longer exists, so the
					// screen closes.
					if (!loadMore && topics.teamSpaceTopicList.size() == 0) {
						showToast("动态不存在");
						setResult(RESULT_OK);
						finish();
						RopUtils.showOutAnim(this);
						return;
					}
					if (!topics.teamSpaceTopicList.isEmpty()) {
						if (loadMore) {
							pageIndex++;
							loadMore = false;
							// Drops the locally added replies and frees their ids, so their server
							// copies can come back in with a page. Example: a local reply that got
							// topicId 90 is removed and 90 leaves idList; if page 2 holds entry
							// 90, it is added from the server data.
							Iterator<SpaceReplyResp> iterator = this.topics
									.iterator();
							while (iterator.hasNext()) {
								SpaceReplyResp next = iterator.next();
								if (next.localId != 0) {
									idList.remove(Integer.valueOf(next.topicId));
									iterator.remove();
								}
							}
						} else {
							pageIndex = 1;
							this.topics.clear();
							idList.clear();
						}
						// Entries whose topicId is already listed are skipped, so rows repeated
						// across pages appear once.
						for (SpaceReplyResp t : topics.teamSpaceTopicList) {
							if (!idList.contains(t.topicId)) {
								this.topics.add(t);
								idList.add(t.topicId);
							}
						}
						// The count comes from entry 0, the post, which carries replyNum.
						back_tv_back_num.setText(this.topics.get(0).replyNum+"条回复");
						adapter.updateData(this.topics);
					} else {
						// The load-more came back empty, so pageIndex stays put and the next pull
						// asks for the same page.
						showToast("没有更多内容");
					}
				break;
				case URLUtil.ID_GET_PUBLISH_TOPIC_REPLY_TOPIC:
					PublishTeamSpaceTopicResp resp = (PublishTeamSpaceTopicResp) result;
					if (resp.flag == 0) {
						for (SpaceReplyResp t : this.topics) {
							// Links the local reply to its server topicId; after this, deleting it
							// also sends a server request.
							if (t.localId == resp.localId) {
								t.topicId = resp.topicId;
								break;
							}
						}
						this.adapter.updateData(this.topics);
					} else
						showToast(resp.msg);
					break;
			}
		}
	}

	/**
	 * Sends the reply with its localId so the ID_GET_PUBLISH_TOPIC_REPLY_TOPIC response can be
	 * matched to the list entry.
	 */
	private void backPeople(int localId) {
		this.initParams();
		
		params.put("content", et_topic_back.getText().toString());
		params.put("v", "2.0.0");
		params.put("spaceId", spaceId);
		params.put("localId", localId);
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("topicId", selectTopic.topicId);
		
		sendRequest(URLUtil.ID_GET_PUBLISH_TOPIC_REPLY_TOPIC, params, false);
	}
}
