/*
 * Loads doodle paint groups from a bundled asset file and from a network endpoint, keeps each set
 * in its own list, and reports each network outcome to Observers as a ResponseStatus. Both sources
 * go through parseGroupsJson, which builds PaintGroupRes objects via parseGroup, parseItem and
 * parseSubPen and swaps them into onlineGroups or assetGroups under a lock on that list.
 * setAssetName must be called before asset loading, and setUrl and setKey before network loading.
 * On a network or parse failure onDataError empties the online list, reloads assets when none are
 * held, and sends ERROR. Readers get copied lists from getAssetGroups and getOnlineGroups.
 */
package com.miribex.doodle.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.miribex.doodle.doodleitem.color.DoodleColor;

import com.bramerel.suit.collage.httpdata.CollageNetJsonCache;
import com.miribex.network.RsaUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.obvivex.sysresource.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.StoragePaths;

import config.AppVersion;

public class DoodleDataManager extends Observable {

	private Context context;
	/**
	 * Single shared instance, volatile so the double-checked lock in getInstance publishes a fully
	 * built object to other threads.
	 */
	private static volatile DoodleDataManager instance;
	/**
	 * Groups parsed from the network payload; this class locks on the list object itself for every
	 * clear, replace and copy.
	 */
	public List onlineGroups = new ArrayList<>();
	/**
	 * Groups parsed from the asset file, guarded the same way by locking on the list object.
	 */
	private List assetGroups = new ArrayList<>();

	/**
	 * url is used both for the cache lookup and for the request, and key is passed to
	 * RsaUtils.encrypt for the request body; both stay null until setUrl and setKey are called.
	 */
	String url = null;
	String key = null;

	/**
	 * Asset file name read by loadAssetData.
	 */
	private String assetName = null;

	public enum ResponseStatus {SUCCESS, ERROR}

	/**
	 * Keeps the application context so the singleton does not hold on to the possibly short-lived
	 * context it was handed.
	 */
	public DoodleDataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns a new list of new PaintGroupRes objects with fresh item lists, so callers can
	 * reorder or drop entries without touching the stored lists; the PaintItemRes objects inside
	 * are the same instances. A group whose item list is null or empty becomes a blank
	 * PaintGroupRes with default fields. An empty source yields an empty list, a null source
	 * returns null.
	 */
	private List copyGroups(List src) {
		List groups = new ArrayList<>();
		if (src == null || src.size() < 0) {
			return null;
		} else {
			for (int i = 0; i < src.size(); i++) {

				PaintGroupRes group = new PaintGroupRes();
				if (((PaintGroupRes) src.get(i)).getItems() != null && ((PaintGroupRes) src.get(i)).getItems().size() > 0) {

					List items = new ArrayList<>();
					for (PaintItemRes item : (List<PaintItemRes>) ((PaintGroupRes) src.get(i)).getItems()) {
						items.add(item);
					}
					group = copyGroup(((PaintGroupRes) src.get(i)), items);
				}
				groups.add(group);
			}
			return groups;
		}
	}

	/**
	 * Copies the scalar fields; the UI type passes through its enum name and setUiType, which maps
	 * it back to the same value.
	 */
	private PaintGroupRes copyGroup(PaintGroupRes group, List Items) {
		PaintGroupRes pg = new PaintGroupRes();
		pg.setId(group.getId());
		pg.setName(group.getName());
		pg.setIcon(group.getIcon());
		pg.setSortNum(group.getSortNum());
		pg.setDesc(group.getDesc());
		pg.setUiType(group.getUiType().toString());
		pg.setItems(Items);
		return pg;
	}

	/**
	 * Sends the request for fresh data: a JSON body with package name, version name and a
	 * timestamp in seconds, encrypted with key and handed to dtr.getJsonFromNet with url. The
	 * reply arrives in the callback set in loadFromNetwork. The last argument is 1 when
	 * dtr.isMaxSet reports true for url, otherwise 0. Any exception, including one from
	 * encryption, goes to onDataError.
	 */
	private void reportStatistics(CollageNetJsonCache dtr) {
		try {
			JSONObject dj = new JSONObject();
			dj.put("statue", 2);
			dj.put("package", context.getPackageName());
			dj.put("version", AppVersion.getVersionName(context));
			dj.put("ts", System.currentTimeMillis() / 1000);

			String djenc = RsaUtils.encrypt(dj.toString(), this.key);

			if (dtr.isMaxSet(context, this.url)) {
				dtr.getJsonFromNet(context, this.url, djenc, 1);
			} else {
				dtr.getJsonFromNet(context, this.url, djenc, 0);
			}

		} catch (Exception e) {
			onDataError();
			e.printStackTrace();
		}
	}

	/**
	 * Only the first caller's context is used; later calls ignore their argument.
	 */
	public static DoodleDataManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DoodleDataManager.class) {
				if (instance == null) {
					instance = new DoodleDataManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Reads an asset file as one string with its lines joined without separators. On an
	 * IOException it returns whatever was read so far, possibly an empty string, which
	 * parseGroupsJson rejects.
	 */
	public static String readAssetFile(String fileName, Context context) {
		StringBuilder stringBuilder = new StringBuilder();
		try (InputStream is = context.getAssets().open(fileName);
			 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Runs on every network or parse failure: online groups are emptied so getOnlineGroups returns
	 * an empty list, assets are reloaded only if none are held, and observers receive ERROR.
	 */
	private void onDataError() {
		synchronized (onlineGroups) {
			onlineGroups.clear();
		}
		if (assetGroups == null || assetGroups.size() <= 0) {
			loadAssetData();
		}
		notifyStatus(ResponseStatus.ERROR);
	}

	/**
	 * Turns a comma-separated list of color strings into DoodleColor objects, dropping entries
	 * Color.parseColor rejects. Example: "\"#FF0000\", #00FF00,xyz" becomes "#FF0000,#00FF00,xyz"
	 * after stripping quotes and spaces and yields two colors, since "xyz" fails isValidColor.
	 * Null or empty input returns null.
	 */
	private List parseColors(String c) {
		if (c == null || c.isEmpty()) {
			return null;
		} else {
			c = c.replaceAll("\"", "");// 去掉字符串中含有的引号“”
			c = c.replaceAll(" ", "");// 去掉字符串中含有的空格“”
			String[] cHex = c.split(",");// 以逗号分隔字符串，得到数组
			List colors = new ArrayList<>();
			for (String aCHex : cHex) {
				if (isValidColor(aCHex)) {
					colors.add(new DoodleColor(Color.parseColor(aCHex)));
				}
			}
			return colors; // 数组中十六进制颜色值转换成int
		}
	}

	/**
	 * Clears online groups first, so readers see an empty list until a result is parsed. The
	 * Runnable is invoked with run(), not on a Thread, so its body executes on the caller's thread
	 * and the cached path finishes before this method returns.
	 */
	private void loadFromNetwork() {

		synchronized (onlineGroups) {
			onlineGroups.clear();
		}

		new Runnable() {
			@Override
			public void run() {
				final CollageNetJsonCache dtr = new CollageNetJsonCache(context);

				dtr.setNetCacheCallback(new CollageNetJsonCache.NetCacheCallback() {
					@Override
					public void jsonDown(String json) {
						// A reply that parses is reported and then given a max age of
						// 1000*60*60*24 ms, that is 24 hours, for url.
						if (parseGroupsJson(json, true)) {
							notifyStatus(ResponseStatus.SUCCESS);

							//cache
							dtr.setNetApiMaxAge(context, url, 1000 * 60 * 60 * 24);

						} else {
							onDataError();
						}
					}

					@Override
					public void dataError() {
						onDataError();
					}
				});
				// When dtr reports the entry for url as expired a new request is sent and the
				// result comes through jsonDown; otherwise the cached JSON is parsed here with the
				// same success and error handling.
				if (dtr.isExpires(context, url)) {
					reportStatistics(dtr);
				} else {
					String desJson = dtr.get(url);
					if (parseGroupsJson(desJson, true)) {
						notifyStatus(ResponseStatus.SUCCESS);
					} else {
						onDataError();
					}
				}
			}
		}.run();
	}

	/**
	 * Builds one group; the six group fields are required, and a missing one throws JSONException,
	 * which parseGroupsJson catches by failing the whole payload. Items that parse to null are
	 * skipped, and a group left with no items returns null so the caller drops it.
	 */
	private PaintGroupRes parseGroup(JSONObject groupJson, boolean fromNet) throws JSONException {
		PaintGroupRes pgr = new PaintGroupRes();
		pgr.setId(groupJson.getInt("id"));
		pgr.setName(groupJson.getString("name"));
		pgr.setIcon(groupJson.getString("icon"));
		pgr.setSortNum(groupJson.getInt("sort_num"));
		pgr.setDesc(groupJson.getString("desc"));
		pgr.setUiType(groupJson.getString("ui_type"));

		JSONArray items = (JSONArray) groupJson.get("item_conf");
		if (items == null || items.length() <= 0) {
			return null;
		} else {
			List ps = new ArrayList<>();
			for (int j = 0; j < items.length(); j++) {
				JSONObject p = (JSONObject) items.get(j);
				if (p != null) {
					PaintItemRes pir = parseItem(p, fromNet);
					if (pir != null) {
						ps.add(pir);
					} else {
						continue;
					}

				} else {
					continue;
				}
			}
			if (ps.isEmpty() || ps.size() <= 0) {
				return null;
			} else {
				pgr.setItems(ps);
				return pgr;
			}
		}
	}

	/**
	 * Builds one item with its sub-pens. Each sub-pen is created through pir.new because SubPenRes
	 * is an inner class of PaintItemRes. Returns null when sub_pens is empty or none of its
	 * entries parse, so such items never reach a group.
	 */
	private PaintItemRes parseItem(JSONObject item, boolean fromNet) throws JSONException {

		PaintItemRes pir = new PaintItemRes();
		pir.setMaterialId(item.getInt("m_id"));
		pir.setGroupId(item.getInt("g_id"));
		pir.setUniqid(item.getString("uniqid"));
		pir.setIs_rec(item.getInt("is_rec"));
		pir.setIs_hot(item.getInt("is_hot"));
		pir.setIs_new(item.getInt("is_new"));
		pir.setIs_lock(item.getInt("is_lock"));
		pir.setSort_num(item.getInt("sort_num"));
		pir.setMinVersion(item.getInt("min_version"));
		pir.setMaxVersion(item.getInt("max_version"));
		pir.setUpdateTime(item.getLong("update_time"));

		JSONObject material = (JSONObject) item.get("material");
		pir.setName(material.getString("name"));
		pir.setSubPenNumber(material.getInt("sub_pen_number"));

		List spirs = new ArrayList<>();
		JSONArray spris = (JSONArray) material.get("sub_pens");
		if (spris != null && spris.length() > 0) {
			for (int subIndex = 0; subIndex < spris.length(); subIndex++) {

				JSONObject spir = (JSONObject) spris.get(subIndex);
				PaintItemRes.SubPenRes spirs1 = pir.new SubPenRes();
				spirs1 = parseSubPen(item, material, spir, spirs1, fromNet);

				if (spirs1 != null) {
					spirs.add(spirs1);
				}
			}
			if (spirs.isEmpty() || spirs.size() <= 0) {
				return null;
			}
			pir.setSubPens(spirs);
			return pir;
		} else {
			return null;
		}
	}

	/**
	 * Fills spirs1 from three levels of JSON: pen, shape, icon and the value range come from
	 * material, sort number, uniqid and orientation from the sub-pen entry, and the parent uniqid
	 * from the item. Returns null only when there is no context.
	 */
	private PaintItemRes.SubPenRes parseSubPen(JSONObject item, JSONObject material, JSONObject spir, PaintItemRes.SubPenRes spirs1, boolean fromNet) throws JSONException {

		if (context == null) {
			return null;
		}

		spirs1.setPen(material.getString("doodle_pen"));
		spirs1.setShape(material.getString("doodle_shape"));
		spirs1.setIcon(material.getString("icon"));
		spirs1.setSortNum(spir.getInt("sort_num"));
		spirs1.setUniqid2(spir.getString("uniqid"));
		spirs1.setParentUniqid(item.getString("uniqid"));
		spirs1.setRotateType(spir.getString("pattern_orientation"));
		spirs1.setMinValue(material.getInt("min"));
		spirs1.setMaxValue(material.getInt("max"));
		spirs1.setDefaultValue(material.getInt("default"));
		spirs1.setFallbackColorIndex(-1);

		JSONObject color = (JSONObject) spir.get("doodle_color");
		if (color != null) {
			// Colors are not set yet here, so isReady treats the color type as COLOR: a BRUSH pen
			// counts as cached at once, and other pens depend on their files being on disk. Asset
			// entries are marked ASSERT, which isReady later treats as ready.
			if (fromNet) {
				spirs1.setInitialLocationType(WBRes.LocationType.ONLINE);
				if (context != null && spirs1.isReady(context)) {
					spirs1.setLocationType(WBRes.LocationType.CACHE);
				} else {
					spirs1.setLocationType(WBRes.LocationType.ONLINE);
				}
			} else {
				spirs1.setInitialLocationType(WBRes.LocationType.ASSERT);
				spirs1.setLocationType(WBRes.LocationType.ASSERT);
			}
			spirs1.setColorIndex(color.getInt("default_color_index"));
			// A positive color default replaces the min, max and default taken from material; zero
			// or negative keeps the material values.
			if (color.getInt("default") > 0) {
				spirs1.setMinValue(color.getInt("min"));
				spirs1.setMaxValue(color.getInt("max"));
				spirs1.setDefaultValue(color.getInt("default"));
			}

			// color_type picks how colors are filled; any other value leaves colors null, which
			// getColorType reports as COLOR.
			if ("COLORS".equals(color.getString("color_type"))) {
				spirs1.setColors(parseColors(color.getString("color_string")));
			} else if ("SINGLE_BITMAP".equals(color.getString("color_type"))) {
				// Bitmap types get a single placeholder DoodleColor that sets the sub-pen's color
				// type; cacheDir is stored only when isReady finds the files, otherwise it stays
				// null.
				spirs1.setColors(buildSingleBitmapColors(context));
				spirs1.setDataZip(color.getString("data_zip"));
				spirs1.setDataSize(color.getInt("data_size"));
				spirs1.setDataNumber(color.getInt("data_number"));
				if (spirs1.isReady(context)) {
					spirs1.setCacheDir(StoragePaths.getItemFilePath(context, spirs1));// 设置路径
				}
			} else if ("MULTI_BITMAPS".equals(color.getString("color_type"))) {
				spirs1.setColors(buildMultiBitmapColors(context, null));
				spirs1.setDataZip(color.getString("data_zip"));
				spirs1.setDataSize(color.getInt("data_size"));
				spirs1.setDataNumber(color.getInt("data_number"));
				// thumbDir is set only when the files are present; the path is the app's external
				// files dir, then doodle, the parent uniqid and the sub-pen uniqid.
				if (spirs1.isReady(context))
					spirs1.setThumbDir(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "doodle" + File.separator + spirs1.getParentUniqid() + File.separator + spirs1.getUniqid());
			}

		} else {
			throw new JSONException("no doodle_color");
		}
		return spirs1;
	}

	private List buildMultiBitmapColors(Context context, String assetsPath) {
		if (context == null) {
			return null;
		}
		List list = new ArrayList<>();
		list.add(new DoodleColor(new Bitmap[0]));

		return list;
	}

	private List buildSingleBitmapColors(Context context) {
		if (context == null) {
			return null;
		}
		List list = new ArrayList<>();
		list.add(new DoodleColor((Bitmap) null));
		return list;
	}

	/**
	 * Observable.notifyObservers does nothing unless setChanged was called first, so both calls
	 * are needed for observers to receive the status.
	 */
	private void notifyStatus(ResponseStatus status) {
		setChanged();
		notifyObservers(status);
	}

	/**
	 * Expects an object with status and data; status must be 200 and data at least 6 characters.
	 * For network payloads the first 5 characters of data are skipped and the rest is
	 * Base64-decoded into the JSON array text; asset data is read as the array text directly.
	 * Returns false on any exception, including a missing field in any group, item or sub-pen.
	 */
	private boolean parseGroupsJson(String json, boolean fromNet) {
		if (json != null && !TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String data = jsonObject.getString("data");
				int status = jsonObject.getInt("status");
				if (status != 200) {
					return false;
				}
				if (data == null || TextUtils.isEmpty(data) || data.length() < 6) {
					return false;
				} else {
					if (fromNet) {
						// Example: a data string of 9 characters leaves its last 4 for Base64
						// decoding.
						String valueData = data.substring(5);
						if (valueData != null) {
							byte[] baseData = Base64.decode(valueData.getBytes(), Base64.DEFAULT);
							if (baseData != null) {
								data = new String(baseData);
							}
						}
					}
					JSONArray gps = new JSONArray(data);
					if (gps.length() <= 0) {
						return false;
					} else {
						List gps1 = new ArrayList<>();
						for (int i = 0; i < gps.length(); i++) {
							PaintGroupRes pgr = parseGroup((JSONObject) gps.get(i), fromNet);
							if (pgr != null) {
								gps1.add(pgr);
							}
						}
						// Network groups replace the online list only after the whole array parsed
						// and at least one group survived, so a failed reply never leaves a
						// half-filled list. Asset groups replace the asset list even when none
						// survived, and the call still returns true.
						if (fromNet) {
							if (gps1.isEmpty() || gps1.size() <= 0) {
								return false;
							} else {
								synchronized (onlineGroups) {
									this.onlineGroups.clear();
									this.onlineGroups.addAll(gps1);
								}
							}
						} else {
							synchronized (assetGroups) {
								this.assetGroups.clear();
								this.assetGroups.addAll(gps1);
							}
						}
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void loadOnlineData() {
		loadFromNetwork();
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAssetName() {
		return assetName;
	}

	/**
	 * Assets load first so that onDataError, if the network step fails, finds them already present
	 * and does not reload them.
	 */
	public void refreshData() {
		loadAssetData();
		loadFromNetwork();
	}

	/**
	 * Copies under the list's lock so the result cannot mix old and new groups during a concurrent
	 * replace.
	 */
	public List getAssetGroups() {
		synchronized (assetGroups) {
			return copyGroups(this.assetGroups);
		}
	}

	public List getOnlineGroups() {
		synchronized (onlineGroups) {
			return copyGroups(this.onlineGroups);
		}
	}

	/**
	 * Empties the asset list before reading, so a read or parse failure leaves it empty rather
	 * than holding old groups.
	 */
	protected void loadAssetData() {

		try {

			synchronized (assetGroups) {
				assetGroups.clear();
			}

			String json = readAssetFile(getAssetName(), this.context);
			parseGroupsJson(json, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cheap null and length check first, then Color.parseColor decides; strings it rejects with
	 * IllegalArgumentException are invalid.
	 */
	public boolean isValidColor(String hex) {
		if (hex == null || hex.length() < 3) {
			return false;
		}
		try {
			Color.parseColor(hex);
		} catch (IllegalArgumentException e) {
			return false;
		}
		return true;
	}
}
