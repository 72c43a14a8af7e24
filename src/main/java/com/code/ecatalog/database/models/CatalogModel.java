/*
 * Carries one catalog's fields through plain getters and setters with no validation or conversion:
 * names, image names, a URL, timestamps kept as strings, a category id, a sort order and a pass
 * code. String fields are null and int fields are 0 until set.
 */
package com.code.ecatalog.database.models;

public class CatalogModel {

	private int catalog_id;

	private String catalog_name;

	/**
	 * Shared by the mobile-image and tablet-image accessor pairs, so either setter overwrites the
	 * value both getters return; for example, setCatalogMobileImg("a") then
	 * setCatalogTabletImg("b") makes getCatalogMobileImg() return "b".
	 */
	private String image_name;

	private String catalogURL;

	private String image_name_thumbnail;

	private String createdOn;

	private String updated_on;

	private int category_id;

	private String thumbnailPathOnSdCard;

	private int catalog_sort_order;
	
	private String pass_code;
	
	private String passcode_unlock;

	public int getCatalogID() {
		return catalog_id;
	}

	public void setCatalogID(int catalogID) {
		this.catalog_id = catalogID;
	}

	public String getCatalogName() {
		return catalog_name;
	}

	public void setCatalogName(String catalogName) {
		this.catalog_name = catalogName;
	}

	public String getCatalogMobileImg() {
		return image_name;
	}

	public void setCatalogMobileImg(String catalogMobileImage) {
		this.image_name = catalogMobileImage;
	}

	public String getCatalogTabletImg() {
		return image_name;
	}

	public void setCatalogTabletImg(String catalogTabImage) {
		this.image_name = catalogTabImage;
	}
	
	public String getCatalogThumbnailImg() {
		return image_name_thumbnail;
	}
	
	public void setCatalogThumbnailImg(String catalogThumbnailImage) {
		this.image_name_thumbnail = catalogThumbnailImage;
	}
	
	public String getCatalogUrl() {
		return catalogURL;
	}

	public void setCatalogUrl(String catalogURL) {
		this.catalogURL = catalogURL;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getUpdatedOn() {
		return updated_on;
	}

	public void setUpdatedOn(String updated_on) {
		this.updated_on = updated_on;
	}

	public int getCategoryID() {
		return category_id;
	}

	public void setCategoryID(int categoryId) {
		this.category_id = categoryId;
	}

	public String getThumbnailPathOnSdCard() {
		return thumbnailPathOnSdCard;
	}

	public void setThumbnailPathOnSdCard(String imagePathOnSdCard) {
		this.thumbnailPathOnSdCard = imagePathOnSdCard;
	}
	
	/**
	 * Read and written under the CatlogSortOrder spelling; nothing here checks range or
	 * uniqueness, so two catalogs may hold the same order value.
	 */
	public int getCatlogSortOrder() {
		return catalog_sort_order;
	}

	public void setCatlogSortOrder(int CatlogSortOrder) {
		this.catalog_sort_order = CatlogSortOrder;
	}
	
	public String getPassCode() {
		return pass_code;
	}

	public void setPassCode(String pass_code) {
		this.pass_code = pass_code;
	}
}
