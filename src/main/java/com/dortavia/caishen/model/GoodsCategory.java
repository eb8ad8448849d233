/*
 * Plain holder for one goods entry: a name, an amount string, and lists of large images and
 * descriptions. Unlike most models in this package, it is not Serializable.
 */
package com.dortavia.caishen.model;

import java.util.ArrayList;

public class GoodsCategory {

	private String goodsName;    //商品名
    private String amount;    //价格或申请人数
    /**
     * Raw ArrayList with no element type. The setters store the caller's list reference, and the
     * getters return that same reference.
     */
    private ArrayList images;   //商品大图
    private ArrayList descriptions;   //商品描述
    
    public String getGoodsName() {
        return goodsName;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescriptions(ArrayList descriptions) {
        this.descriptions = descriptions;
    }
    
    public ArrayList getImages() {
        return images;
    }

    public ArrayList getDescriptions() {
        return descriptions;
    }
    
}
