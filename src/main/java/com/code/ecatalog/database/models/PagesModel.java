/*
 * A data holder for one catalog page: getter and setter pairs with no logic. Most accessors rename
 * their field (page_id through getPageID, fb_share_link through getFacebookShareLink), while some
 * keep the field's own spelling, such as getimage_link, getprice and getsizes. An int field is 0
 * and a string field null whenever its key is missing from the parsed object.
 */
package com.code.ecatalog.database.models;

/**
 * Holds one page row. Gson fills it from the server's page objects, so the field names are the
 * server's keys. The two local paths stay null until the images are stored, and price and sizes
 * stay null when the server sends none.
 */
public class PagesModel {

	/**
	 * Gson reads and writes these fields by their own names, not by the accessor names, so
	 * renaming a field breaks parsing even when its getter and setter keep their names.
	 */
	private int page_id;

	private String page_name;

	private String page_tabImg;

	private String page_mobImg;

	private String page_thmbImg;

	/**
	 * pageLoc, createdOn and updatedOn are camel case, unlike the rest, so under Gson's default
	 * naming they fill only from keys spelled exactly that way.
	 */
	private int pageLoc;

	private String createdOn;

	private String updatedOn;

	private int catalog_id;

	private String thumbnailPathOnSdCard;

	private String fullImagePathOnSdCard;

	private String image_link;

	private String fb_share_link;

	private String page_url;

	/**
	 * A page object without this key gets 0.
	 */
	private int page_sort_order;

	private String comment;

	/**
	 * Held as a String, so the value is neither checked nor parsed here; whatever text arrives is
	 * passed on as it is.
	 */
	private String price;

	/**
	 * One string for all sizes; nothing here splits it into separate choices.
	 */
	private String sizes;

	private String image_description;

	public int getPageID() {
		return page_id;
	}

	public void setPageID(int page_id) {
		this.page_id = page_id;
	}

	public String getPageName() {
		return page_name;
	}

	public void setPageName(String page_name) {
		this.page_name = page_name;
	}

	public String getPageTabletImg() {
		return page_tabImg;
	}

	public void setPageTabletImg(String page_tabImg) {
		this.page_tabImg = page_tabImg;
	}

	public String getPageMobileImg() {
		return page_mobImg;
	}

	public void setPageMobileImg(String page_mobImg) {
		this.page_mobImg = page_mobImg;
	}

	public String getPageThumbnailImg() {
		return page_thmbImg;
	}

	public void setPageThumbnailImg(String page_thmbImg) {
		this.page_thmbImg = page_thmbImg;
	}

	public int getPageLoc() {
		return pageLoc;
	}

	public void setPageLoc(int pageLoc) {
		this.pageLoc = pageLoc;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public int getCatalogID() {
		return catalog_id;
	}

	public void setCatalogID(int catalog_id) {
		this.catalog_id = catalog_id;
	}

	public String getThumbnailPathOnSdCard() {
		return thumbnailPathOnSdCard;
	}

	public void setThumbnailPathOnSdCard(String thumbnailPathOnSdCard) {
		this.thumbnailPathOnSdCard = thumbnailPathOnSdCard;
	}

	public String getFullImagePathOnSdCard() {
		return fullImagePathOnSdCard;
	}

	public void setFullImagePathOnSdCard(String fullImagePathOnSdCard) {
		this.fullImagePathOnSdCard = fullImagePathOnSdCard;
	}

	/**
	 * Accessor names are not uniform across this class, so look up the exact name before calling
	 * one.
	 */
	public String getimage_link() {
		return image_link;
	}

	public void setimage_link(String image_link) {
		this.image_link = image_link;
	}

	public String getFacebookShareLink() {
		return fb_share_link;
	}

	public void setFacebookShareLink(String fb_share_link) {
		this.fb_share_link = fb_share_link;
	}

	public String getPage_url() {
		return page_url;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public int getPageSortOrder() {
		return page_sort_order;
	}

	public void setPageSortOrder(int page_sort_order) {
		this.page_sort_order = page_sort_order;
	}

	public String getcomment() {
		return comment;
	}

	public void setcomment(String comment) {
		this.comment = comment;
	}

	public String getprice() {
		return price;
	}

	public void setprice(String price) {
		this.price = price;
	}

	public String getsizes() {
		return sizes;
	}

	public void setsizes(String sizes) {
		this.sizes = sizes;
	}

	public String getImageDescription() {
		return image_description;
	}

	public void setImageDescription(String image_description) {
		this.image_description = image_description;
	}
}
