/*
 * Pairs a product with the location offering it, plus quantity, price, currency and update time;
 * the constructor leaves every field non-null, with the strings empty.
 */
package com.ixvano.retailigence;

public class RetailigenceClass {

	public ProductClass product;
	public LocationClass location;
	public String quantity;
	public String price;
	public String currency;
	public String lastUpdated;

	public RetailigenceClass(){
		product = new ProductClass();
		location = new LocationClass();
		quantity = new String();
		price = new String();
		currency = new String();
		lastUpdated = new String();
	}
}
