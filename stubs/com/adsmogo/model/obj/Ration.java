package com.adsmogo.model.obj;

/**
 * Stand-in for the AdsMogo SDK: the network's key and test mode for one adapter.
 */
public class Ration {
	public String key;
	public boolean testmodel;
}
