/*
 * Declares an empty marker class with no fields or methods.
 */
package com.synetec.handscannerupdate.market.pack_update;

public class PackUpdateMarker {
}
