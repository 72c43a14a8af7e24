/*
 * Carries one category's fields through plain getters and setters with no checks: name, image
 * names, timestamps kept as strings, a local thumbnail path and a sort order. Strings stay null
 * and ints stay 0 until set.
 */
package com.code.ecatalog.database.models;

public class CategoryModel {

	private int category_id;

	/**
	 * Backs both the mobile-image and tablet-image accessor pairs, so whichever of the two setters
	 * ran last decides what both getters return.
	 */
	private String category_image;

	private String category_name;

	private String createdOn;

	private String updatedOn;

	private String category_image_thumbnail;

	private String thumbnailPathOnSdCard;

	private int category_sort_order;

	public int getCategoryID() {
		return category_id;
	}

	public void setCategoryID(int categoryId) {
		this.category_id = categoryId;
	}

	public String getCategoryName() {
		return category_name;
	}

	public void setCategoryName(String categoryName) {
		this.category_name = categoryName;
	}

	public String getCategoryMobileImg() {
		return category_image;
	}

	public void setCategoryMobileImg(String categoryMobileImage) {
		this.category_image = categoryMobileImage;
	}

	public String getCategoryTabletImg() {
		return category_image;
	}

	public void setCategoryTabletImg(String categoryTabletImg) {
		this.category_image = categoryTabletImg;
	}

	/**
	 * Spelled Thmbnail in both accessor names; the thumbnail image name is kept apart from the
	 * path in thumbnailPathOnSdCard, and setting one never touches the other.
	 */
	public String getCategoryThmbnailImg() {
		return category_image_thumbnail;
	}

	public void setCategoryThmbnailImg(String categoryThumbnail) {
		this.category_image_thumbnail = categoryThumbnail;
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

	public String getThumbnailPathOnSdCard() {
		return thumbnailPathOnSdCard;
	}

	public void setThumbnailPathOnSdCard(String imagePathOnSdCard) {
		this.thumbnailPathOnSdCard = imagePathOnSdCard;
	}

	public int getCategorySortOrder() {
		return category_sort_order;
	}

	public void setCategorySortOrder(int CategorySortOrder) {
		this.category_sort_order = CategorySortOrder;
	}

}
