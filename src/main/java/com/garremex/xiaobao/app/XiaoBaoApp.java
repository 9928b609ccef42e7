/*
 * Sets up Fresco, a cache folder, AMap location and Umeng push in onCreate, then serves as the
 * app-wide store for session, user, city, region, tag and list data. Each getter loads from CLSP
 * under a fixed key when its field still holds the empty value, and each save writes both the
 * field and CLSP, so values survive restarts. Location is requested at start, applied by
 * setLocation on the first fix with error code 0, and then stopped. getCityName and getCityCode
 * restart the request while no city is known.
 */
package com.garremex.xiaobao.app;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.cl.base.CLBaseApplication;
import com.cl.util.CLDevice;
import com.cl.util.CLJson;
import com.cl.util.CLLog;
import com.cl.util.CLSDCard;
import com.cl.util.common.CLBasePaser;
import com.cl.util.common.CLBaseURLUtil;
import com.cl.util.storage.CLSP;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.garremex.xiaobao.busiunit.other.activity.MainActivity;
import com.garremex.xiaobao.busiunit.other.activity.WelcomeActivity;
import com.garremex.xiaobao.busiunit.other.entity.HotLocation;
import com.garremex.xiaobao.busiunit.other.entity.OtherLocation;
import com.garremex.xiaobao.busiunit.other.entity.TagResp;
import com.garremex.xiaobao.util.CLImageConfig;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLPaser;
import com.garremex.xiaobao.util.URLUtil;

import java.io.File;
import java.util.ArrayList;

public class XiaoBaoApp extends CLBaseApplication implements AMapLocationListener{
	
	
	/**
	 * Static, so the cached id, session and region are shared by every reference to the class; 0
	 * here means "not yet read from CLSP".
	 */
	private static long customerId;//客户id
	private static String sessionId;
	private static int region;
	/**
	 * 0 is both the default and the "reload from CLSP" marker used by getActStatus.
	 */
	private int actStatus=0;//活动状态，默认为0
	
	private String avatarUrl;//用户头像URL
	private String customerName;//用户昵称
	private int customerType;//用户类型
	
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	/**
	 * Null until setLocation runs; rebuilt from mLatitude and mLongitude on each applied fix.
	 */
	public LatLng point;
	private String selectCity;
	private ArrayList<ActListResp> actListResps;
	private ArrayList<InfoListResp> infoListResps;
	private ArrayList<HotLocation> hotLocations;
	private ArrayList<OtherLocation> otherLocations;
	/**
	 * Assigned in onCreate; deleteCache and getCacheSize build a File from it, so they depend on
	 * onCreate having run.
	 */
	public static String cachePath;
	private double mLatitude;
	private double mLongitude;
	private ArrayList<TagResp> tagZero;//0类标签列表
	private ArrayList<TagResp> tagOne;//1类标签列表
	private String tagZeroFilter;//0类标签筛选项
	private String tagOneFilter;//1类标签筛选项
	
	
	//UMENG
	private PushAgent mPushAgent;
	//推送消息类型：跳转到消息列表
	public static final int PUSH_SYS_MSG = 1;
	@Override
	public CLBasePaser getPaser() {
		return new URLPaser();
	}

	@Override
	public CLBaseURLUtil getURLUtil() {
		return new URLUtil();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化图片加载框架
		ImagePipelineConfig config = CLImageConfig.getImageConfig(getApplicationContext(),
				CLSDCard.getDiskCachePath(getApplicationContext()),
				CLDevice.getAppInfo().getAppName());
		// Fresco has to be initialized before any Fresco view is inflated, which is why it runs
		// here in the Application's onCreate.
		Fresco.initialize(getApplicationContext(), config);
		
		// 缓存文件夹
		cachePath = CLSDCard.getDiskCachePath(getApplicationContext())
				+ File.separator + CLDevice.getAppInfo().getAppName();
		//初始化高德定位
		initLocation();
		//初始化友盟推送
		initUmengPush();
	}

	private void initUmengPush() {
		mPushAgent = PushAgent.getInstance(this);
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

			@Override
			public void launchApp(Context context, UMessage msg) {
				Log.i("HUPU", "launchApp..." );
				
				Intent intent = new Intent(context,WelcomeActivity.class);
				// The click handler starts activities from the Application rather than an
				// Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			@Override
			public void openActivity(Context context, UMessage msg) {
				Log.i("HUPU","msg.activity-->" + msg.activity);
				Intent intent = new Intent(context,MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//消息分类
				if(msg.activity.equals("message_list")){//打开消息列表
					intent.putExtra("pushtype", PUSH_SYS_MSG);
				}
				startActivity(intent);
			}
			
			
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	public double getmLatitude() {
		return mLatitude;
	}

	public void setmLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getmLongitude() {
		return mLongitude;
	}

	public void setmLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	// ================================== 定位
	// start===========================================

	/**
	 * 定位对象
	 */
	LocationManagerProxy mLocationManagerProxy;
	/**
	 * 定位标识
	 */
	private boolean isOnLocation = false;

	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);

		// Applying the last known "lbs" fix first lets getCityName and coordinates work before a
		// fresh fix arrives; the request below still runs either way.
		AMapLocation aMapLocation = mLocationManagerProxy
				.getLastKnownLocation("lbs");
		if (aMapLocation != null) {
			setLocation(aMapLocation);
		}
		requestLocation();
	}

	private void requestLocation() {
		// getCityName and getCityCode call this repeatedly; the flag keeps a second listener
		// registration from happening while one is active.
		if (!isOnLocation) {
			// 定位停止后定位对象已被销毁，需重新获取
			if (mLocationManagerProxy == null) {
				mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			}
			mLocationManagerProxy.requestLocationData(
					"lbs", 100, 15, this);
			// With GPS turned off, fixes come only from the "lbs" provider.
			mLocationManagerProxy.setGpsEnable(false);
			isOnLocation = true;
		}
	}

	/**
	 * The plain Android LocationListener callbacks do nothing; fixes are handled only by the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/** 城市名字、城市代码 */
	private String cityName;
	String cityCode;

	private void setLocation(AMapLocation aMapLocation) {
		cityName = aMapLocation.getCity();
		cityCode = aMapLocation.getCityCode();
		mLatitude = aMapLocation.getLatitude();
		mLongitude = aMapLocation.getLongitude();
		point = new LatLng(mLatitude, mLongitude);
		CLLog.d("Location", cityName + " : " + cityCode + " : " + mLatitude
				+ " : " + mLongitude);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A fix is accepted only when the AMap error code is 0; a failed fix leaves the request
		// running until a good one arrives.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
			setLocation(aMapLocation);
			// Stopping after the first good fix means one fix per request cycle; a later
			// requestLocation starts a new cycle.
			stopLocation();
		}
	}
	
	/**
	 * When no city is known this starts a request but still returns the default, because the fix
	 * arrives later through onLocationChanged; a first call returns "上海", and a call after a
	 * successful fix returns the located city.
	 */
	public String getCityName() {
		String cityName1="上海";
		if (cityName == null || "".equals(cityName)) {
			requestLocation();
		}else{
			cityName1 = cityName;
		}
		return cityName1;
	}
	
	/**
	 * Unlike getCityName there is no default: null is returned while no code is known, and an
	 * empty code is returned as is.
	 */
	public String getCityCode() {
		String result=null;
		if (cityCode == null) {
			requestLocation();
		}else{
			result = cityCode;
		}
		return result;
	}

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			// Nulling the proxy makes requestLocation fetch a new instance, and resetting the flag
			// lets it register again.
			mLocationManagerProxy = null;
		}
		isOnLocation = false;
	}

	public void postShareSuccessInfo(String blogID, String platform,
			int shareSource) {

		initParams();
	}

	@Override
	public void onFailure(Throwable error, int stat) {
	}

	@Override
	public void onSuccess(Object object, int stat) {
	}

	@Override
	public void shutAllActivity() {
		// Location updates are removed before the base class closes the activities, so the
		// listener is not left registered.
		stopLocation();
		super.shutAllActivity();
	}
	
	/**
	 * 获取活动列表
	 * @return
	 */
	public ArrayList<ActListResp> getActListResps() {
		// Missing key gives an empty list; otherwise the stored JSON is parsed once and then
		// served from the field.
		if (actListResps == null) {
			String act=CLSP.getString("actList", null);
			if(act != null){
				actListResps = (ArrayList<ActListResp>) JSON.parseArray(act,
						ActListResp.class);
			} else {
				actListResps = new ArrayList<ActListResp>();
			}
			
		}
		return actListResps;
	}
	
	/**
	 * 保存活动列表
	 */
	public void saveActListResps(ArrayList<ActListResp> actListResps) {
		// Keeps the caller's list itself and stores its JSON, so later changes to that list show
		// up here but not in CLSP until the next save.
		this.actListResps = actListResps;
		CLSP.setString("actList", CLJson.parseEntityToJson(actListResps));
	}
	
	/**
	 * 获取资讯列表
	 * @return
	 */
	public ArrayList<InfoListResp> getInfoListResps() {
		if (infoListResps == null) {
			String act=CLSP.getString("infoList", null);
			if(act != null){
				infoListResps = (ArrayList<InfoListResp>) JSON.parseArray(act,
						InfoListResp.class);
			} else {
				infoListResps = new ArrayList<InfoListResp>();
			}
			
		}
		return infoListResps;
	}
	
	/**
	 * 保存资讯列表
	 */
	public void saveInfoListResps(ArrayList<InfoListResp> infoListResps) {
		// Refilled in place: the news tab's adapter keeps this instance.
		getInfoListResps().clear();
		// The getInfoListResps call above loads the field from CLSP if it is still null, so it is
		// non-null here.
		this.infoListResps.addAll(infoListResps);
		CLSP.setString("infoList", CLJson.parseEntityToJson(infoListResps));
	}
	
	/**
	 * 获取customer ID
	 *
	 * @return
	 */
	public long getCustomerID() {
		// A stored id of 0 looks the same as "not loaded", so every call re-reads CLSP and returns
		// 0.
		if (customerId==0) {
			customerId= CLSP.getLong("customerId", 0);
		}
		return customerId;
	}

	/**
	 * 保存customer ID
	 */
	public void saveCustomer_ID(long customerID1) {
		customerId = customerID1;
		CLSP.setLong("customerId", customerID1);
	}
	
	/**
	 * 获取session ID
	 *
	 * @return
	 */
	public String getSessionId() {
		if (sessionId==null) {
			// The "" default means a missing key is read only once; afterwards the field is
			// non-null.
			sessionId= CLSP.getString("sessionId", "");
		}
		return sessionId;
	}

	/**
	 * 保存sessionId
	 */
	public void saveSessionId(String sessionId1) {
		sessionId = sessionId1;
		CLSP.setString("sessionId", sessionId1);
	}
	
	/**
	 * 获取当前选择的城市
	 *
	 * @return
	 */
	public String getSelectCity() {
		if (selectCity==null) {
			// Stored under the key "location"; with no saved choice this returns "上海".
			selectCity= CLSP.getString("location", "上海");
		}
		return selectCity;
	}

	/**
	 * 保存当前选择的城市
	 */
	public void saveSelectCity(String selectCity) {
		this.selectCity = selectCity;
		CLSP.setString("location", selectCity);
	}
	
	/**
	 * 获取当前选择的区域
	 *
	 * @return
	 */
	public int getRegion() {
		// Values 0 and 1 both trigger a read; for example after saveRegion(1) every call re-reads
		// CLSP and gets 1, while saveRegion(5) is then served from the field.
		if (region<=1) {
			region= CLSP.getInt("region", 1);
		}
		return region;
	}

	/**
	 * 保存当前选择的区域
	 */
	public void saveRegion(int region1) {
		region = region1;
		CLSP.setInt("region", region1);
	}
	
	/**
	 * 获取热门城市列表
	 * @return
	 */
	public ArrayList<HotLocation> getHotLocationList() {
		if (hotLocations == null) {
			String act=CLSP.getString("hotLocation", null);
			if(act != null){
				hotLocations = (ArrayList<HotLocation>) JSON.parseArray(act,
						HotLocation.class);
			} else {
				hotLocations = new ArrayList<HotLocation>();
				// With nothing stored, the list starts with a single 上海 entry rather than empty,
				// unlike the other list getters.
				hotLocations.add(new HotLocation(1, "上海", 1));
			}
			
		}
		return hotLocations;
	}
	
	/**
	 * 保存热门城市列表
	 */
	public void saveHotLocationList(ArrayList<HotLocation> hotLocationList) {
		this.hotLocations = hotLocationList;
		CLSP.setString("hotLocation", CLJson.parseEntityToJson(hotLocationList));
	}
	
	/**
	 * 获取其他城市列表
	 * @return
	 */
	public ArrayList<OtherLocation> getOtherLocationList() {
		if (otherLocations == null) {
			String act=CLSP.getString("otherLocation", null);
			if(act != null){
				otherLocations = (ArrayList<OtherLocation>) JSON.parseArray(act,
						OtherLocation.class);
			} else {
				otherLocations = new ArrayList<OtherLocation>();
			}
		}
		return otherLocations;
	}
	
	/**
	 * 保存其他城市列表
	 */
	public void saveOtherLocationList(ArrayList<OtherLocation> otherLocationList) {
		this.otherLocations = otherLocationList;
		CLSP.setString("otherLocation", CLJson.parseEntityToJson(otherLocationList));
	}
	
	/**
	 * 删除缓存方法
	 */
	public void deleteCache(){
		RopUtils.DeleteFile(new File(cachePath));
	}
	
	/**
	 * 获取缓存大小
	 * @return
	 */
	public String getCacheSize(){
		long fileSize= RopUtils.getFileSize(new File(cachePath));
		// Zero bytes is reported as the fixed "0.00B" text instead of going through
		// formetFileSize.
		if (fileSize==0) {
			return "0.00B";
		}
		return RopUtils.formetFileSize(fileSize);
	}
	
	/**
	 * 保存活动状态
	 */
	public void saveActStatus(int acctStatus) {
		this.actStatus = acctStatus;
		CLSP.setInt("actStatus", acctStatus);
	}
	
	/**
	 * 获取活动状态
	 *
	 * @return
	 */
	public int getActStatus() {
		// A stored status of 0 matches the default, so that case reads CLSP on every call.
		if (actStatus==0) {
			actStatus= CLSP.getInt("actStatus", 0);
		}
		return actStatus;
	}

	/**
	 * 保存用户昵称
	 */
	public void saveCustomerName(String customerName) {
		this.customerName = customerName;
		CLSP.setString("customerName", customerName);
	}
	
	/**
	 * 获取用户昵称
	 *
	 * @return
	 */
	public String getCustomerName() {
		if (customerName==null) {
			// Missing key yields "", after which the field is non-null and CLSP is not read again.
			customerName= CLSP.getString("customerName", "");
		}
		return customerName;
	}
	
	/**
	 * 保存用户头像URL
	 */
	public void saveCustomerAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
		CLSP.setString("customerAvatarUrl", avatarUrl);
	}
	
	/**
	 * 获取用户头像URL
	 *
	 * @return
	 */
	public String getCustomerAvatarUrl() {
		if (avatarUrl==null) {
			avatarUrl= CLSP.getString("customerAvatarUrl", "");
		}
		return avatarUrl;
	}
	
	
	/**
	 * 保存用户类型
	 */
	public void saveCustomerType(int customerType) {
		this.customerType = customerType;
		CLSP.setInt("customerType", customerType);
	}
	
	/**
	 * 获取用户类型
	 *
	 * @return
	 */
	public int getCustomerType() {
		// Like actStatus, a type of 0 is re-read from CLSP on each call.
		if (customerType==0) {
			customerType= CLSP.getInt("customerType", 0);
		}
		return customerType;
	}
	
	/**
	 * 保存0类标签筛选项
	 * @param tagZeroFilter
	 */
	public void saveTagZeroFilter(String tagZeroFilter) {
		this.tagZeroFilter = tagZeroFilter;
		CLSP.setString("tagZeroFilter", tagZeroFilter);
	}
	
	/**
	 * 获取0类标签筛选项
	 * @return
	 */
	public String getTagZeroFilter() {
		if (tagZeroFilter == null) {
			// Empty string is the "no filter saved" value; the same applies to tagOneFilter below.
			tagZeroFilter = CLSP.getString("tagZeroFilter", "");
		}
		return tagZeroFilter;
	}
	
	/**
	 * 保存1类标签筛选项
	 * @param tagOneFilter
	 */
	public void saveTagOneFilter(String tagOneFilter) {
		this.tagOneFilter = tagOneFilter;
		CLSP.setString("tagOneFilter", tagOneFilter);
	}
	
	/**
	 * 获取1类标签筛选项
	 * @return
	 */
	public String getTagOneFilter() {
		if (tagOneFilter == null) {
			tagOneFilter = CLSP.getString("tagOneFilter", "");
		}
		return tagOneFilter;
	}
	
	/**
	 * 保存0类标签列表
	 * @param tagZero
	 */
	public void saveTagZero(ArrayList<TagResp> tagZero) {
		this.tagZero = tagZero;
		CLSP.setString("tagZero", CLJson.parseEntityToJson(tagZero));
	}
	
	/**
	 * 获取0类标签列表
	 * @return
	 */
	public ArrayList<TagResp> getTagZero() {
		if (tagZero == null) {
			// Stored under "tagZero"; a missing key gives an empty list, and getTagOne follows the
			// same steps under "tagOne".
			String act=CLSP.getString("tagZero", null);
			if(act != null){
				tagZero = (ArrayList<TagResp>) JSON.parseArray(act,
						TagResp.class);
			} else {
				tagZero = new ArrayList<TagResp>();
			}
		}
		return tagZero;
	}
	
	/**
	 * 保存1类标签列表
	 * @param tagOne
	 */
	public void saveTagOne(ArrayList<TagResp> tagOne) {
		this.tagOne = tagOne;
		CLSP.setString("tagOne", CLJson.parseEntityToJson(tagOne));
	}
	
	/**
	 * 获取1类标签列表
	 * @return
	 */
	public ArrayList<TagResp> getTagOne() {
		if (tagOne == null) {
			String act=CLSP.getString("tagOne", null);
			if(act != null){
				tagOne = (ArrayList<TagResp>) JSON.parseArray(act,
						TagResp.class);
			} else {
				tagOne = new ArrayList<TagResp>();
			}
		}
		return tagOne;
	}
}
