package com.fentalix.controler.tools.entry.ads;

/**
 * Stand-in for the ad service's ad description (outside code): the package an ad promotes.
 * The stand-in loader offers no ad, so none is ever made.
 */
public class AdInfo {
	private String packageName;

	public String getPackage() {
		return packageName;
	}
}
