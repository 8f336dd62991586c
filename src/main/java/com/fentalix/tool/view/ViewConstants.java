/*
 * Holds one mutable static string, shared process-wide and initially null.
 */
package com.fentalix.tool.view;

public class ViewConstants {
	public static String value;
}
