/*
 * Serializable message holder with a selection flag that defaults to false.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

public class ErrorMessageModel implements Serializable{

    public String Message;

    public boolean isSelectPosition;
}
