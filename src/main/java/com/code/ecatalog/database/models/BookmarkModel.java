package com.code.ecatalog.database.models;

/**
 * Holds one bookmark. The comment starts as an empty string and the three ids start at 0 until
 * set.
 */
public class BookmarkModel {

	private String comment="";
	
	private int bookmarkId;
	
	private int catalogId;
	
	private int pageId;
	
	/* Getters-setters for Bookmark ID */
	public int getBookmarkId(){
		return bookmarkId;
	}
	
	public void setBookmarkId(int bookmarkId){
		this.bookmarkId=bookmarkId;
	}
	
	/* Getters-setters for catalog id */
	public int getCatalogId(){
		return catalogId;
	}
	
	public void setCatalogId(int catalog_id){
		this.catalogId=catalog_id;
	}
	
	/* Getters-setters for page id */
	public int getPageId(){
		return pageId;
	}
	
	public void setPageId(int pageId){
		this.pageId=pageId;
	}
	
	/* Getters-setters for comment */
	public String getcomment(){
		return comment;
	}
	
	public void setcomment(String comment){
		this.comment=comment;
	}

}
