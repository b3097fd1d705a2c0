/*
 * Feeds a ViewPager2 with one web view fragment per search engine. Each page loads the engine's
 * post URL with the shared search text and user-agent choice. setData gives every page a fresh id
 * from a counter that only grows, so ids from an earlier list never match the new one and the
 * pager rebuilds all pages after each setData.
 */
package com.belrerio.luna.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.ui.other.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class WebViewPagerAdapter extends FragmentStateAdapter {
    private final List<KernelModel> searchEngineList = new ArrayList<>();
    private String searchContent = "";  // 用来存储搜索的内容
    private String uaSelect = "phone";
    private final List<Long> itemIds = new ArrayList<>();
    private long nextItemId = 0;

    public WebViewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public void setData(List<KernelModel> kernelModels, String searchContent, String uaSelect) {
        this.searchEngineList.clear();
        this.itemIds.clear();
        if (kernelModels != null) {
            this.searchEngineList.addAll(kernelModels);
        }
        for (int i = 0; i < searchEngineList.size(); i++) {
            // A first setData with 3 engines assigns ids 0, 1 and 2; a later one with 2 engines
            // assigns 3 and 4.
            itemIds.add(nextItemId++);
        }
        this.searchContent = searchContent != null ? searchContent : "";
        // A null user-agent choice falls back to "phone", the field's starting value.
        this.uaSelect = uaSelect != null ? uaSelect : "phone";
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        KernelModel engine = searchEngineList.get(position);
        return WebViewFragment.newInstance(position, engine.getPostUrl(), searchContent, engine.getName(), uaSelect);
    }

    @Override
    public int getItemCount() {
        return searchEngineList.size();
    }

    @Override
    public long getItemId(int position) {
        // Assigns ids lazily for any position beyond the list, so the lookup below stays in range.
        while (itemIds.size() <= position) {
            itemIds.add(nextItemId++);
        }
        return itemIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemIds.contains(itemId);
    }

    public KernelModel getEngineAt(int position) {
        if (position >= 0 && position < searchEngineList.size()) {
            return searchEngineList.get(position);
        }
        return null;
    }

    public List<KernelModel> getSearchEngineList() {
        return searchEngineList;
    }

    /**
     * Linear scan by exact name; returns the first match's index, or -1 when no engine has that
     * name.
     */
    public int getPositionByName(String name) {
        for (int i = 0; i < searchEngineList.size(); i++) {
            if (searchEngineList.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
