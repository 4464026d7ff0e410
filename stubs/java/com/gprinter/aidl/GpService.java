/* Stand-in for Gprinter's GpService AIDL interface (com.gprinter, not served): the printer service's
 * calls as callers make them. The printer is a device: Stub.asInterface hands out the recording
 * stand-in printer of GpPrintService, which keeps the bytes sent and answers success. */
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.gprinter.service.GpPrintService;

public interface GpService extends IInterface {

    /** Opens a port; answers an ordinal of GpCom.ERROR_CODE. */
    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /** Sends TSPL label command bytes given in Base64; answers an ordinal of GpCom.ERROR_CODE. */
    int sendLabelCommand(int printerId, String b64) throws RemoteException;

    /** Sends ESC/POS command bytes given in Base64; answers an ordinal of GpCom.ERROR_CODE. */
    int sendEscCommand(int printerId, String b64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {

        public static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local service behind the binder. A null or foreign binder (no service bound, as under a
         * test host) gets the shared stand-in printer, so printing still reaches the recorder.
         */
        public static GpService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof GpService) {
                    return (GpService) local;
                }
            }
            // Generated AIDL code gives null for a null binder and a proxy for a remote one, not
            // this printer.
            return GpPrintService.getStandInPrinter();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
