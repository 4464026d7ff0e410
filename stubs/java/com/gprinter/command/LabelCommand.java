/* Small replacement for Gprinter's LabelCommand (com.gprinter, not served): builds TSPL label
 * commands (SIZE, GAP, DIRECTION, REFERENCE, CLS, TEXT, BAR, BOX, BARCODE, QRCODE, BITMAP, PRINT…)
 * as the text lines a TSPL printer reads, each ended by CR LF, text encoded in GB18030. */
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class LabelCommand {

    public enum FONTTYPE {
        FONT_1("1"), FONT_2("2"), FONT_3("3"), FONT_4("4"), FONT_5("5"), FONT_6("6"), FONT_7("7"), FONT_8("8"),
        SIMPLIFIED_CHINESE("TSS24.BF2"), TRADITIONAL_CHINESE("TST24.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7), MUL_8(8), MUL_9(9), MUL_10(10);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DIRECTION {
        FORWARD(0), BACKWARD(1);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum MIRROR {
        NORMAL(0), MIRROR(1);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** QR code error correction level. */
    public enum EEC {
        LEVEL_L("L"), LEVEL_M("M"), LEVEL_Q("Q"), LEVEL_H("H");

        private final String value;

        EEC(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Cash drawer pin. */
    public enum FOOT {
        F2(0), F5(1);

        private final int value;

        FOOT(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BARCODETYPE {
        CODE128("128"), CODE39("39"), CODE93("93"), EAN13("EAN13"), EAN8("EAN8"), UPCA("UPCA"), ITF14("ITF14");

        private final String value;

        BARCODETYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Whether the barcode's text is printed under it. */
    public enum READABEL {
        DISABLE(0), ENABLE(1);

        private final int value;

        READABEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BITMAP_MODE {
        OVERWRITE(0), OR(1), XOR(2);

        private final int value;

        BITMAP_MODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Print darkness 0..15 (the names keep the spelling callers use). */
    public enum DENSITY {
        DNESITY0(0), DNESITY1(1), DNESITY2(2), DNESITY3(3), DNESITY4(4), DNESITY5(5), DNESITY6(6), DNESITY7(7),
        DNESITY8(8), DNESITY9(9), DNESITY10(10), DNESITY11(11), DNESITY12(12), DNESITY13(13), DNESITY14(14),
        DNESITY15(15);

        private final int value;

        DENSITY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Print speed in inches per second. */
    public enum SPEED {
        SPEED1DIV5("1.5"), SPEED2("2"), SPEED3("3"), SPEED4("4");

        private final String value;

        SPEED(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    static final String ENCODING = "GB18030";

    private final Vector<Byte> command = new Vector<Byte>();

    public LabelCommand() {
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    private void addLine(String line) {
        addBytes(encode(line + "\r\n"));
    }

    static byte[] encode(String s) {
        try {
            return s.getBytes(ENCODING);
        } catch (UnsupportedEncodingException e) {
            try {
                return s.getBytes("GBK");
            } catch (UnsupportedEncodingException e2) {
                return s.getBytes();
            }
        }
    }

    /** Label size in millimetres. */
    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    /** Gap between labels in millimetres. */
    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addLine("DIRECTION " + direction.getValue() + "," + mirror.getValue());
    }

    /** Origin of the label coordinates, in dots. */
    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    /** Extra feed after printing, in millimetres. */
    public void addOffset(int offset) {
        addLine("OFFSET " + offset + " mm");
    }

    public void addSpeed(SPEED speed) {
        addLine("SPEED " + speed.getValue());
    }

    public void addDensity(DENSITY density) {
        addLine("DENSITY " + density.getValue());
    }

    /** Clears the image buffer. */
    public void addCls() {
        addLine("CLS");
    }

    /** Feeds to the start of the next label. */
    public void addHome() {
        addLine("HOME");
    }

    public void addSelfTest() {
        addLine("SELFTEST");
    }

    /** Opens the cash drawer on the given pin with on/off pulse times t1, t2. */
    public void addCashdrwer(FOOT foot, int t1, int t2) {
        addLine("CASHDRAWER " + foot.getValue() + "," + t1 + "," + t2);
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font.getValue() + "\"," + rotation.getValue() + ","
                + xScale.getValue() + "," + yScale.getValue() + ",\"" + quoted(text) + "\"");
    }

    /** A filled bar (line) of the given width and height in dots. */
    public void addBar(int x, int y, int width, int height) {
        addLine("BAR " + x + "," + y + "," + width + "," + height);
    }

    /** A box from (x, y) to (xEnd, yEnd) with the given line thickness in dots. */
    public void addBox(int x, int y, int xEnd, int yEnd, int thickness) {
        addLine("BOX " + x + "," + y + "," + xEnd + "," + yEnd + "," + thickness);
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             int narrow, int wide, String content) {
        addLine("BARCODE " + x + "," + y + ",\"" + type.getValue() + "\"," + height + "," + readable.getValue() + ","
                + rotation.getValue() + "," + narrow + "," + wide + ",\"" + quoted(content) + "\"");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addLine("QRCODE " + x + "," + y + "," + level.getValue() + "," + cellWidth + ",A," + rotation.getValue()
                + ",\"" + quoted(data) + "\"");
    }

    /**
     * A bitmap scaled to nWidth dots wide, made black and white (dark pixels print), sent as TSPL
     * BITMAP raster data: each row is ceil(width / 8) bytes, most significant bit first, a 0 bit
     * printing a dot.
     */
    public void addBitmapByMethod(int x, int y, BITMAP_MODE mode, int nWidth, Bitmap bitmap) {
        if (bitmap == null || nWidth <= 0) {
            return;
        }
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        if (srcW <= 0 || srcH <= 0) {
            return;
        }
        int height = Math.max(1, (int) ((long) srcH * nWidth / srcW));
        int widthBytes = (nWidth + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        for (int row = 0; row < height; row++) {
            int sy = Math.min(srcH - 1, (int) ((long) row * srcH / height));
            for (int col = 0; col < widthBytes * 8; col++) {
                boolean dark = false;
                if (col < nWidth) {
                    int sx = Math.min(srcW - 1, (int) ((long) col * srcW / nWidth));
                    int c = bitmap.getPixel(sx, sy);
                    int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                    dark = Color.alpha(c) > 127 && gray < 128;
                }
                if (!dark) {
                    data[row * widthBytes + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        addBytes(encode("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.getValue() + ","));
        addBytes(data);
        addBytes(encode("\r\n"));
    }

    /** Prints m sets of labels, n copies of each. */
    public void addPrint(int m, int n) {
        addLine("PRINT " + m + "," + n);
    }

    public void addPrint(int m) {
        addLine("PRINT " + m);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    private static String quoted(String s) {
        // TSPL strings are in double quotes; a quote inside is written as \["].
        return s == null ? "" : s.replace("\"", "\\[\"]");
    }
}
