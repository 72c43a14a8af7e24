/*
 * Holds one order line as plain fields: its own id, the id of its order, size, price, quantity,
 * amount, page name, image, a key, a dropdown position and a status. It has every field of
 * OrderItemDetailsToSend under the same accessor names, plus order_item_id, fk_order_id, item_key,
 * dropdown_position, item_image and status.
 */
package com.code.ecatalog.database.models;

public class OrderItemModel {

	private int order_item_id;

	/**
	 * Returned by getorderId, while the line's own id comes from getorderItemId; mixing the two up
	 * attaches an item to the wrong order.
	 */
	private int fk_order_id;

	private String item_size;

	private String item_price;

	private String item_key;

	/**
	 * Kept as a string, not an int, and returned unchanged; nothing here turns it into a number or
	 * checks its range.
	 */
	private String dropdown_position;

	private String quantity;

	private int fk_image_id;
	
	private String item_amount;

	private String page_name;
	
	private String item_image;
	
	private String status;

	public int getorderItemId(){
		return order_item_id;
	}
	
	public void setorderItemId(int order_item_id){
		this.order_item_id=order_item_id;
	}

	public int getorderId(){
		return fk_order_id;
	}
	
	public void setorderId(int fk_order_id){
		this.fk_order_id=fk_order_id;
	}
	
	public int getimageId(){
		return fk_image_id;
	}
	
	public void setimageId(int fk_image_id){
		this.fk_image_id=fk_image_id;
	}

	public void setItemPrice(String item_price){
		this.item_price=item_price;
	}
	
	public String getItemPrice(){
		return item_price;
	}

	public void setItemSize(String item_size){
		this.item_size=item_size;
	}
	
	public String getItemSize(){
		return item_size;
	}

	public void setItemQuantity(String quantity){
		this.quantity=quantity;
	}
	
	public String getItemQuantity(){
		return quantity;
	}
	
	public String getItemKeyId(){
		return item_key;
	}
	
	public void setItemKeyId(String item_key){
		this.item_key=item_key;
	}
	
	public String getDropDownPosition(){
		return dropdown_position;
	}
	
	public void setDropDownPosition(String dropdown_position){
		this.dropdown_position=dropdown_position;
	}
	
	public String getItemAmount(){
		return item_amount;
	}
	
	public void setItemAmount(String item_amount){
		this.item_amount=item_amount;
	}
	
	public String getPageName(){
		return page_name;
	}
	
	public void setPageName(String page_name){
		this.page_name=page_name;
	}
	
	public String getItemImage(){
		return item_image;
	}
	
	public void setItemImage(String item_image){
		this.item_image=item_image;
	}
	
	public String getStatus(){
		return status;
	}
	
	public void setStatus(String status){
		this.status=status;
	}
	
}
