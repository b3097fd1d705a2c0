/*
 * Picks a drawable id for a search engine model, matching its type first, then keywords in its
 * name, and falling back to a default icon for null or unrecognised input.
 */
package com.belrerio.luna.utils;

import android.text.TextUtils;

import com.belrerio.luna.R;
import com.belrerio.luna.model.KernelModel;

public class SearchEngineIconHelper {

    /**
     * 根据搜索引擎获取对应的图标资源ID
     *
     * @param kernelModel 搜索引擎
     *
     * @return 图标资源ID
     */
    public static int getLocalIconResId(KernelModel kernelModel) {
        if (kernelModel == null) {
            return R.drawable.icon_default_img;
        }

        String type = kernelModel.getType();
        String name = kernelModel.getName();

        // 根据类型获取图标
        if (!TextUtils.isEmpty(type)) {
            // The type is lowercased before the switch, so "MOVIE" matches "movie". An unmatched
            // type falls through to the name checks.
            switch (type.toLowerCase()) {
                case "movie":
                    return R.mipmap.ic_launcher_round;
                case "quark":
                    return R.drawable.icon_kua_ke;
                case "360":
                    return R.drawable.icon_360;
                case "douyin":
                    return R.drawable.icon_dou_yin;
                case "baidu":
                    return R.drawable.icon_bai_du;
            }
        }

        // 根据名称获取图标
        if (!TextUtils.isEmpty(name)) {
            // The checks run in order and the first hit wins, so a name containing both "影视" and
            // another keyword gets the launcher icon.
            if (name.contains("搜影视") || name.contains("影视")) {
                return R.mipmap.ic_launcher_round;
            } else if (name.contains("百度")) {
                return R.drawable.icon_bai_du;
            } else if (name.contains("夸克")) {
                return R.drawable.icon_kua_ke;
            } else if (name.contains("360")) {
                return R.drawable.icon_360;
            } else if (name.contains("抖音")) {
                return R.drawable.icon_dou_yin;
            }
        }

        return R.drawable.icon_default_img;
    }

}
