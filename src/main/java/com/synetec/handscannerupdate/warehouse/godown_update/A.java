/*
 * Declares an empty public class with no fields or methods.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

public class A {
}
