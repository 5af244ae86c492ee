/*
 * Shows the AI effect materials in a two-column staggered grid and passes taps on to the hosting
 * activity. When its view is created it registers as an observer of the shared
 * OnlineAIMaterialManager and asks it for data. Each notification is reposted to the list's UI
 * queue and rebuilds the adapter from the manager's flattened list. An empty list shows a failure
 * panel plus one built-in sketch entry, and tapping the retry text reloads from the network. The
 * host must implement ItemClickCallBack, and the observer is removed again in onDestroyView.
 */
package com.garnobex.ai.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garnobex.ai.R;
import com.garnobex.ai.adapters.AIEffectListAdapter;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import util.NetworkUtil;
import config.DisplayUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AIEffectListFragment extends Fragment implements Observer {

    RecyclerView ry_list;
    View fail_data_view;
    View fail_txt2;
    AVLoadingIndicatorView loadingView;
    private ItemClickCallBack callBack;

    /**
     * Builds the single fallback entry that is added when no online materials exist; the icon is a
     * bundled asset, and the group name "Local" sets it apart from server groups. The request area
     * is 1920 * 1080 = 2,073,600 pixels.
     */
    private AIEffectBeanMaterial initLocalRes () {
        AIEffectBeanMaterial effectBeanMaterial = new AIEffectBeanMaterial();
        effectBeanMaterial.setAi_face_num(0);
        effectBeanMaterial.setAi_output_scale(1);
        effectBeanMaterial.setAi_request_area(1920 * 1080);
        effectBeanMaterial.setUniqid("local_uniqid");
        effectBeanMaterial.setAi_type("sketch");
        String pic = "file:///android_asset/local_sketch.webp";
        effectBeanMaterial.setIcon(pic);
        effectBeanMaterial.setIcon_h(640);
        effectBeanMaterial.setIcon_w(480);
        effectBeanMaterial.setName("Sketch");
        effectBeanMaterial.setGroup_name("Local");
        return effectBeanMaterial;
    }

    private void initView() {
        try {
            // Two vertical spans; GAP_HANDLING_NONE stops the manager from moving items between
            // spans after layout to close gaps.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            layoutManager.setReverseLayout(false);
            ry_list.setLayoutManager(layoutManager);
            // Every item gets 2.5dp on each side, so two neighbouring columns end up 5dp apart;
            // only the first row gets the larger 12.5dp top margin.
            final int space = DisplayUtils.dip2px(getActivity(), 2.5f);
            final int spaceT = DisplayUtils.dip2px(getActivity(), 12.5f);
            ry_list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    // With two spans, layout positions 0 and 1 fill the first row, so only those
                    // two items get the larger top offset.
                    if (pos == 0 || pos == 1) {
                        outRect.top = spaceT;
                    } else {
                        outRect.top = space;
                    }
                    outRect.left = space;
                    outRect.right = space;
                    outRect.bottom = space;
                }
            });
        } catch (Exception e) {
            // Setup failures are only printed, and the fragment carries on with whatever grid
            // configuration was applied before the error.
            e.printStackTrace();
        }
    }

    /**
     * Offline, this shows a toast and returns without showing the spinner; online, it shows the
     * spinner and asks the manager to reload, and the result arrives later through update().
     */
    private void tryAgain () {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "please check your network!", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( loadingView != null) {
            loadingView.show();
        }
        OnlineAIMaterialManager.getInstance(getActivity()).reLoadData(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ItemClickCallBack fails at attach time rather than on the
        // first tap.
        if (context instanceof ItemClickCallBack) {
            callBack = (ItemClickCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickCallBack");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view  =inflater.inflate(R.layout.fragment_ai_effect_list, container, false);
        ry_list = (RecyclerView) view.findViewById(R.id.ry_list);
        fail_data_view = view.findViewById(R.id.fail_data_view);
        // Stays hidden until the first data arrives, when updateData decides whether the list is
        // empty.
        fail_data_view.setVisibility(View.GONE);
        fail_txt2 = view.findViewById(R.id.fail_txt2);
        fail_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain();
            }
        });
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);
        loadingView.show();
        initView();
        // The observer must be added before getData, because getData runs on the calling thread
        // and a fresh cache hit notifies observers before it returns.
        OnlineAIMaterialManager.getInstance(getActivity()).addObserver(this);
        OnlineAIMaterialManager.getInstance(getActivity()).getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removed here so the singleton manager stops calling update() after this fragment's views
        // are gone.
        OnlineAIMaterialManager.getInstance(getActivity()).deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The click listener checks for null, so taps after detach are ignored.
        callBack = null;
    }

    @Override
    public void update(Observable observable, final Object o) {
        // The manager may notify from whatever thread its callback runs on; post queues updateData
        // on the UI thread that owns the list.
        ry_list.post(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        });
    }

    /**
     * Fetches a fresh flattened list on each call and installs a new adapter, replacing the old
     * one outright instead of changing it in place.
     */
    protected void updateData() {
        if ( loadingView != null) {
            loadingView.hide();
        }
        List<AIEffectBeanMaterial> allList = OnlineAIMaterialManager.getInstance(getActivity()).getResList();
        // With zero online materials the failure panel is shown and the list holds one item, the
        // local sketch; getResList returns a new list, so this add does not touch the manager's
        // groups.
        if (allList != null && allList.size() <= 0) {
            fail_data_view.setVisibility(View.VISIBLE);

            //加入一个本地的效果
            allList.add(initLocalRes());
        } else {
            fail_data_view.setVisibility(View.GONE);
        }
        AIEffectListAdapter adapter = new AIEffectListAdapter(getActivity(), allList);
        ry_list.setAdapter(adapter);
        // Each tap forwards the bean to the host; the position argument is not used.
        adapter.setEffectItemClickListener(new AIEffectListAdapter.EffectItemClickListener() {
            @Override
            public void onItemClicked(int position, AIEffectBeanMaterial effectBean) {
                if (callBack != null) {
                    callBack.onItemClick(effectBean);
                }
            }
        });
    }
}
