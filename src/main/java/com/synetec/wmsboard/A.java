/*
 * Declares an empty public class with only the default constructor.
 */
package com.synetec.wmsboard;

public class A {
}
