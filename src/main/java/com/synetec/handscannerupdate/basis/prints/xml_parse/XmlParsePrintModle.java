/*
 * Holds one parsed print component: its tag values as raw strings, plus page settings copied into
 * every component after parsing.
 */
package com.synetec.handscannerupdate.basis.prints.xml_parse;

public class XmlParsePrintModle {

    public String BackColor;
    public String Columns;
    public String ColumnGaps;
    public String ColumnWidth;
    /**
     * Tells which fields were filled, since text, barcode and line components share fields such as
     * Name and ClientRectangle.
     */
    public int printType;//1-Text,2-BarCode,3-HorizontalLinePrimitive
    public String BarCodeType;
    public String Brush;
    public String ClientRectangle;
    public String Code;
    public String Color;
    public String Conditions;
    public String EndCap;
    public String Font;
    public String ForeColor;
    public String Guid;
    public String HorAlignment;
    public String Margins;
    public String Module;
    public String Name;
    public String Page;
    public String Parent;
    public String StartCap;
    public String Text;
    public String TextBrush;
    public String TextOptions;
    public String Type;
    public String VertAlignment;
    //页面Width和height
    public String PageWidth;
    public String PageHeight;

    //画布开始坐标
    public String ClientRectangleStart;

}
