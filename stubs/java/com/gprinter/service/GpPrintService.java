/* Stand-in for Gprinter's GpPrintService (com.gprinter, not served). The printer is a device: this
 * service's binder is a recording printer that keeps every command sent to it (static list readable
 * by tests, the bytes decoded from the Base64 the callers send) and answers success for every call.
 * Opening a port broadcasts "action.connect.status" with "connect.status" 5 (connected) when a
 * service context is there. */
package com.gprinter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GpPrintService extends Service {

    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final String CONNECT_STATUS = "connect.status";
    public static final String PRINTER_ID = "printer.id";
    /** connect.status value for a connected printer. */
    public static final int STATE_CONNECTED = 5;

    /** One command sent to the stand-in printer. */
    public static final class SentCommand {
        public static final String LABEL = "LABEL";
        public static final String ESC = "ESC";

        public final int printerId;
        /** LABEL (TSPL) or ESC (ESC/POS). */
        public final String kind;
        public final byte[] bytes;

        SentCommand(int printerId, String kind, byte[] bytes) {
            this.printerId = printerId;
            this.kind = kind;
            this.bytes = bytes;
        }
    }

    private static final List<SentCommand> SENT = new ArrayList<SentCommand>();
    private static final Set<Integer> OPEN_PORTS = new HashSet<Integer>();
    private static volatile Context broadcastContext;
    private static Printer printer;

    /** The one stand-in printer (made on first use, as a Binder needs the Android runtime). */
    public static synchronized GpService getStandInPrinter() {
        if (printer == null) {
            printer = new Printer();
        }
        return printer;
    }

    /** Test hook: every command sent so far, oldest first. */
    public static List<SentCommand> getSentCommandsForTest() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<SentCommand>(SENT));
        }
    }

    /** Test hook: forgets sent commands and open ports. */
    public static void resetForTest() {
        synchronized (SENT) {
            SENT.clear();
            OPEN_PORTS.clear();
        }
    }

    /** Test hook: whether the port of a printer id is open. */
    public static boolean isPortOpenForTest(int printerId) {
        synchronized (SENT) {
            return OPEN_PORTS.contains(printerId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastContext = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getStandInPrinter().asBinder();
    }

    @Override
    public void onDestroy() {
        broadcastContext = null;
        super.onDestroy();
    }

    private static final class Printer extends GpService.Stub {

        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            boolean wasOpen;
            synchronized (SENT) {
                wasOpen = !OPEN_PORTS.add(printerId);
            }
            Context c = broadcastContext;
            if (c != null) {
                Intent intent = new Intent(ACTION_CONNECT_STATUS);
                intent.putExtra(CONNECT_STATUS, STATE_CONNECTED);
                intent.putExtra(PRINTER_ID, printerId);
                c.sendBroadcast(intent);
            }
            return (wasOpen ? GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN : GpCom.ERROR_CODE.SUCCESS).ordinal();
        }

        @Override
        public void closePort(int printerId) {
            synchronized (SENT) {
                OPEN_PORTS.remove(printerId);
            }
        }

        @Override
        public int sendLabelCommand(int printerId, String b64) {
            return keep(printerId, SentCommand.LABEL, b64);
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            return keep(printerId, SentCommand.ESC, b64);
        }

        private int keep(int printerId, String kind, String b64) {
            byte[] bytes = b64 == null ? new byte[0] : Base64.decode(b64, Base64.DEFAULT);
            synchronized (SENT) {
                SENT.add(new SentCommand(printerId, kind, bytes));
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    }
}
