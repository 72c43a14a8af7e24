/*
 * A plain holder for the shipping details, read and written only through its getters and setters.
 */
package com.code.ecatalog.database.models;

/**
 * The saved shipping details. A customer id of 0 means no row is saved; check box status 1 means
 * "save my details" is ticked.
 */
public class CustomerInformationModel {

	/**
	 * Stays 0 until set, which the class comment treats as no saved row.
	 */
	private int customerId;

	/**
	 * All four strings start empty rather than null, so a new model can be shown or concatenated
	 * before anything is loaded into it.
	 */
	private String customerName = "";

	private String customerAddress = "";

	private String customerEmail = "";

	private String customerPhone = "";

	/**
	 * Starts at 0, so on a new model the box reads as unticked.
	 */
	private int checkBoxStatus;

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public int getCheckBoxStatus() {
		return checkBoxStatus;
	}

	public void setCheckBoxStatus(int checkBoxStatus) {
		this.checkBoxStatus = checkBoxStatus;
	}
}
