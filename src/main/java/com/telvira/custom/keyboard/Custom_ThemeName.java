/*
 * Theme display names, held as a static array and a growable list copied from it.
 */
package com.telvira.custom.keyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class Custom_ThemeName {
	

		 public static String[] themename={"Clouds","Magic Love","Pinkbow","Summer Sea","SummerNew","SummerNew","SummerNew"};
		 public static ArrayList<String> allthemeName = new ArrayList<String>(Arrays.asList(themename));

		
}
