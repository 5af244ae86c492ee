/*
 * Fetches a JSON list of recommended apps over Wi-Fi at most once every three hours, caches the
 * raw response in a folder, and downloads each item's icon and image beside it. loadRecData checks
 * isWifi and isFitTimeConditon, stamps the request time, then sends the request; its listener
 * processes a response only if it differs from the cached text. A changed response is saved,
 * parsed, used to start missing downloads and to prune stale .pdata files. getButtonItemList later
 * rebuilds the items from the cache. Every path is built from the static mFolder, so setFolder
 * must run before loading or reading.
 */
package org.cyvirix.lib.reqdata;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cyvirix.lib.io.FileManager;
import org.cyvirix.lib.net.onlineImag.AsyncDownloadFileLoad;
import org.cyvirix.lib.recapp.RecommendAppNativeItem_Dynamic;
import config.ConfigStore;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeRecData_Dynamic {
	/**
	 * Base folder shared by the cache file, downloads, pruning and the download-failure listener.
	 */
	static String mFolder = "";
	/**
	 * Minimum gap in milliseconds between requests. It stays zero until loadRecData sets it, so a
	 * direct isFitTimeConditon call before then accepts any recorded time.
	 */
	private static int interval = 0;
	public static void loadRecData(String name,final Activity hostActivity){
		// 60*60*3*1000 = 10,800,000 ms, three hours.
		interval = 60*60*3*1000;
		// Because of short-circuiting, the time check and its possible first-run stamp happen only
		// on Wi-Fi.
		if(isWifi(hostActivity)&&isFitTimeConditon(hostActivity)){
			//记录刚刚访问网络时间
			recordHaveRequestRec(hostActivity);
			
			// The time was stamped before the request is sent, so a failed or empty response still
			// blocks a retry for the full interval.
			RecRequestItem_Dynamic reqItem = new RecRequestItem_Dynamic(hostActivity,name);
			reqItem.setStatue(2);
			AsyncHttpNativeRecRequest_Dynamic request = new AsyncHttpNativeRecRequest_Dynamic(reqItem);
			request.setAsyncHttpRecDynamicTaskListener(new AsyncHttpNativeRecRequest_Dynamic.AsyncHttpNativeRecDynamicTaskListener() {
				@Override
				public void onRequestDidFinishLoad(String result) {
					try {
						FileManager fm = new FileManager(hostActivity.getBaseContext());
						// Identical cached text means the items and files are already in place, so
						// nothing is redone.
						String recString = fm.read(mFolder+"/recNatInfo.tdata");

						//解析返回结果
						if(recString!=null&&recString.equals(result)){
							//不必处理
						}else{
							//保存原始result
							if(result!=null){
								// Parsing before saving means malformed JSON throws and leaves the
								// previous cache in place.
								JSONObject json = new JSONObject(result);
								fm.save(mFolder+"/recNatInfo.tdata", result);
								if(json!=null){
									List<RecommendAppNativeItem_Dynamic> list = RecommendAppNativeItem_Dynamic.fromJson(json);
									if(list!=null&&list.size()>0){
										//把不需要的图片删除
										ArrayList<String> fList = new ArrayList<String>();
										// Holds bare file names, matching what File.getName
										// returns in clearOldFiles; the cache file is listed even
										// though pruning only touches .pdata files.
										fList.add("recNatInfo.tdata");
										for(int i=0;i<list.size();i++){
											RecommendAppNativeItem_Dynamic item = list.get(i);
											if(item!=null){
												String iconUriPath = item.getIconPath();
												if(iconUriPath!=null){
													String filename = FileManager.getFileName(iconUriPath);
													if(filename!=null){
														// For example, a remote name "abc" is stored as
														// mFolder + "/abc.pdata".
														String iconFilePath = mFolder+"/"+filename+".pdata";
														fList.add(filename+".pdata");
														File file = new File(iconFilePath);
														// Existing files are reused, so a changed remote
														// file with the same name is not fetched again.
														if(!file.exists()){
															AsyncDownloadFileLoad aLoad = new AsyncDownloadFileLoad();
															aLoad.setAsyncDownloadFileListener(asyncListener);
															aLoad.execute(iconUriPath,iconFilePath);
														}
														// The image is handled only inside the icon branch,
														// so an item without a usable icon name gets no
														// image download and no keep entry.
														String imageUriPath = item.getImagePath();
														
														if(imageUriPath!=null){
															String imageFileName = FileManager.getFileName(imageUriPath);
															if(imageFileName!=null){
																String imageFilePath = mFolder+"/"+imageFileName+".pdata";
																fList.add(imageFileName+".pdata");
																File file1 = new File(imageFilePath);
																if(!file1.exists()){
																	AsyncDownloadFileLoad aLoad = new AsyncDownloadFileLoad();
																	aLoad.setAsyncDownloadFileListener(asyncListener);
																	aLoad.execute(imageUriPath,imageFilePath);
																}
															}
														}
														
														
													}
												}
											}
										}
										
										// Runs only when the list has items; an empty list leaves
										// every old file on disk.
										clearOldFiles(fList);
									}
								}
							}else{
								// A null result stores a single space, which no longer matches any
								// real response and fails JSON parsing in getButtonItemList, which
								// then returns null.
								fm.save(mFolder+"/recNatInfo.tdata", " ");
							}

							
						}
							
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
			
			request.execute();
		}
	}
	
	/**
	 * Deletes every .pdata file under mFolder, subfolders included, whose name is not in newlst; a
	 * null or empty list deletes nothing. Names are compared without folders, so a kept name
	 * protects that name in any subfolder.
	 */
	private static void clearOldFiles(ArrayList<String> newlst){
		ArrayList<File> files = new ArrayList<File>();
		NativeRecData_Dynamic.getFiles(files, mFolder);
		for(File file:files){
			String fileName = file.getName();
			String []token = fileName.split("\\.");
			// Only the text after the last dot counts: "x.y.pdata" splits to ["x","y","pdata"] and
			// qualifies, while "recNatInfo.tdata" never does.
			if(token.length>=1&&token[token.length-1].equals("pdata")){
				if(newlst!=null&&newlst.size()>=1){
					if(!checkStrInList(fileName,newlst)){
						file.delete();
					}
				}
			}
		}
		
	}
	
	private static boolean checkStrInList(String str,ArrayList<String> lst){
		boolean result = false;
		for(String string:lst){
			if(string.equals(str)){
				result=true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns null when the cache is missing or any exception occurs while reading or parsing it.
	 */
	public static List<RecommendAppNativeItem_Dynamic> getButtonItemList(Context context){
		FileManager fm = new FileManager(context);
		try {
			String recString = fm.read(mFolder+"/recNatInfo.tdata");
			if(recString!=null){
				JSONObject json = new JSONObject(recString);
				
				if(json!=null){
					return	RecommendAppNativeItem_Dynamic.fromJson(json);
				}
			}


		} catch (JSONException e) {
			
		} catch (Exception e) {
			
		}
		return null;
	}
	
	
	/**
	 * Depth-first walk that adds plain files to fileList and skips directories whose absolute path
	 * contains ".thumnail".
	 */
	private static void getFiles(ArrayList<File> fileList, String path){
		File[] allFiles = new File(path).listFiles();
		
		for (int i = 0; i < allFiles.length; i++) {
			File file = allFiles[i];
			if (file.isFile()) {
				fileList.add(file);
			} else if (!file.getAbsolutePath().contains(".thumnail")) {
				getFiles(fileList, file.getAbsolutePath());
			}
		}
	}
	
	/**
	 * True only when the active network is Wi-Fi; no network or mobile data gives false.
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
	 * With no stored time it stores the current time and returns true; otherwise true only when at
	 * least interval milliseconds have passed.
	 */
	public static boolean isFitTimeConditon(Activity hostActivity){
		boolean fit = true;
		
		//读取上次请求的时间
		String lastTime = ConfigStore.get(hostActivity, "rec_apps_native", "last_time_dy");
		if(lastTime==null){
			//如果没有相关记录，就是说还没有访问过网络 或者是第一次安装的时候
			recordHaveRequestRec(hostActivity);
		}else{
			//离上次访问网络的时间间隔
			long l_lsttime = Long.parseLong(lastTime);
			Date now = new Date();
			long now_time = now.getTime();
			// Example: stamp 1,000,000 and now 5,000,000 gives 4,000,000 < 10,800,000, so the
			// request is skipped.
			if(now_time-l_lsttime<interval){
				fit = false;
			}
		}
		
		
		return fit;
	}
	
	/**
	 * Stores epoch milliseconds as a decimal string, the form Long.parseLong reads back.
	 */
	public static void recordHaveRequestRec(Activity hostActivity){
		Date now = new Date();
		long now_time = now.getTime();
		String s_n_t =  String.valueOf(now_time);
		//保存到preference
		ConfigStore.save(hostActivity, "rec_apps_native", "last_time_dy", s_n_t);
		
	}
	
	/**
	 * One listener shared by every download.
	 */
	static AsyncDownloadFileLoad.AsyncDownloadFileListener asyncListener = new AsyncDownloadFileLoad.AsyncDownloadFileListener() {
		
		@Override
		public void onProgressUpdate(Integer... values) {
			
		}

		@Override
		public void onPostExecute(Object result) {
			
		}
		// Deleting the cache file makes the next response differ from it, so the whole list,
		// including its downloads, is processed again.
		@Override
		public void onImageDownLoadFaile() {
			//下载失败、就删掉这个文件
			File file = new File(mFolder+"/recNatInfo.tdata");
			if(file.exists()){
				file.delete();
			}
		}
	};
	
	/*
	 * 判断packName手机是否已安装
	 */
	public static boolean isAvailable(String scheme, Context context) {
		// Exact package-name match against all installed packages; null gives false.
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
	
	
	
	/**
	 * Each char is cast to a byte, keeping only its low 8 bits, so characters above 0xFF do not
	 * hash as their UTF-8 bytes would. Output is 32 lowercase hex digits; null or empty input
	 * returns "".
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
			// Masking undoes sign extension: byte -1 becomes 255 and prints "ff", and byte 10
			// prints "0a" through the padding below.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		hash = hexValue.toString();
	
		return hash;
	}
	
	/**
	 * Must be called before loadRecData or getButtonItemList.
	 */
	public static void setFolder(String folder){
		mFolder = folder;
	}
}
