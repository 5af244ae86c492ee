/*
 * A bottom sticker bar that shows sticker groups as swipeable pages in a ViewPager, with a
 * horizontal RecyclerView strip of group tabs above or beside them, and reports user actions
 * through StickerBarListener. The constructor asks StickerOnlineManager to sync, inflates the
 * layout, then calls onStart, which registers two observers on the manager with this view as
 * LifecycleOwner. The groups observer rebuilds both adapters through bindStickerData. The list
 * observer also jumps pager and tab strip to a requested group position. Whoever hosts the view
 * must call onDestroy to unregister from the manager and dispose both adapters.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupAdapter;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerItemAdapter;
import stickerpager.StickerPagerAdapter;

import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class SquareViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
    private Context context;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private FrameLayout moreStickersView;
    /**
     * Raw list of display groups taken from StickerOnlineManager; it is shared by the pager
     * adapter and the tab adapter, and it is replaced whole on each observer callback.
     */
    private List stickerGroups;
    private SquareStickerGroupAdapter barAdapter;
    private StickerPagerAdapter pagerAdapter;
    private View sureView;

    private StickerBarListener stickerListener;
    /**
     * The view acts as its own lifecycle owner, so the registry's state is moved only by onStart
     * and onDestroy, never by an Activity or Fragment.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public SquareViewStickerBarView(Context context) {
        super(context);
        this.context = context;
        //加载
        StickerOnlineManager.getInstance(this.context).syncWithServer(this.context);
        // initViews must run before onStart, because both observers post work through
        // moreStickersView and the list observer reads viewPager, which stay null until inflation.
        initViews();
        onStart();
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


    /**
     * Tears down in a fixed order: unregister and release the manager first, then mark the
     * lifecycle DESTROYED, then dispose the adapters. Manager failures are swallowed so the
     * lifecycle and adapter cleanup still run.
     */
    public void onDestroy() {
        try {
            StickerOnlineManager.getInstance(context).removeGroupsObserver(this);
            StickerOnlineManager.getInstance(context).removeListObserver(this);
            StickerOnlineManager.getInstance(context).release();
        } catch (Exception e) {

        }
        try {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (pagerAdapter != null) {
            pagerAdapter.dispose();
            pagerAdapter = null;
        }
        if (barAdapter != null) {
            barAdapter.dispose();
            barAdapter = null;
        }

    }


    public void onStart() {
        try {
            // Drops any list observer this owner registered earlier before adding a new one below;
            // the groups observer is not removed here.
            StickerOnlineManager.getInstance(context).removeListObserver(this);
        } catch (Exception e) {
        }
        try {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        StickerOnlineManager.getInstance(context).observeGroups(this, new Observer<StickerOnlineManager.StickerData>() {
            @Override
            public void onChanged(StickerOnlineManager.StickerData stickerData) {
                // Posting to a view runs the rebind on the main thread as a later message, so the
                // observer may be called from any thread without touching views directly.
                moreStickersView.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerGroups = StickerOnlineManager.getInstance(context).getDisplayGroups();
                        bindStickerData();
                    }
                });

            }
        });
        StickerOnlineManager.getInstance(context).observeList(this, new Observer<StickerOnlineManager.StickerListState>() {
            @Override
            public void onChanged(final StickerOnlineManager.StickerListState state) {
                if (state != null) {
                    // A position of -1 means no group is requested, so only data with a real
                    // position reaches the selection logic.
                    if (state.position != -1) {
                        // The mode counter lives on the shared state object and is bumped on every
                        // delivery: a state arriving with mode 0 becomes 1 and is applied, and a
                        // redelivery of the same object makes it 2 and is ignored, so each
                        // requested position is applied at most once.
                        state.mode++;
                        if (state.mode > 1) {
                            //不处理
                        } else {
                            //设置position数据
                            moreStickersView.post(new Runnable() {
                                @Override
                                public void run() {
                                    stickerGroups = StickerOnlineManager.getInstance(context).getDisplayGroups();
                                    bindStickerData();
                                    final int position = state.position;
                                    try {
                                        if (viewPager != null) {
                                            // The nested post lets the adapters set in
                                            // bindStickerData settle before selecting, so
                                            // scrollToPosition and setCurrentItem act on the new
                                            // adapters.
                                            viewPager.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (barAdapter != null && recyclerView != null) {
                                                            barAdapter.setSelectedPos(position);
                                                            recyclerView.scrollToPosition(position);
                                                        }
                                                        // The tab selection is not range-checked, but the
                                                        // pager is moved only when the position is inside
                                                        // the current group list; for example, position 5
                                                        // with 3 groups highlights nothing in the pager.
                                                        if (stickerGroups != null && position < stickerGroups.size()) {
                                                            if (viewPager != null) {
                                                                viewPager.setCurrentItem(position, false);
                                                            }
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }

                }
            }
        });
    }

    /**
     * Rebuilds both adapters from stickerGroups; an empty or null list leaves the previous
     * adapters in place and does nothing.
     */
    void bindStickerData() {
        if (stickerGroups == null || stickerGroups.size() < 1) {
            return;
        }
        StickerPagerAdapter oldPagerAdapter = pagerAdapter;
        pagerAdapter = new StickerPagerAdapter(context, stickerGroups);
        // The new adapter is installed before the old one is disposed, so the pager never holds a
        // disposed adapter.
        viewPager.setAdapter(pagerAdapter);
        if (oldPagerAdapter != null) {
            oldPagerAdapter.dispose();
        }
        viewPager.setOffscreenPageLimit(2);
        // Clearing first keeps listeners from piling up, since this method runs again on every
        // groups update.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change, the page's item adapter gets a click listener that forwards
                // its callbacks to stickerListener, and the tab strip is moved to the same index
                // so pager and tabs stay in sync.
                if (pagerAdapter != null && pagerAdapter.getItemAdapters() != null) {
                    try {
                        pagerAdapter.setAdpter_pos(position);
                        SquareStickerItemAdapter adapter = (SquareStickerItemAdapter) pagerAdapter.getItemAdapters().get(position);
                        adapter.setOnStickerClickListener(new SquareStickerItemAdapter.OnStickerClickListener() {
                            @Override
                            public void onDownloadStart() {
                                if (stickerListener != null) {
                                    stickerListener.onBannerItemDownloaded();
                                }
                            }

                            @Override
                            public void onDownloadFinish() {
                                if (stickerListener != null) {
                                    stickerListener.onBannerItemFailed();
                                }
                            }

                            @Override
                            public void onClick(int pos, WBRes resources, String nameString) {
                                if (stickerListener != null)
                                    stickerListener.onStickerItemClicked(resources, pos, nameString);
                            }
                        });
                        barAdapter.setSelectedPos(position);
                        recyclerView.scrollToPosition(position);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not fire onPageSelected for the first page after setAdapter, so page 0's
        // item adapter is wired here by hand with the same forwarding listener.
        SquareStickerItemAdapter adapter = (SquareStickerItemAdapter) pagerAdapter.getItemAdapters().get(0);
        adapter.setOnStickerClickListener(new SquareStickerItemAdapter.OnStickerClickListener() {
            @Override
            public void onDownloadStart() {
                if (stickerListener != null) {
                    stickerListener.onBannerItemDownloaded();
                }
            }

            @Override
            public void onDownloadFinish() {
                if (stickerListener != null) {
                    stickerListener.onBannerItemFailed();
                }
            }

            @Override
            public void onClick(int pos, WBRes resources, String nameString) {
                if (stickerListener != null)
                    stickerListener.onStickerItemClicked(resources, pos, nameString);
            }
        });
        // The same swap-then-dispose order as the pager adapter, this time for the tab strip.
        SquareStickerGroupAdapter oldBarAdapter = barAdapter;
        barAdapter = new SquareStickerGroupAdapter(context, stickerGroups);
        recyclerView.setAdapter(barAdapter);
        if (oldBarAdapter != null) {
            oldBarAdapter.dispose();
        }
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        barAdapter.setOnGroupClickListener(new SquareStickerGroupAdapter.OnGroupClickListener() {
            @Override
            public void onClick(int pos) {
                // A tab tap jumps the pager without animation; the pager's onPageSelected then
                // sets the tab highlight. The bound check ignores taps on indices beyond the
                // current groups.
                if (pos < stickerGroups.size()) {
                    viewPager.setCurrentItem(pos, false);
                }
            }
        });
    }

    /**
     * Inflates the layout directly into this LinearLayout and caches the child views that other
     * methods use; the close area and the more-stickers button both route clicks to onClick.
     */
    public void initViews() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.square_view_stickers_bar, this, true);
        sureView = findViewById(R.id.bg_sure);
        sureView.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_1);
        moreStickersView = (FrameLayout) findViewById(R.id.more_stickers);
        moreStickersView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the close or more-stickers callback; both do nothing while no
        // listener is set.
        int id = v.getId();
        if (id == R.id.bg_sure) {
            if (stickerListener != null) {
                stickerListener.onStickersClose();
            }
        } else if (id == R.id.more_stickers) {
            if (stickerListener != null) {
                stickerListener.onMoreStickersClicked();
            }
        }
    }

    public void setOnStickerItemClickListener(StickerBarListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    /**
     * Callbacks the host implements to receive sticker picks, the more-stickers request, closing
     * of the bar and download events from item adapters.
     */
    public interface StickerBarListener {
        void onStickerItemClicked(WBRes res, int position, String content);

        void onMoreStickersClicked();

        void onStickersClose();
        void onBannerItemDownloaded();

        void onBannerItemFailed();

    }

}
