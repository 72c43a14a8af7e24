/*
 * Holds one ordered item's size, price, quantity, amount, page name and image id as plain fields.
 * Every one of them also exists in OrderItemModel with matching accessor names. Price, quantity
 * and amount are strings, stored without parsing or arithmetic.
 */
package com.code.ecatalog.database.models;

public class OrderItemDetailsToSend {

	private String item_size;
	
	private String item_price;
	
	private String quantity;

	private String item_amount;

	private String page_name;
	
	/**
	 * Defaults to 0 until setimageId is called.
	 */
	private int fk_image_id;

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
	
}
