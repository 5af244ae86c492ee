/*
 * Sticker panel view made of a horizontal tab strip (a RecyclerView with a TabAdapter) above a
 * ViewPager with one page per sticker group, plus confirm and "more stickers" buttons. The view is
 * its own LifecycleOwner, so it can register androidx Observers with StickerManager2. The
 * constructor inflates the views and then starts observing. release() moves the lifecycle to
 * DESTROYED and drops the observers and adapters. Every data change or accepted list event
 * re-reads the displayed groups and rebuilds both adapters in setupPagers. Tab clicks and page
 * swipes keep each other in step, and download progress and clicks in the pages are forwarded to
 * the host's StickerListener.
 */
package com.miribex.styleshape.online_stickers;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstashape.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;
import com.miribex.styleshape.online_stickers.scrollviewPager.GroupPagerAdapter;
import com.miribex.sticker.list.GroupRes;
import com.miribex.styleshape.online_stickers.scrollviewPager.StickerGroupAdapter;
import com.miribex.styleshape.online_stickers.scrollviewPager.TabAdapter;

import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class ViewStickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {

    /**
     * Created in the constructor before startObserving sets it to STARTED; release sets it to
     * DESTROYED.
     */
    private LifecycleRegistry lifecycleRegistry;
    private View sureButton;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private TabAdapter groupAdapter;
    private StickerListener stickerListener;
    /**
     * Groups from getDisplayedGroups, replaced on every update and shared by both adapters and the
     * tab click bounds check.
     */
    private List stickerList;
    private GroupPagerAdapter pagerAdapter;
    private FrameLayout moreStickersView;
    private CleanLayoutListener cleanLayoutListener;
    /**
     * Kept for StickerManager2 lookups and for building the adapters.
     */
    private final Context context;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Each step is guarded on its own, so a failure in one still lets later cleanup run. Nulling
     * pagerAdapter makes onPageSelected return early for any late page events.
     */
    public void release() {
        try {
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // Errors while removing observers are swallowed so the adapters below are still
            // disposed.
            StickerManager2.getInstance(context).removeDataObserver(this);
            StickerManager2.getInstance(context).removeListObserver(this);
        } catch (Exception e) {
        }

        if (pagerAdapter != null) {
            pagerAdapter.dispose();
            pagerAdapter = null;
        }

        if (groupAdapter != null) {
            groupAdapter.dispose();
            groupAdapter = null;
        }
    }
    /**
     * Called from the constructor; registers two observers with this view as owner, one for
     * whole-data changes and one for targeted list events.
     */
    public void startObserving() {
        try {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        StickerManager2.getInstance(context).observeDataChanges(this, new Observer() {
            @Override
            public void onChanged(Object value) {
                handleGroupsChanged((StickerManager2.StickerLists)value);
            }

            private void handleGroupsChanged(StickerManager2.StickerLists lists) {
                // The emitted StickerLists value is not used; the groups are re-read from the
                // manager.
                stickerList = StickerManager2.getInstance(context).getDisplayedGroups();
                setupPagers();
            }
        });

        StickerManager2.getInstance(context).observeListUpdates(this, new Observer(){
            @Override
            public void onChanged(Object value) {
                handleEventChanged((StickerManager2.StickerChangeEvent)value);
            }

            private void handleEventChanged(StickerManager2.StickerChangeEvent event) {
                // A null event, or one with position -1, carries no target group and leaves the
                // panel unchanged.
                if (event == null || event.position == -1) {
                    return;
                }

                // Each change event is applied only once
                event.revision++;
                // The counter is stored on the event object, so a second delivery of the same
                // event sees revision 2 or more and stops here.
                if (event.revision > 1) {
                    return;
                }

                stickerList = StickerManager2.getInstance(context).getDisplayedGroups();
                setupPagers();
                final int position = event.position;
                try {
                    if (viewPager != null) {
                        // Posted to the UI thread's queue, so the selection runs after the
                        // adapters installed just above have been attached.
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (groupAdapter != null && recyclerView !=null ) {
                                        groupAdapter.setSelectedPos(position);
                                        recyclerView.scrollToPosition(position);
                                    }
                                    // Guards against a position beyond the rebuilt group count.
                                    if (stickerList != null && position < stickerList.size() && viewPager!=null) {
                                        viewPager.setCurrentItem(position, false);
                                    }
                                }catch (Exception e) {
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

    /**
     * The registry must exist before startObserving sets its state. The views are inflated first
     * so setupPagers has a ViewPager and RecyclerView if an update arrives.
     */
    public ViewStickerBarView(Context context) {
        super(context);

        lifecycleRegistry = new LifecycleRegistry(this);
        this.context = context;
        inflateViews();
        startObserving();
    }

    /**
     * Builds fresh adapters on each call. inflateViews must have run, and getAdapters() must hold
     * an element at index 0.
     */
    void setupPagers() {
        pagerAdapter = new GroupPagerAdapter(context, stickerList);
        viewPager.setAdapter(this.pagerAdapter);
        // Count minus one keeps every page alive; with 5 groups the limit is 4. With 1 group it is
        // 0, which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount() - 1);
        // Cleared before adding, so repeated rebuilds do not stack listeners on the same
        // ViewPager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter == null || pagerAdapter.getAdapters() == null) {
                    return;
                }

                try {
                    if (cleanLayoutListener != null) {
                        // Lets the host reset the tab strip's layout state before the selection
                        // moves.
                        cleanLayoutListener.cleanLayoutState(recyclerView);
                    }

                    // The click listener is attached to a page's adapter only when that page is
                    // selected. Page 0 gets its listener separately below, because no selection
                    // event arrives for the initial page.
                    pagerAdapter.setAdpter_pos(position);
                    ((StickerGroupAdapter)pagerAdapter.getAdapters().get(position)).setListener(new StickerGroupAdapter.GroupClickListener() {
                        @Override
                        public void onDownloadStart() {
                            if(stickerListener != null) {
                                stickerListener.onLoadStart();
                            }
                        }

                        @Override
                        public void onDownloadEnd() {
                            if(stickerListener != null) {
                                stickerListener.onLoadEnd();
                            }
                        }

                        @Override
                        public void onBannerClick(GroupRes res, int position) {
                            if(stickerListener != null) {
                                // Reports the tab strip's selected position rather than the
                                // banner's own position argument.
                                stickerListener.onStickerGroupSelected(res, groupAdapter.getSelectedPos());
                            }
                        }

                        @Override
                        public void onClick(int position, WBRes res, String groupName) {
                            if(stickerListener != null) {
                                stickerListener.onStickerItemClicked(res, position, groupName);
                            }
                        }
                    });
                    // Moves the tab highlight to match the swiped page.
                    groupAdapter.setSelectedPos(position);
                    recyclerView.scrollToPosition(position);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ((StickerGroupAdapter)pagerAdapter.getAdapters().get(0)).setListener(new StickerGroupAdapter.GroupClickListener() {
            @Override
            public void onDownloadStart() {
                    if(stickerListener != null) {
                        stickerListener.onLoadStart();
                    }
            }

            @Override
            public void onDownloadEnd() {
                if(stickerListener != null) {
                    stickerListener.onLoadEnd();
                }
            }

            @Override
            public void onBannerClick(GroupRes res, int position) {
                if(stickerListener != null) {
                    stickerListener.onStickerGroupSelected(res, groupAdapter.getSelectedPos());
                }
            }

            @Override
            public void onClick(int position, WBRes res, String groupName) {
                if(stickerListener != null) {
                    stickerListener.onStickerItemClicked(res, position, groupName);
                }
            }
        });

        // Built over the same list as the pager, so tab i maps to page i.
        this.groupAdapter = new TabAdapter(this.context, stickerList);
        recyclerView.setAdapter(this.groupAdapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.groupAdapter.setListener(new TabAdapter.TabClickListener() {
            @Override
            public void onClick(int position) {

                // A valid tab switches the page without animation, and the resulting
                // onPageSelected moves the tab highlight.
                if (position < stickerList.size()) {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    /**
     * Inflates into this LinearLayout and wires the two buttons; it must run before setupPagers,
     * which uses viewPager and recyclerView.
     */
    public void inflateViews(){
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stickers_bar, this, true);

        sureButton = findViewById(R.id.bg_sure);
        sureButton.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.viewpager_1);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview_1);
        moreStickersView = (FrameLayout)findViewById(R.id.more_stickers);
        moreStickersView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons only notify the listener; with no listener set, clicks do nothing.
        if (id == R.id.bg_sure) {
            if(stickerListener!=null) {
                stickerListener.onStickersClose();
            }
        } else if (id == R.id.more_stickers) {
            if(stickerListener!=null) {
                stickerListener.onMoreStickersClick();
            }
        }
    }

    /**
     * Lets the host reset state on the tab strip each time a page is selected.
     */
    public interface CleanLayoutListener{
        void cleanLayoutState(View view);
    }
    /**
     * Host callbacks; onStickerGroupSelected receives the tab strip's selected position.
     */
    public interface StickerListener {
        public void onLoadStart();
        public void onLoadEnd();
        public void onStickersClose();
        public void onMoreStickersClick();
        public void onStickerGroupSelected(final GroupRes res, final int position);
        public void onStickerItemClicked(final WBRes res, final int position, final String groupName);
    }

    /**
     * Each call site checks for null, so events before these setters are called are dropped.
     */
    public void setCleanLayoutState(CleanLayoutListener cleanLayoutListener){
        this.cleanLayoutListener = cleanLayoutListener;
    }
    public void setOnStickerItemClickListener(StickerListener listener) {
        this.stickerListener = listener;
    }

}
