/*
 * Empty Serializable class that declares no fields, constructors or methods.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

public class SearchKeyModel implements Serializable{
}
