/*
 * Builds a panel with a confirm button and a horizontal list of image resources. The list is
 * filled from the ImageResManager singleton while the view is being constructed. A tapped cell's
 * position is looked up in that manager, and the resulting WBImageRes is passed with the position
 * to the BgLeakClickListener. The confirm button calls onSureClick. Both callbacks read the
 * listener field when the event happens, so the listener can be set at any time after
 * construction.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

import app.sticker2.ImageResManager;

import org.obvivex.sysresource.resource.WBImageRes;

public class SquareBgLeakView extends ConstraintLayout {


    private Context context;
    private RecyclerView contentList;
    ImageResManager resources;
    private BgLeakClickListener clickListener;
    private View sureButton;


    public SquareBgLeakView(Context context) {
        super(context);
        init(context);
    }

    public SquareBgLeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareBgLeakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // The layout is inflated with this view as parent and attached, so its views become
        // children and the findViewById calls below can find them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_bgleak_layout, this, true);
        sureButton = findViewById(R.id.bgleak_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onSureClick();
                }
            }
        });
        contentList = (RecyclerView) findViewById(R.id.bgleak_ry_content);
        contentList.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        setLeakAdapter();
    }


    public void setAdapter(ImageResManager resources) {
        BgLeakAdapter adapter = new BgLeakAdapter(context, this.resources.getResources());
        contentList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BgLeakAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(clickListener != null){
                    // The adapter's position indexes the same manager's resource list that filled
                    // the cells, so the WBImageRes passed on belongs to the tapped cell.
                    clickListener.onItemSelected(SquareBgLeakView.this.resources.getResource(position),position);
                }
            }
        });

    }

    public void setLeakAdapter(){
        // The shared manager is loaded before the adapter is built, because the adapter takes its
        // item list from the manager's resources.
        resources = ImageResManager.getInstance(context);
        resources.load();
        setAdapter(resources);
    }


    public void setOnBgLeakItemClick(BgLeakClickListener listener){
        this.clickListener = listener;
    }

    public interface BgLeakClickListener{
        void onItemSelected(WBImageRes res,int position);
        void onSureClick();
    }



}
