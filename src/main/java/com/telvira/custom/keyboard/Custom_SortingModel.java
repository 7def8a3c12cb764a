/*
 * Pairs a word with an integer position, both public fields.
 */
package com.telvira.custom.keyboard;

public class Custom_SortingModel {
	public String word;
	public int position;
	
	public Custom_SortingModel(String word,int position){
		
		this.word=word;
		this.position = position;
	}
}
