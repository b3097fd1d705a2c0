/*
 * One filter group of a navigation category: a group name and the list of values the user can
 * pick; it is read-only after parsing.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * 导航分类下的一组筛选条件（name 为类型/地区/年份）。
 */
public class NavFilter {

    private String name;
    private List<String> data;

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }
}
