/*
 * Fragment that lists sticker groups from StickerManager2 and opens OnlineDownloadView for the
 * tapped group. onCreateView reads its arguments, then initData registers two lifecycle-bound
 * observers. One rebuilds the list on each data change; the other refreshes a single row by
 * position. When the manager has no groups, the fragment fetches the config itself and stores it
 * under the same keys StickerConfigHelper uses, then asks the manager to reload. onDestroy removes
 * both observers.
 */
package app.stickers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.online_stickers.StickerManager2;
import com.miribex.styleshape.online_stickers.online.OnlineDownloadView;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

import config.ConfigStore;
import config.DisplayUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public class StickersLibFragment extends Fragment implements View.OnClickListener {

    private Context context = null;
    private StickersLibAdapter adapter = null;
    private List groups;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * A value of 1 starts the download screen for a result through the host activity, and 2 starts
     * it plainly. Any other value makes row clicks do nothing.
     */
    private int mode = 1;
    private int initIndex = 0;
    private String groupName = "";
    /**
     * -1 means no saved position; any other value is scrolled to after each rebuild.
     */
    private int scrollPosition = -1;
    private int screenWidth = 0;

    /**
     * Writes the same last_time_dy key as StickerConfigHelper, so a fetch here also postpones that
     * class's next 12-hour check.
     */
    private static void recordHaveRequestRec(Context context) {
        ConfigStore.setValue(context, "rec_apps_onsticker", "last_time_dy", String.valueOf(new Date().getTime()));
    }

    void initData() {
        // This observer is tied to the fragment's lifecycle. Every data change rebuilds the layout
        // manager and adapter; the decoration is added only once.
        StickerManager2.getInstance(context).observeDataChanges(this, new Observer<StickerManager2.StickerLists>() {
            @Override
            public void onChanged(StickerManager2.StickerLists data) {

                groups = StickerManager2.getInstance(context).getAllGroups();
                // An empty list triggers one network fetch. loading is reset only when the fetch
                // fails, so a later data change can fetch again.
                if (0 >= groups.size()) {
                    if (!loading) {
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        // Callbacks arrive on the main thread, because StickerHttpClient posts
                        // them to the main looper.
                        fetchStickerConfig(new LoadListener() {
                            @Override
                            public void onLoaded() {

                            }

                            @Override
                            public void onLoadFail() {
                                try {
                                    // The reset runs through the list view's message queue; the
                                    // try discards any exception thrown while posting.
                                    recyclerView.post(new Runnable() {

                                        public void run() {
                                            loading = false;
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(context.getApplicationContext(), "Please check your network", Toast.LENGTH_LONG).show();

                                        }
                                    });
                                } catch (Exception ignored) {
                                }

                            }
                        });
                    }
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A new layout manager and adapter replace the old ones on every non-empty change.
                // This drops the scroll position unless scrollPosition restores it.
                LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new StickersLibAdapter(context, groups);
                recyclerView.setAdapter(adapter);
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new SpacingDecoration(DisplayUtils.dpToPx(context, 5)));
                }

                if (scrollPosition != -1) {
                    linearLayoutManager.scrollToPosition(scrollPosition);
                }
                adapter.setItemClickListener(new StickersLibAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // group_order is the row position, download_into is 2 or 3 depending on
                        // the mode, and init_page passes init_index through.
                        if (mode == 1) {
                            Intent downloadIntent = new Intent(context, OnlineDownloadView.class);
                            downloadIntent.putExtra("group_order", position);
                            downloadIntent.putExtra("download_into", 2);
                            downloadIntent.putExtra("init_page", initIndex);

                            // Request code 272 goes to the host activity, so the result is
                            // delivered to the activity and not to this fragment.
                            getActivity().startActivityForResult(downloadIntent, 272);

                        } else if (mode == 2) {
                            Intent downloadIntent = new Intent(context, OnlineDownloadView.class);
                            downloadIntent.putExtra("group_order", position);
                            downloadIntent.putExtra("download_into", 3);
                            downloadIntent.putExtra("init_page", initIndex);
                            startActivity(downloadIntent);
                        }
                    }
                });
            }
        });
        StickerManager2.getInstance(context).observePositionUpdates(this, new Observer<StickerManager2.StickerChangeEvent>() {
            @Override
            public void onChanged(StickerManager2.StickerChangeEvent stickerChangeEvent) {
                if (stickerChangeEvent == null)
                    return;

                int position = stickerChangeEvent.position;
                // -1 in the event means no specific row. Rows are refreshed only once an adapter
                // exists.
                if (position != -1) {
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    void initView(View root) {
        progressBar = (ProgressBar) root.findViewById(R.id.to_online_progress);
        progressBar.setVisibility(View.GONE);
        recyclerView = (RecyclerView) root.findViewById(R.id.content_list);
    }

    /**
     * Shared by the data observer and the failure callback, which both run on the main thread.
     * After a successful fetch it stays true for the rest of the fragment's life.
     */
    private boolean loading = false;

    /**
     * On success, records the request time, stores the body as stickerconfig and reloads the
     * manager before calling onLoaded. On failure, only onLoadFail runs.
     */
    public void fetchStickerConfig(final LoadListener listener) {
        StickerHttpClient.create(context).requestGroups(new StickerHttpClient.ResponseCallback() {
            @Override
            public void onResponseFail(IOException error) {
                listener.onLoadFail();
            }

            @Override
            public void onResponseSuccess(String response) {
                recordHaveRequestRec(context);
                ConfigStore.setValue(context, "config", "stickerconfig", response);
                StickerManager2.getInstance(context).loadStickers();
                listener.onLoaded();
            }
        });
    }

    public interface LoadListener {
        void onLoaded();
        void onLoadFail();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_stickers_lib, container, false);
        Bundle bundle = getArguments();
        // getArguments must not be null here. A missing mode defaults to 1 and a missing
        // init_index to 0.
        mode = bundle.getInt("mode", 1);
        initIndex = bundle.getInt("init_index");
        groupName = bundle.getString("group_name");
        context = getContext();
        screenWidth = DisplayUtils.getScreenWidth(context);
        initView(root);
        initData();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes both observers from the manager. Any exception is ignored so that
            // destruction continues.
            StickerManager2.getInstance(context).removeDataObserver(this);
            StickerManager2.getInstance(context).removePositionObserver(this);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every item gets the same inset on all four sides, so neighbours sit 2 × spacing
            // apart. With 5 dp, rows are 10 dp apart and 5 dp from the list edges.
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
}
