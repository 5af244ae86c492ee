/*
 * Shows a set of background swatches for a TextFixedView and applies the chosen one when an item
 * is clicked. getView draws each entry of colorResIds as an image and reuses recycled rows through
 * a ViewHolder kept in the row's tag. onItemClick maps the clicked position back into the same
 * array, so positions and array indexes must stay aligned. Position 0 clears the background; any
 * other position paints a solid bitmap of that color and installs it as a background layer on the
 * view.
 */
package app.textedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.obvivex.systext.R;
import org.obvivex.systext.draw.TextLayers;
import org.obvivex.systext.edit.TextFixedView;

public class BackgroundColorAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context context;
	private TextFixedView textView;

	public BackgroundColorAdapter(Context context, TextFixedView textView) {
		super();
		this.context = context;
		this.textView = textView;
	}

	// Entry 0 means "no background"
	private int[] colorResIds = new int[] { R.drawable.none,
			R.color.text_bg_color_16, R.color.text_bg_color_15,
			R.color.text_bg_color_14, R.color.text_bg_color_13,
			R.color.text_bg_color_12, R.color.text_bg_color_11,
			R.color.text_bg_color_10, R.color.text_bg_color_9,
			R.color.text_bg_color_8, R.color.text_bg_color_7,
			R.color.text_bg_color_6, R.color.text_bg_color_5,
			R.color.text_bg_color_4, R.color.text_bg_color_3,
			R.color.text_bg_color_2, R.color.text_bg_color_1 };

	@Override
	public int getCount() {
		// One cell per array entry, so the "none" cell at index 0 is counted as well.
		return colorResIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The position serves as both item and id; onItemClick works from the position alone.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A row is inflated only when nothing can be recycled, and the holder stored in its tag
		// saves the findViewById lookup on later reuse.
		if (convertView == null) {
			LinearLayout root = (LinearLayout) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.systext_text_background_item, null);
			imageView = (ImageView) root.findViewById(R.id.text_bg_iamge);
			ViewHolder holder = new ViewHolder();
			holder.imageView = imageView;
			root.setTag(holder);
			convertView = root;
		} else {
			imageView = ((ViewHolder) convertView.getTag()).imageView;
		}
		imageView.setImageResource(colorResIds[position]);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int data, long id) {
		// Index 0 holds a drawable, not a color, so it cannot be passed to getColor and only
		// clears the background.
		if (data == 0) {
			textView.clearBgImage();
			textView.invalidate();
		}
		else {
			// The old background is cleared first, then an RGB_565 bitmap sized by the
			// text_bg_image dimensions is filled with the chosen color and wrapped as a
			// BackgroundLayer with a fixed -15,-10,15,10 rect.
			textView.clearBgImage();
			Bitmap s = Bitmap.createBitmap(
					(int) context.getResources().getDimension(
							R.dimen.text_bg_image_w),
					(int) context.getResources().getDimension(
							R.dimen.text_bg_image_h), Bitmap.Config.RGB_565);
			Canvas cv = new Canvas(s);
			cv.drawColor(context.getResources().getColor(colorResIds[data]));
			TextLayers.BackgroundLayer bgLayer = new TextLayers.BackgroundLayer(
					textView.getTextDrawer(), new BitmapDrawable(context.getResources(),s), new Rect(
							-15, -10, 15, 10));
			textView.setBgImage(bgLayer, null, null, null, null);
			textView.invalidate();
		}
	}

	private static class ViewHolder {
		public ImageView imageView;
	}
}
