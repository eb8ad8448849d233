/*
 * Serializable delivery recipient: type, name, telephone, address and a default-address flag held
 * as an int.
 */
package com.dortavia.caishen.model;

import java.io.Serializable;

public class Recipient implements Serializable {

	private static final long serialVersionUID = 3L;
	
	private int type;	//类型
	private String name;	//姓名
	private String telephone;	//电话号码
	private String address;	//详细地址
	/**
	 * An int flag, not a boolean. This class gives no value a meaning and does not check it.
	 */
	private int isDefault;	//是否默认地址
	public int getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTelephone(String telephone){
		this.telephone = telephone;
	}
	
	public String getName(){
		return name;
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	
	public String getTelephone(){
		return telephone;
	}
	
	public String getAddress(){
		return address;
	}

	/**
	 * Leaves out isDefault, so two recipients that differ only in that flag print the same.
	 */
	@Override
	public String toString() {
		return "Recipient [type=" + type + ", name=" + name + ", telephone="
				+ telephone + ", address=" + address + "]";
	}
	
	
}
