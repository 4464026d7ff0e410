/*
 * Reads a print-template XML stream with Android's pull parser. It turns each Text, BarCode and
 * HorizontalLinePrimitive component found under Pages, DataBand1 and Components into an
 * XmlParsePrintModle with printType 1, 2 or 3. State strings track how deep the parser is and
 * which component kind is open, and child tags read while a kind is open fill that model's fields.
 * A component is added to the list when an end tag whose name equals its Name child closes it.
 * Page-level values such as columns, gaps, page size and the band rectangle are gathered along the
 * way and copied into every model after the document ends.
 */
package com.synetec.handscannerupdate.basis.prints.xml_parse;

import android.util.Xml;

import com.synetec.handscanner.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *xml pull 解析
 */
public class PullParse implements XMLParser{

    /**
     * Shared instance handed out by getInstance. The class keeps no other fields, so all parse
     * state lives in locals of xmlParse and each call starts fresh.
     */
    public static PullParse pullParse;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static PullParse getInstance() {
        if (pullParse == null) {
            pullParse = new PullParse();
        }
        return  pullParse;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> xmlParse(InputStream ins) {

        // A new parser is made on every call, so each stream is read from its own position.
        XmlPullParser parser = Xml.newPullParser();
        // Created when the START_DOCUMENT event is handled, which is the first event after
        // setInput succeeds. It stays null, and null is returned, if setInput throws.
        List<XmlParsePrintModle> xmlParsePrintModles = null;
        XmlParsePrintModle xmlParsePrintModle = null;
        // moduleType is "Pages" only between the Pages start and end tags. The other three move
        // together from "Pages" to "DataBand1" to "Components2". When a component opens, only its
        // own string changes to "Text", "BarCode" or "HorizontalLinePrimitive", and that value
        // routes the following child tags into the current model.
        String moduleType = null;//是否在Pages标签内
        String textType = null;//Text组件的解析状态
        String barCodeType = null;//BarCode组件的解析状态
        String lineType = null;//HorizontalLinePrimitive组件的解析状态

        // Page-level values are collected while reading and, if a tag appears more than once, the
        // last one read wins. They are copied into every model after the loop.
        String columns = null;
        String columnWidth = null;
        String columnGaps = null;
        String pageWidth = null;
        String pageHeight = null;
        String clientRectangleStart = null;

        try {
            // The input bytes are decoded as UTF-8.
            parser.setInput(ins, "utf-8");
            //获得解析到的事件类型
            int eventType = parser.getEventType();

            //解析到结束事件改为停止
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT://文档开始
                        xmlParsePrintModles = new ArrayList<XmlParsePrintModle>();//创建列表
                        break;
                    case XmlPullParser.START_TAG://判断开始标签
                        if (StringUtil.isSame(parser.getName(), "Columns") && StringUtil.isSame(moduleType, "Pages")) {
                            // Each value tag is handled the same way: next() steps from the
                            // opening tag to its text event so getText() returns the element's
                            // content, and the loop's own next() then moves on to the closing tag.
                            // Columns, ColumnWidth and ColumnGaps are only taken while inside
                            // Pages.
                            eventType = parser.next();
                            columns = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "ColumnWidth") && StringUtil.isSame(moduleType, "Pages")) {
                            eventType = parser.next();
                            columnWidth = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "ColumnGaps") && StringUtil.isSame(moduleType, "Pages")) {
                            eventType = parser.next();
                            columnGaps = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "PageWidth")) {
                            // PageWidth and PageHeight are accepted at any depth, with no state
                            // check.
                            eventType = parser.next();
                            pageWidth = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "PageHeight")) {
                            eventType = parser.next();
                            pageHeight = parser.getText();

                        }else if(StringUtil.isSame(parser.getName(), "Pages")) {
                            // Entering Pages resets all three component states to "Pages", the
                            // only state from which DataBand1 is accepted. The event after the
                            // opening tag is consumed here, so the loop's next() lands one event
                            // further on.
                            eventType = parser.next();
                            moduleType = "Pages";
                            textType = "Pages";
                            barCodeType = "Pages";
                            lineType = "Pages";

                        }else if (StringUtil.isSame(parser.getName(), "DataBand1") && StringUtil.isSame(textType, "Pages")) {
                            // DataBand1 is only recognised from the Pages state. After it, a
                            // ClientRectangle is stored as the band's start rectangle and a
                            // Components tag opens the component area.
                            eventType = parser.next();
                            textType = "DataBand1";
                            barCodeType = "DataBand1";
                            lineType = "DataBand1";

                        }else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(textType, "DataBand1")) {
                            eventType = parser.next();
                            // This ClientRectangle belongs to the band, not to a component: it is
                            // only taken while the state is still DataBand1, that is before
                            // Components opens.
                            clientRectangleStart = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Components") && StringUtil.isSame(textType, "DataBand1")) {
                            eventType = parser.next();
                            // Inside Components all three states become "Components2", the waiting
                            // state from which a new component can start.
                            textType = "Components2";
                            barCodeType = "Components2";
                            lineType = "Components2";

                        }else if (StringUtil.isContain(parser.getName(), "Text") && StringUtil.isSame(textType, "Components2")
                                && StringUtil.isSame(barCodeType, "Components2") && StringUtil.isSame(lineType, "Components2")) {
                            // Any tag whose name contains "Text" starts a text component, but only
                            // when no component is open, with all three states at "Components2".
                            // Child tags such as TextBrush or TextOptions cannot restart it,
                            // because by then textType is "Text" and they fall through to their
                            // own branches.
                            xmlParsePrintModle = new XmlParsePrintModle();
                            eventType = parser.next();
                            xmlParsePrintModle.printType = 1;
                            textType = "Text";
                        }else if (StringUtil.isSame(parser.getName(), "Brush") && StringUtil.isSame(textType, "Text")) {
                            // While textType is "Text", each listed child tag copies its text into
                            // the field of the same name on the current model; other child tags
                            // are ignored.
                            eventType = parser.next();
                            xmlParsePrintModle.Brush = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.ClientRectangle = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Conditions") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Conditions = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Font") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Font = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Guid") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Guid = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Margins") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Margins = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Name") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Name = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Page") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Page = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Parent") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Parent = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Text") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Text = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "TextBrush") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.TextBrush = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "TextOptions") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.TextOptions = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Type") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Type = parser.getText();
                        }else if (StringUtil.isSame(parser.getName(), "HorAlignment") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.HorAlignment = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "VertAlignment") && StringUtil.isSame(textType, "Text")) {
                            eventType = parser.next();
                            xmlParsePrintModle.VertAlignment = parser.getText();

                        }else if (StringUtil.isContain(parser.getName(), "BarCode") && StringUtil.isSame(barCodeType, "Components2")) {
                            // A tag containing "BarCode" starts a barcode model when barCodeType
                            // is "Components2". The BarCodeType child, whose name also contains
                            // "BarCode", reaches its own branch because the state is then
                            // "BarCode".
                            xmlParsePrintModle = new XmlParsePrintModle();
                            eventType = parser.next();
                            xmlParsePrintModle.printType = 2;
                            barCodeType = "BarCode";

                        }else if (StringUtil.isSame(parser.getName(), "BackColor") && StringUtil.isSame(barCodeType, "BarCode")) {
                            // Barcode children fill the current model the same way. Fields such as
                            // ClientRectangle, Conditions, Font and Name are shared with text
                            // components and told apart by printType.
                            eventType = parser.next();
                            xmlParsePrintModle.BackColor = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "BarCodeType") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.BarCodeType = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Module") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Module = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.ClientRectangle = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Code") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Code = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Conditions") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Conditions = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Font") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Font = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "ForeColor") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.ForeColor = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "HorAlignment") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.HorAlignment = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Name") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Name = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Page") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Page = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Parent") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Parent = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "VertAlignment") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.VertAlignment = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "TextOptions") && StringUtil.isSame(barCodeType, "BarCode")) {
                            eventType = parser.next();
                            xmlParsePrintModle.TextOptions = parser.getText();

                        }else if (StringUtil.isContain(parser.getName(), "HorizontalLinePrimitive") && StringUtil.isSame(lineType, "Components2")) {
                            // A tag containing "HorizontalLinePrimitive" starts a line model with
                            // printType 3 when lineType is "Components2".
                            xmlParsePrintModle = new XmlParsePrintModle();
                            eventType = parser.next();
                            xmlParsePrintModle.printType = 3;
                            lineType = "HorizontalLinePrimitive";

                        }else if (StringUtil.isSame(parser.getName(), "ClientRectangle") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            // Line children go to the current model: ClientRectangle, Color, the
                            // two caps, Name, Page, Parent and TextOptions.
                            eventType = parser.next();
                            xmlParsePrintModle.ClientRectangle = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Color") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Color = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "EndCap") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            eventType = parser.next();
                            xmlParsePrintModle.EndCap = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Name") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Name = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Page") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Page = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "Parent") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            eventType = parser.next();
                            xmlParsePrintModle.Parent = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "StartCap") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            eventType = parser.next();
                            xmlParsePrintModle.StartCap = parser.getText();

                        }else if (StringUtil.isSame(parser.getName(), "TextOptions") && StringUtil.isSame(lineType, "HorizontalLinePrimitive")) {
                            eventType = parser.next();
                            xmlParsePrintModle.TextOptions = parser.getText();

                        }
                        break;
                    case XmlPullParser.END_TAG://判断结束标签
                        if (StringUtil.isSame(parser.getName(), "Pages")) {
                            // Leaving Pages clears moduleType, so later Columns, ColumnWidth and
                            // ColumnGaps tags are ignored.
                            moduleType = "";
                        }
                        if (StringUtil.isSame(parser.getName(), "DataBand1")) {
                            // Leaving DataBand1 clears all three states, so no component or band
                            // rectangle is accepted until another Pages and DataBand1 are entered.
                            barCodeType = "";
                            lineType = "";
                            textType = "";
                        }
                        // A component is finished when an end tag's name equals the model's Name
                        // text while some component kind is open. For example, in
                        // <Text1>…<Name>Text1</Name>…</Text1>, the closing </Text1> matches
                        // "Text1" while textType is "Text", so the model is added. With no model
                        // or an empty Name, the name is compared against "".
                        if ((StringUtil.isSame(parser.getName(), (xmlParsePrintModle==null ||
                                StringUtil.isEmpty(xmlParsePrintModle.Name)) ? "" : xmlParsePrintModle.Name)
                                && (StringUtil.isSame(textType, "Text") || StringUtil.isSame(barCodeType, "BarCode")
                                        || StringUtil.isSame(lineType, "HorizontalLinePrimitive")))) {
                            xmlParsePrintModles.add(xmlParsePrintModle);
                            // After adding, all three states go back to "Components2" so the next
                            // sibling component can start.
                            barCodeType = "Components2";
                            textType = "Components2";
                            lineType = "Components2";
                        }
                        break;
                }
                // Runs for every event. After a START_TAG branch that already called next(), this
                // means two events are consumed in that pass.
                eventType = parser.next();//解析下一个元素
            }

            // Copies the page-level values into each collected model. This is skipped when an
            // exception leaves the loop early, so models returned then lack these values.
            for (int i = 0; xmlParsePrintModles != null && i < xmlParsePrintModles.size(); i++) {
                // Columns defaults to "1" when missing or "0": for example "0" becomes "1" and "3"
                // stays "3".
                xmlParsePrintModles.get(i).Columns = (StringUtil.isEmpty(columns) || StringUtil.isSame(columns, "0")) ? "1" : columns;
                xmlParsePrintModles.get(i).ColumnWidth = columnWidth;
                xmlParsePrintModles.get(i).ColumnGaps = columnGaps;
                xmlParsePrintModles.get(i).PageWidth = pageWidth;
                xmlParsePrintModles.get(i).PageHeight = pageHeight;
                xmlParsePrintModles.get(i).ClientRectangleStart = clientRectangleStart;
            }

        } catch (XmlPullParserException e) {
            // Parse errors are only printed, and the method still returns the list built so far,
            // or null if the input could not be set.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The cast is unchecked; the list only holds XmlParsePrintModle references, so callers
        // must ask for that type.
        return (List<T>) xmlParsePrintModles;
    }

}
