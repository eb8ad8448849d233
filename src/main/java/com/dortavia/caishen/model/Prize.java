package com.dortavia.caishen.model;

/**
 * Not Serializable, unlike most models here.
 */
public class Prize {

	public static int TYPE_FIRST = 1;
	public static int TYPE_SECOND = 2;
	public static int TYPE_THIRD = 3;
	
	private int level;	//中奖者等级
	private int count;	//中奖人数
	private String prizeName;	//奖品名称
	/**
	 * The price is kept as text, so nothing here parses or checks it.
	 */
	private String prizeNumber;	//价格
	private String prizeImage;	//奖品图片
	private String prizeInfo;	//中奖信息
	private String prizeDate;	//中奖日期
	private String prizeRemark;	//备注
	private String imagePath;	//图标路径
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPrizeDate(String prizeDate){
		this.prizeDate = prizeDate;
	}
	
	public String getPrizeDate(){
		return prizeDate;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public int getLevel(){
		return level;
	}
	
	public void setPrizeImage(String prizeImage){
		this.prizeImage = prizeImage;
	}
	
	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public void setPrizeNumber(String prizeNumber){
		this.prizeNumber = prizeNumber;
	}
	
	public String getPrizeImage(){
		return prizeImage;
	}
	
	public void setPrizeInfo(String prizeInfo){
		this.prizeInfo = prizeInfo;
	}
	
	public String getPrizeNumber(){
		return prizeNumber;
	}
	
	public void setPrizeRemark(String prizeRemark){
		this.prizeRemark = prizeRemark;
	}
	
	public String getPrizeInfo(){
		return prizeInfo;
	}
	
	public String getPrizeRemark(){
		return prizeRemark;
	}

	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}
	
	public String getImagePath(){
		return imagePath;
	}
}
