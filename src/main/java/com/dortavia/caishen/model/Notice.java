/*
 * Serializable announcement with title, content, date string and a sort order.
 */
package com.dortavia.caishen.model;

import java.io.Serializable;

public class Notice implements Serializable {

    private static final long serialVersionUID = -8025642631862852338L;
    
    /**
     * The sort order can be set, but this class has no getter for it.
     */
    private int sortOrder;
    private String title;
    private String content;
    private String date;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
