/*
 * Shows a five-star rating row that plays a Lottie intro and, after 1800 ms, swaps it for the
 * static grey stars and wobbles the fifth star. Each star's touch listener previews that star on
 * press. On release it runs updateStars, which lights every star before the touched one, greys
 * every star after it, and lets selectStar decide the touched star itself. Lit or grey state lives
 * in starStates, and the resulting rating is reported through OnStarSelectedListener. Touch
 * listeners are bound at inflation and bound again when the wobble ends.
 */
package com.miribex.face.rate.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.miribex.face.rate.R;

import java.util.ArrayList;
import java.util.Arrays;

public class StarAnimView extends LinearLayout {

    private ImageView star1Gray, star2Gray, star3Gray, star4Gray, star5Gray;
    private LottieAnimationView lottieView;
    private Context context;
    /**
     * One entry per star, 1 for lit and 0 for grey. The sixth entry is never written and stays 0,
     * so selectStar can read index i + 1 for the fifth star without going out of range.
     */
    private ArrayList starStates = new ArrayList(Arrays.asList(0, 0, 0, 0, 0, 0));
    private View grayStarList;
    private OnStarSelectedListener starListener;

    /**
     * Called on every press and release, so touching a star before the delayed switch hides the
     * Lottie animation at once.
     */
    private void showGrayStarList() {
        lottieView.setVisibility(INVISIBLE);
        grayStarList.setVisibility(VISIBLE);
    }

    public StarAnimView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public StarAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.lib2_face_rate_view_star_anim_lottie, this, true);

        // 初始化星星
        star1Gray = view.findViewById(R.id.start1_gray);
        star2Gray = view.findViewById(R.id.start2_gray);
        star3Gray = view.findViewById(R.id.start3_gray);
        star4Gray = view.findViewById(R.id.start4_gray);
        star5Gray = view.findViewById(R.id.start5_gray);

        lottieView = view.findViewById(R.id.lottie_view);
        lottieView.setSpeed(1.5f);

        grayStarList = view.findViewById(R.id.gray_star_list);

        bindTouchListeners();

        // Once 1800 ms have passed, the intro is replaced by the grey stars and the fifth-star
        // wobble starts, even if a touch has already shown them.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGrayStarList();
                startRotateAnimation();
            }
        }, 1800);
    }

    /**
     * starIndex is 1-based. The loop runs from star 1 upward, so selectStar sees the next star's
     * state from before this tap, and later stars are reset only afterwards. With three lit
     * (1,1,1,0,0), releasing star 3 passes 1 and star 4 reads 0, so star 3 goes grey and the
     * rating becomes 2. With four lit, star 4 reads 1, so star 3 stays lit and the rating becomes
     * 3. Callers ignore the returned state.
     */
    private int updateStars(int starStates6, int starIndex) {
        ArrayList stars = new ArrayList(Arrays.asList(star1Gray, star2Gray, star3Gray, star4Gray, star5Gray));
        for (int i = 0; i < 5; i++) {
            if (i < starIndex - 1) {
                setStarLit((ImageView) stars.get(i), i);
            } else if (i > starIndex - 1) {
                resetStar((ImageView) stars.get(i), i);
            } else if (i == starIndex - 1) {
                starStates6 = selectStar(starStates6, (ImageView) stars.get(i), i);
            }
        }
        return starStates6;
    }

    /**
     * When the star is switched off, the listener receives i, the number of stars still lit. When
     * it is lit, the listener receives i + 1. Tapping the only lit first star therefore reports 0.
     */
    private int selectStar(int starStates6, ImageView starOneGray, int i) {
        //点击最后一颗亮着的星时将其熄灭，否则点亮
        if (starStates6 == 1 && (int) starStates.get(i + 1) == 0) {
            resetStar(starOneGray, i);
            if (starListener != null) {
                starListener.onStarSelected(i);
            }
            starStates6 = 0;
        } else {
            setStarLit(starOneGray, i);
            if (starListener != null) {
                starListener.onStarSelected(i + 1);
            }
            starStates6 = 1;
        }
        return starStates6;
    }

    private void setStarLit(ImageView starGray, int i) {
        starGray.setImageResource(R.drawable.lib2_face_rate_rate_star_yellow);
        starStates.set(i, 1);
    }

    private void resetStar(ImageView starGray, int i) {
        starGray.setImageResource(R.drawable.lib2_face_rate_rate_star_grey);
        starStates.set(i, 0);
    }

    /**
     * Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN. Only
     * press and release are acted on; other actions change nothing.
     */
    class StarOneTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showGrayStarList();
                    previewStar(star1Gray, (int) starStates.get(0));
                    break;
                case MotionEvent.ACTION_UP:
                    showGrayStarList();
                    updateStars((int) starStates.get(0), 1);
                    break;
            }
            return true;
        }
    }

    /**
     * Only a grey star gets the pressed highlight; a lit star keeps its yellow image until release
     * decides its state.
     */
    private void previewStar(ImageView starOneGray, int starState0) {
        if (starState0 == 0) {
            starOneGray.setImageResource(R.drawable.lib2_face_rate_rate_star_light);
        }
    }

    class StarTwoTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showGrayStarList();
                    previewStar(star2Gray, (int) starStates.get(1));
                    break;
                case MotionEvent.ACTION_UP:
                    showGrayStarList();
                    updateStars((int) starStates.get(1), 2);
                    break;
            }
            return true;
        }
    }

    class StarThreeTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("StarAnimView", "3星点击0");
                    showGrayStarList();
                    previewStar(star3Gray, (int) starStates.get(2));
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("StarAnimView", "3星点击1");
                    showGrayStarList();
                    updateStars((int) starStates.get(2), 3);
                    break;
            }
            return true;
        }
    }

    class StarFourTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showGrayStarList();
                    previewStar(star4Gray, (int) starStates.get(3));
                    break;
                case MotionEvent.ACTION_UP:
                    showGrayStarList();
                    updateStars((int) starStates.get(3), 4);
                    break;
            }
            return true;
        }
    }

    class StarFiveTouchListener implements OnTouchListener {
        int count = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showGrayStarList();
                    previewStar(star5Gray, (int) starStates.get(4));
                    break;
                case MotionEvent.ACTION_UP:
                    showGrayStarList();
                    updateStars((int) starStates.get(4), 5);
                    break;
            }
            return true;
        }


    }

    /**
     * 第五颗星抖动
     */
    private void startRotateAnimation() {
        // Six values over 1000 ms with a linear interpolator give five 200 ms steps. Rotation
        // stays at 0 for the first step, then swings to 20 degrees and back twice.
        ValueAnimator animator = ValueAnimator.ofInt(0, 0, 20, 0, 20, 0);
        animator.addUpdateListener(animation -> {
            int rotation = (int) animation.getAnimatedValue();
            star5Gray.setRotation(rotation);
        });
        animator.setDuration(1000); // 动画持续 1 秒
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画播放结束，再绑定点击监听
                bindTouchListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void bindTouchListeners() {
        StarOneTouchListener star1TouchListener = new StarOneTouchListener();
        StarTwoTouchListener star2TouchListener = new StarTwoTouchListener();
        StarThreeTouchListener star3TouchListener = new StarThreeTouchListener();
        StarFourTouchListener star4TouchListener = new StarFourTouchListener();
        StarFiveTouchListener star5TouchListener = new StarFiveTouchListener();
        star1Gray.setOnTouchListener(star1TouchListener);
        star2Gray.setOnTouchListener(star2TouchListener);
        star3Gray.setOnTouchListener(star3TouchListener);
        star4Gray.setOnTouchListener(star4TouchListener);
        star5Gray.setOnTouchListener(star5TouchListener);
    }

    public void setOnStarSelectedListener(OnStarSelectedListener listener) {
        this.starListener = listener;
    }

    /**
     * starRating ranges from 0, when the last remaining lit star is switched off, up to 5.
     */
    public interface OnStarSelectedListener {
        void onStarSelected(int starRating);
    }
}
