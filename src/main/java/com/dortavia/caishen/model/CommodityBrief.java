/*
 * Serializable summary of one market item: id, name, a goods number shown as the price, and a
 * thumbnail path.
 */
package com.dortavia.caishen.model;

import java.io.Serializable;

public class CommodityBrief implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps already serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -3845165603979003732L;

	private int goodsId;
	
	private String goodsName;
	/**
	 * Kept as a string; MarketAdapter puts it into the text_price pattern without parsing it.
	 */
	private String goodsNumber;
	
	/**
	 * A path, not a full URL. MarketAdapter prefixes the host before loading it.
	 */
	private String thumbUrl;
	
	public int getGoodsId(){
		return goodsId;
	}
	
	public void setGoodsId(int goodsId){
		this.goodsId = goodsId;
	}
	
	public void setGoodsName(String goodsName){
		this.goodsName = goodsName;
	}
	
	public String getGoodsName(){
		return goodsName;
	}
	
	public void setGoodsNumber(String goodsNumber){
		this.goodsNumber = goodsNumber;
	}
	
	public String getGoodsNumber(){
		return goodsNumber;
	}
	
	public void setThumbUrl(String thumbUrl){
		this.thumbUrl = thumbUrl;
	}
	
	public String getThumbUrl(){
		return thumbUrl;
	}

	@Override
	public String toString() {
		return "ComodityBrief [id=" + goodsId + ", name=" + goodsName
				+ ", number=" + goodsNumber + ", thumbUrl=" + thumbUrl + "]";
	}
}
