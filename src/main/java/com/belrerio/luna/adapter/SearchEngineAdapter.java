/*
 * Displays the search engine picker and builds the engine list that feeds it.
 * createSearchEngineList first tries the permissions JSON cached in SPUtils under
 * "ENGINE_PERMISSIONS_CACHE". It keeps the engines flagged as default and orders them by their
 * order field. If that yields nothing or throws, it falls back to a hard-coded list. In both paths
 * the engine saved as JSON under KEY_KERNEL is moved to the front by name, and only the first
 * entry ends up selected, which convert shows through alpha and bold text.
 */
package com.belrerio.luna.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belrerio.luna.R;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.model.EngineItemModel;
import com.belrerio.luna.model.EnginePermissionsModel;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.utils.GlideUtils;
import com.belrerio.luna.utils.SearchEngineIconHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchEngineAdapter extends BaseQuickAdapter<KernelModel, BaseViewHolder> {

    /** 选中时图标透明度 */
    private static final float ALPHA_SELECTED = 1.0f;
    /** 未选中时图标透明度 */
    private static final float ALPHA_UNSELECTED = 0.5f;

    /** 常量-存引擎 */
    public static final String KEY_KERNEL = "kernel";

    public SearchEngineAdapter() {
        super(R.layout.item_search_engine);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, KernelModel model) {
        // A non-empty icon URL wins over the local resource, and the placeholder also serves as
        // the error image while the remote icon loads.
        AppCompatImageView imageView = holder.getView(R.id.iv_engine_icon);
        // 使用 Glide 加载实际图标
        if (model.getIconUrl() != null && !model.getIconUrl().isEmpty()) {
            // 根据搜索引擎选择合适的 placeholder
            int placeholder = SearchEngineIconHelper.getLocalIconResId(model);
            GlideUtils.loadImage(imageView.getContext(), model.getIconUrl(), imageView, placeholder, placeholder);
        } else {
            holder.setImageResource(R.id.iv_engine_icon, model.getIcon() != 0 ? model.getIcon() : R.drawable.icon_default_img);
        }
        // 设置文字
        holder.setText(R.id.tv_engine_name, model.getName());

        // 根据选择状态设置整个项的透明度
        float alpha = model.isSelect() ? ALPHA_SELECTED : ALPHA_UNSELECTED;
        // Alpha is set on the whole item container, so the icon and the name both dim to 0.5 when
        // the engine is not selected.
        holder.findView(R.id.ll_item_search_engine).setAlpha(alpha);

        // 根据选择状态设置文字字体样式
        TextView nameTextView = holder.findView(R.id.tv_engine_name);
        // Both branches set the typeface, so a recycled row never keeps the bold style of a
        // previously selected engine.
        if (model.isSelect()) {
            // 选中状态：加粗
            nameTextView.setTypeface(null, Typeface.BOLD);
        } else {
            // 未选中状态：正常
            nameTextView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * 获取引擎
     */
    public static KernelModel getDefaultKernel() {
        // Builds a new single engine with the same name, icon and URL as the optional first entry
        // of the fallback list. It is a new object on each call, so callers may change it freely.
        KernelModel kernel = new KernelModel();
        kernel.setName("搜影视");
        kernel.setIcon(R.mipmap.ic_launcher_round);
        kernel.setPostUrl("https://search.example/?keyword=");
        return kernel;
    }

    /**
     * 从权限缓存数据创建搜索引擎列表
     *
     * @param permissionsModel 权限模型
     * @return 搜索引擎列表
     */
    private static List<KernelModel> createListFromPermissionsCache(com.belrerio.luna.model.EnginePermissionsModel permissionsModel) {
        // Returns null for a missing model or engine list, and also when no engine is flagged as
        // default. In each case the caller falls through to the hard-coded list.
        if (permissionsModel == null || permissionsModel.getEngines() == null) {
            return null;
        }

        List<com.belrerio.luna.model.EngineItemModel> engines = permissionsModel.getEngines();
        List<com.belrerio.luna.model.EngineItemModel> defaultEngines = new ArrayList<>();

        // 筛选 default=true 的搜索引擎
        for (com.belrerio.luna.model.EngineItemModel engine : engines) {
            if (engine.isDefault()) {
                defaultEngines.add(engine);
            }
        }

        if (defaultEngines.isEmpty()) {
            return null;
        }

        // 按 order 排序（order 为空的放在最后）
        Collections.sort(defaultEngines, new Comparator<com.belrerio.luna.model.EngineItemModel>() {
            @Override
            public int compare(com.belrerio.luna.model.EngineItemModel o1, com.belrerio.luna.model.EngineItemModel o2) {
                // A missing, blank or non-numeric order maps to Integer.MAX_VALUE and sorts last,
                // for example orders "2", null, "1" sort as "1", "2", null. Collections.sort is
                // stable, so equal orders keep their cached sequence.
                int order1 = parseIntSafe(o1.getOrder(), Integer.MAX_VALUE);
                int order2 = parseIntSafe(o2.getOrder(), Integer.MAX_VALUE);
                return Integer.compare(order1, order2);
            }
        });

        // 转换为 KernelModel
        List<KernelModel> engineList = new ArrayList<>();
        for (com.belrerio.luna.model.EngineItemModel engine : defaultEngines) {
            KernelModel model = new KernelModel();
            model.setName(engine.getName());
            model.setIconUrl(engine.getIcon());
            // A null search URL becomes "", so postUrl is non-null for every cached engine.
            model.setPostUrl(engine.getSearchUrl() != null ? engine.getSearchUrl() : "");
            model.setType(engine.getType());
            // All flags start false so that only the first sorted engine is marked as selected
            // below.
            model.setSelect(false);
            engineList.add(model);
        }

        // 设置第一个为默认选中
        if (!engineList.isEmpty()) {
            engineList.get(0).setSelect(true);
        }

        return engineList;
    }

    /**
     * 安全解析整数
     *
     * @param value 字符串值
     * @param defaultValue 默认值
     * @return 解析后的整数，如果解析失败返回默认值
     */
    private static int parseIntSafe(String value, int defaultValue) {
        // The value is trimmed before parsing, so " 3 " gives 3. Null, empty or unparsable text
        // returns defaultValue.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 创建搜索引擎列表
     * 优先从权限缓存读取，如果没有则使用默认列表
     */
    public static List<KernelModel> createSearchEngineList() {
        // 优先从权限缓存读取
        String cachedPermissions = SPUtils.getInstance().getString("ENGINE_PERMISSIONS_CACHE", "");
        // An empty or absent cache skips straight to the hard-coded list.
        if (!TextUtils.isEmpty(cachedPermissions)) {
            // Any exception thrown in this block, from JSON parsing or from the reorder, is
            // swallowed, and control falls through to the hard-coded list.
            try {
                com.belrerio.luna.model.EnginePermissionsModel permissionsModel =
                    GsonAdapter.getGson().fromJson(cachedPermissions, com.belrerio.luna.model.EnginePermissionsModel.class);
                List<KernelModel> list = createListFromPermissionsCache(permissionsModel);
                // A null or empty result from the cache also falls through to the hard-coded list
                // instead of returning.
                if (list != null && !list.isEmpty()) {
                    // 处理用户选择的引擎排序
                    String result = SPUtils.getInstance().getString(KEY_KERNEL);
                    if (!TextUtils.isEmpty(result)) {
                        KernelModel model = GsonAdapter.getGson().fromJson(result, KernelModel.class);
                        if (model != null) {
                            // The first engine whose name matches is moved to index 0 and made the
                            // only selected one, and the method returns at once because the
                            // removal has shifted the indexes. If no name matches, the list keeps
                            // its sort order and its first-entry selection.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getName().equals(model.getName())) {
                                    KernelModel item = list.remove(i);
                                    list.add(0, item);
                                    for (KernelModel m : list) {
                                        m.setSelect(false);
                                    }
                                    item.setSelect(true);
                                    return list;
                                }
                            }
                        }
                    }
                    return list;
                }
            } catch (Exception e) {
                // 解析失败，使用默认列表
            }
        }

        // 没有权限缓存，使用默认引擎列表（包含本地图标）
        List<KernelModel> list = new ArrayList<>();
        // The own engine leads the list only when BaseConfig offers it, so the list holds five
        // entries in that case and four otherwise.
        if (BaseConfig.getInstance().isOwnEngineOffered()) {
            KernelModel kernel = new KernelModel();
            kernel.setName("搜影视");
            kernel.setIcon(R.mipmap.ic_launcher_round);
            kernel.setPostUrl("https://search.example/?keyword=");
            list.add(kernel);
        }
        KernelModel kernel = new KernelModel();
        kernel.setName("百度");
        kernel.setIcon(R.drawable.icon_bai_du);
        kernel.setPostUrl("https://www.baidu.com/s?wd=");
        list.add(kernel);
        kernel = new KernelModel();
        kernel.setName("夸克");
        kernel.setIcon(R.drawable.icon_kua_ke);
        kernel.setPostUrl("https://ai.quark.cn/s/?q=");
        list.add(kernel);
        kernel = new KernelModel();
        kernel.setName("360");
        kernel.setPostUrl("https://m.so.com/s?q=");
        kernel.setIcon(R.drawable.icon_360);
        list.add(kernel);
        kernel = new KernelModel();
        kernel.setName("抖音");
        kernel.setIcon(R.drawable.icon_dou_yin);
        kernel.setPostUrl("https://so.douyin.com/s?keyword=");
        list.add(kernel);
        String result = SPUtils.getInstance().getString(KEY_KERNEL);
        // A missing or empty KEY_KERNEL value leaves savedKernel null, and the default order is
        // kept.
        KernelModel savedKernel = !TextUtils.isEmpty(result) ? GsonAdapter.getGson().fromJson(result, KernelModel.class) : null;
        if (savedKernel != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals(savedKernel.getName())) {
                    KernelModel item = list.remove(i);
                    list.add(0, item);
                    // The loop stops after the first move because removing an entry shifts the
                    // later indexes.
                    break;
                }
            }
        }
        // Selection is reset and then given to index 0. For example, a saved name matching the
        // fourth entry moves that engine to the front and makes it the only selected one.
        for (KernelModel engine : list) {
            engine.setSelect(false);
        }
        if (!list.isEmpty()) {
            list.get(0).setSelect(true);
        }

        return list;
    }
}
