/*
 * Untyped key and value pair. The constructor stores both references exactly as given.
 */
package com.synetec.handscannerupdate.basis.model;

public class KeyModel {
		public Object key;
		public Object value;
		
		
		public KeyModel(Object key, Object value) {
			super();
			this.key = key;
			this.value = value;
		}
	
}
