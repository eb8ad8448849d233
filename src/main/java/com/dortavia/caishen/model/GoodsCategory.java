package com.dortavia.caishen.model;

import java.util.ArrayList;

/**
 * Plain holder. Both lists are raw ArrayLists stored by reference, and they stay null until set.
 */
public class GoodsCategory {

	private String categoryName;    //类别名
    private String categoryIcon;    //图标
    private ArrayList subItems;   //分类
    private ArrayList goodsList;   //此分类下的商品列表
    
    public String getCategoryName() {
        return categoryName;
    }

    public void setSubItems(ArrayList subItems) {
        this.subItems = subItems;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setGoodsList(ArrayList goodsList) {
        this.goodsList = goodsList;
    }
    
    public ArrayList getSubItems() {
        return subItems;
    }

    public ArrayList getGoodsList() {
        return goodsList;
    }
    
}
