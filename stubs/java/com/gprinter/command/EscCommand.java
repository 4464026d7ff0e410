/* Small replacement for Gprinter's EscCommand (com.gprinter, not served): builds ESC/POS receipt
 * commands (ESC @ init, ESC a alignment, GS ! character size, ESC 3 line spacing, LF, ESC d feed,
 * GS ( k QR code) with text in GB18030. */
package com.gprinter.command;

import java.util.Vector;

public class EscCommand {

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }

        public byte getValue() {
            return (byte) value;
        }
    }

    /** Character width multiple, the high nibble of GS ! n. */
    public enum WIDTH_ZOOM {
        MUL_1(0x00), MUL_2(0x10), MUL_3(0x20), MUL_4(0x30), MUL_5(0x40), MUL_6(0x50), MUL_7(0x60), MUL_8(0x70);

        private final int value;

        WIDTH_ZOOM(int value) {
            this.value = value;
        }

        public byte getValue() {
            return (byte) value;
        }
    }

    /** Character height multiple, the low nibble of GS ! n. */
    public enum HEIGHT_ZOOM {
        MUL_1(0x00), MUL_2(0x01), MUL_3(0x02), MUL_4(0x03), MUL_5(0x04), MUL_6(0x05), MUL_7(0x06), MUL_8(0x07);

        private final int value;

        HEIGHT_ZOOM(int value) {
            this.value = value;
        }

        public byte getValue() {
            return (byte) value;
        }
    }

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    private final Vector<Byte> command = new Vector<Byte>();

    public EscCommand() {
    }

    private void add(byte... bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC @: resets the printer. */
    public void addInitializePrinter() {
        add(ESC, (byte) '@');
    }

    /** LF: prints the buffer and feeds one line. */
    public void addPrintAndLineFeed() {
        add(LF);
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public void addPrintAndFeedLines(byte n) {
        add(ESC, (byte) 'd', n);
    }

    /** ESC a n. */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(ESC, (byte) 'a', justification.getValue());
    }

    /** GS ! n. */
    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        add(GS, (byte) '!', (byte) (width.getValue() | height.getValue()));
    }

    /** ESC 3 n: line spacing of n dots. */
    public void addSetLineSpacing(byte n) {
        add(ESC, (byte) '3', n);
    }

    public void addText(String text) {
        if (text != null) {
            add(LabelCommand.encode(text));
        }
    }

    /** GS ( k, function 169: QR error correction level, n = 48 (L) .. 51 (H). */
    public void addSelectErrorCorrectionLevelForQRCode(byte n) {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 69, n);
    }

    /** GS ( k, function 167: QR module size in dots. */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 67, n);
    }

    /** GS ( k, function 180: stores the QR code data. */
    public void addStoreQRCodeData(String content) {
        byte[] data = LabelCommand.encode(content == null ? "" : content);
        int len = data.length + 3;
        add(GS, (byte) '(', (byte) 'k', (byte) (len & 0xFF), (byte) ((len >> 8) & 0xFF), (byte) 49, (byte) 80, (byte) 48);
        add(data);
    }

    /** GS ( k, function 181: prints the stored QR code. */
    public void addPrintQRCode() {
        add(GS, (byte) '(', (byte) 'k', (byte) 3, (byte) 0, (byte) 49, (byte) 81, (byte) 48);
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
