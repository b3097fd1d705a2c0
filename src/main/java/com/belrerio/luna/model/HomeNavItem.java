/*
 * Navigation category with its numeric id, its name and the filter groups shown under it,
 * read-only after Gson fills it.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * CMS 首页导航分类（api.php/provide/home_nav）。msg 是该分类的筛选组。
 */
public class HomeNavItem {

    private int id;
    private String name;
    private List<NavFilter> msg;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<NavFilter> getMsg() {
        return msg;
    }
}
