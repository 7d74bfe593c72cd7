package com.ixvano.retailigence;

/**
 * One product image from a search result: its size name (such as "LARGE" or "SMALL") and its
 * link.
 */
public class ImagesClass {

	public String imageName;
	public String link;

	public void print(){

		if(imageName != null){
			System.out.println("imageName: " + imageName);
		}else{
			System.out.println("imageName did not get set");
		}

		if(link != null){
			System.out.println("link: " + link);
		}else{
			System.out.println("link did not get set");
		}
	}
}
