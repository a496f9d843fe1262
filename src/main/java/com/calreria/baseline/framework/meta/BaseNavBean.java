/*
 * Describes a set of navigation tabs as three parallel lists: icon resource ids, the class for
 * each tab, and the titles. Entries are matched by index, and nothing here keeps the three lists
 * the same length.
 */
package com.calreria.baseline.framework.meta;

import java.util.List;

public class BaseNavBean {
    /**
     * 标签图片资源id
     */
    public List<Integer> tabsResIds;

    /**
     * 标签对应的类
     */
    public List<Class<?>> classs;

    /**
     * 标签对应的title
     */
    public List<String> titlesList;


    public List<Integer> getTabsResIds() {
        return tabsResIds;
    }

    public void setTabsResIds(List<Integer> tabsResIds) {
        this.tabsResIds = tabsResIds;
    }

    public List<Class<?>> getClasss() {
        return classs;
    }

    public void setClasss(List<Class<?>> classs) {
        this.classs = classs;
    }

    public List<String> getTitlesList() {
        return titlesList;
    }

    public void setTitlesList(List<String> titlesList) {
        this.titlesList = titlesList;
    }
}
