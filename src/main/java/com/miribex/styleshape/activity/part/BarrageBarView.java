/*
 * Text-entry toolbar with three mutually exclusive tabs (keyboard, sticker and background) plus a
 * done button, working on an EditText and InputMethodManager supplied by the host. Each tab click
 * first calls hideAllPanels, which hides the emoji grid and background panel, clears all three
 * icon selections and dismisses the soft keyboard; the tab then selects its own icon and shows its
 * panel, or for the keyboard tab calls the SnapBarListener. Background choices report a font and
 * background color pair to the listener, and release drops the emoji adapter and recycles the
 * three icons.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import emoji.StickerPicker;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.widget.EmojiGridAdapter;

import org.obvivex.instatextview.utils.SelectorImageView;

public class BarrageBarView extends FrameLayout {
    private EditText editText;
    private ImageView whiteImage,blackImage,blurImage;//背景
    private GridView emojiGrid;//表情
    private FrameLayout editLayout, listLayout, backgroundLayout;

    private SelectorImageView keyboardIcon, stickerIcon, backgroundIcon;
    private EmojiGridAdapter emojiAdapter;
    StickerPicker stickerPicker;

    private InputMethodManager inputMethodManager;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this view.
     */
    private Handler handler = new Handler();

    public interface SnapBarListener {
        void onKeyboard();

        void onBackgroundChanged(int fontColor, int backgroundColor);

        void onDone();
    }

    /**
     * Optional and public; every call site null-checks it, so taps made before a listener is set
     * still switch panels but report nothing.
     */
    public SnapBarListener snapListener;
    Context context;
    View keyboardButton;

    /**
     * editText is handed to the emoji adapter and supplies the window token for hiding the
     * keyboard. inputMethodManager may be null, in which case panels still switch but this view
     * never hides the keyboard.
     */
    public BarrageBarView(Context context, EditText editText, InputMethodManager inputMethodManager) {
        super(context);
        this.context = context;
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size_barrage, this, true);

        // Click listeners are attached before the icon and panel fields are assigned further down;
        // this works because the fields are read only when a click happens, after initView
        // returns.
        findViewById(R.id.btn_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so its panel is not
                // hidden and shown again.
                if (!stickerIcon.isSelected()) {
                    hideAllPanels();
                    stickerIcon.setSelected(true);
                    emojiGrid.setVisibility(View.VISIBLE);
                }
            }
        });

        keyboardButton = findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keyboardIcon.isSelected()) {
                    hideAllPanels();
                    keyboardIcon.setSelected(true);
                    // The keyboard tab shows no panel of its own and leaves showing input to
                    // onKeyboard.
                    if (snapListener != null) {
                        snapListener.onKeyboard();
                    }
                }
            }
        });

        findViewById(R.id.btn_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!backgroundIcon.isSelected()) {
                    hideAllPanels();
                    backgroundIcon.setSelected(true);
                    backgroundLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Done runs whatever tab is selected and leaves no tab selected.
        findViewById(R.id.btn_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllPanels();
                if (snapListener != null) {
                    snapListener.onDone();
                }
            }
        });

        findViewById(R.id.tagWhite).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextBgPicSelect(1);
                if (snapListener != null) {
                    // White choice: black text on #88FFFFFF, which is white with alpha 0x88 (136
                    // of 255, about 53 percent opaque).
                    snapListener.onBackgroundChanged(Color.BLACK,Color.parseColor("#88FFFFFF"));//000000
                }
            }
        });
        findViewById(R.id.tagBlack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextBgPicSelect(2);
                if (snapListener != null) {
                    // Black choice: white text on black at the same 0x88 alpha.
                    snapListener.onBackgroundChanged(Color.WHITE, Color.parseColor("#88000000"));//FFFFFF
                }
            }
        });
        findViewById(R.id.tagBlur).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextBgPicSelect(3);
                if (snapListener != null) {
                    // Blur choice: white text with a fully transparent background color, alpha 0.
                    snapListener.onBackgroundChanged(Color.WHITE, Color.parseColor("#00000000"));//FFFFFF
                }
            }
        });

        whiteImage = (ImageView) findViewById(R.id.imgWhite);
        blackImage = (ImageView) findViewById(R.id.imgBlack);
        blurImage = (ImageView) findViewById(R.id.imgBlur);


        keyboardIcon = (SelectorImageView) findViewById(R.id.img_keyboard);
        // Both image paths are set before loadImage is called; the same three steps repeat for the
        // sticker and background icons.
        keyboardIcon.setImgPath("textui/text_key.png");
        keyboardIcon.setImgPressedPath("textui/text_key_press.png");
        keyboardIcon.loadImage();
        stickerIcon = (SelectorImageView) findViewById(R.id.img_sticker);
        stickerIcon.setImgPath("textui/text_sticker.png");
        stickerIcon.setImgPressedPath("textui/text_sticker_press.png");
        stickerIcon.loadImage();
        backgroundIcon = (SelectorImageView) findViewById(R.id.img_bg);
        backgroundIcon.setImgPath("textui/text_background.png");
        backgroundIcon.setImgPressedPath("textui/text_background_press.png");
        backgroundIcon.loadImage();
        emojiGrid = (GridView) findViewById(R.id.emojiGridView);
        editLayout = (FrameLayout) findViewById(R.id.edit_layout);
        listLayout = (FrameLayout) findViewById(R.id.list_layout);
        backgroundLayout = (FrameLayout) findViewById(R.id.background_layout);


        stickerPicker = new StickerPicker(context);
        // A single adapter is both the grid's data source and its item click listener, and it
        // receives editText and the StickerPicker.
        emojiAdapter = new EmojiGridAdapter(context, editText, stickerPicker);
        emojiGrid.setAdapter(emojiAdapter);
        emojiGrid.setOnItemClickListener(emojiAdapter);

    }


    private void hideAllPanels() {
        emojiGrid.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);

        keyboardIcon.setSelected(false);
        stickerIcon.setSelected(false);
        backgroundIcon.setSelected(false);

        // Checking isActive first skips the hide call when no input method is active.
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * After the first call emojiAdapter is null, so a repeated release skips the adapter step but
     * still recycles the icons again.
     */
    public void release() {
        if (emojiAdapter != null) {
            emojiAdapter.release();
            emojiAdapter = null;
        }

        keyboardIcon.recycle();
        stickerIcon.recycle();
        backgroundIcon.recycle();
        emojiAdapter = null;
    }

    public void clickKeyboard() {
        // performClick runs the keyboard tab's listener, so this does nothing when the keyboard
        // tab is already selected.
        keyboardButton.performClick();
    }

    public void setLayoutSizes(final int width, final int editHeight, final int listHeight) {
        // Posting defers the change until the handler's looper runs it, after the current message.
        // The params are LinearLayout.LayoutParams, which assumes both layouts sit in a
        // LinearLayout parent.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams pe = new LinearLayout.LayoutParams(width, editHeight);
                editLayout.setLayoutParams(pe);
                LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(width, listHeight);
                listLayout.setLayoutParams(pl);
            }
        });
    }

    public void setOnSnapBarListener(SnapBarListener listener) {
        this.snapListener = listener;
    }

    /**
     * Index 1, 2 or 3 shows the pressed image for white, black or blur and the normal image for
     * the other two; for example, 2 gives white normal, black pressed and blur normal. Any other
     * index leaves all three images unchanged.
     */
    public  void setTextBgPicSelect(final int index) {
        switch (index) {
            case 1:
                whiteImage.setImageResource(R.drawable.img_size_snap_white_press);
                blackImage.setImageResource(R.drawable.img_size_snap_black);
                blurImage.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case 2:
                whiteImage.setImageResource(R.drawable.img_size_snap_white);
                blackImage.setImageResource(R.drawable.img_size_snap_black_press);
                blurImage.setImageResource(R.drawable.img_size_snap_blur);
                break;
            case 3:
                whiteImage.setImageResource(R.drawable.img_size_snap_white);
                blackImage.setImageResource(R.drawable.img_size_snap_black);
                blurImage.setImageResource(R.drawable.img_size_snap_blur_press);
                break;
        }

    }
}
