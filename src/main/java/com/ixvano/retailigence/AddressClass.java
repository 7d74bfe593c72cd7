/*
 * Holds one location's street address as five public strings, written directly by the search
 * parser. print writes each field on its own line, or a "did not get set" line for any field still
 * null, in the fixed order address1, city, state, postal, country.
 */
package com.ixvano.retailigence;

public class AddressClass {

	public  String address1;
	public  String city;
	public  String state;
	public  String postal;
	public  String country;

	public void print(){

		if(address1 != null){
			System.out.println("address1: " + address1);
		}else{
			System.out.println("address1 did not get set");
		}

		if(city != null){
			System.out.println("city: " + city);
		}else{
			System.out.println("city did not get set");
		}

		if(state != null){
			System.out.println("state: " + state);
		}else{
			System.out.println("state did not get set");
		}

		if(postal != null){
			System.out.println("postal link: " + postal);
		}else{
			System.out.println("postal did not get set");
		}

		if(country != null){
			System.out.println("country: " + country);
		}else{
			System.out.println("country did not get set");
		}
	}
}
