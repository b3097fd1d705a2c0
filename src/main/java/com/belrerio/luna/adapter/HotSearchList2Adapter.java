package com.belrerio.luna.adapter;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.RankingModel;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.HtmlParserUtils;
import com.belrerio.luna.utils.SearchTagManager;

public class HotSearchList2Adapter extends BaseQuickAdapter<RankingModel, CustomViewHolder> {

    public HotSearchList2Adapter() {
        super(R.layout.item_hot_search_list2);
    }

    @Override
    protected void convert(CustomViewHolder holder, RankingModel item) {
        holder.setText(R.id.txt_title,item.getName());
        holder.loadImage(R.id.iv_image,item.getIcon());
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // The click listener below captures this card's item, so the type used for the suffix
        // comes from the card, not from the tapped word.
        HotSearchListItemAdapter adapter = new HotSearchListItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(item.getHotSearchModels());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (ClickUtils.isRepeatClick()) {
                HotBoardModel model = (HotBoardModel) adapter1.getItem(position);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                String url = model.getWord();                // 获取原始词
                if (url.startsWith("www.")) {
                    url ="https://" + url;
                }else if(!HtmlParserUtils.isUrl(url)){
                    // 检查是否有显示权限，只有在有权限的情况下才添加后缀词
                    boolean hasDisplayPermission = BaseConfig.getInstance().getDisplayOrNot();
                    
                    // The suffix from App.searchText is added only when BaseConfig.getDisplayOrNot
                    // is true and the suffix is non-empty; otherwise the word goes on unchanged
                    // and the reason is logged.
                    if (!hasDisplayPermission || App.searchText == null || App.searchText.isEmpty()) {
                        // 没有权限或没有后缀词，不进行任何拼接
                        LogUtils.e("HotSearchList2Adapter", "未添加后缀词的URL: " + url + " (原因: hasDisplayPermission=" + hasDisplayPermission + ", searchText=" + App.searchText + ")");
                    } else {
                        // 有权限且有后缀词，进行拼接
                        String searchText = App.searchText;
                        
                        // 检查后缀词是否包含{$name}变量，如果是，需要替换为当前类型
                        if (App.searchText.contains("{$name}")) {
                            // 获取当前项的类型
                            String type = item.getType();
                            
                            // 针对热搜榜类型的特殊处理
                            if ("连续剧".equals(type)) {
                                // The card type fills the {$name} placeholder, with 连续剧 written as
                                // 电视剧.
                                type = "电视剧"; // 连续剧的{$name}应为电视剧
                            }
                            
                            // 将{$name}替换为实际的类型
                            searchText = App.searchText.replace("{$name}", type);
                            
                            // 如果替换后以"榜"结尾，则去掉最后一个字符
                            if (searchText.endsWith("榜")) {
                                // Example: a suffix {$name}榜 on a card of type 连续剧 becomes 电视剧榜,
                                // and dropping the trailing 榜 leaves 电视剧, so the word abc is sent
                                // as abc 电视剧.
                                searchText = searchText.substring(0, searchText.length() - 1);
                            }
                            
                            LogUtils.e("HotSearchList2Adapter", "替换{$name}为类型 - 原始后缀词: " + App.searchText + ", 原始类型: " + item.getType() + ", 处理后类型: " + type + ", 处理后后缀词: " + searchText);
                        }
                        
                        // 拼接原始URL和后缀词
                        url = url + " " + searchText;
                        LogUtils.e("HotSearchList2Adapter", "添加处理后后缀词的完整URL: " + url);
                    }
                }
                // The final text, whether a URL or a word plus suffix, goes to WebViewActivity
                // under POST_URL, and the same text is then added to the search tags.
                intent.putExtra("POST_URL", url);
                getContext().startActivity(intent);
                SearchTagManager.getInstance().addTag(url);
            }

        });
    }

}
