/*
 * Provides a ConstraintLayout where the user paints a mask over an image, and each committed mask
 * is sent to AIToolProcess for inpainting. Every constructor runs init, which inflates the layout
 * and wires the buttons, the size seek bar and the DoodleView. setImage stores the original, but a
 * session starts only once onSizeChanged has run, so the two can happen in either order. A commit
 * from the DoodleView disables drawing, shows the progress overlay and calls runInpaint. Undo and
 * redo move historyIndex through a list of PNG paths under the external cache's erase folder, and
 * confirm reports the current entry's path to the RemoveViewListener as a Uri.
 */
package com.evvemex.remove.view;

import analytics.EventTracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvemex.remove.libremove.R;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.doodleitem.shape.DoodleShape;

import config.DisplayUtils;

import app.doodle.ColorStyle;
import app.doodle.DoodleHost;
import app.doodle.DoodleItem;
import app.doodle.PenStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import remover.RemoveViewListener;

import org.obvivex.aitool.AIToolError;
import org.obvivex.aitool.AIToolProcess;

import touch.DefaultTouchDetector;
import touch.DoodleListener;
import touch.TouchHelper;

public class RemoveView extends ConstraintLayout {
  /**
   * Drawing surface that shows the current image and collects mask strokes; assigned in
   * initDoodleView.
   */
  private DoodleView doodleView;
  
  private View confirmLayout;
  
  private ImageButton undoButton;
  
  private ImageButton redoButton;
  
  private ImageView compareButton;
  
  /**
   * Entries hold a PNG path and a label; the list is null until the first startSession, which
   * empties it or creates it.
   */
  private ArrayList<HistoryItem> history;
  
  /**
   * Bitmap given to setImage; it is shown at history index 0 and while compare is held, and it is
   * the source image for inPaintFirst.
   */
  private Bitmap originalImage;
  
  /**
   * Snapshot taken when the compare button is pressed, put back on release.
   */
  private Bitmap compareBitmap;
  
  /**
   * Index into history of the image being shown; startSession sets it to -1 and then raises it to
   * 0 as it adds the first entry.
   */
  private int historyIndex;
  
  private Context context = null;
  
  private View rootView = null;
  
  /**
   * Set on the first onSizeChanged call; setImage starts a session right away only once this is
   * true.
   */
  private boolean sized = false;
  
  private boolean adMode = false;
  
  private RemoveViewListener listener;
  
  /**
   * Last mask bitmap passed to runInpaint.
   */
  private Bitmap resultImage;
  
  private View progressLayout;
  
  private ImageView paintSizeIndicator;
  
  /**
   * Created in initAITool with a listener that overrides nothing.
   */
  private AIToolProcess aiToolProcess;
  
  /**
   * Same value as the literal 30 used for the initial seek bar progress and the initial paintSize
   * in init.
   */
  private final int defaultPaintSize = 30;
  
  /**
   * Brush size in pixels, converted by DisplayUtils.toPixels from the seek bar progress;
   * onDoodleReady and SizeHelperPen push it to the doodle host.
   */
  private int paintSize = 0;
  
  /**
   * Counts runInpaint calls; the close button uses it to choose which event to track.
   */
  private int eraseCount = 0;
  
  /**
   * Each constructor sets historyIndex to 0 and then calls init, so every view is wired before any
   * public setter can run.
   */
  public RemoveView(Context context) {
    super(context);
    this.historyIndex = 0;
    init(context);
  }
  
  public RemoveView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.historyIndex = 0;
    init(context);
  }
  
  public RemoveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.historyIndex = 0;
    init(context);
  }
  
  /**
   * Searches the inflated tree; because inflate attaches to this view, rootView is this layout
   * itself.
   */
  private View findView(int id) {
    return this.rootView.findViewById(id);
  }
  
  /**
   * Returns null for an index outside history, a missing file or a failed decode, because
   * exceptions are caught and logged. The stream is closed in finally either way.
   */
  private Bitmap loadBitmap(int index) {
    if (index < 0 || index >= this.history.size())
      return null; 
    HistoryItem historyItem = this.history.get(index);
    File file = new File(historyItem.getPath());
    Bitmap bitmap = null;
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      bitmap = BitmapFactory.decodeStream(fileInputStream);
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      if (fileInputStream != null)
        try {
          fileInputStream.close();
        } catch (IOException iOException) {
          iOException.printStackTrace();
        }  
    }
    return bitmap;
  }
  
  /**
   * Builds <external cache>/erase/<name>.png and creates the folder if it is absent, so clearCache
   * having removed it does no harm; for example, "001" gives .../erase/001.png.
   */
  private String getEraseFilePath(String name) {
    File file = new File(this.context.getExternalCacheDir().getAbsolutePath() + File.separatorChar + "erase");
    if (!file.exists())
      file.mkdirs(); 
    return file.getPath() + File.separatorChar + name + ".png";
  }
  
  private void initAITool() {
    this.aiToolProcess = new AIToolProcess(this.context, new AIToolProcess.AIToolProcessListener() {
        });
  }
  
  /**
   * Both confirm buttons run the same handler, so setAdMode only changes which one is visible. The
   * handler reports the path of the entry at historyIndex, and shows a toast instead when history
   * is null or empty.
   */
  private void initConfirmButtons() {
    findView(R.id.erase_btn_confirm_ad).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            EventTracker.track("remove_confirm");
            if (RemoveView.this.history != null && RemoveView.this.history.size() > 0) {
              RemoveView.HistoryItem historyItem = RemoveView.this.history.get(RemoveView.this.historyIndex);
              if (historyItem != null) {
                Uri uri = Uri.parse(historyItem.getPath());
                if (RemoveView.this.listener != null)
                  RemoveView.this.listener.onResult(uri); 
              } 
              return;
            } 
            Toast.makeText(RemoveView.this.context, "Failed to get image", Toast.LENGTH_LONG).show();
          }
        });
    findView(R.id.erase_btn_confirm_no_ad).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            EventTracker.track("remove_confirm");
            if (RemoveView.this.history != null && RemoveView.this.history.size() > 0) {
              RemoveView.HistoryItem historyItem = RemoveView.this.history.get(RemoveView.this.historyIndex);
              if (historyItem != null) {
                Uri uri = Uri.parse(historyItem.getPath());
                if (RemoveView.this.listener != null)
                  RemoveView.this.listener.onResult(uri); 
              } 
              return;
            } 
            Toast.makeText(RemoveView.this.context, "Failed to get image", Toast.LENGTH_LONG).show();
          }
        });
  }
  
  /**
   * The tips overlay starts hidden and is shown only while the stored flag is missing or true. The
   * flag is cleared before the overlay is shown, so later inits skip it. Mode 0 is
   * Context.MODE_PRIVATE.
   */
  private void showTipsOnFirstEnter() {
    findView(R.id.erase_layout_tips).setVisibility(View.GONE);
    SharedPreferences sharedPreferences = this.context.getSharedPreferences("erase_lib_shared_data", 0);
    if (sharedPreferences.getBoolean("user_is_first_enter", true)) {
      sharedPreferences.edit().putBoolean("user_is_first_enter", false).apply();
      findView(R.id.erase_layout_tips).setVisibility(View.VISIBLE);
    } 
  }
  
  private void initDoodleView(Bitmap image) {
    this.doodleView = (DoodleView)findView(R.id.doodle_view);
    this.doodleView.setDoodleListener(new DoodleListener() {
          // Inpainting runs synchronously inside the commit; runInpaint hides the progress overlay
          // and re-enables drawing only when it gets an error code.
          public void onDoodleCommit(DoodleHost host, Bitmap bitmap, Runnable callback) {
            RemoveView.this.doodleView.setEnabled(false);
            RemoveView.this.progressLayout.setVisibility(View.VISIBLE);
            RemoveView.this.runInpaint(bitmap);
            callback.run();
          }
          
          // Applies the current brush size as soon as the host is ready, then tells the listener
          // the view was reset.
          public void onDoodleReady(DoodleHost host) {
            host.setSize(RemoveView.this.paintSize);
            if (RemoveView.this.listener != null)
              RemoveView.this.listener.onReset(); 
          }
        });
    this.doodleView.setZoomerScale(1.2F);
    this.doodleView.setEditable(false);
    // SizeHelperPen copies paintSize into the host on every helper draw, so a seek bar change
    // takes effect on the next redraw.
    this.doodleView.setPen(new SizeHelperPen(this));
    this.doodleView.setShape(DoodleShape.HAND_WRITE);
    // The fill color is applied at reduced alpha by SolidColorPen, so the image stays visible
    // under the mask.
    this.doodleView.setColor(new SolidColorPen(this.context.getColor(R.color.erase_fill_color)));
  }
  
  /**
   * The progress is set before the listener is attached, so no callback fires here; init has
   * already set paintSize to the matching toPixels(30). The indicator is resized to paintSize on
   * each change and is visible only while the thumb is being dragged.
   */
  private void initSizeSeekBar() {
    SeekBar seekBar = (SeekBar)findView(R.id.seekbar_paint_size);
    seekBar.setProgress(30);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            RemoveView.this.paintSize = DisplayUtils.toPixels(RemoveView.this.context, progress);
            ViewGroup.LayoutParams layoutParams = RemoveView.this.paintSizeIndicator.getLayoutParams();
            layoutParams.width = RemoveView.this.paintSize;
            layoutParams.height = RemoveView.this.paintSize;
            RemoveView.this.paintSizeIndicator.setLayoutParams(layoutParams);
          }
          
          public void onStartTrackingTouch(SeekBar bar) {
            RemoveView.this.paintSizeIndicator.setVisibility(View.VISIBLE);
          }
          
          public void onStopTrackingTouch(SeekBar bar) {
            RemoveView.this.paintSizeIndicator.setVisibility(View.GONE);
          }
        });
  }
  
  /**
   * rootView must be inflated before any findView call, and initView must run before startSession
   * can use the buttons it assigns. initAITool runs inside the constructor path, so setAIBaseUrl
   * is usable right after construction.
   */
  private void init(Context context) {
    this.context = context;
    this.rootView = LayoutInflater.from(context).inflate(R.layout.remove_layout_view, this, true);
    this.paintSize = DisplayUtils.toPixels(this.context, 30.0F);
    initView();
    initSizeSeekBar();
    initDoodleView(null);
    initConfirmButtons();
    showTipsOnFirstEnter();
    setAdMode(false);
    initAITool();
    this.eraseCount = 0;
    EventTracker.track("remove_main_show");
  }
  
  private void initView() {
    this.undoButton = (ImageButton)findView(R.id.btn_undo);
    this.undoButton.setEnabled(false);
    this.undoButton.setVisibility(View.GONE);
    // Steps back one entry and never goes below 0. At 0 the view shows originalImage, hides
    // confirm, disables undo and hides compare; otherwise it loads that entry's PNG. Redo is
    // enabled after any undo. Example: with 3 entries at index 2, one undo loads entry 1, and a
    // second shows the original.
    this.undoButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            if (RemoveView.this.historyIndex > 0)
              RemoveView.this.historyIndex -= 1; 
            if (RemoveView.this.historyIndex == 0) {
              RemoveView.this.doodleView.setEraseImage(RemoveView.this.originalImage);
              RemoveView.this.confirmLayout.setVisibility(View.GONE);
            } else {
              Bitmap bitmap = RemoveView.this.loadBitmap(RemoveView.this.historyIndex);
              if (bitmap != null)
                RemoveView.this.doodleView.setEraseImage(bitmap); 
            } 
            if (RemoveView.this.historyIndex == 0) {
              RemoveView.this.undoButton.setEnabled(false);
              RemoveView.this.compareButton.setVisibility(View.GONE);
            } 
            RemoveView.this.redoButton.setEnabled(true);
            EventTracker.track("remove_Previous");
          }
        });
    this.redoButton = (ImageButton)findView(R.id.btn_redo);
    this.redoButton.setEnabled(false);
    this.redoButton.setVisibility(View.GONE);
    // Steps forward and never goes past the last entry; redo is disabled on reaching it. Undo,
    // compare and confirm are turned on even when the file fails to load. Example: with 3 entries
    // at index 1, redo moves to 2 and disables itself.
    this.redoButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            if (RemoveView.this.historyIndex < RemoveView.this.history.size() - 1)
              RemoveView.this.historyIndex++; 
            Bitmap bitmap = RemoveView.this.loadBitmap(RemoveView.this.historyIndex);
            if (bitmap != null)
              RemoveView.this.doodleView.setEraseImage(bitmap); 
            if (RemoveView.this.historyIndex == RemoveView.this.history.size() - 1)
              RemoveView.this.redoButton.setEnabled(false); 
            RemoveView.this.undoButton.setEnabled(true);
            RemoveView.this.compareButton.setVisibility(View.VISIBLE);
            RemoveView.this.compareButton.setEnabled(true);
            RemoveView.this.confirmLayout.setVisibility(View.VISIBLE);
            EventTracker.track("remove_next");
          }
        });
    this.compareButton = (ImageView)findView(R.id.btn_compare);
    this.compareButton.setVisibility(View.GONE);
    this.compareButton.setOnTouchListener(new View.OnTouchListener() {
          public boolean onTouch(View view, MotionEvent event) {
            RemoveView.this.doodleView.setEnabled(false);
            int action = event.getAction();
            // Action 0 is ACTION_DOWN: save the current image and show the original. Action 1 is
            // ACTION_UP, or 3 (ACTION_CANCEL): restore the saved image and re-enable drawing.
            // Drawing is disabled on every event, so it stays off while the button is held.
            if (action != 0) {
              if (action == 1 || action == 3) {
                RemoveView.this.doodleView.setEraseImage(RemoveView.this.compareBitmap);
                RemoveView.this.doodleView.setEnabled(true);
              } 
            } else {
              // Takes the snapshot before swapping in the original, so the release event puts back
              // exactly what was on screen.
              RemoveView.this.compareBitmap = RemoveView.this.doodleView.getBitmap();
              RemoveView.this.doodleView.setEraseImage(RemoveView.this.originalImage);
              EventTracker.track("remove_contrast");
            } 
            // Returning true consumes every event, so no ordinary click handling runs on the
            // compare button.
            return true;
          }
        });
    findView(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            // The listener is told first, then one of two close events is tracked, depending on
            // whether any inpaint was run.
            if (RemoveView.this.listener != null)
              RemoveView.this.listener.onClosed(); 
            if (RemoveView.this.eraseCount > 0) {
              EventTracker.track("remove_close_do");
            } else {
              EventTracker.track("remove_close_nodo");
            } 
          }
        });
    findView(R.id.btn_tips).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            RemoveView.this.findView(R.id.erase_layout_tips).setVisibility(View.VISIBLE);
            EventTracker.track("remove_introduce");
          }
        });
    findView(R.id.erase_btn_tips_close).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            RemoveView.this.findView(R.id.erase_layout_tips).setVisibility(View.GONE);
          }
        });
    // Tapping anywhere on the overlay hides it, just like its close button.
    findView(R.id.erase_layout_tips).setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            RemoveView.this.findView(R.id.erase_layout_tips).setVisibility(View.GONE);
          }
        });
    // The confirm, progress and size indicator views all start hidden; redo, a commit and a seek
    // bar drag show them.
    this.confirmLayout = findView(R.id.erase_layout_confirm);
    this.confirmLayout.setVisibility(View.GONE);
    this.progressLayout = findView(R.id.layout_erase_progressbar);
    this.progressLayout.setVisibility(View.GONE);
    this.paintSizeIndicator = (ImageView)findView(R.id.erase_paint_size);
    this.paintSizeIndicator.setVisibility(View.GONE);
  }
  
  /**
   * Depth-first: files are deleted, subfolders are emptied recursively, and the folder itself goes
   * last, because File.delete removes only empty directories.
   */
  private void deleteDirectory(File dir) {
    if (dir != null && dir.exists() && dir.isDirectory()) {
      for (File file : dir.listFiles()) {
        if (file.isFile()) {
          file.delete();
        } else if (file.isDirectory()) {
          deleteDirectory(file);
        } 
      } 
      dir.delete();
    } 
  }
  
  /**
   * startSession calls this, so each new image begins with an empty erase folder; getEraseFilePath
   * recreates it on demand.
   */
  public void clearCache() {
    File file = new File(this.context.getExternalCacheDir().getAbsolutePath() + File.separatorChar + "erase");
    if (file.exists())
      deleteDirectory(file); 
  }
  
  /**
   * init calls this with false, so the no-ad confirm button is the one visible by default.
   */
  public void setAdMode(boolean adMode) {
    this.adMode = adMode;
    if (adMode) {
      findView(R.id.erase_btn_confirm_ad).setVisibility(View.VISIBLE);
      findView(R.id.erase_txt_watch_ad).setVisibility(View.VISIBLE);
      findView(R.id.erase_btn_confirm_no_ad).setVisibility(View.GONE);
    } else {
      findView(R.id.erase_btn_confirm_ad).setVisibility(View.GONE);
      findView(R.id.erase_txt_watch_ad).setVisibility(View.GONE);
      findView(R.id.erase_btn_confirm_no_ad).setVisibility(View.VISIBLE);
    } 
  }
  
  /**
   * Clears the cache and history, disables undo, redo and compare, and installs a default touch
   * detector only if none exists, so repeated sessions don't replace it. It then adds entry "001"
   * and raises the index from -1 to 0; confirm would then report .../erase/001.png.
   */
  private void startSession(Bitmap image) {
    clearCache();
    if (this.history != null) {
      this.history.clear();
    } else {
      this.history = new ArrayList<>();
    } 
    this.historyIndex = -1;
    this.undoButton.setEnabled(false);
    this.redoButton.setEnabled(false);
    this.compareButton.setEnabled(false);
    this.doodleView.setOriginImage(image);
    if (this.doodleView.getDefaultTouchDetector() == null) {
      TouchHelper touchHelper = new TouchHelper(this.doodleView, null);
      DefaultTouchDetector defaultTouchDetector = new DefaultTouchDetector(this.context, touchHelper);
      this.doodleView.setDefaultTouchDetector(defaultTouchDetector);
    } 
    String path = getEraseFilePath("001");
    this.history.add(new HistoryItem(path, "001"));
    this.historyIndex++;
  }
  
  /**
   * At index 0 inpainting starts from originalImage plus the mask; at a later index it continues
   * from the label of the current history entry. On any code other than AITOOL_SUCCESS, a toast
   * shows the code, the progress overlay is hidden and drawing is re-enabled. The count and the
   * tracked event change whatever the outcome.
   */
  private void runInpaint(Bitmap bitmap) {
    AIToolError.AIToolErrorCode aIToolErrorCode;
    this.eraseCount++;
    this.resultImage = bitmap;
    if (this.historyIndex == 0) {
      aIToolErrorCode = this.aiToolProcess.inPaintFirst(this.originalImage, bitmap);
    } else {
      HistoryItem historyItem = this.history.get(this.historyIndex);
      aIToolErrorCode = this.aiToolProcess.inPaintNext(historyItem.label, bitmap);
    } 
    if (aIToolErrorCode != AIToolError.AIToolErrorCode.AITOOL_SUCCESS) {
      Toast.makeText(this.context, "出错啦，错误码=" + aIToolErrorCode, Toast.LENGTH_LONG).show(); 
      this.progressLayout.setVisibility(View.GONE);
      this.doodleView.setEnabled(true);
    }
    EventTracker.track("remove_inpaint");
  }
  
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Records that layout has happened and starts a session for an image set earlier.
    if (!this.sized) {
      this.sized = true; 
      // Later size changes skip this block, so resizing never restarts the session or clears the
      // history.
      if (this.originalImage != null)
        startSession(this.originalImage);
    }
  }
  
  public void setAIBaseUrl(String url) {
    this.aiToolProcess.updateBaseUrl(url);
  }
  
  /**
   * Before the first layout this only stores the bitmap, and onSizeChanged starts the session
   * later. After layout, each call starts a fresh session and discards the history and the cache
   * folder.
   */
  public void setImage(Bitmap bitmap) {
    this.originalImage = bitmap;
    if (this.sized)
      startSession(bitmap); 
  }
  
  public Bitmap getImage() {
    return this.doodleView.getBitmap();
  }
  
  public void setRemoveViewListener(RemoveViewListener listener) {
    this.listener = listener;
  }
  
  /**
   * The path is reported by confirm and read by undo and redo; the label is what runInpaint passes
   * to inPaintNext.
   */
  private static class HistoryItem {
    public String path;
    
    public String label;
    
    public HistoryItem(String path, String label) {
      this.path = path;
      this.label = label;
    }
    
    public String getPath() {
      return this.path;
    }
  }
  
  private static class SolidColorPen implements ColorStyle {
    private int color;
    
    public SolidColorPen(int color) {
      this.color = color;
    }
    
    /**
     * The alpha is set after the color because setColor also replaces the paint's alpha; 90 out of
     * 255 leaves the mask partly see-through.
     */
    public void config(DoodleItem item, Paint paint) {
      paint.setColor(this.color);
      paint.setAlpha(90);
    }
    
    /**
     * Returns the same instance, which holds only the color given at construction.
     */
    public ColorStyle copy() {
      return this;
    }
  }
  
  private static class SizeHelperPen implements PenStyle {
    private RemoveView owner;
    
    public SizeHelperPen(RemoveView owner) {
      this.owner = owner;
    }
    
    /**
     * Leaves the paint untouched; this style exists only to run drawHelpers.
     */
    public void config(DoodleItem item, Paint paint) {}
    
    public PenStyle copy() {
      return this;
    }
    
    /**
     * Pushes the owner's current paintSize into the host each time helpers are drawn, keeping the
     * stroke width in step with the seek bar.
     */
    public void drawHelpers(Canvas canvas, DoodleHost host) {
      host.setSize(this.owner.paintSize);
    }
  }
}
