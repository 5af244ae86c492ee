/*
 * Feeds a two-column font picker in which row i shows the sample text in typefaces 2i and 2i+1 of
 * the list returned by InstaTextView.getTfList(). The constructor picks one font source by the
 * app's package name: one package gets assetFonts, any other gets onlineFonts, and the unused one
 * stays null. getView and the click listener test for that null to choose their path. With
 * onlineFonts, entries past the end of the typeface list are either loaded from disk or fetched by
 * a FontDownloadTask, which appends the downloaded face to the list and refreshes the adapter.
 * Taps apply the chosen face to the TextFixedView given to setTextView and move the highlight
 * through selectIndex.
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

public class TextFontAdapter extends BaseAdapter {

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
			/**
			 * Set only for the one matching package; onlineFonts and onlineFontList then stay
			 * null.
			 */
			private DownloadedFontSource assetFonts;
			/**
			 * Set for every other package; assetFonts and assetFontList then stay null.
			 */
			private DownloadedFontSource onlineFonts;
			private List assetFontList;
			private List onlineFontList;

    public TextFontAdapter(Context context,String sampleText) {
        this.context = context;
        typefaces = InstaTextView.getTfList();
		this.sampleText = sampleText;
		// The asset source uses the no-argument DownloadedFontSource and the online source the
		// context-taking one; both are loaded at once so getView can use them from its first call.
		if ("com.arthome.mirrorart".equals(context.getPackageName())) {
			assetFonts = new DownloadedFontSource();
			assetFonts.loadFonts(context);
			assetFontList = assetFonts.getFontList();
        } else {
            onlineFonts = new DownloadedFontSource(context);
            onlineFonts.loadFonts(context);
            onlineFontList = onlineFonts.getFontList();
        }
    }
		public void setTextView(TextFixedView view){
			textView = view;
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
        TextView firstView;
        TextView secondView;

        // Row views are recycled: a fresh one is inflated once and its two TextViews cached in a
        // FontViewHolder tag, so later calls skip findViewById.
        if (view == null) {
            LayoutInflater appInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = (LinearLayout) appInflater.inflate(
                    R.layout.text_font_item_view, null);
            firstView = (TextView) view.findViewById(R.id.font_name1);
			secondView = (TextView) view.findViewById(R.id.font_name2);

			FontViewHolder viewHolder = new FontViewHolder();
			viewHolder.firstNameView = firstView;
			viewHolder.secondNameView = secondView;

			view.setTag(viewHolder);
        } else{
			
        	FontViewHolder viewHolder = (FontViewHolder) view.getTag();
				  firstView = viewHolder.firstNameView;
				  secondView = viewHolder.secondNameView;
		}
		// Each cell is filled only if its position exists, and its tag stores the typeface
		// position that FontItemClickListener reads back.
		if(typefaces.size()>index*2){
			firstView.setText(sampleText);
			firstView.setTypeface((Typeface) typefaces.get(index*2));
			firstView.setTag(index*2);
			firstView.setOnClickListener(new FontItemClickListener());
		}
		
		if(typefaces.size()>index*2+1){
			secondView.setText(sampleText);
			secondView.setTypeface((Typeface) typefaces.get(index*2+1));
			secondView.setTag(index*2+1);
			secondView.setOnClickListener(new FontItemClickListener());
		} else {
			secondView.setText("");
			secondView.setTypeface(null);
			secondView.setTag(null);
			secondView.setOnClickListener(null);
		}
		// Online entries are examined only when the online source was chosen, and only beyond the
		// typeface list. The first cell reads slot 2i+1 and the second slot 2i+2, while the tags
		// are 2i and 2i+1; with 4 typefaces, row 2 checks slots 5 and 6 and tags its cells 4 and
		// 5.
		if (null != onlineFontList) {
			if (onlineFontList.size() > index * 2 + 1 && typefaces.size() <= index * 2 + 1
					&& onlineFontList.get(index * 2 + 1) != null)
				if (((FontEntry) onlineFontList.get(index * 2 + 1)).getLocationType() == WBRes.LocationType.ONLINE) {
					// 在线字库
					FontEntry fontRes = (FontEntry)onlineFontList.get(index * 2 + 1);
					if (fontRes.isDownloaded()) {
						// 本地已下载
						firstView.setText(sampleText);
						// Any Throwable from loading the file is swallowed, leaving the cell's
						// previous typeface, so one unreadable file does not stop the row from
						// being drawn.
						try {
							Typeface face = Typeface.createFromFile(fontRes.getLocalPath());
							firstView.setTypeface(face);
						} catch (Throwable e) {
						}
						firstView.setTag(index * 2);
						firstView.setOnClickListener(new FontItemClickListener());

					} else {
						// 未下载 需要下载
						if (!loading) {
							// Backslashes are stripped from the URL first. execute runs
							// onPreExecute at once on the calling thread, so loading is already
							// true when the second cell's check runs.
							new FontDownloadTask(context)
									.execute(fontRes.getUrl().replace("\\", ""));
						}
					}
				}

			if (onlineFontList.size() > index * 2 + 2 && typefaces.size() <= index*2 + 2
					&& onlineFontList.get(index * 2 + 2) != null)
				if (((FontEntry) onlineFontList.get(index * 2 + 2)).getLocationType() == WBRes.LocationType.ONLINE) {
					// 在线字库
					FontEntry fontRes = (FontEntry)onlineFontList.get(index * 2 + 2);
					if (fontRes.isDownloaded()) {
						// 本地已下载
						secondView.setText(sampleText);
						try {
							Typeface face = Typeface.createFromFile(fontRes.getLocalPath());
							secondView.setTypeface(face);
						} catch (Throwable e) {
						}
						secondView.setTag(index * 2 + 1);
						secondView.setOnClickListener(new FontItemClickListener());

					} else {
						// 未下载 需要下载
						if (!loading) {

							new FontDownloadTask(context)
									.execute(fontRes.getUrl().replace("\\", ""));

						}

					}
				}
		}
		
			// Only the cell whose position equals selectedIndex gets the highlight color; every
			// other cell is reset, which also clears a color left on a recycled view.
			if (selectedIndex == index * 2) {
				firstView.setTextColor(context.getResources().getColor(R.color.fontselect_color));
				secondView.setTextColor(context.getResources().getColor(R.color.font_color));
			} else if (selectedIndex == index * 2 + 1) {
				firstView.setTextColor(context.getResources().getColor(R.color.font_color));
				secondView.setTextColor(context.getResources().getColor(R.color.fontselect_color));
			} else {
				firstView.setTextColor(context.getResources().getColor(R.color.font_color));
				secondView.setTextColor(context.getResources().getColor(R.color.font_color));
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
            // getView attaches a listener only together with an Integer tag, so the value read
            // here is the typeface position of the tapped cell.
            int index = (Integer) v.getTag();

			// The constructor fixed which source exists. The online branch handles ASSERT and
			// ONLINE entries; the asset branch handles only ASSERT ones.
			if(onlineFonts != null) {
				if (null != onlineFonts.getFont(index)) {
					FontEntry res = onlineFonts.getFont(index);
					// ASSERT entries use the preloaded face at the same position and also record
					// that position on the text drawer; online faces are applied without a
					// typeface index.
					if (res.getLocationType() == WBRes.LocationType.ASSERT) {
						textView.setTextTypeface((Typeface) typefaces.get(index));
						textView.getTextDrawer().setTypefaceIndex(index);
						selectIndex(index);
					} else if (res.getLocationType() == WBRes.LocationType.ONLINE) {
						if (res.isDownloaded()) {
							//本地已下载
							Typeface face = Typeface.createFromFile(res.getLocalPath()
							);
							textView.setTextTypeface(face);
							selectIndex(index);
						} else {
							// This must match the path the download task writes:
							// cacheDir/norratec/<last URL segment>. For example, ".../fonts/a.ttf"
							// becomes cacheDir/norratec/a.ttf.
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
			} else{
				// Asset entries of any other location type are ignored on tap.
				if(null != assetFonts.getFont(index)){
					if(assetFonts.getFont(index).getLocationType() == WBRes.LocationType.ASSERT){
						textView.setTextTypeface((Typeface) typefaces.get(index));
						textView.getTextDrawer().setTypefaceIndex(index);
						selectIndex(index);
					}
				}
			}
        }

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
     * Downloads one font file named by a server path, writes it under cacheDir/norratec and, on
     * success, adds its Typeface to the adapter's list. The context is held through a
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
        protected String doInBackground(String... urls) {
            int  fileLength ;
            URL url ;
            HttpURLConnection connection;
            InputStream is = null;
            FileOutputStream outStream =  null;

            try {
                // The path goes through ServerHost.url to form the request URL, with a 5000 ms
                // connect timeout.
                url = new URL(ServerHost.url(urls[0]));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                fileLength = connection.getContentLength();
                // 下载网络文件
                is = new BufferedInputStream(connection.getInputStream());
                // The file name is the last '/'-separated segment of the path, so two paths ending
                // in the same name write to one file.
                String filePath = ((Context) contextRef.get()).getCacheDir() + "/norratec/" + urls[0].split("/")[urls[0].split("/").length - 1];
                targetFile = new File(filePath);
                // Missing parent folders and the file are created first; FileOutputStream then
                // truncates any existing content.
                if (!targetFile.exists()) {
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    targetFile.createNewFile();
                }
                outStream = new FileOutputStream(targetFile);
                // 循环取出流中的数据
                int read =0;
                long total = 0;
                byte[] buffer = new byte[4096];
                // Progress is the percentage of bytes read against the reported content length:
                // 2048 of 8192 bytes gives 25.
                while ((read = is.read(buffer)) != -1) {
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
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input close.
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
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            try {
                // A non-empty path is loaded only if the file still exists; any exception while
                // doing so is swallowed and leaves the list unchanged. contains keeps an equal
                // face from being added twice.
                if (!path.isEmpty()) {
                    File loadFile = new File(path);
                    if (loadFile.exists()) {
                        Typeface face = Typeface.createFromFile(path);
                        if (null != face && !typefaces.contains(face)) {
                            typefaces.add(face);
                            TextFontAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception ex) {

            }
            // Cleared on failure as well, so a later getView may start another download.
            loading = false;
        }
    }
}
