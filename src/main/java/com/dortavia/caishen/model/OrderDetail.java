/*
 * Serializable view of one exchange order. It holds the goods name and image, order and payment
 * times, quantity, shipping company, tracking number, a ready-made status text and a remark. Every
 * value is stored and returned exactly as set, with no parsing or checks.
 */
package com.dortavia.caishen.model;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	/**
	 * The version id is fixed at 1, so serialized instances stay readable only while the fields
	 * remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String goodsName;	//商品名称
	private String orderNo;	//订单编号 
	/**
	 * Order and payment times are plain strings, so no date parsing or time zone handling happens
	 * here.
	 */
	private String orderTime;	//下单时间
	private String payTime;	//付款时间
	private String goodsImage;	//商品图片 
	/**
	 * The only numeric field; it defaults to 0 until set.
	 */
	private int quantity;	//兑换数量
	private String shipCompany;	//物流公司
	private String trackingNo;	//快递编号
	/**
	 * Holds display text rather than a status code, so callers show it directly.
	 */
	private String statusText;	//状态文字 
	private String remark;
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setGoodsName(String goodsName){
		this.goodsName = goodsName;
	}
	
	public String getGoodsName(){
		return goodsName;
	}
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	
	public String getRemark(){
		return remark;
	}
	
	public void setOrderNo(String orderNo){
		this.orderNo = orderNo;
	}
	
	public String getOrderNo(){
		return orderNo;
	}
	
	public void setOrderTime(String orderTime){
		this.orderTime = orderTime;
	}
	
	public String getOrderTime(){
		return orderTime;
	}
	
	public void setPayTime(String payTime){
		this.payTime = payTime;
	}
	
	public String getPayTime(){
		return payTime;
	}
	
	public void setGoodsImage(String goodsImage){
		this.goodsImage = goodsImage;
	}
	
	public String getGoodsImage(){
		return goodsImage;
	}
	
	public void setShipCompany(String shipCompany){
		this.shipCompany = shipCompany;
	}
	
	public String getShipCompany(){
		return shipCompany;
	}
	
	public void setTrackingNo(String trackingNo){
		this.trackingNo = trackingNo;
	}
	
	public String getTrackingNo(){
		return trackingNo;
	}
	
	public void setStatusText(String statusText){
		this.statusText = statusText;
	}
	
	public String getStatusText(){
		return statusText;
	}
	
	
}
