/*
 * Holds one purchase in fields fixed at construction and read through getters; only the order id
 * can change. YYBGet sends these fields to the backend and copies the cp bill and extension into
 * the game's result.
 */
package com.dcproxy.framework.bean;

/** An order that the game builds; the order id is set when the backend makes the order. */
public class DcPayParam {
	private final String productId;
	private final String productName;
	private final String productDesc;
	/**
	 * A float; YYBGet sends it as price + "", so 6f goes out as "6.0".
	 */
	private final float price;
	private final String cpBill;
	private final String extension;
	private final int payType;
	/**
	 * Stays an empty string until setOrderID is called.
	 */
	private String orderID = "";

	public DcPayParam(String productId, String productName, String productDesc, float price, String cpBill,
			String extension, int payType) {
		this.productId = productId;
		this.productName = productName;
		this.productDesc = productDesc;
		this.price = price;
		this.cpBill = cpBill;
		this.extension = extension;
		this.payType = payType;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public float getPrice() {
		return price;
	}

	public String getCpBill() {
		return cpBill;
	}

	public String getExtension() {
		return extension;
	}

	public int getPayType() {
		return payType;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
