package com.ixvano.retailigence;

/**
 * The retailer a search result's location belongs to.
 */
public class RetailerClass {

	public String id;
	public String name;
}
