/*
 * Holds one product from a search result: scalar details as strings, plus vectors of images and
 * category names. print walks the fields in a fixed order, printing each string or a "did not get
 * set" line when it is null. Each image is handed to its own print method after a line giving its
 * index.
 */
package com.ixvano.retailigence;

import java.util.Vector;

public class ProductClass {

	public Vector <ImagesClass> images;
	public String id;
	public String name;
	public String msrp;
	public String url;
	public String descriptionLong;
	public String buyUrl;
	public String manufacturerName;
	public Vector <String> category;
	public String msrpCurrency;
	public String weight;
	public String sku;

	/**
	 * Both vectors start empty rather than null, so print's loops and the parser's images.add can
	 * run on a fresh instance without checks.
	 */
	public ProductClass(){
		images = new Vector <ImagesClass>();
		category = new Vector <String>();
	}

	public void print(){

		if(id != null){
			System.out.println("ID: " + id);
		}else{
			System.out.println("ID did not get set");
		}

		if(name != null){
			System.out.println("Name: " + name);
		}else{
			System.out.println("Name did not get set");
		}

		if(msrp != null){
			System.out.println("msrp: " + msrp);
		}else{
			System.out.println("msrp did not get set");
		}

		if(url != null){
			System.out.println("url link: " + url);
		}else{
			System.out.println("url did not get set");
		}

		for(int i = 0; i < images.size(); i++){
			System.out.println( "images Location :" + i + "\n");
			images.get(i).print();
		}

		if(descriptionLong != null){
			System.out.println("descriptionLong: " + descriptionLong);
		}else{
			System.out.println("descriptionLong did not get set");
		}

		if(buyUrl != null){
			System.out.println("buyUrl: " + buyUrl);
		}else{
			System.out.println("buyUrl did not get set");
		}

		if(manufacturerName != null){
			System.out.println("manufacturerName: " + manufacturerName);
		}else{
			System.out.println("manufacturerName did not get set");
		}

		// The loop runs once per category, printing the index and the full vector text each time;
		// with no categories nothing is printed.
		for(int i = 0; i < category.size(); i++){
			System.out.println( "category Location :" + i + "\n");
			System.out.println( "category: " + category );
		}
		
		if(msrpCurrency != null){
			System.out.println("msrpCurrency: " + msrpCurrency);
		}else{
			System.out.println("msrpCurrency did not get set");
		}
		
		if(weight != null){
			System.out.println("weight: " + weight);
		}else{
			System.out.println("weight did not get set");
		}
		
		if(sku != null){
			System.out.println("sku: " + sku);
		}else{
			System.out.println("sku did not get set");
		}
	}
}
