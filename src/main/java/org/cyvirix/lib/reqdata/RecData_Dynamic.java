/*
 * On Wi-Fi, at most once every two hours, fetches a JSON list of recommended apps and opens
 * RecommendAppActivity_Dynamic for the first one not installed, unless it was the last one shown.
 * The request time is stored before sending, and the shown item's id after the activity starts.
 * Both values live in the "rec_apps_new" store. Nothing is cached on disk here.
 */
package org.cyvirix.lib.reqdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cyvirix.lib.recapp.RecommendAppActivity_Dynamic;
import org.cyvirix.lib.recapp.RecommendAppItem_Dynamic;
import config.ConfigStore;
import org.json.JSONException;
import org.json.JSONObject;

//推荐应用解析类
public class RecData_Dynamic {
	/**
	 * Milliseconds required between requests; zero until loadRecData sets it.
	 */
	private static int interval = 0;
	public static void loadRecData(String name,final Activity hostActivity){
		// 60*60*2*1000 = 7,200,000 ms, two hours.
		interval = 60*60*2*1000;
		// Unlike the other loaders, the first call finds no stamp, stores one and returns false,
		// so the first request comes one interval later.
		if(isWifi(hostActivity)&&isFitTimeConditon(hostActivity)){
			//记录刚刚访问网络时间
			recordHaveRequestRec(hostActivity);
			
			// The time was stamped before sending, so a failed request still waits out the
			// interval.
			RecRequestItem_Dynamic reqItem = new RecRequestItem_Dynamic(hostActivity,name);
			reqItem.setStatue(2);
			AsyncHttpRecRequest_Dynamic request = new AsyncHttpRecRequest_Dynamic(reqItem);
			request.setAsyncHttpRecDynamicTaskListener(new AsyncHttpRecRequest_Dynamic.AsyncHttpRecDynamicTaskListener() {
				@Override
				public void onRequestDidFinishLoad(String result) {
					if(result!=null){
						//请求命中 reachable命中  可收到返回结果
						try {
							//解析返回结果
							JSONObject json = new JSONObject(result);
							if(json!=null){
								List<RecommendAppItem_Dynamic> list = RecommendAppItem_Dynamic.fromJson(json);
								
								if(list!=null&&list.size()>0){
									for(int i=0;i<list.size();i++){
										RecommendAppItem_Dynamic item = list.get(i);
										// The first non-null item whose package is not installed
										// ends the loop whether or not it is shown, so later items
										// are never tried in this run.
										if(item!=null){
											
											//看需要推荐的应用是否安装了
											if(!isAvailable(item.getBeRecAppPackageName(),hostActivity)){
												//判断是否已经推荐过
												if(!isRecommended(item.getIdFlag(),hostActivity)){
													//启动activity
													Intent intent = new Intent(hostActivity,RecommendAppActivity_Dynamic.class);
													// The activity gets the whole response and the
													// chosen index as strings, not just the item.
													intent.putExtra("popItemJson", result);
													intent.putExtra("popIndex", String.valueOf(i));
													// The id is recorded after the activity starts, so
													// if startActivity throws, the exception is
													// swallowed below and the id stays unrecorded.
													hostActivity.startActivity(intent);
													
													//记录推荐过的应用
													recordHavePopRec(item.getIdFlag(),hostActivity);
												}
												
												//跳出
												break;
												
											}
										}
									}
								}
								
							}
						} catch (JSONException e) {
						} catch (Exception e) {
						}
						
						
					}
				}
				
			});
			
			request.execute();
		}
	}
	
	/**
	 * True only when the active network is Wi-Fi.
	 */
	public static boolean isWifi(Activity hostActivity) {  
	    ConnectivityManager connectivityManager = (ConnectivityManager) hostActivity  
	            .getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
	    if (activeNetInfo != null  
	            && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
	        return true;  
	    }  
	    return false;  
	}
	
	/**
	 * Returns false when no stamp exists, storing one; otherwise true once interval milliseconds
	 * have passed.
	 */
	public static boolean isFitTimeConditon(Activity hostActivity){
		boolean fit = false;
		
		//读取上次请求的时间
		String lastTime = ConfigStore.get(hostActivity, "rec_apps_new", "last_time_dy_new");
		if(lastTime==null){
			//如果没有相关记录，就是说还没有访问过网络 或者是第一次安装的时候
			recordHaveRequestRec(hostActivity);
		}else{
			//离上次访问网络的时间间隔
			long l_lsttime = Long.parseLong(lastTime);
			Date now = new Date();
			long now_time = now.getTime();
			// Example: 8,000,000 ms elapsed is at least 7,200,000, so fit becomes true.
			if(now_time-l_lsttime<interval){
				fit = false;
			}else{
				fit = true;
			}
		}
		
		
		return fit;
	}
	
	/**
	 * Stores epoch milliseconds as a decimal string.
	 */
	public static void recordHaveRequestRec(Activity hostActivity){
		Date now = new Date();
		long now_time = now.getTime();
		String s_n_t =  String.valueOf(now_time);
		//保存到preference
		ConfigStore.save(hostActivity, "rec_apps_new", "last_time_dy_new", s_n_t);
		
	}
	/*
	 * 判断packName手机是否已安装
	 */
	public static boolean isAvailable(String scheme, Context context) {
		// Exact package-name match against all installed packages; null returns false.
		if(scheme!=null){
		    PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);  
			List<String> pName = new ArrayList<String>();  
			if(pinfo != null){  
				 for(int i=0; i<pinfo.size(); i++){  
					 String pn = pinfo.get(i).packageName;  
					 pName.add(pn);  
			           }  
			}
			
			if(pName.contains(scheme)){
				return true;
			}else{
				return false;
			}
			  
		}
		return false;
	}
	
	
	/*
	 * 判断该推荐是否已经弹出过
	 */
	public static boolean isRecommended(String recId,Context context){
	    
		// Only the most recently shown id is kept, so two items shown in turn can each pop again.
		String lastId = ConfigStore.get(context, "rec_apps_new", "last_idflag_dy_new");
		if(lastId!=null){

			if(lastId.compareTo(recId)==0){
				//不弹出应用
				return true;
			}
		}
		return false;
	}
	/**
	 * Overwrites the single stored id used by isRecommended.
	 */
	public static void recordHavePopRec(String rec_id,Context context){
	    
		//保存recID到preference里面
		ConfigStore.save(context, "rec_apps_new", "last_idflag_dy_new", rec_id);
		
	}
	
	/**
	 * Chars are cast to bytes, keeping only the low 8 bits; returns 32 lowercase hex digits, or ""
	 * for null or empty input.
	 */
	public static String MD5(String str) {
		String hash = "";
		if(str==null){
			return "";
		}
		if(str.length()<=0){
			return "";
		}
	
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	
		char[] charArray = str.toCharArray();
	
		byte[] byteArray = new byte[charArray.length];
	
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
	
		byte[] md5Bytes = md5.digest(byteArray);
	
		StringBuffer hexValue = new StringBuffer();
	
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking maps a negative byte like -1 to 255 ("ff"); values under 16 are zero-padded.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		hash = hexValue.toString();
	
		return hash;
	}
	
}
