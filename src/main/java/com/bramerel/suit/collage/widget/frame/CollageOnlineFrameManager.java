/*
 * Keeps one shared list of online frame groups and tells Observable subscribers whenever it may
 * have changed. getData and reLoadData run on a ThreadPools executor. Each builds a
 * CollageNetJsonCache and sends it an encrypted request. On jsonDown they store a one-day max age,
 * parse the reply into resList and notify; on dataError they only set isUseGson and notify.
 * frameNetUrl and publicKey are read inside those tasks, so set them before calling getData.
 */
package com.bramerel.suit.collage.widget.frame;

import com.miribex.styleshape.online_frame.OnlineGroupFrameRes;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.collage.httpdata.CollageNetJsonCache;
import com.miribex.network.RsaUtils;
import util.ThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONObject;

public class CollageOnlineFrameManager extends Observable{
	private Context mContext;

	private String frameNetUrl = null;
	private String publicKey = null;
	private boolean isUseGson = false;
	private String assetsGroupResPath = null;
	private boolean isLocalAdjust =false;
	private static volatile CollageOnlineFrameManager dataWrapper;
	public static String LOCALGROUPID = "localassets";

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner one stops two threads that both saw null from creating two instances. Only the first
	 * successful call uses its context; later arguments are ignored.
	 */
	public static CollageOnlineFrameManager getInstance(Context context){
		if(dataWrapper == null) {
			synchronized (CollageOnlineFrameManager.class){
				if(dataWrapper == null){
					dataWrapper = new CollageOnlineFrameManager(context);
				}
			}
		}

		return dataWrapper;
	}

	/**
	 * Worker threads clear and refill this list while callers read it. parseJson holds the list's
	 * own lock for the whole clear-and-fill, and getResList copies under that same lock, so a copy
	 * never shows a half-filled list.
	 */
	List<OnlineGroupFrameRes> resList = Collections.synchronizedList(new ArrayList<>());

	public CollageOnlineFrameManager(Context context) {
		// Keeps the application context rather than the caller's, so the long-lived singleton does
		// not hold an activity.
		mContext = context.getApplicationContext();
	}

	protected void loadLocalRes() {
	}

	private CollageFrameBorderRes withAssetNinePitchBorderRes(
			String name,
			String thumAssetFileName,
			String leftUri, String rightUri, String topUri, String bottomUri
			, String leftTopCornorUri, String leftBottomCornorUri
			, String rightTopCornorUri, String rightBottomCornorUri) {

		CollageFrameBorderRes borderRes = new CollageFrameBorderRes();
		borderRes.setName(name);
		borderRes.setIconType(WBRes.LocationType.ASSERT);
		borderRes.setIconFileName("file:///android_asset/" + thumAssetFileName);

		borderRes.setLeftUri(leftUri);
		borderRes.setRightUri(rightUri);
		borderRes.setTopUri(topUri);
		borderRes.setBottomUri(bottomUri);
		borderRes.setLeftTopCornorUri(leftTopCornorUri);
		borderRes.setLeftBottomCornorUri(leftBottomCornorUri);
		borderRes.setRightTopCornorUri(rightTopCornorUri);
		borderRes.setRightBottomCornorUri(rightBottomCornorUri);
		return borderRes;
	}

	public String getAssetsGroupResPath() {
		return assetsGroupResPath;
	}

	public void getData(Context context){
		ThreadPools.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				CollageNetJsonCache cache = new CollageNetJsonCache(context);
				cache.setNetCacheCallback(new CollageNetJsonCache.NetCacheCallback() {
					@Override
					public void jsonDown(String json) {
						// 24 * 60 * 60 * 1000 = 86,400,000 ms, stored as the max age for
						// frameNetUrl that the next getData checks through isExpires.
						cache.setNetApiMaxAge(context,frameNetUrl,24 * 60 * 60 * 1000);//防止每次请求，默认保存为一天
						parseJson(json,context);
						// Observable drops notifyObservers unless setChanged was called first, so
						// each notification is paired with it.
						setChanged();
						notifyObservers();
					}

					@Override
					public void dataError() {
						isUseGson = true;
						setChanged();
						notifyObservers();
					}
				});
				// Only an expired cache sends a request; resList is emptied first, so until
				// jsonDown refills it observers see an empty list.
				if(cache.isExpires(context,frameNetUrl)) {//获取时间，判断是否失效
					resList.clear();
					try {
						JSONObject jsonObject = new JSONObject();
						long ts = System.currentTimeMillis() / 1000;
						jsonObject.put("statue",2);
						jsonObject.put("package",context.getPackageName());
						jsonObject.put("ts", ts);
						// If publicKey is unset or encryption throws, the catch below sets
						// isUseGson and no request is sent.
						String requestContent  = RsaUtils.encrypt(jsonObject.toString(), publicKey);

						// Passes 1 when a max age was stored earlier for frameNetUrl and 0 when
						// none was; CollageNetJsonCache decides what each mode does.
						if(cache.isMaxSet(context,frameNetUrl)){//设置过但是不在一天有效期内
							cache.getJsonFromNet(context, frameNetUrl, requestContent,1);
						}else {//从来没有设置过
							cache.getJsonFromNet(context, frameNetUrl, requestContent,0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						isUseGson = true;
					}
				}else{
					if(resList.isEmpty()) {
						String jsonStr = cache.get(frameNetUrl);
						parseJson(jsonStr,context);
					}
				}
				// Runs at the end of every task whichever branch was taken, so observers also hear
				// about the fresh-cache and exception paths that no callback reports.
				setChanged();
				notifyObservers();
			}
		});
	}

	public String getFrameNetUrl() {
		return frameNetUrl;
	}

	public boolean getIsUseGson() {
		return isUseGson;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public List<OnlineGroupFrameRes> getResList() {
		return new ArrayList<>(resList);
	}

	public boolean isLocalAdjust() {
		return isLocalAdjust;
	}

	/**
	 * Same request flow as getData, but with no expiry check, no clearing of resList and no
	 * notification when the request cannot be built; observers hear only from jsonDown or
	 * dataError.
	 */
	public void reLoadData(Context context) {
		ThreadPools.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				CollageNetJsonCache cache = new CollageNetJsonCache(context);
				cache.setNetCacheCallback(new CollageNetJsonCache.NetCacheCallback() {
					@Override
					public void jsonDown(String json) {
						cache.setNetApiMaxAge(context,frameNetUrl,24 * 60 * 60 * 1000);//防止每次请求，默认保存为一天
						parseJson(json,context);
						setChanged();
						notifyObservers();
					}

					@Override
					public void dataError() {
						isUseGson = true;
						setChanged();
						notifyObservers();
					}
				});

				try {
					JSONObject jsonObject = new JSONObject();
					long ts = System.currentTimeMillis() / 1000;
					jsonObject.put("statue",2);
					jsonObject.put("package",context.getPackageName());
					jsonObject.put("ts", ts);
					String requestContent  = RsaUtils.encrypt(jsonObject.toString(), "YOUR_RSA_PUBLIC_KEY");
					if(cache.isMaxSet(context,frameNetUrl)){//设置过但是不在一天有效期内
						cache.getJsonFromNet(context, frameNetUrl, requestContent,1);
					}else {//从来没有设置过
						cache.getJsonFromNet(context, frameNetUrl, requestContent,0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setAssetsGroupResPath(String assetsGroupResPath) {
		this.assetsGroupResPath = assetsGroupResPath;
	}

	public void setFrameNetUrl(String frameNetUrl) {
		this.frameNetUrl = frameNetUrl;
	}

	public void setLocalAdjust(boolean isLocalAdjust) {
		this.isLocalAdjust = isLocalAdjust;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * Sets isUseGson before any check, so an empty or unparsable reply also sets it. The reply
	 * needs a "status" int of 200 and a "data" string; the first five characters of that string
	 * are dropped and the rest is Base64-decoded into a JSON array of entries.
	 */
	private void parseJson(String json, Context context) {
		isUseGson = true;
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject jsonObject = new JSONObject(json);
				int stateCode = jsonObject.getInt("status");
				if(stateCode == 200){
					String dataStr = jsonObject.getString("data");
					if(!TextUtils.isEmpty(dataStr)&&dataStr.length()>5){
						dataStr = dataStr.substring(5);
						String byteStr = new String(Base64.decode(dataStr.getBytes(), Base64.DEFAULT));
						JSONArray jsonArray = new JSONArray(byteStr);
						if(jsonArray.length()>0){
							for(int index = 0 ;index<jsonArray.length();index++){
								JSONObject entry = (JSONObject) jsonArray.get(index);
								JSONArray dateArr = (JSONArray) entry.get("conf");
								if(dateArr!=null&&dateArr.length()>0){
									// Each entry with a non-empty conf array clears and refills
									// resList, so the last such entry wins: entries with 3 and
									// then 2 items leave 2 in the list.
									synchronized (resList) {
										resList.clear();
										for(int dateIndex = 0 ;dateIndex< dateArr.length();dateIndex++){
											OnlineGroupFrameRes res = JSON.parseObject(dateArr.get(dateIndex).toString(), OnlineGroupFrameRes.class);
											resList.add(res);
										}
									}
								}
							}
						}
					}else{
						CollageFramePoint.flurryFrameOnline("json_nodata");
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sorts by ascending getSort_num: 3 against 5 gives -1 and equal values give 0; any exception
	 * from the getters also yields 0.
	 */
	class FrameSortComparator implements Comparator<OnlineGroupFrameRes> {

		@Override
		public int compare(OnlineGroupFrameRes res, OnlineGroupFrameRes other) {
			try {
				if(res.getSort_num()>other.getSort_num()){
					return 1;
				}else{
					if(res.getSort_num() == other.getSort_num()){
						return 0;
					}else{
						return -1;
					}
				}
			} catch (Exception e) {
			}
			return 0;
		}

	}
}
