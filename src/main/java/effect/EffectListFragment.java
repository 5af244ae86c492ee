/*
 * Fetches the effects JSON, parses it into groups and builds one tab and one pager page per group,
 * in the same order. Each page binds its group's effects into a RecyclerView grid showing the
 * effect's picture and a lock mark. A click on an item reaches openPreview, which starts the
 * preview screen with the chosen effect.
 */
package effect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.miribex.network.OnResponseListener;
import com.miribex.network.PJNetwork;
import com.miribex.network.ServerHost;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.mag.bean.EffectConf;
import com.miribex.styleshape.activity.mag.bean.EffectResGroup;
import com.miribex.styleshape.activity.mag.bean.ParserService;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.view.PJListFragment;
import org.obvivex.view.adapter.BaseViewHolder;
import org.obvivex.view.adapter.PJBasePagerAdapter;
import org.obvivex.view.adapter.PJBaseViewAdapter;
import org.obvivex.view.bean.PagerBean;
import org.obvivex.view.bean.TabBean;

/**
 * Home tab 1: the motion templates, one tab per group of the effects JSON, each page a grid of
 * effects. A click opens MagPreviewActivity with the effect in extra "effect_res".
 */
public class EffectListFragment extends PJListFragment<EffectConf, EffectListFragment.EffectPagerAdapter> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass view is not used; this fragment inflates its own layout and assigns
        // mTabLayout and mViewPager before initView and loadEffects run.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_effect_list, container, false);
        mTabLayout = view.findViewById(R.id.effect_tab_layout);
        mViewPager = view.findViewById(R.id.effect_view_pager);
        initView();
        loadEffects();
        return view;
    }

    private void loadEffects() {
        // A new request is sent each time the view is created; on failure the error is only logged
        // and no tabs appear.
        PJNetwork.getInstance().get(mContext, ServerHost.url(PJNetwork.BASE_TEST_URL), new OnResponseListener() {
            @Override
            public void onSucceed(String body) {
                ParserService.parseEffectData(body, groups -> showGroups(groups));
            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void showGroups(List<EffectResGroup> groups) {
        // The parse result can arrive after the fragment was detached or its view torn down, so
        // nothing is built then; null groups also build nothing.
        if (!isAdded() || mTabLayout == null || groups == null) {
            return;
        }
        List<TabBean> tabBeans = new ArrayList<>();
        List<PagerBean<EffectConf>> pagerBeans = new ArrayList<>();
        for (EffectResGroup group : groups) {
            // A group with no list still gets an empty page, so tab i and page i keep pointing to
            // the same group.
            List<EffectConf> list = group.getList() != null ? group.getList() : new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Every effect is stamped with its group's name and its index inside that group,
                // e.g. the third effect of a group gets position 2.
                list.get(i).setGroupName(group.getName());
                list.get(i).setPosition(i);
            }
            TabBean tabBean = new TabBean();
            tabBean.setTitle(group.getName());
            tabBean.setIconUrl(group.getIcon());
            tabBeans.add(tabBean);
            PagerBean<EffectConf> pagerBean = new PagerBean<>();
            pagerBean.dataList = list;
            pagerBeans.add(pagerBean);
        }
        // Tabs are set up before the pager that they follow.
        initTab(R.layout.effect_tab_item, tabBeans);
        initViewPager(new EffectPagerAdapter(pagerBeans));
    }

    @Override
    protected void convertTab(@NonNull View itemView, @NonNull TabLayout.Tab tab, @NonNull TabBean tabBean) {
        ((TextView) itemView.findViewById(R.id.tv_effect_tab)).setText(tabBean.getTitle());
    }

    private void openPreview(EffectConf effectConf) {
        Intent intent = new Intent();
        // The target is named by a string, so renaming that activity is not caught at compile
        // time.
        intent.setClassName(mContext, "com.miribex.styleshape.activity.mag.MagPreviewActivity");
        // putExtra needs EffectConf to be Parcelable or Serializable to carry it in the Intent.
        intent.putExtra("effect_res", effectConf);
        startActivity(intent);
    }

    class EffectPagerAdapter extends PJBasePagerAdapter<EffectConf> {

        EffectPagerAdapter(@NonNull List<PagerBean<EffectConf>> pagerBeanList) {
            super(pagerBeanList);
        }

        @Override
        protected void convert(@NonNull RecyclerView recyclerView, @NonNull PagerBean<EffectConf> pagerBean, int position) {
            // A fresh adapter is made each time a page is bound.
            PJBaseViewAdapter<EffectConf, BaseViewHolder> adapter =
                    new PJBaseViewAdapter<EffectConf, BaseViewHolder>(R.layout.effect_list_item, pagerBean.dataList) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, EffectConf item) {
                    ImageView imageView = holder.getView(R.id.iv_effect_image);
                    Glide.with(imageView).load(item.getMaterial().getImage()).into(imageView);
                    holder.setGone(R.id.iv_effect_lock, item.getIs_lock() > 0);
                    holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClicked(groupName, item));
                }
            };
            // The group name handed to the listener is dropped; only the effect is passed on.
            adapter.setOnItemClickListener((groupName, effectConf) -> openPreview(effectConf));
            recyclerView.setAdapter(adapter);
        }
    }
}
