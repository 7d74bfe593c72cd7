/*
 * Holds a coordinate pair as strings, exactly as read from JSON, and prints each value or notes
 * that it is null.
 */
package com.ixvano.retailigence;

public class LocationGeo {

	public String latitude;
	public String longitude;

	public void print(){

		if(latitude != null){
			System.out.println("latitude: " + latitude);
		}else{
			System.out.println("latitude did not get set");
		}

		if(longitude != null){
			System.out.println("longitude: " + longitude);
		}else{
			System.out.println("longitude did not get set");
		}
	}
}
