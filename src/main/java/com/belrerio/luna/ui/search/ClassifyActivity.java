/*
 * Shows a tabbed pager whose tabs come from the local list of DictDataModel entries, which here
 * holds a single entry labelled "找片" with value "video". A MagicIndicator CommonNavigator draws
 * the titles and a line indicator, and ViewPagerHelper keeps it in step with the ViewPager. Each
 * page is a ClassifyFragment created from the "type" extra. Back closes the screen, and the right
 * icon opens SearchActivity.
 */
package com.belrerio.luna.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.belrerio.luna.R;
import com.belrerio.luna.adapter.ViewPagerAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityClassifyBinding;
import com.belrerio.luna.model.DictDataModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ClassifyActivity extends BaseActivity<ActivityClassifyBinding> {
    /**
     * Tab entries; the navigator adapter reads its count and titles from this list, so it must be
     * filled before the navigator is attached.
     */
    private List<DictDataModel> list = new ArrayList<>();

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * 类型
     */
    private String type;

    @Override
    protected ActivityClassifyBinding createBinding(LayoutInflater inflater) {
        return ActivityClassifyBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // Reads the platform's status-bar height and uses it as llTop's top padding, keeping the
        // other three paddings unchanged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = getResources().getDimensionPixelSize(resourceId);
        binding.llTop.setPadding(binding.llTop.getPaddingLeft(), height, binding.llTop.getPaddingRight(), binding.llTop.getPaddingBottom());
    }

    @Override
    protected void initData() {
        type = getExtraString("type");
        DictDataModel dictDataModel1 = new DictDataModel();
        dictDataModel1.setDictLabel("找片");
        dictDataModel1.setDictValue("video");
        list.add(dictDataModel1);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles evenly across the width, and the scroll pivot sets where
        // the selected title settles when the strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(list.get(index).getDictLabel());
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        binding.viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 15dp-wide, 4dp-high line with 2dp rounded corners,
                // not one sized to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#6049FF"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        binding.magicIndicator.setNavigator(commonNavigator);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(viewPagerAdapter);
        // Adds one page per tab in list order, so page i matches title i; every page is created
        // from the activity's type extra.
        for (int index = 0; index < list.size(); index++) {
            DictDataModel dictDataModel = list.get(index);
            viewPagerAdapter.addFragment(ClassifyFragment.newInstance(type));
        }
        // Bound last, after both the navigator and the pager adapter are set, so that pager
        // scrolls and page changes move the indicator.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);
    }

    @Override
    protected void initListener() {
        binding.back.setOnClickListener(this);
        binding.titleBarRightIconButton.setOnClickListener(this);
    }

    /**
     * The base handler runs first; the back view finishes the activity and the right icon opens
     * search.
     */
    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_bar_right_icon_button:
                openActivity(SearchActivity.class);
                break;
        }
    }
}
