/*
 * Holds the header of one order as a flat set of fields: ids, dates, item count, prices, service
 * charges, tax, shipping contact details, a PayPal transaction id and a device id. Every field
 * here also exists in OrderModel under the same accessor names. OrderModel adds order_date,
 * status, paypal_response_json, invoice_no and order_update_date, so copying between the two is a
 * field-by-field get and set. Nothing here validates or computes.
 */
package com.code.ecatalog.database.models;

public class OrderDetailsToSend {

	/**
	 * Separate from orderUniqueId below; the int id and the string id are each set on their own,
	 * and neither setter fills in the other.
	 */
	private int order_id;
	
	private String orderUniqueId;
	
	private int fk_user_id;
	
	private String mobile_order_date;
	
	/**
	 * Stored as given; nothing here checks it against any list of items.
	 */
	private int no_of_items;

	/**
	 * Amounts, percentages and tax are kept as strings, so a value such as "12.50" is stored and
	 * returned exactly as passed, with no parsing, rounding or arithmetic. Any link between
	 * order_price, shipping_cost, service_charges, tax_amount and order_total_amount has to be
	 * kept by the code that fills this object.
	 */
	private String order_price;

	private String order_type;

	private String shipping_cost;

	private String order_total_amount;

	private String service_percentage;

	private String service_charges;

	private String amount_after_service;

	private String shipping_name;

	private String shipping_address;

	private String shipping_phone;

	private String email;

	private String paypal_transaction_id;

	private String device_id;
	
	/**
	 * Like every String field here, it stays null until its setter runs, so a reader sees null for
	 * any part that was never set, this one included.
	 */
	private String special_instructions;
	
	private String tax;
	
	private String tax_amount;

	public int getorderId(){
		return order_id;
	}
	
	public void setorderId(int order_id){
		this.order_id=order_id;
	}

	public int getuserId(){
		return fk_user_id;
	}
	
	public void setuserId(int fk_user_id){
		this.fk_user_id=fk_user_id;
	}
	
	public int getnoOfItems(){
		return no_of_items;
	}
	
	public void setnoOfItems(int no_of_items){
		this.no_of_items=no_of_items;
	}
	
	public void setmobileOrderDate(String mobile_order_date){
		this.mobile_order_date=mobile_order_date;
	}

	public String getmobileOrderDate(){
		return mobile_order_date;
	}

	public String getorderPrice(){
		return order_price;
	}
	
	public void setorderPrice(String order_price){
		this.order_price=order_price;
	}

	public String getorderType(){
		return order_type;
	}
	
	public void setorderType(String order_type){
		this.order_type=order_type;
	}

	public void setshippingCost(String shipping_cost){
		this.shipping_cost=shipping_cost;
	}

	public String getshippingCost(){
		return shipping_cost;
	}
	
	public void setorderTotalAmount(String order_total_amount){
		this.order_total_amount=order_total_amount;
	}

	public String getorderTotalAmount(){
		return order_total_amount;
	}

	public void setservicePercentage(String service_percentage){
		this.service_percentage=service_percentage;
	}

	public String getservicePercentage(){
		return service_percentage;
	}
	
	public void setserviceCharges(String service_charges){
		this.service_charges=service_charges;
	}

	public String getserviceCharges(){
		return service_charges;
	}
	
	public void setamountAfterService(String amount_after_service){
		this.amount_after_service=amount_after_service;
	}

	public String getamountAfterService(){
		return amount_after_service;
	}

	public void setshippingName(String shipping_name){
		this.shipping_name=shipping_name;
	}

	public String getshippingName(){
		return shipping_name;
	}

	public void setshippingAddress(String shipping_address){
		this.shipping_address=shipping_address;
	}

	public String getshippingAddress(){
		return shipping_address;
	}

	public void setshippingPhone(String shipping_phone){
		this.shipping_phone=shipping_phone;
	}

	public String getshippingPhone(){
		return shipping_phone;
	}

	public void setemail(String email){
		this.email=email;
	}

	public String getemail(){
		return email;
	}
	
	public void setpaypalTransactionId(String paypal_transaction_id){
		this.paypal_transaction_id=paypal_transaction_id;
	}

	public String getpaypalTransactionId(){
		return paypal_transaction_id;
	}
	
	public void setdeviceId(String device_id){
		this.device_id=device_id;
	}

	public String getdeviceId(){
		return device_id;
	}
	
	public void setorderUniqueId(String orderUniqueId){
		this.orderUniqueId=orderUniqueId;
	}

	public String getorderUniqueId(){
		return orderUniqueId;
	}
	
	public void setspecialInstructions(String special_instructions){
		this.special_instructions=special_instructions;
	}

	public String getspecialInstructions(){
		return special_instructions;
	}
	
	public String gettax(){
		return tax;
	}
	
	public void settax(String tax){
		this.tax=tax;
	}
	
	public String gettaxAmount(){
		return tax_amount;
	}
	
	public void settaxAmount(String tax_amount){
		this.tax_amount=tax_amount;
	}

}
