/*
 * Holds a prize app's details: id, names, type, size, icon and package paths, and an install
 * state.
 */
package com.dortavia.caishen.model;

/**
 * Not Serializable, unlike most models here.
 */
public class Prize {

	/**
	 * Values for installState. The field is a plain int and is never checked against these
	 * constants.
	 */
	public static int NOT_INSTALLED = 1;
	public static int INSTALLED = 2;
	public static int DOWNLOADING = 3;
	
	/**
	 * Starts at 0, which matches none of the three constants until it is set.
	 */
	private int installState;	//安装状态
	private int appId;	//应用ID
	private String prizeName;	//奖品名称
	private String name;	//应用名称
	private String downloadPath;	//安装包路径
	private String type;	//应用类型
	private String packageName;	//包名
	/**
	 * The size is a string, so it is kept exactly as supplied and never computed here.
	 */
	private String size;	//安装包大小
	private String imagePath;	//图标路径
	
	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setPackageName(String packageName){
		this.packageName = packageName;
	}
	
	public String getPackageName(){
		return packageName;
	}
	
	public void setInstallState(int installState){
		this.installState = installState;
	}
	
	public int getInstallState(){
		return installState;
	}
	
	public void setDownloadPath(String downloadPath){
		this.downloadPath = downloadPath;
	}
	
	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setName(String name){
		this.name = name;
	}
	
	public String getDownloadPath(){
		return downloadPath;
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getName(){
		return name;
	}
	
	public void setSize(String size){
		this.size = size;
	}
	
	public String getType(){
		return type;
	}
	
	public String getSize(){
		return size;
	}

	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}
	
	public String getImagePath(){
		return imagePath;
	}
}
