/*
 * Describes one store location: identifiers, phone, map link, and nested objects for address,
 * coordinates and retailer. The nested objects are created with each instance, so the parser can
 * assign their fields directly without allocating them. print reports each field, or a "did not
 * get set" line.
 */
package com.ixvano.retailigence;

public class LocationClass {

	public String id;
	public String name;
	public AddressClass address = new AddressClass();
	public String phone;
	public String mapLink;
	public LocationGeo locationGeo = new LocationGeo();
	public RetailerClass retailer = new RetailerClass();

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

		// address and locationGeo are concatenated as objects rather than printed through their
		// own print methods, so these lines show Object's default toString.
		if(address != null){
			System.out.println("address: " + address);
		}else{
			System.out.println("address did not get set");
		}

		if(phone != null){
			System.out.println("Phone: " + phone);
		}else{
			System.out.println("Phone did not get set");
		}

		if(mapLink != null){
			System.out.println("Map link: " + mapLink);
		}else{
			System.out.println("Map link did not get set");
		}

		if(locationGeo != null){
			System.out.println("locationGeo: " + locationGeo);
		}else{
			System.out.println("locationGeo did not get set");
		}

		if(retailer != null){
			System.out.println("retailer: " + retailer);
		}else{
			System.out.println("retailer did not get set");
		}

	}
}
