/*
 * Holds one dictionary's file name and whether it is marked offline, both read directly as public
 * fields.
 */
package com.telvira.custom.adapter;

public class Custom_DictModel {

	public String fileName;
	public boolean isOffline;
	
	public Custom_DictModel(String dictName, boolean isOffline) {
		this.fileName = dictName;
		this.isOffline = isOffline; 
	}

}
