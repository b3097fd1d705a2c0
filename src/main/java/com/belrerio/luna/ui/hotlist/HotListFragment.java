/*
 * Loads the hot-list categories from the server once, then builds a tab strip and a pager from the
 * same list, so title i and page i always refer to row i. On success, getHotTypeList's callback
 * replaces the list field and installs a MagicIndicator navigator whose adapter reads that field.
 * It then fills a fresh ViewPagerAdapter and binds the indicator and pager together. The first row
 * always gets a ComprehensiveFragment page, and every later row gets a ClassificationFragment
 * built from its label and its type list. A search icon in the top bar opens the search screen.
 */
package com.belrerio.luna.ui.hotlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.belrerio.luna.R;
import com.belrerio.luna.adapter.ViewPagerAdapter;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.databinding.FragmentHotListBinding;
import com.belrerio.luna.model.HotTypeModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.search.SearchActivity;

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

public class HotListFragment extends BaseFragment<FragmentHotListBinding> {
    /**
     * Category rows from the last successful response. Empty until then, and read at call time by
     * the navigator adapter's getCount and getTitleView.
     */
    private List<HotTypeModel> list = new ArrayList<>();
    /**
     * Recreated on each successful load on the child fragment manager, so its pages are nested
     * fragments of this one.
     */
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected FragmentHotListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the inflated root is not added to container here.
        return FragmentHotListBinding.inflate(getLayoutInflater(),container,false);
    }

    @Override
    protected void initViews() {
        // The system status-bar height is looked up by name in the android package. Only llTop's
        // top padding is replaced; its left, right and bottom paddings are kept as they were.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        // 设置顶部边距，防止状态栏遮挡
        binding.llTop.setPadding(binding.llTop.getPaddingLeft(), statusBarHeight, binding.llTop.getPaddingRight(), binding.llTop.getPaddingBottom());
    }

    @Override
    protected void initData() {
        getHotTypeList();
    }


    @Override
    protected void initListener() {
        // The fragment itself is the listener, and the search icon is the only view registered,
        // matching the single case in onViewClicked.
        binding.ivSearch.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        // Ids other than iv_search fall through with no action beyond the base class handling.
        switch (v.getId()){
            case R.id.iv_search:
                openActivity(SearchActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getDictDataList(){
    }
    /**
     * The request is scheduled by rxSchedulerHelper and unwrapped into a PageResult of
     * HotTypeModel by handleResultData2. It is disposed at ON_DESTROY, so neither callback runs
     * after the fragment is destroyed. Errors only show the message as a toast and leave the tabs
     * unbuilt.
     */
    private void getHotTypeList(){
        //获取热榜分类选项
        HttpRequest.getApiImpl().getHotTypeList().compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultData2(HotTypeModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<HotTypeModel>>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        showToastShort(e.getMessage());
                    }

                    @Override
                    public void onNext(PageResult<HotTypeModel> result) {
                        // The adapter below reads list when it is called, so this assignment is
                        // what gives getCount and getTitleView their rows.
                        list  =result.getRows();
                        CommonNavigator commonNavigator = new CommonNavigator(context);
                        // A pivot of 0.65 sets where the navigator scrolls the selected title, at
                        // 65 percent of its width.
                        commonNavigator.setScrollPivotX(0.65f);

                        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                return list.size();
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, int index) {
                                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                                // Titles use each row's dictLabel in row order. index is captured
                                // by the click listener, so tapping title 2 moves the pager to
                                // page 2.
                                simplePagerTitleView.setText(list.get(index).getDictLabel());
                                simplePagerTitleView.setNormalColor(Color.parseColor("#80ffffff"));
                                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                                simplePagerTitleView.setTextSize(15);
                                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                binding.viewPager.setCurrentItem(index);
                                            }
                                        });
                                return simplePagerTitleView;
                            }

                            @Override
                            public IPagerIndicator getIndicator(Context context) {
                                LinePagerIndicator indicator = new LinePagerIndicator(context);
                                // MODE_EXACTLY keeps the line a fixed 15dp wide rather than
                                // following the title width. A 2dp radius on a 4dp line rounds
                                // both ends fully.
                                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                                // The different start and end interpolators make the line's two
                                // ends move at different speeds as it slides between titles, so it
                                // stretches and then shrinks.
                                indicator.setStartInterpolator(new AccelerateInterpolator());
                                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                                indicator.setColors(Color.parseColor("#ffffff"));
                                return indicator;
                            }
                        });
                        binding.magicIndicator.setNavigator(commonNavigator);
                        // Each success builds a new adapter, and pages are added to it after it is
                        // attached to the pager.
                        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
                        binding.viewPager.setAdapter(viewPagerAdapter);
                        for (int i=0;i<list.size();i++){
                            // Row 0 becomes the combined page, and its own type list is not passed
                            // on. For rows [A, B, C] the pages are Comprehensive,
                            // Classification(B) and Classification(C), under titles A, B and C.
                            if (i==0){
                                viewPagerAdapter.addFragment(new ComprehensiveFragment());
                            }else {
                                HotTypeModel hotTypeModel = list.get(i);
                                // The row's type list is passed with its label as a JSON string
                                // made by the shared Gson instance.
                                viewPagerAdapter.addFragment(ClassificationFragment.newInstance(hotTypeModel.getDictLabel(), GsonAdapter.getGson().toJson(hotTypeModel.getTypeList())));
                            }
                        }
                        // Binding makes the indicator follow pager swipes and page changes; the
                        // title click listeners handle the opposite direction.
                        ViewPagerHelper.bind(binding.magicIndicator,binding.viewPager);
                    }
                });
    }
}
