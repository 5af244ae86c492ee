/*
 * Displays background images from a ResourceSource in a horizontal list and reports choices
 * through ShapeImageBgListener. Nothing is listed until setBgImageManager supplies a source, which
 * loadImages copies into a new ResourceListAdapter. A tap marks the item and passes the matching
 * resource from bgImageManager to the listener. The back button calls onBack.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstashape.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;

public class ViewShapeImageBg extends FrameLayout implements AdapterView.OnItemClickListener {
    private Context context;
    private WBHorizontalListView listView;
    ResourceListAdapter imageAdapter;
    private app.collage.ResourceSource bgImageManager;
    private View backButton;

    private ShapeImageBgListener selectorListener;

    public ViewShapeImageBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.view_shape_imgbg, this, true);

        listView = (WBHorizontalListView) this.findViewById(R.id.hrzList);
        backButton = this.findViewById(R.id.ly_back);
        // selectorListener must be set before this button can be tapped, because the handler calls
        // it directly.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorListener.onBack();
            }
        });
    }

    private void loadImages() {
        int len = bgImageManager.getCount();
        WBRes[] resArray = new WBRes[len];
        for (int i = 0; i < len; i++) {
            resArray[i] = bgImageManager.getResource(i);
        }

        // Any previous adapter is disposed before it is replaced. The list is made visible here,
        // and nothing else in this class shows it.
        if (imageAdapter != null) {
            imageAdapter.dispose();
        }
        imageAdapter = null;
        listView.setVisibility(VISIBLE);
        imageAdapter = new ResourceListAdapter(getContext(), resArray);
        listView.setAdapter(imageAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The resource is read from bgImageManager at the same position because imageAdapter was
        // built from its items in order. bgImage stays null when no manager is set.
        imageAdapter.setSelectPosition(position);

        WBRes bgImage = null;
        if (bgImageManager != null) {
            bgImage = bgImageManager.getResource(position);
        }
        if (selectorListener != null) {
            selectorListener.onBgImageSelected(bgImage);
        }
    }

    public void setBgImageManager(app.collage.ResourceSource bgImageManager) {
        // Each call rebuilds the list from the new source at once.
        this.bgImageManager = bgImageManager;
        loadImages();
    }

    public interface ShapeImageBgListener {

        void onBgImageSelected(WBRes bgImageFactory);

        void onBack();
    }

    public void setOnShapeImageBgSeletorListener(ShapeImageBgListener selectorListener) {
        this.selectorListener = selectorListener;
    }
}
