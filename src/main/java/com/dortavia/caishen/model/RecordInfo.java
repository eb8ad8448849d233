/*
 * Serializable record entry with a title, content and remark, plus int type and status codes whose
 * meaning this class does not define.
 */
package com.dortavia.caishen.model;

import java.io.Serializable;

public class RecordInfo implements Serializable{

	private static final long serialVersionUID = 42907731020358399L;
	
	private String title;	//标题
	private int type;	//种类
	private String content;	//内容
	private int status;	//状态
	private String remark;	//备注
	
	public int getType(){
		return type;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public void setContent(String content){
		this.content = content;
	}
	
	public String getContent(){
		return content;
	}
	
	public void setStatus(int status){
		this.status = status;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getRemark(){
		return remark;
	}
}
