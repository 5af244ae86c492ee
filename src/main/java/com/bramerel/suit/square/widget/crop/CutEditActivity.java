/*
 * Hosts a crop screen: it reads an image Uri from the launching Intent, loads it into a gesture
 * crop view with an overlay frame, and returns a JPEG written to the app cache through the
 * activity result. initViews wires the views and selects free mode, onCreate configures the crop
 * view and starts loading, and the load-complete callback then enables the cancel and OK buttons
 * and the rotation ruler. A radio group switches among aspect-ratio modes, and currentModeId
 * records which button carries the tinted highlight so the previous one can be restored. The ruler
 * value is mapped to an absolute rotation angle, and zooming or rotating briefly shows the source
 * size divided by the current scale.
 */
package com.bramerel.suit.square.widget.crop;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.crop.view.GestureCropImageView;
import com.bramerel.suit.square.widget.crop.view.MyHorizontalScrollView;
import com.bramerel.suit.square.widget.crop.view.OverlayView;
import com.bramerel.suit.square.widget.crop.view.RuleView;
import com.bramerel.suit.square.widget.crop.view.TransformImageView;
import com.bramerel.suit.square.widget.crop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.CropSaveCallback;
import app.util2.BitmapUtils;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

/**
 * Acts as its own listener for the cancel and OK buttons and for the aspect-ratio group; the group
 * is wired in initViews and the buttons only once the image has loaded.
 */
public class CutEditActivity extends FragmentActivityTemplate implements
		android.view.View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = "CutEditActivity";
	/**
	 * Image to crop, taken from the "crop_url" extra; null when the extra is missing, in which
	 * case this code loads no image.
	 */
	private Uri sourceUri;
	/**
	 * Cache-directory JPEG file that the crop is written to and whose Uri is returned under
	 * "result_path".
	 */
	private Uri outputUri;
	// Cancel and OK Buttons
	private ImageView cancelButton;
	private ImageView okButton;

	// Aspect Ratio Views
	RadioButton oriRadio;
	RadioButton freeRadio;
	RadioButton goldRadio;
	RadioButton oneoneRadio;
	RadioButton fourthreeRadio;
	RadioButton threefourRadio;
	RadioButton sixteennineRadio;
	RadioButton ninesixteenRadio;
	// Crop size text and rotation ruler
	private TextView cropSizeText;
	private RuleView ruleView;
	private MyHorizontalScrollView scrollView;

	private UCropView cropView;
	private GestureCropImageView cropImageView;
	private OverlayView overlayView;

	/**
	 * Source pixel size from the options read in onCreate; stays 0 if that read fails or no source
	 * was given, so the size label then reads 0x0.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;

	/**
	 * Registered in initViews before the image Uri is set, so these callbacks are in place when
	 * loading starts.
	 */
	private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

		@Override
		public void onLoadComplete() {
			// ViewPropertyAnimator starts on its own, so the crop view fades to full opacity once
			// the image is ready.
			cropView.animate().alpha(1).setDuration(300)
					.setInterpolator(new AccelerateInterpolator());
			Log.i(TAG, "onLoadComplete");
			// The buttons are wired only here, so taps on cancel or OK before the image has loaded
			// do nothing.
			cancelButton.setOnClickListener(CutEditActivity.this);
			okButton.setOnClickListener(CutEditActivity.this);
			// Installs a ruler listener with the same angle mapping as the one set in onCreate,
			// here wrapped in a try/catch so a failure while rotating is only printed.
			ruleView.setOnScaleListener(new RuleView.OnScaleListener() {
				@Override
				public void onScale(float currentDegrees) {
					try {
						cropImageView.cancelAnimations();
						// Ruler value 9 is the center; the range maps to -45..45 degrees
						float angle = currentDegrees - 9;
						float deltaAngle = 0;
						if (angle >= 0) {
							// Example: a ruler value of 13.5 gives angle 4.5 and 4.5 / 9 * 45 =
							// 22.5 degrees, while 4.5 gives (9 - 4.5) / 9 * -45 = -22.5.
							deltaAngle = angle / 9 * 45;
						} else {
							deltaAngle = (9 - currentDegrees) / 9 * -45;
						}
						// rotate() turns by a relative amount, so subtracting the current angle
						// makes the ruler set an absolute angle instead of adding to the previous
						// one.
						float currentAngle = cropImageView.getCurrentAngle();
						cropImageView.rotate(deltaAngle - currentAngle);
						float s = cropImageView.getCurrentScale();
						cropSizeText.setVisibility(View.VISIBLE);
						// Shows the source size divided by the current scale; for example
						// 4000x3000 at scale 2 reads 2000x1500, and the int casts drop any
						// fraction.
						cropSizeText.setText((int)(imageWidth / s)+"x"+ (int)(imageHeight / s));
						// Fades the label out over two seconds; each new event starts a fresh
						// animation from full opacity.
						ObjectAnimator.ofFloat(cropSizeText, "alpha", 1, 0).setDuration(2000).start();
						cropImageView.setImageToWrapCropBounds();

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			scrollView
					.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
						@Override
						public void onScroll(int l, int t, int oldl, int oldt) {
							// Passes the current and previous scroll offsets to the ruler, which
							// was bound to this scroll view in initViews.
							ruleView.setScrollerChanged(l, t, oldl, oldt);
						}
					});
			// Value 9 is the zero-degree center of the ruler mapping, so the ruler starts with no
			// rotation.
			ruleView.setDefaultScaleValue(9);
		}

		@Override
		public void onLoadFailure(Exception e) {
			// Only logged; the buttons and ruler are left unwired in this case.
			Log.i(TAG, "onLoadFailure : " + e.getMessage());
		}

		@Override
		public void onScale(float currentScale) {
			Log.i(TAG, "onScale: " + currentScale);
			cropSizeText.setVisibility(View.VISIBLE);
			cropSizeText.setText((int)(imageWidth / currentScale)+"x"+ (int)(imageHeight / currentScale));
			ObjectAnimator.ofFloat(cropSizeText, "alpha", 1, 0).setDuration(2000).start();
		}

		@Override
		public void onRotate(float currentAngle) {
			Log.i(TAG, "onRotate: " + currentAngle);
		}
	};
	/**
	 * Must run after setContentView, since every lookup reads the inflated layout; it leaves free
	 * mode selected and highlighted.
	 */
	private void initViews() {
		cropView = (UCropView) findViewById(R.id.ucv_content);
		// Get Cancel and OK Buttons from View
		cancelButton = (ImageView) findViewById(R.id.iv_cancel);
		okButton = (ImageView) findViewById(R.id.iv_ok);
		// Get rotation ruler and crop size text from View
		ruleView = (RuleView) findViewById(R.id.rv_rotate_angle);
		scrollView = (MyHorizontalScrollView) findViewById(R.id.hor_scrollview);
		cropSizeText = (TextView) findViewById(R.id.tv_crop_wh);
		// The crop image and overlay are fetched from the container view rather than by id.
		cropImageView = cropView.getCropImageView();
		overlayView = cropView.getOverlayView();
		cropImageView.setTransformImageListener(transformListener);

		// Aspect ratio mode group
		RadioGroup wrapperButtons = (RadioGroup) findViewById(R.id.rg_cut_mode);

		// Get aspect ratio buttons from View
		oriRadio = (RadioButton) findViewById(R.id.rb_cut_ori);
		freeRadio = (RadioButton) findViewById(R.id.rb_cut_free);
		goldRadio = (RadioButton) findViewById(R.id.rb_cut_gold);
		oneoneRadio = (RadioButton) findViewById(R.id.rb_cut_oneone);
		fourthreeRadio = (RadioButton) findViewById(R.id.rb_cut_fourthree);
		threefourRadio = (RadioButton) findViewById(R.id.rb_cut_threefour);
		sixteennineRadio = (RadioButton) findViewById(R.id.rb_cut_sixteennine);
		ninesixteenRadio = (RadioButton) findViewById(R.id.rb_cut_ninesixteen);

		// Shrink the top drawable of every mode button
		List<RadioButton> allRadios = new ArrayList<>();
		allRadios.add(oriRadio);
		allRadios.add(freeRadio);
		allRadios.add(goldRadio);
		allRadios.add(oneoneRadio);
		allRadios.add(fourthreeRadio);
		allRadios.add(threefourRadio);
		allRadios.add(sixteennineRadio);
		allRadios.add(ninesixteenRadio);
		for (RadioButton radioButton : allRadios) {
			// getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon above
			// the label; setCompoundDrawables draws with the bounds already on the drawable, which
			// is why the bounds are set first.
			Drawable[] drawables = radioButton.getCompoundDrawables();
			// Dividing by 1.3 shrinks the icon, for example 78 px to 60 px; the same factor is
			// used wherever an icon is replaced, so all mode icons keep one size.
			Rect rect = new Rect(0, 0, (int) (drawables[1].getMinimumWidth() / 1.3f),
					(int) (drawables[1].getMinimumHeight() / 1.3f));
			drawables[1].setBounds(rect);
			radioButton.setCompoundDrawables(null, drawables[1], null, null);
		}
		allRadios.clear();
		wrapperButtons.setOnCheckedChangeListener(this);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ruleView.setHorizontalScrollView(scrollView);
		// Starts in free mode to match the currentModeId set just below; onCreate applies the same
		// ratio again.
		cropImageView.setTargetAspectRatio(0);
		currentModeId = R.id.rb_cut_free;
		freeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
		// Gives the free button the tinted highlight that onCheckedChanged would apply, so
		// unselectMode can later restore its plain icon.
		Drawable drawable = new BitmapDrawable(getResources(),
				tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
		Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
				(int) (drawable.getMinimumHeight() / 1.3f));
		drawable.setBounds(rect);
		freeRadio.setCompoundDrawables(null, drawable, null, null);

	}

	/**
	 * Dismisses only a showing dialog; a null or hidden one is just logged, so this can be called
	 * whether or not the back dialog was ever built.
	 */
	private void dismissDialog(AlertDialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				Log.i(TAG, "the dialog that dismissed is not showing");
			}
		} else {
			Log.i(TAG, "the dialog that dismissed is null");
		}
	}

	/**
	 * Id of the mode button carrying the highlight; 0 until initViews sets it to free, and
	 * unselectMode changes nothing for an id it does not match.
	 */
	int currentModeId = 0;

	/**
	 * Resets rotation to 0
	 */
	private void resetRotation() {
		// rotate() turns by a relative amount, so turning by the negative of the current angle
		// lands on 0.
		float angle= cropImageView.getCurrentAngle();
		cropImageView.rotate(-angle);
	}

	/**
	 * Restores the untinted icon and white label of the given mode button; -1 returns at once and
	 * any id other than the eight mode ids changes nothing.
	 */
	private void unselectMode(int mode) {
		if (mode == -1) {
			return;
		}
		if (mode == R.id.rb_cut_ori) {
			oriRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			oriRadio.setCompoundDrawables(null, drawable, null, null);
		}
		else if (mode == R.id.rb_cut_free) {
			freeRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.free_selector));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			freeRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (mode == R.id.rb_cut_gold) {
			goldRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			goldRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (mode == R.id.rb_cut_oneone) {
			oneoneRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			oneoneRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (mode == R.id.rb_cut_fourthree) {
			fourthreeRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			fourthreeRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (mode == R.id.rb_cut_threefour) {
			threefourRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			threefourRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (mode == R.id.rb_cut_sixteennine) {
			sixteennineRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			sixteennineRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (mode == R.id.rb_cut_ninesixteen) {
			ninesixteenRadio.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			ninesixteenRadio.setCompoundDrawables(null, drawable, null, null);
		}
	}
	/**
	 * Built on the first back press and reused afterwards; onDestroy dismisses it if it is still
	 * showing.
	 */
	private AlertDialog backDialog;
	private void showBackDialog(){
		if(backDialog==null){
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage(this.getResources().getString(R.string.square_back_message));
			builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming leaves with a cancelled result and no data, the same outcome as
					// the cancel button.
					setResult(RESULT_CANCELED,null);
					finish();
				}
			}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			backDialog=builder.create();
		}
		backDialog.show();
	}

	/**
	 * Returns a copy tinted with the highlight color and recycles the source
	 */
	public Bitmap tintBitmap(final Bitmap bitmap) {
		// Null or recycled input yields null instead of a tinted copy.
		if(bitmap==null){
			return null;
		}
		if(bitmap.isRecycled()){
			return null;
		}
		if(bitmap.isRecycled()){
			return null;
		}
		// ARGB_8888 keeps an alpha channel, which the SRC_IN fill below relies on to keep the
		// icon's shape.
		final Bitmap returnval = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(returnval);
		canvas.drawBitmap(bitmap, 0, 0, null);
		final int color =getResources().getColor(R.color.new_home_bg_color);
		// SRC_IN keeps the alpha already drawn and replaces every color with the highlight,
		// turning the icon into a single-color silhouette.
		canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
		// Callers pass a bitmap decoded just for this call and keep no reference to it.
		bitmap.recycle();
		return returnval;
	}
	/**
	 * Resets the ruler to its center, applies the chosen aspect ratio, then moves the highlight
	 * from the previous mode button to the new one. The ratio is applied before the same-mode
	 * check, so reselecting the current mode re-applies it but returns before the freestyle,
	 * rotation and fit steps at the end. Example: switching from free to 1:1 sets ratio 1,
	 * restores free's plain icon, tints the 1:1 icon, turns freestyle cropping off and rotates
	 * back to 0.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ruleView.setDefaultScaleValue(9);
		if (checkedId == R.id.rb_cut_ori) {
			cropImageView.setTargetAspectRatio(0);
			int mode = currentModeId;
			if (mode == R.id.rb_cut_ori) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_ori;
			oriRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			oriRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (checkedId == R.id.rb_cut_free) {
			cropImageView.setTargetAspectRatio(0);
			int mode =currentModeId;
			if (mode == R.id.rb_cut_free) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_free;
			freeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			freeRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (checkedId == R.id.rb_cut_gold) {
			cropImageView.setTargetAspectRatio(0.618f);
			int mode = currentModeId;
			if (mode == R.id.rb_cut_gold) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_gold;
			goldRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			goldRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (checkedId == R.id.rb_cut_oneone) {
			cropImageView.setTargetAspectRatio(1f);
			int mode =currentModeId;
			if (mode == R.id.rb_cut_oneone) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_oneone;
			oneoneRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			oneoneRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (checkedId == R.id.rb_cut_fourthree) {
			cropImageView.setTargetAspectRatio(4f/3f);
			int mode = currentModeId;
			if (mode == R.id.rb_cut_fourthree) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_fourthree;
			fourthreeRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			fourthreeRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (checkedId == R.id.rb_cut_threefour) {
			cropImageView.setTargetAspectRatio(3f/4f);
			int mode =currentModeId;
			if (mode == R.id.rb_cut_threefour) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_threefour;
			threefourRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			threefourRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (checkedId == R.id.rb_cut_sixteennine) {
			cropImageView.setTargetAspectRatio(16f/9f);
			int mode =currentModeId;
			if (mode == R.id.rb_cut_sixteennine) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_sixteennine;
			sixteennineRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			sixteennineRadio.setCompoundDrawables(null, drawable, null, null);
		} else if (checkedId == R.id.rb_cut_ninesixteen) {
			cropImageView.setTargetAspectRatio(9f/16f);
			int mode =currentModeId;
			if (mode == R.id.rb_cut_ninesixteen) {
				return;
			}
			unselectMode(mode);
			currentModeId=R.id.rb_cut_ninesixteen;
			ninesixteenRadio.setTextColor(getResources().getColor(R.color.new_home_bg_color));
			Drawable drawable = new BitmapDrawable(getResources(),
					tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector)));
			Rect rect = new Rect(0, 0, (int) (drawable.getMinimumWidth() / 1.3f),
					(int) (drawable.getMinimumHeight() / 1.3f));
			drawable.setBounds(rect);
			ninesixteenRadio.setCompoundDrawables(null, drawable, null, null);
		}

		// Freestyle cropping only in free mode
		overlayView.setFreestyleCropEnabled(checkedId == R.id.rb_cut_free);
		// Runs after the ruler was set back to 9 at the top, so the image angle and the ruler both
		// read 0 again.
		resetRotation();
		// Fits the image to the crop bounds again after the ratio and angle changed.
		cropImageView.setImageToWrapCropBounds();
	}

	/**
	 * Cancel leaves at once with no data; OK crops asynchronously and finishes only when the
	 * callback reports a saved file.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_cancel) {
			setResult(RESULT_CANCELED, null);
			finish();
		} else if (id == R.id.iv_ok) {
			/*
			 * Crops, saves and returns the output Uri to the caller
			 */
			cropImageView.cropAndSave(Bitmap.CompressFormat.JPEG, 90, new CropSaveCallback() {
				@Override
				public void onSaved(Uri inputUri, int imageWidth, int imageHeight, int requestX, int requestY) {
					Intent intent = new Intent();
					// Returns the Uri chosen in onCreate, not the callback's inputUri; the caller
					// reads it from the "result_path" extra.
					intent.putExtra("result_path", outputUri);
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void onFailure(Throwable e) {
					// On failure the activity stays open, so the user can press OK again.
					e.printStackTrace();
					Toast.makeText(CutEditActivity.this,"failed",Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * Inflates the layout and wires the views before reading the "crop_url" extra; without that
	 * extra no image is set, and only the ruler listener at the end is installed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_edit);
		initViews();
		if ((sourceUri = (Uri) getIntent().getParcelableExtra("crop_url")) != null) {
			// The whole configuration sits in one try, so an exception at any step skips the rest,
			// including setting the image and reading its size.
			try {
				cropImageView.setMaxBitmapSize(0);
				cropImageView.setMaxScaleMultiplier(10);
				cropImageView.setImageToWrapCropBoundsAnimDuration(500);
				overlayView.setFreestyleCropEnabled(true);
				overlayView.setDimmedColor(getResources().getColor(R.color.color_default_dimmed));
				overlayView.setCircleDimmedLayer(false);
				overlayView.setShowCropFrame(true);
					overlayView.setCropFrameColor(getResources().getColor(R.color.color_default_crop_frame));
					overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_frame_stoke_width));
					overlayView.setShowCropGrid(true);
					overlayView.setCropGridRowCount(2);
					overlayView.setCropGridColumnCount(2);
					overlayView.setCropGridColor(getResources().getColor(R.color.color_default_crop_grid));
					overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_grid_stoke_width));

				cropImageView.setTargetAspectRatio(0);
				cropImageView.setScaleEnabled(true);
				cropImageView.setRotateEnabled(false);
				cropImageView.setMaxResultImageSizeX(720);
				cropImageView.setMaxResultImageSizeY(1280);
				// The timestamp in the name gives each session its own cache file.
				outputUri=Uri.fromFile(new File(getCacheDir(), "SquareArt_"+System.currentTimeMillis()+".jpg"));
				cropImageView.setImageUri(sourceUri, outputUri);

				ruleView.setDefaultScaleValue(9);

				// Takes outWidth and outHeight from the options BitmapUtils returns, giving the
				// size label a base to divide by the scale.
				BitmapFactory.Options op = BitmapUtils.getBitmapOptions(getApplicationContext(), sourceUri);
				imageWidth = op.outWidth;
				imageHeight = op.outHeight;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Registered even without a source image; onLoadComplete later sets a listener with the
		// same angle mapping.
		ruleView.setOnScaleListener(new RuleView.OnScaleListener() {
			@Override
			public void onScale(float currentDegrees) {
					cropImageView.cancelAnimations();
					float angle = currentDegrees - 9;
					float deltaAngle = 0;
					if (angle >= 0) {
						deltaAngle = angle / 9 * 45;
					} else {
						deltaAngle = (9 - currentDegrees) / 9 * -45;
					}
					// scale holds the current angle, so rotating by deltaAngle - scale sets an
					// absolute angle; for example, from 10 degrees to a target of 22.5 it rotates
					// by 12.5.
					float scale = cropImageView.getCurrentAngle();
					cropImageView.rotate(deltaAngle - scale);
					float s = cropImageView.getCurrentScale();
					cropSizeText.setVisibility(View.VISIBLE);
					cropSizeText.setText((int)(imageWidth / s)+"x"+ (int)(imageHeight / s));
					ObjectAnimator.ofFloat(cropSizeText, "alpha", 1, 0).setDuration(2000).start();
					cropImageView.setImageToWrapCropBounds();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a still-showing dialog window from outliving the
		// activity.
		dismissDialog(backDialog);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the confirm dialog instead of leaving at once; false is returned for every
		// key, this one included.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showBackDialog();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops pending image animations so none keep running while the screen is not visible.
		if(cropImageView!=null) {
			cropImageView.cancelAnimations();
		}
	}
}
