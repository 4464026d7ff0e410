/* Small replacement for Gprinter's GpUtils (com.gprinter, not served): turns a built command into
 * the byte array sent to the printer. */
package com.gprinter.command;

import java.util.Vector;

public class GpUtils {

    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        if (vector == null) {
            return new byte[0];
        }
        byte[] out = new byte[vector.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = vector.get(i);
        }
        return out;
    }
}
