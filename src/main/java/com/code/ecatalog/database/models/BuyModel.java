/*
 * A plain holder for one row of the buy dialog, with no checks of its own.
 */
package com.code.ecatalog.database.models;

/**
 * One size-and-quantity row of the buy dialog. The option reads "size:    price" once chosen;
 * until then it holds "Select Size", which is never put in the cart. A quantity of 0 or -1
 * means none.
 */
public class BuyModel {

	private int name;

	private int value;

	private String optionName = "Select Size";

	/**
	 * Only value is set here; name stays 0 and the option keeps its placeholder until a setter
	 * changes them.
	 */
	public BuyModel(int value) {
		this.value = value;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
}
