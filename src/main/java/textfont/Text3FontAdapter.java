/*
 * Feeds a two-column font picker in which row i shows the sample text in typefaces 2i and 2i+1 of
 * the list returned by InstaTextView.getTfList(). For positions past the end of that list it
 * consults the entries of a DownloadedFontSource. Entries already on disk are loaded from their
 * local path. Others start a FontDownloadTask, which saves the file under the cache directory,
 * appends the new Typeface to the same list and refreshes the adapter. Tapping a cell reads the
 * position stored in its tag, applies the matching face to the TextFixedView given to setTextView
 * and moves the highlight there.
 */
package textfont;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.obvivex.instatextview.R;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.sysresource.resource.WBRes;

import com.miribex.network.ServerHost;

import fontres.FontEntry;
import fontsource.DownloadedFontSource;

public class Text3FontAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Holds a typeface position, not a row number. It starts at 0, so the first face is
		 * highlighted until another is picked.
		 */
		private int selectedIndex = 0;
		private TextFixedView textView;
		private String sampleText;
		/**
		 * Typefaces by position. Downloaded faces are appended to this same list object, which is
		 * what makes getCount grow after a download.
		 */
		private List typefaces;
			/**
			 * True from a download task's onPreExecute until its onPostExecute; getView starts no
			 * new download while it is set.
			 */
			private boolean loading = false;
			private DownloadedFontSource onlineFonts;
			private List onlineFontList;

		/**
		 * Loads the font entries at once, so getView can consult onlineFontList from its first
		 * call.
		 */
		public Text3FontAdapter(Context context,String sampleText) {
				this.context = context;
				typefaces = InstaTextView.getTfList();
			this.sampleText = sampleText;
			onlineFonts = new DownloadedFontSource(context);
			onlineFonts.loadFonts(context);
			onlineFontList = onlineFonts.getFontList();
		}
		public void setTextView(TextFixedView view){
			this.textView = view;
		}
		/**
		 * Takes a typeface position; notifyDataSetChanged redraws the rows so the old and new
		 * cells swap colors.
		 */
		public void selectIndex(int index){
			selectedIndex = index;
			this.notifyDataSetChanged();
		}

		/**
		 * Two faces per row, rounded up: 6 typefaces give 3 rows and 7 give 4, the last row then
		 * having one face.
		 */
		public int getCount() {
				if(typefaces.size()%2==0){
			return typefaces.size()/2;
				}
				else{
			return typefaces.size()/2+1;
					}
		}

		public Object getItem(int index) {
				return index;
		}

		public long getItemId(int index) {
				return index;
		}

		public View getView(int index, View view, ViewGroup parent) {
				TextView firstNameView;
				TextView secondNameView;

				// Row views are recycled: a fresh one is inflated once and its two TextViews
				// cached in a FontViewHolder tag, so later calls skip findViewById.
				if (view == null) {
						LayoutInflater appInflater = (LayoutInflater) context.getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
						view = (LinearLayout) appInflater.inflate(
								R.layout.text_font_item_view, null);
						firstNameView = (TextView) view.findViewById(R.id.font_name1);
						secondNameView = (TextView) view.findViewById(R.id.font_name2);

			FontViewHolder viewHolder = new FontViewHolder();
			viewHolder.firstNameView = firstNameView;
			viewHolder.secondNameView = secondNameView;

			view.setTag(viewHolder);
		} else{
			
			FontViewHolder viewHolder = (FontViewHolder) view.getTag();
				firstNameView = viewHolder.firstNameView;
				secondNameView = viewHolder.secondNameView;
		}
				// Each cell is filled only if its position exists; with 5 typefaces, row 2 shows
				// face 4 in the first cell and skips the second. The tag stores the typeface
				// position that FontItemClickListener reads back.
				if(typefaces.size()>index*2){
			firstNameView.setText(sampleText);
						firstNameView.setTypeface((Typeface) typefaces.get(index*2));
			firstNameView.setTag(index*2);
			firstNameView.setOnClickListener(new FontItemClickListener());
				}

				if(typefaces.size()>index*2+1){
			secondNameView.setText(sampleText);
			secondNameView.setTypeface((Typeface) typefaces.get(index*2+1));
			secondNameView.setTag(index*2+1);
			secondNameView.setOnClickListener(new FontItemClickListener());
				}

				// Online entries are checked only where the typeface list does not already reach.
				// The first cell looks at onlineFontList slot 2i+1 and the second at slot 2i+2,
				// while the tags stay 2i and 2i+1; with 4 typefaces, row 2's first cell checks
				// slot 5 and is tagged 4.
				if(onlineFontList.size()>index*2+1 && typefaces.size()<=index*2+1 && onlineFontList.get(index*2+1)!=null)
			if(((FontEntry)onlineFontList.get(index*2+1)).getLocationType() == WBRes.LocationType.ONLINE) {
				//在线字库
				FontEntry fontRes = (FontEntry)onlineFontList.get(index*2+1);
				if(fontRes.isDownloaded()) {
					//本地已下载
					firstNameView.setText(sampleText);
					// Any Throwable from loading the file is swallowed, leaving the cell's
					// previous typeface, so one unreadable file does not stop the row from being
					// drawn.
					try {
						Typeface face = Typeface.createFromFile(fontRes.getLocalPath());
						firstNameView.setTypeface(face);
					} catch(Throwable e) {}
					firstNameView.setTag(index*2);
					firstNameView.setOnClickListener(new FontItemClickListener());

				} else {
					//未下载 需要下载
					if(!loading) {
							// Backslashes are stripped from the URL first. execute runs
							// onPreExecute at once on the calling thread, so loading is already
							// true when the second cell's check runs.
							new FontDownloadTask(context).execute(fontRes.getUrl().replace("\\",""));
						
					}
				}
			}

			if(onlineFontList.size()>index*2 + 2 && typefaces.size()<=index*2 + 2 && onlineFontList.get(index*2 + 2)!=null)
			if(((FontEntry)onlineFontList.get(index*2 + 2)).getLocationType() == WBRes.LocationType.ONLINE) {
				//在线字库
				FontEntry fontRes = (FontEntry)onlineFontList.get(index*2 + 2);
				if(fontRes.isDownloaded()) {
					//本地已下载
					secondNameView.setText(sampleText);
					try {
						Typeface face = Typeface.createFromFile(fontRes.getLocalPath());
						secondNameView.setTypeface(face);
					} catch(Throwable e) {}
					secondNameView.setTag(index*2+1);
					secondNameView.setOnClickListener(new FontItemClickListener());

				} else {
					//未下载 需要下载
					if(!loading) {
							new FontDownloadTask(context).execute(fontRes.getUrl().replace("\\",""));

					}
				}
			}
		
				// Only the cell whose position equals selectedIndex gets the highlight color;
				// every other cell is reset, which also clears a color left on a recycled view.
				if (selectedIndex == index * 2) {
						firstNameView.setTextColor(context.getResources().getColor(R.color.fontselect_color));
						secondNameView.setTextColor(context.getResources().getColor(R.color.font_color));
				} else if (selectedIndex == index * 2 + 1) {
						firstNameView.setTextColor(context.getResources().getColor(R.color.font_color));
						secondNameView.setTextColor(context.getResources().getColor(R.color.fontselect_color));
				} else {
						firstNameView.setTextColor(context.getResources().getColor(R.color.font_color));
						secondNameView.setTextColor(context.getResources().getColor(R.color.font_color));
				}

				return view;
		}

		/**
		 * Kept on each row view's tag so a recycled view yields both TextViews without a lookup.
		 */
		private static class FontViewHolder{
		public TextView firstNameView;
		public TextView secondNameView;
	}

		private class FontItemClickListener implements View.OnClickListener {

				public FontItemClickListener() {

				}

				public void onClick(View v) {
						// The tag is the typeface position set in getView. The onlineFonts entry
						// at that same position decides how the face is obtained.
						int index = (Integer) v.getTag();

			if(null != onlineFonts.getFont(index) ) {
				FontEntry res = onlineFonts.getFont(index);
				// ASSERT entries use the preloaded face at the same position and also record that
				// position on the text drawer; online faces are applied without a typeface index.
				if(res.getLocationType() == WBRes.LocationType.ASSERT) {
							textView.setTextTypeface((Typeface) typefaces.get(index));
							textView.getTextDrawer().setTypefaceIndex(index);
							selectIndex(index);
				} else if(res.getLocationType() == WBRes.LocationType.ONLINE){
					if(res.isDownloaded()) {
						//本地已下载
						Typeface face = Typeface.createFromFile(res.getLocalPath()
						);
						textView.setTextTypeface(face);
						selectIndex(index);
					} else {
						// This must match the download task's target path: cacheDir/norratec/<last
						// URL segment>.
						String filePath = context.getCacheDir() + "/norratec/" + res.getUrl().split("/")[res.getUrl().split("/").length - 1];
						File file = new File(filePath);
						// If the file is not in the cache yet, the tap does nothing.
						if (file.exists()) {
							Typeface face = Typeface.createFromFile(file.getAbsolutePath()
							);
							textView.setTextTypeface(face);
							selectIndex(index);
						}
					}

				}
			}
				}

		}
		/**
		 * Downloads one font file named by a server path, writes it under cacheDir/norratec and,
		 * on success, adds its Typeface to the adapter's list. The context is held through a
		 * WeakReference so a pending task does not keep it reachable.
		 */
		class FontDownloadTask extends AsyncTask<String, Integer, String> {
				WeakReference contextRef;
				File targetFile;

				FontDownloadTask(Context context) {
						contextRef = new WeakReference(context);
				}

				@Override
				protected void onPreExecute() {
						super.onPreExecute();
						loading = true;
				}

				@Override
				protected String doInBackground(String... mURL) {
						int  fileLength ;
						URL url ;
						HttpURLConnection connection;
						InputStream is = null;
						FileOutputStream outStream =  null;

						try {
								// The path goes through ServerHost.url to form the request URL,
								// with a 5000 ms connect timeout.
								url = new URL(ServerHost.url(mURL[0]));
								connection = (HttpURLConnection) url.openConnection();
								connection.setRequestMethod("GET");
								connection.setConnectTimeout(5000);
								fileLength = connection.getContentLength();
								// 下载网络文件
								is = new BufferedInputStream(connection.getInputStream());
								// The file name is the last '/'-separated segment of the path, so
								// two paths ending in the same name write to one file.
								String filePath = ((Context) contextRef.get()).getCacheDir() + "/norratec/" + mURL[0].split("/")[mURL[0].split("/").length - 1];
								targetFile = new File(filePath);
								// Missing parent folders and the file are created first;
								// FileOutputStream then truncates any existing content.
								if (!targetFile.exists()) {
										if (!targetFile.getParentFile().exists()) {
												targetFile.getParentFile().mkdirs();
										}
										targetFile.createNewFile();
								}
								outStream = new FileOutputStream(targetFile);
								// 循环取出流中的数据
								long total = 0;
								int read =0;
								byte[] buffer = new byte[4096];
								// Progress is the percentage of bytes read against the reported
								// content length: 2048 of 8192 bytes gives 25.
								while ((read= is.read(buffer)) != -1) {
										total += read;
										// 计算进度
										publishProgress((int) (total * 100 / fileLength));
										outStream.write(buffer,0, read);
										outStream.flush();
								}
								String inStorageFilePath = targetFile.getAbsolutePath();
								return inStorageFilePath;
						} catch (IOException e) {
								e.printStackTrace();
								if (targetFile != null && targetFile.exists()) {
										targetFile.delete();
								}
						} finally {
								// Each stream is closed in its own try, so a failure closing the
								// output still lets the input close.
								try {
										if (outStream != null) {
												outStream.close();
										}
								} catch (IOException e) {
										e.printStackTrace();
										if (targetFile != null && targetFile.exists()) {
												targetFile.delete();
										}
								}
								try {
										if (is != null) {
												is.close();
										}
								} catch (IOException e) {
										e.printStackTrace();
										if (targetFile != null && targetFile.exists()) {
												targetFile.delete();
										}
								}
						}
						return "";
				}

				@Override
				protected void onPostExecute(String res) {
						super.onPostExecute(res);
						// Only a non-empty path is loaded. contains keeps an equal face from being
						// added twice, and notifyDataSetChanged lets getCount pick up the longer
						// list.
						if(!res.isEmpty()){
						Typeface face = null;
						try {
						face = Typeface.createFromFile(res
						);
						} catch (RuntimeException e) {
						e.printStackTrace();
						}
						if(face!=null){
						if(!typefaces.contains(face)){
						  	typefaces.add(face);
							Text3FontAdapter.this.notifyDataSetChanged();
						}
						}

						}
						// Cleared on failure as well, so a later getView may start another
						// download.
						loading = false;
				}

		}
}
