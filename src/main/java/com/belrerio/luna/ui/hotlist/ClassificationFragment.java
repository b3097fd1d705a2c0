/*
 * Shows a ranking list for one category group. newInstance packs a label and a JSON string of
 * TypeListModel entries into the arguments. initViews parses that JSON, sets up the adapter and,
 * when at least four entries exist, fills four tabs and loads the first tab's ranking. Tab clicks
 * restyle the tab row and call advancedSearch, which replaces the adapter's contents with the
 * fetched VodRankItem list. An item click builds a query from the item name, optionally with a
 * suffix from App.searchText that has the category substituted in, and opens WebViewActivity with
 * it.
 */
package com.belrerio.luna.ui.hotlist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.ClassificationAdapter;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.FragmentClassificationBinding;
import com.belrerio.luna.model.TypeListModel;
import com.belrerio.luna.model.VodRankItem;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ClassificationFragment extends BaseFragment<FragmentClassificationBinding> {

    /**
     * Created only when data is non-empty. advancedSearch uses it, but is only reached when it
     * exists, because tab tags are set in the same branch.
     */
    private ClassificationAdapter adapter;
    private String data;
    private String dictLabel;

    /**
     * Both values go through the arguments Bundle, so they survive fragment re-creation. initViews
     * reads them back under the same keys.
     */
    public static ClassificationFragment newInstance(String dictLabel, String data){
        ClassificationFragment fragment = new ClassificationFragment();
        Bundle args = new Bundle();
        args.putString("dictLabel",dictLabel);
        args.putString("data",data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected FragmentClassificationBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentClassificationBinding.inflate(inflater,container,false);
    }

    @Override
    protected void initViews() {
        data = getArguments().getString("data");
        dictLabel = getArguments().getString("dictLabel");
        // With empty data nothing is parsed, no adapter is created and no tab gets a tag. Tab
        // clicks then only restyle the row and fetch nothing.
        if (!StringUtils.isEmpty(data)){
            Type type = new TypeToken<List<TypeListModel>>(){}.getType();
            typeListModels = GsonAdapter.getGson().fromJson(data, type);
            LogUtils.e("@@@@@@@@@@@@@"+typeListModels);
            adapter = new ClassificationAdapter();
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            binding.recyclerView.setNestedScrollingEnabled(false);
            binding.recyclerView.setHasFixedSize(true);
            binding.recyclerView.setAdapter(adapter);

            // Only the first four parsed entries become tabs, and each tab keeps its model as its
            // tag for onViewClicked. With fewer than four entries, no tab text, tag or initial
            // ranking is set here.
            if (typeListModels.size()>=4){
                binding.llContent.setVisibility(View.VISIBLE);
                binding.txt1.setText(typeListModels.get(0).getClassifyName());
                binding.txt1.setTag(typeListModels.get(0));
                binding.txt2.setText(typeListModels.get(1).getClassifyName());
                binding.txt2.setTag(typeListModels.get(1));
                binding.txt3.setText(typeListModels.get(2).getClassifyName());
                binding.txt3.setTag(typeListModels.get(2));
                binding.txt4.setText(typeListModels.get(3).getClassifyName());
                binding.txt4.setTag(typeListModels.get(3));

                // The first tab's ranking loads straight away, although its highlight is not
                // applied until a tab is clicked.
                advancedSearch(typeListModels.get(0).getMacTypeId());
            }
            // The query is built only when ClickUtils.isRepeatClick() returns true; otherwise the
            // click is ignored.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                if (ClickUtils.isRepeatClick()) {
                    VodRankItem item = (VodRankItem) adapter.getItem(position);
                    String name = item.getName();

                    boolean displayOrNot = BaseConfig.getInstance().getDisplayOrNot();
                    LogUtils.e("ClassificationFragment","点击分类榜单 - 关键词: " + name + ", 分类: " + dictLabel + 
                        ", DISPLAY_OR_NOT权限: " + displayOrNot + 
                        ", 后缀词: " + App.searchText);
                    
                    // A suffix is added only when the stored display flag is on and App.searchText
                    // is non-empty.
                    if (displayOrNot && App.searchText != null && !App.searchText.isEmpty()) {
                        String processedSearchText = App.searchText;
                        
                        if (App.searchText.contains("{$name}")) {
                            String categoryForSearch = dictLabel;
                            
                            // The category is normalised before substitution. With dictLabel
                            // "连续剧榜", the trailing "榜" is removed to give "连续剧", which the next
                            // check maps to "电视剧".
                            if (categoryForSearch.endsWith("榜")) {
                                categoryForSearch = categoryForSearch.substring(0, categoryForSearch.length() - 1);
                            }
                            
                            if ("连续剧".equals(categoryForSearch)) {
                                categoryForSearch = "电视剧";
                            }
                            
                            // Every "{$name}" placeholder is replaced. For example, a suffix
                            // "watch {$name}" with the label above becomes "watch 电视剧". A suffix
                            // without the placeholder is used unchanged.
                            processedSearchText = App.searchText.replace("{$name}", categoryForSearch);
                        }
                        
                        LogUtils.e("ClassificationFragment","处理后缀词 - 原始后缀词: " + App.searchText + 
                            ", 原始分类: " + dictLabel + 
                            ", 处理后后缀词: " + processedSearchText);
                        
                        // The item name and suffix are joined by one space, for example "Title
                        // watch 电视剧".
                        name += " " + processedSearchText;
                        LogUtils.e("ClassificationFragment","添加处理后后缀词的完整URL: " + name);
                    } else {
                        LogUtils.e("ClassificationFragment","未添加后缀词的URL: " + name);
                    }
                    
                    // The composed text is passed under the "POST_URL" extra.
                    openActivity(WebViewActivity.class, "POST_URL", name);
                }
            });
        }
    }

    /**
     * This holds the parsed category list, shared between initViews and the tab tags. It stays
     * null when data is empty.
     */
    private List<TypeListModel> typeListModels;

    @Override
    protected void initListener() {
        // All four tabs go through the base class click handling, which forwards to onViewClicked.
        binding.txt1.setOnClickListener(this);
        binding.txt2.setOnClickListener(this);
        binding.txt3.setOnClickListener(this);
        binding.txt4.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        TypeListModel typeListModel;
        // Each tab passes the dividers on each side of it, or null at the row's edge, plus its own
        // indicator. It then reloads its ranking only if initViews stored a model in its tag.
        switch (v.getId()){
            case R.id.txt_1:
                setSelectBackground(binding.txt1,binding.line1,null,binding.iv1);
                typeListModel = (TypeListModel) binding.txt1.getTag();
                if (typeListModel!=null) {
                    advancedSearch(typeListModel.getMacTypeId());
                }
                break;
            case R.id.txt_2:
                setSelectBackground(binding.txt2,binding.line1,binding.line2,binding.iv2);
                typeListModel = (TypeListModel) binding.txt2.getTag();
                if (typeListModel!=null) {
                    advancedSearch(typeListModel.getMacTypeId());
                }
                break;
            case R.id.txt_3:
                setSelectBackground(binding.txt3,binding.line2,binding.line3,binding.iv3);
                typeListModel = (TypeListModel) binding.txt3.getTag();
                if (typeListModel!=null) {
                    advancedSearch(typeListModel.getMacTypeId());
                }
                break;
            case R.id.txt_4:
                setSelectBackground(binding.txt4,binding.line3,null,binding.iv4);
                typeListModel = (TypeListModel) binding.txt4.getTag();
                if (typeListModel!=null) {
                    advancedSearch(typeListModel.getMacTypeId());
                }
                break;
        }
    }

    /**
     * Every tab is first reset to white, default-weight text, all three dividers are shown and all
     * four indicators are hidden. Only then is the selected tab highlighted. The line1 and line2
     * parameters are the dividers beside the selected tab, not necessarily binding.line1 and
     * binding.line2.
     */
    private void setSelectBackground(AppCompatTextView selectTxt, View line1, View line2, AppCompatImageView iv) {
        binding.line1.setVisibility(View.VISIBLE);
        binding.line2.setVisibility(View.VISIBLE);
        binding.line3.setVisibility(View.VISIBLE);
        binding.iv1.setVisibility(View.GONE);
        binding.iv2.setVisibility(View.GONE);
        binding.iv3.setVisibility(View.GONE);
        binding.iv4.setVisibility(View.GONE);
        binding.txt1.setTextColor(context.getColor(R.color.white));
        binding.txt2.setTextColor(context.getColor(R.color.white));
        binding.txt3.setTextColor(context.getColor(R.color.white));
        binding.txt4.setTextColor(context.getColor(R.color.white));
        selectTxt.setTextColor(context.getColor(R.color.rgb_6049FF));

        binding.txt1.setTypeface(Typeface.DEFAULT);
        binding.txt2.setTypeface(Typeface.DEFAULT);
        binding.txt3.setTypeface(Typeface.DEFAULT);
        binding.txt4.setTypeface(Typeface.DEFAULT);
        selectTxt.setTypeface(Typeface.DEFAULT_BOLD); // 加粗选中的文本

        // Hiding the dividers beside the selected tab lets its indicator stand alone. Tabs at the
        // row's edge pass null for line2 because they have a neighbour on only one side.
        line1.setVisibility(View.GONE);
        if (line2!=null) {
            line2.setVisibility(View.GONE);
        }
        iv.setVisibility(View.VISIBLE);
    }


    /**
     * The category id comes from a tab's TypeListModel, and the request always passes the fixed
     * arguments 1 and 20. The subscription is disposed when the fragment reaches ON_DESTROY.
     */
    private void advancedSearch(int typeId) {
        HttpRequest.getCmsApiImpl().getMonthRank(typeId, 1, 20)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<List<VodRankItem>>() {
                    @Override
                    protected void onError(ApiHttpException apiHttpException) {
                        // On error the message is shown as a toast and the previously shown list
                        // is left in place.
                        showToastLong(apiHttpException.getMessage());
                    }

                    @Override
                    public void onNext(List<VodRankItem> vodRankItems) {
                        // The fetched list replaces the adapter's contents instead of adding to
                        // them, so each tab switch shows only that tab's ranking.
                        adapter.setNewInstance(vodRankItems);
                    }
                });
    }

}
