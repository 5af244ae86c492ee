/*
 * Home-screen view that inflates its own layout and shows a horizontal list built from two fixed
 * entries: Polly with the cartoon type and Enhance with the HD type. A tap on an item is reduced
 * to its type string and passed to the HomeAiClickListener, if one is set. HD_TYPE is also the
 * value the effect list compares with its ai_type extra before pressing its enhance button.
 */
package com.miribex.styleshape.activity.homeview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.styleinstashape.R;

import java.util.LinkedList;
import java.util.List;

import config.DisplayUtils;
import homeai.HomeAiItem;

public class ViewHomeAi extends ConstraintLayout {

    RecyclerView recyclerView;
    Context context;
    /**
     * Type strings carried by the items and reported to HomeAiClickListener.
     */
    public static String CARTOON_TYPE = "cartoon";
    public static String HD_TYPE = "HD";

    HomeAiClickListener clickListener;

    /**
     * Every constructor stores the context before initView, because the layout manager, the
     * adapter and the margin calculation all read it.
     */
    public ViewHomeAi(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewHomeAi(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ViewHomeAi(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaches the layout to this view, so cartoon_content_list must be in view_home_ai for
        // the lookup below.
        inflater.inflate(R.layout.view_home_ai, this, true);

        recyclerView = findViewById(R.id.cartoon_content_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        List aiItems = createHomeItems();
        HomeAiAdapter adapter = new HomeAiAdapter(context, aiItems, 0);
        adapter.setOnItemClickListener(new HomeAiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeAiItem homeItem) {
                // Taps made before a listener is set are ignored.
                if (clickListener != null) {
                    clickListener.onClick(homeItem.getType());
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 7dp on each side, so neighbours are 14dp apart. The first and
                // last items get 14dp on their outer edge to match that gap.
                int margin = DisplayUtils.dpToPx(context, 7.0F);
                outRect.left = margin;
                outRect.top = 0;
                outRect.right = margin;
                outRect.bottom = 0;

                final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position == (0)) {
                    outRect.left = margin * 2;
                }
                // With two items, position 1 is the last one. In a one-item list, position 0 would
                // get the doubled margin on both sides.
                if (position == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                    outRect.right = margin * 2;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * This order sets the display order: the cartoon item first (position 0, view type 0), then
     * Enhance. Image paths are asset-relative, and the adapter adds the asset prefix.
     */
    private List createHomeItems() {
        HomeAiItem cartoon = new HomeAiItem();

        cartoon.setImagePath("homeai/polly_img.webp");
        cartoon.setType(CARTOON_TYPE);
        cartoon.setName("Polly");

        HomeAiItem hd = new HomeAiItem();

        hd.setImagePath("homeai/behance.png");
        hd.setType(HD_TYPE);
        hd.setName("Enhance");

        List aiItems = new LinkedList();
        aiItems.add(cartoon);
        aiItems.add(hd);

        return aiItems;
    }

    public void setOnViewHomeAiClickListener(HomeAiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives CARTOON_TYPE or HD_TYPE from the tapped item.
     */
    public interface HomeAiClickListener {
        public void onClick(String type);
    }
}
