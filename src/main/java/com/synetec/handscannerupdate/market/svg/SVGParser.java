/*
 * Builds a drawable diagram from SVG text in two passes over the same string: svg-android renders
 * the shapes, then a SAX pass with TextHandler collects the text elements. A new Picture is
 * recorded with the shapes first and the labels drawn in black over them. Each drawn label also
 * appends a SvgPointBean to the shared static list. getSVGFromString empties that list at its
 * start, so after a call the list holds only that diagram's labels.
 */
package com.synetec.handscannerupdate.market.svg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.larvalabs.svgandroid.SVGBuilder;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a parts diagram. The shapes are drawn by svg-android; the text labels (the callout
 * numbers of the parts) are drawn here on top, and each label's hit box is kept as a
 * SvgPointBean, read with getPoint after parsing and dropped with clearPointData.
 */
public class SVGParser {
    /**
     * Shared by every call. clearPointData replaces the list rather than clearing it, so a list
     * obtained earlier from getPoint keeps its old entries.
     */
    private static ArrayList<SvgPointBean> points = new ArrayList<SvgPointBean>();

    /** Returns null when the text is not a drawable SVG. */
    public static SVG getSVGFromString(String svgString) {
        // Emptied before parsing, so a diagram that fails to build leaves no labels from the
        // previous one.
        clearPointData();
        com.larvalabs.svgandroid.SVG base;
        try {
            // Any exception from svg-android becomes a null return, and the label pass never runs.
            base = new SVGBuilder().readFromString(svgString).build();
        } catch (Exception e) {
            return null;
        }
        Picture shapes = base.getPicture();
        RectF bounds = base.getBounds();
        // The picture's own size is preferred. If it reports 0, the bounds are truncated to int
        // instead, e.g. a bounds width of 812.6 gives 812. With no bounds the recording is 0 wide.
        int width = shapes.getWidth() > 0 ? shapes.getWidth() : (bounds == null ? 0 : (int) bounds.width());
        int height = shapes.getHeight() > 0 ? shapes.getHeight() : (bounds == null ? 0 : (int) bounds.height());
        final ArrayList<TextLabel> labels = new ArrayList<TextLabel>();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // This uses the platform SAX parser on the same text. Labels are added as each text
            // element closes, so a failure midway still keeps the labels read before it.
            factory.newSAXParser().parse(new InputSource(new StringReader(svgString)), new TextHandler(labels));
        } catch (Exception e) {
            // A diagram whose labels cannot be read is still shown, without hotspots.
        }
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(width, height);
        // The shapes are drawn before any text so that the labels sit on top.
        canvas.drawPicture(shapes);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        for (TextLabel label : labels) {
            // The size is set before both drawing and measuring, so the measured width matches the
            // drawn text.
            paint.setTextSize(label.size);
            canvas.drawText(label.text, label.x, label.y, paint);
            float textWidth = paint.measureText(label.text);
            // The bean gets the left x, the measured width, the y where drawText put the baseline,
            // and the text and size. The horizontal extent is therefore x to x + textWidth.
            points.add(new SvgPointBean(label.x, textWidth, label.y, label.text, label.size));
        }
        picture.endRecording();
        return new SVG(picture);
    }

    public static ArrayList<SvgPointBean> getPoint() {
        return points;
    }

    public static void clearPointData() {
        points = new ArrayList<SvgPointBean>();
    }

    /**
     * One text element's position, font size and trimmed content.
     */
    private static class TextLabel {
        float x, y, size;
        String text;
    }

    /** Collects <text> elements with their position (x/y or a translate/matrix transform) and size. */
    private static class TextHandler extends DefaultHandler {
        /**
         * Only the number after font-size: in a style attribute is taken, so a unit such as px is
         * ignored.
         */
        private static final Pattern FONT_SIZE = Pattern.compile("font-size\\s*:\\s*([0-9.]+)");
        /**
         * Matches signed decimals with an optional exponent, e.g. "translate(10.5 -3)" yields 10.5
         * and -3.
         */
        private static final Pattern NUMBERS = Pattern.compile("-?[0-9]*\\.?[0-9]+(?:[eE]-?[0-9]+)?");
        private final ArrayList<TextLabel> labels;
        /**
         * Non-null only between the start and end of a text element; characters outside one are
         * ignored.
         */
        private TextLabel current;
        private StringBuilder text;

        TextHandler(ArrayList<TextLabel> labels) {
            this.labels = labels;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            // A namespace-aware parser fills localName and others fill only qName, so whichever is
            // non-empty is used.
            String name = localName == null || localName.length() == 0 ? qName : localName;
            if ("text".equals(name)) {
                current = new TextLabel();
                current.x = number(atts.getValue("x"));
                current.y = number(atts.getValue("y"));
                String transform = atts.getValue("transform");
                if (transform != null) {
                    Matcher m = NUMBERS.matcher(transform);
                    ArrayList<Float> values = new ArrayList<Float>();
                    while (m.find()) {
                        values.add(Float.parseFloat(m.group()));
                    }
                    // For matrix(a b c d e f) only e and f are added, e.g. matrix(1 0 0 1 100 200)
                    // moves (0,0) to (100,200). A one-number translate shifts only x, and other
                    // transforms leave the position unchanged.
                    if (transform.trim().startsWith("matrix") && values.size() == 6) {
                        current.x += values.get(4);
                        current.y += values.get(5);
                    } else if (transform.trim().startsWith("translate") && values.size() >= 1) {
                        current.x += values.get(0);
                        current.y += values.size() > 1 ? values.get(1) : 0;
                    }
                }
                // The default of 12 is kept when neither a font-size attribute nor a style
                // font-size is present; the attribute wins over the style.
                current.size = 12;
                String size = atts.getValue("font-size");
                if (size != null) {
                    current.size = number(size);
                } else if (atts.getValue("style") != null) {
                    Matcher m = FONT_SIZE.matcher(atts.getValue("style"));
                    if (m.find()) {
                        current.size = Float.parseFloat(m.group(1));
                    }
                }
                // The buffer is fresh for each text element. Text inside nested child elements is
                // also appended, since characters checks only current.
                text = new StringBuilder();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (current != null) {
                text.append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String name = localName == null || localName.length() == 0 ? qName : localName;
            if ("text".equals(name) && current != null) {
                // The content is trimmed, and a whitespace-only label is dropped.
                current.text = text.toString().trim();
                if (current.text.length() > 0) {
                    labels.add(current);
                }
                current = null;
            }
        }

        /**
         * Returns the first number in the string, e.g. "5 9" gives 5, and 0 for null or no digits.
         */
        private static float number(String s) {
            if (s == null) {
                return 0;
            }
            Matcher m = NUMBERS.matcher(s);
            return m.find() ? Float.parseFloat(m.group()) : 0;
        }
    }
}
