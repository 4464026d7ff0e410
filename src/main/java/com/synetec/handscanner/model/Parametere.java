/*
 * Pairs a key with an object value; the no-arg constructor leaves both null.
 */
package com.synetec.handscanner.model;

public class Parametere {

	public Parametere(String key, Object value) {
		Key = key;
		Value = value;
	}
	public String Key;
	public Object Value;
	public Parametere() {
	}

}
