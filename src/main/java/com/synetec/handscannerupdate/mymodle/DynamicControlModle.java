/*
 * Describes one configurable input control: its name, label, placeholder, data type, control type,
 * required marker and dropdown source. Each is a string behind a plain getter and setter with no
 * checks. ListItems and SuggestModel are public fields instead, and SuggestModel holds a Modle
 * with a key, text and data source.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

public class DynamicControlModle implements Serializable {
    /**
     * 动态小票模板对象数据
     */

    private static final long serialVersionUID = 1L;

    private String Name;
    private String DisplayText;
    private String PlaceholderText;
    private String DataType;
    private String CtrlType;
    private String Required;
    private String DropdownListDataSource;

    /**
     * Public and without accessors, unlike the private fields above, so JavaBeans introspection,
     * which looks only for getters and setters, does not list these two as properties.
     */
    public String ListItems;//下拉项，关联属性
    public Modle SuggestModel;//SuggestEditControl关联属性

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDisplayText() {
        return DisplayText;
    }

    public void setDisplayText(String displayText) {
        DisplayText = displayText;
    }

    public String getPlaceholderText() {
        return PlaceholderText;
    }

    public void setPlaceholderText(String placeholderText) {
        PlaceholderText = placeholderText;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        DataType = dataType;
    }

    public String getCtrlType() {
        return CtrlType;
    }

    public void setCtrlType(String ctrlType) {
        CtrlType = ctrlType;
    }

    public String getRequired() {
        return Required;
    }

    public void setRequired(String required) {
        Required = required;
    }

    public String getDropdownListDataSource() {
        return DropdownListDataSource;
    }

    public void setDropdownListDataSource(String dropdownListDataSource) {
        DropdownListDataSource = dropdownListDataSource;
    }

    /**
     * A non-static inner class: each instance keeps a reference to its enclosing
     * DynamicControlModle and is created as outer.new Modle(). Serializing a Modle also writes
     * that enclosing object.
     */
    public class Modle implements Serializable {

        private static final long serialVersionUID = 1L;
        public String Key;
        public String Text;
        public String DataSource;

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public String getDataSource() {
            return DataSource;
        }

        public void setDataSource(String dataSource) {
            DataSource = dataSource;
        }

    }

}
