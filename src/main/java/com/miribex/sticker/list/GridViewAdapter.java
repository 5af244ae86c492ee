/*
 * Fills a RecyclerView with the stickers of one GroupRes group, and the group's type decides the
 * layout and the item count. Asset and SD-card groups show a grid of square MyViewHolder cells. An
 * online group shows one banner cell from GroupItemNewHolder, and a tap on it goes to the
 * listener's onlineDownload. An ONLINE-typed grid cell downloads the group's zip, unpacks and
 * checks it, then calls onAllDownloaded, which rebuilds the group from disk and switches it to
 * SDCARD. Every cell shares the one listener, and holderList lets dispose reach the grid cells.
 */
package com.miribex.sticker.list;

import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerConfig;
import com.miribex.sticker.StickerManager;
import com.miribex.sticker.StickerRes;
import com.miribex.sticker.online.AsyncDownloadFileLoad;
import com.miribex.sticker.online.AsyncLoadImage;
import com.miribex.sticker.online.MeasureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.indicators.BallSpinFadeLoaderIndicator;

import config.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

import com.bumptech.glide.request.target.SimpleTarget;

import com.miribex.network.download.PJZipUtil;

/**
 * 初始图片gridview的适配器
 * 
 */

public class GridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private GroupRes groupRes;
	private OnStickerItemClickListener mListener;
	/**
	 * Only grid holders are added here, by onCreateViewHolder, so dispose never touches banner
	 * cells.
	 */
	private List<MyViewHolder> holderList=new ArrayList<MyViewHolder>();
	/**
	 * Folder that online zips are downloaded to and unpacked in; it is created on the first
	 * download click if it does not exist yet.
	 */
	File filePath = null;

	private int screenWidth = 0;
    int itemW = 0;

	public GridViewAdapter(Context mContext, GroupRes groupRes) {
		super();
		this.mContext = mContext;
		this.groupRes = groupRes;
		filePath = new File(StickerConfig.initOnLineStickersPath(mContext));

		screenWidth = DisplayUtils.getScreenWidth(mContext);

		// Cell side in pixels is the screen width minus 24dp, split into four columns, or five for
		// asset groups; e.g. a 1080px screen at density 3 gives (1080-72)/4 = 252, or 1008/5 = 201
		// after integer division.
		itemW = (screenWidth -
				DisplayUtils.dip2px(mContext, 24)) / 4;
		if (groupRes.getGroupType() == GroupRes.GroupType.ASSERT)
			itemW = (screenWidth - DisplayUtils.dip2px(mContext, 24)) / 5;

	}
	/**
	 * Deletes only the direct children and then the directory itself; an argument that is not a
	 * directory is left alone.
	 */
	public void deleteAllFiles(File root) {
		if (root.isDirectory()) {
			File files[] = root.listFiles();
			for (File f:files){
				f.delete();
			}
			root.delete();
		}
	}
	/**
	 * 删除临时zip文件
	 */
	public void deleteZip(String tmpFilePath) {
		File minFile = new File(tmpFilePath);
		if (minFile.exists()) {
			minFile.delete();
		}
	}
	/**
	 * Clears the image of each recorded grid holder through releaseImageView.
	 */
	public void dispose(){

		if(holderList.size()>0){
			for (int i = 0; i <holderList.size() ; i++) {
				MyViewHolder holder=holderList.get(i);
				if(holder!=null){
					releaseImageView(holder.imageView_main);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// Asset and SD-card groups show one cell per sticker, an online group shows a single
		// banner, and a null group or any other type shows nothing.
		if(groupRes!=null){
			if(groupRes.getGroupType() == GroupRes.GroupType.ASSERT || groupRes.getGroupType()==GroupRes.GroupType.SDCARD){
				return groupRes.getSticker_Num();
			}else if(groupRes.getGroupType() == GroupRes.GroupType.ONLINE){
				return 1;
			}
		}
		return 0;
	}
	/**
	 * Runs after a downloaded group is unpacked and checked; it rebuilds the group's resource list
	 * from the unpacked folder, switches the group to SDCARD and forwards the tapped position.
	 */
	public void onAllDownloaded(int pos,GroupRes groupRes){
		try{

			StickerManager canvas = StickerManager.getInstance(mContext);
			String stickerSortArr = canvas.getStickersSortString();
			// The group's uniqid is put in front of the manager's sort string: empty gives ";a;",
			// and an existing ";b;" gives ";a;b;".
			if (stickerSortArr == null || stickerSortArr.length() == 0) {
				stickerSortArr = ";" + groupRes.getUniqid() + ";";
			} else {
				stickerSortArr = ";" + groupRes.getUniqid() + stickerSortArr;
			}

			canvas.setStickersSortString(stickerSortArr);
			File netChild = new File(StickerConfig.initOnLineStickersPath(mContext)+"/" + groupRes.getUniqid());
			if (netChild.exists() && netChild.isDirectory()) {
				File[] file = netChild.listFiles();
				List<File> fileList = new ArrayList<File>();
				for (File f : file) {
					fileList.add(f);
				}
				// Plain string order on file names, so "10.png" sorts before "2.png", and each
				// sticker's index follows that order.
				Collections.sort(fileList, new Comparator<File>() {
					@Override
					public int compare(File file, File newFile) {

						return file.getName().compareTo(newFile.getName());
					}
				});
				// The list is emptied first so it holds exactly the files on disk, each added with
				// its sorted index as its position.
				groupRes.getList_res().clear();
				for (int i = 0; i < file.length; i++) {
					groupRes.addRes(canvas.initStickersItem(
                            netChild.getName(),
							fileList.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE));
				}
			}
			// Switched only after the rebuild, so a failure above leaves the group's type as it
			// was. SDCARD makes getItemCount and onCreateViewHolder treat this group as a grid of
			// local files from now on.
			groupRes.setOnline_status(2);
			groupRes.setGroupType(GroupRes.GroupType.SDCARD);

			// 设置为已经加载
			int id = canvas.getNetResPos(groupRes);
			// The group is marked loaded in the manager's library order and pushed to the sticker
			// bar before the listener hears of the tap.
			canvas.updateLibPos(id);
			canvas.applyStickerToBar(groupRes.getGroup_name());

			if(mListener!=null){
				List<WBRes> list_res = this.groupRes.getList_res();
				// pos is the cell position captured at bind time, and it is forwarded only when it
				// falls inside the rebuilt list.
				if (list_res != null && list_res.size() > 0 && pos >= 0
						&& pos < list_res.size()) {
					mListener.onClick(pos, list_res.get(pos), this.groupRes.getGroup_name());
				}
			}
		}catch(Exception e){
			e.printStackTrace();

		}
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		// Dispatch goes by holder class, since both kinds of holder can come from
		// onCreateViewHolder.
		if(holder instanceof MyViewHolder){
			MyViewHolder item = (MyViewHolder) holder;
			item.setData(groupRes,i);
		}else if(holder instanceof GroupItemNewHolder){
			GroupItemNewHolder item = (GroupItemNewHolder) holder;
			item.setDataGouoOnlineNew(groupRes);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		RecyclerView.ViewHolder holder = null;
		// The layout follows the group's type at the moment of creation, not position i, so after
		// the switch to SDCARD new holders become grid cells.
		if(groupRes.getGroupType() == GroupRes.GroupType.ASSERT || groupRes.getGroupType()==GroupRes.GroupType.SDCARD){
			View view = LayoutInflater.from(mContext).inflate(R.layout.gs_view_bg_grid_item, viewGroup, false);
			holder = new MyViewHolder(view);
			holderList.add((MyViewHolder)holder);
		}else{
			View view = LayoutInflater.from(mContext).inflate(R.layout.gs_stickers_group_item_new, viewGroup, false);
			holder = new GroupItemNewHolder(view);
		}
		return holder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder{
		MeasureImageView imageView_main;
		public MyViewHolder(View view) {
			super(view);
			imageView_main = view
					.findViewById(R.id.img_main);

			// Forces a square cell of itemW on each side when a width was computed.
			if (itemW > 0) {
				ViewGroup.LayoutParams layoutParams = new  ViewGroup.LayoutParams(itemW, itemW);
				view.setLayoutParams(layoutParams);
			}
		}


		/**
		 * Loads the cell image by group type and attaches the click handler; any exception here is
		 * swallowed and leaves the cell as it was.
		 */
		public void setData(GroupRes groupRes,final int pos){
			try{
				if (groupRes.getGroupType() == GroupRes.GroupType.ONLINE) {
					int stickerNum = groupRes.getSticker_Num();
					String stricker_prefix = groupRes.getThumbs();
					// 在线没有下载
						if (pos < stickerNum) {
							String path = stricker_prefix
									+ String.valueOf(pos + 1) + ".png";
							RequestOptions mRequestOptions = new RequestOptions();
							mRequestOptions.dontAnimate();
							Glide.with(mContext).asBitmap().load(path).apply(mRequestOptions)
									.into(imageView_main);
						}

				} else if (groupRes.getGroupType() == GroupRes.GroupType.ASSERT) {
					//android asset资源方式加载
					WBRes sticker = groupRes.getList_res().get(pos);
					if (sticker instanceof StickerRes) {
						StickerRes temp = (StickerRes) sticker;
						AsyncLoadImage asy = AsyncLoadImage.getInstance();
						asy.loadImageBitmapFromAssets(mContext,
								temp.getImageFileName(), imageView_main, 2);
					}
				}else if(groupRes.getGroupType() == GroupRes.GroupType.SDCARD){
					// Assumes every SD-card entry is a StickerRes whose image name is a file path;
					// Glide decodes it at itemW × itemW.
					StickerRes sticker = (StickerRes) groupRes.getList_res().get(pos);
					Glide.with(mContext).load(sticker.getImageFileName()).override(itemW, itemW).into(imageView_main);
				}

				// An ONLINE group starts a download using the bind-time pos; other groups report
				// the current adapter position instead.
				imageView_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							if(mListener!=null){
								if(groupRes != null && groupRes.getGroupType() == GroupRes.GroupType.ONLINE){
									// 创建Sticker目录
									if (!filePath.exists()) {
										filePath.mkdirs();
									}
									// 下载并解压zip到Sticker目录
									AsyncDownloadFileLoad mAsyn = new AsyncDownloadFileLoad();
									// The zip goes to <folder>/<uniqid>.zip, and onPostExecute
									// rebuilds the same path to find it.
									mAsyn.execute(groupRes.getSticker_zip(), filePath
											.getAbsolutePath() + "/" + groupRes.getUniqid() + ".zip");
									mAsyn.setAsyncDownloadFileListener(new AsyncDownloadFileLoad.AsyncDownloadFileListener() {
										@Override
										public void onProgressUpdate(Integer... values) {

										}

										@Override
										public void onPostExecute(Object result) {
											// Unpacks into <folder>/<uniqid>; the zip is deleted
											// whether or not unzipping threw.
											final String tmpFilePath = filePath
													.getAbsolutePath()
													+ "/"
													+ groupRes.getUniqid() + ".zip";
											String toPath = filePath.getAbsolutePath()
													+ "/" + groupRes.getUniqid();
											try {
												PJZipUtil.unZip(tmpFilePath, toPath);
											} catch (Exception e) {
												e.printStackTrace();
											}
											deleteZip(tmpFilePath);
											// 检查本地文件夹
											File file = new File(toPath);
											if (file.isDirectory()) {
												File[] mfiles = file.listFiles();
												if (mfiles.length > 0) {
													// Subfolders are removed so that only top-level
													// files count toward the check below.
													for (File tfile : mfiles) {
														if(tfile.isDirectory()){
															deleteAllFiles(tfile);
														}
													}
													// The group is accepted only if the file count
													// equals getSticker_Num; e.g. 19 files for an
													// expected 20 makes the folder get deleted and
													// nothing load.
													if (file.listFiles().length == 0
															|| file.listFiles().length != groupRes
															.getSticker_Num()) {
														deleteAllFiles(file);
														return;
													}
													onAllDownloaded(pos,groupRes);
												} else {
													deleteAllFiles(file);
												}
											} else {
												deleteAllFiles(file);
											}
										}

										@Override
										public void onImageDownLoadFaile() {

										}
									});
									// Returning here keeps an online click from also reaching the
									// direct listener call below.
									return;
								}
								List<WBRes> list_res = groupRes.getList_res();
								// getAdapterPosition can be -1 while a layout is pending, so the
								// range check guards the list lookup.
								if(list_res!=null && list_res.size()>0&&getAdapterPosition()>=0 && getAdapterPosition()<list_res.size()){
									mListener.onClick(getAdapterPosition(), list_res.get(getAdapterPosition()), groupRes.getGroup_name());
								}
							}
						}catch(Exception e){
						}
					}
				});

			}catch(Exception e){

			}
		}
	}
	class GroupItemNewHolder extends RecyclerView.ViewHolder {
		ImageView new_item_banner;
		AVLoadingIndicatorView av_loading;
		public GroupItemNewHolder(View view) {
			super(view);
			new_item_banner = view
					.findViewById(R.id.new_item_banner);
			// A banner tap hands the whole group to the listener, always with position 1.
			new_item_banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onlineDownload(groupRes, 1);
					}
				}
			});
			av_loading = view.findViewById(R.id.av_loading);
			av_loading.setIndicator(new BallSpinFadeLoaderIndicator());
		}
		/**
		 * Shows the spinner, then loads the banner from getShow if it is set, otherwise from
		 * getImageUrl.
		 */
		public void setDataGouoOnlineNew(GroupRes groupRes){
			av_loading.show();
			if(!TextUtils.isEmpty(groupRes.getShow())){
				SimpleTarget<Drawable> drawableCustomTarget = new SimpleTarget<Drawable>(){
					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
					}
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						// The banner fills the screen width and keeps the image's aspect ratio: a
						// 600×200 image on a 1080px screen becomes 1080×360.
						int mBannerHeight=resource.getIntrinsicHeight();
						int mBannerWidth=resource.getIntrinsicWidth();
						new_item_banner.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenWidth*mBannerHeight/mBannerWidth));
						new_item_banner.setImageDrawable(resource);
						av_loading.hide();
					}
				};
				RequestOptions mRequestOptions = new  RequestOptions();
				// Images are cached on disk but skip the memory cache.
				mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
				Glide.with(mContext).applyDefaultRequestOptions(mRequestOptions).load(groupRes.getShow()).into(drawableCustomTarget);
			}else{
				RequestOptions mRequestOptions = new  RequestOptions();
				mRequestOptions.dontAnimate();
				mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
				Glide.with(mContext).asBitmap().load(groupRes.getImageUrl()).apply(mRequestOptions).into(new_item_banner);
			}
		}
	}

	/**
	 * Detaches a bitmap drawable from the view; a null view or a drawable that is not a bitmap is
	 * ignored.
	 */
	public void releaseImageView(ImageView imageView){
		if(imageView==null){
			return;
		}
		Drawable d = imageView.getDrawable();
		if(d!=null && d instanceof BitmapDrawable){
			Bitmap b = ((BitmapDrawable)d).getBitmap();
			imageView.setImageBitmap(null);
			if(b!=null){
				b.isRecycled();
			}
		}
	}

	public void setOnGridViewItemClickListener(OnStickerItemClickListener clickListener){
		this.mListener=clickListener;
	}
	/**
	 * onClick reports a chosen sticker with its position and group name; onlineDownload asks the
	 * host to fetch an online group.
	 */
	public interface OnStickerItemClickListener{
		public void onClick(int pos, WBRes stickerRes, String group_name);
		public void onlineDownload(GroupRes groupRes, int pos);
	}
}
