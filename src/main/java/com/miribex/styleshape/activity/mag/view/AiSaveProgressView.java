/*
 * Compound view that shows a saving progress bar beside an image loaded with Glide from a drawable
 * resource. Each constructor calls init, which inflates the layout into this view and looks up the
 * bar, so setProgressValue and setFinish work right after construction. hide removes the view from
 * layout with GONE.
 */
package com.miribex.styleshape.activity.mag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.styleinstashape.R;
import com.bumptech.glide.Glide;

public class AiSaveProgressView extends ConstraintLayout {
    private Context context;
    private ProgressBar progressBar;


    public AiSaveProgressView(Context context) {
        super(context);
        init(context);
    }

    public AiSaveProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AiSaveProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Passing this with attachToRoot true adds the inflated children directly to this layout,
        // which the following findViewById calls then search.
        LayoutInflater.from(context).inflate(R.layout.view_ai_save_progress, this, true);
        this.context = context;
        this.progressBar = findViewById(R.id.progress_save_video);
        Glide.with(this.context).load(R.drawable.save_progress).into((ImageView)findViewById(R.id.save_gif_container));
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void setFinish() {
        // Sets progress to 100, which fills the bar only while its maximum is the ProgressBar
        // default of 100; if the layout sets a different max, the bar stays partly filled.
        this.progressBar.setProgress(100);
    }

    public void setProgressValue(int progressValue) {
        progressBar.setProgress(progressValue);

    }

}
