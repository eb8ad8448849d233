/*
 * Serializable record of one lucky-draw win. LuckRecordAdapter reads its level and info status to
 * decide whether delivery info is still needed.
 */
package com.dortavia.caishen.model;

import java.io.Serializable;

public class LuckRecord implements Serializable {

	private static final long serialVersionUID = 2L;
	// infoStatus value meaning the delivery info has not been filled out yet
	public static int LIMIT = 100;
	
	/**
	 * AddressClickListener sends this as the "goodid" extra.
	 */
	private int luckType;	//抽奖类型ID
	
	private String luckName;	//抽奖名称
	private String luckNumber;	//抽奖号码
	private String luckDate;	//获得时间
	
	/**
	 * LuckRecordAdapter treats level 2 as needing no delivery info, whatever infoStatus holds.
	 */
	private int luckLevel;
	
	/**
	 * Compared against LIMIT; any other value is shown as filled out.
	 */
	private int infoStatus;	//配送信息状态
	
	public int getLuckLevel() {
		return luckLevel;
	}

	public void setLuckLevel(int luckLevel) {
		this.luckLevel = luckLevel;
	}

	public void setLuckName(String luckName){
		this.luckName = luckName;
	}
	
	public int getLuckType() {
		return luckType;
	}

	public void setLuckType(int luckType) {
		this.luckType = luckType;
	}

	public void setLuckNumber(String luckNumber){
		this.luckNumber = luckNumber;
	}
	
	public String getLuckName(){
		return luckName;
	}
	
	public void setInfoStatus(int infoStatus){
		this.infoStatus = infoStatus;
	}
	
	public void setLuckDate(String luckDate){
		this.luckDate = luckDate;
	}
	
	public String getLuckNumber(){
		return luckNumber;
	}
	
	public String getLuckDate(){
		return luckDate;
	}
	
	public int getInfoStatus(){
		return infoStatus;
	}

	/**
	 * Leaves out luckType and luckLevel.
	 */
	@Override
	public String toString() {
		return "Luck [luckName=" + luckName + ", luckNumber=" + luckNumber
				+ ", luckDate=" + luckDate + ", infoStatus=" + infoStatus
				+ "]";
	}
}
