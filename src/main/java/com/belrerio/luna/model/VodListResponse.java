/*
 * Video list response parsed directly, so getList gives the items without any envelope.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * CMS 影片列表（api.php/provide/vod_list），不带通用响应外壳。
 */
public class VodListResponse {

    private List<VodItem> list;

    public List<VodItem> getList() {
        return list;
    }
}
