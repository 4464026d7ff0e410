/*
 * Selectable option of name, type and value, whose isSelect flag defaults to false.
 */
package com.synetec.handscanner.mymodel;

public class ConfigurationModel {

    public String name;
    public String type;//code 类型
    public String value;
    public boolean isSelect;

}
