/*
 * Toggles a printer port through GpService and keeps chosen printer records as JSON in
 * preferences. connectBluetoothDevice reads the open flag kept on PortParameters. When that flag
 * is false it validates the parameters, closes and reopens the port, and sets the flag on success;
 * when it is true it closes the port. The save method picks one of two preference keys, and the
 * two getters read them back.
 */
package com.synetec.handscannerupdate.market.print;

import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.PreferencesUtils;

public class BluetoothUtil {
    private Context mContext;
    private final String fileName="Bluetooth";
    private final String billsPrint="billsPrint";
    private final String barcodePrint="barcodePrint";

    public BluetoothUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns true only when a closed port opens or is reported already open. Every other path,
     * including closing an open port, returns false.
     */
    public boolean connectBluetoothDevice(GpService service, int printerId, PortParameters parameters) {
        if (!parameters.getPortOpenState()) {
            if (CheckPortParamters(parameters)) {
                try {
                    // Closing first drops any leftover connection for this printerId. A
                    // RemoteException here is only printed.
                    service.closePort(printerId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // rel indexes the ERROR_CODE constants. It stays 0 when the port type isn't 4 or
                // openPort throws.
                int rel = 0;
                if (parameters.getPortType() == 4) {
                    try {
                        rel = service.openPort(printerId, parameters.getPortType(), parameters.getBluetoothAddr(), 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];

                if (r == GpCom.ERROR_CODE.SUCCESS) {
                    parameters.setPortOpenState(true);
                    return true;
                } else if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                    parameters.setPortOpenState(true);
                    return true;
                }
            } else {
                Toast.makeText(mContext,"端口参数有问题", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The port is already open, so this call closes it and clears the flag; calling again
            // reconnects.
            try {
                service.closePort(printerId);
                Toast.makeText(mContext,"关闭连接", Toast.LENGTH_SHORT).show();
                parameters.setPortOpenState(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // port types: 2 = USB, 3 = Ethernet, 4 = Bluetooth
    Boolean CheckPortParamters(PortParameters parameters) {
        // Unknown types leave flag false. Example: type 4 with an empty Bluetooth address fails.
        boolean flag = false;
        int type = parameters.getPortType();
        if (type == 2) {
            flag = !parameters.getUsbDeviceName().equals("");
        } else if (type == 3) {
            flag = !parameters.getIpAddr().equals("")
                    && parameters.getPortNumber() != 0;
        } else if (type == 4) {
            flag = !parameters.getBluetoothAddr().equals("");
        }
        return flag;
    }

    /**
     * Type 1 selects the barcode key. Any other value, such as 0 or 2, overwrites the bills entry.
     */
    public void saveBluetoothDevice(BluetoothBean value, int type){
        PreferencesUtils preferencesUtils = new PreferencesUtils(mContext);
        if (type == 1) {
            preferencesUtils.saveData(fileName, barcodePrint, GsonUtil.converToJson(value));
        } else {
            preferencesUtils.saveData(fileName, billsPrint, GsonUtil.converToJson(value));
        }
    }

    public BluetoothBean getBillsBluetoothDevice(){
        String data = PreferencesUtils.getData(mContext,fileName,billsPrint);
        BluetoothBean value = GsonUtil.getPerson(data, BluetoothBean.class);
        return  value;
    }

    public BluetoothBean getBarcodeBluetoothDevice(){
        String data = PreferencesUtils.getData(mContext,fileName,barcodePrint);
        BluetoothBean value = GsonUtil.getPerson(data, BluetoothBean.class);
        return  value;
    }

}
