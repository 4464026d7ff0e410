/*
 * Shows the SSID of the connected Wi-Fi network and, on tap, the BSSID of its access point, and
 * copies the shown value to the clipboard. onCreate calls geWifi once; it checks isWifi, stores
 * the BSSID in the static mac field through tryGetMAC and writes the SSID label. The BSSID label
 * is only filled when tv_huoqu_mac is tapped, and the copy button copies whatever that label holds
 * at that moment.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

public class HuoquMACActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_huoqu_mac;
    private TextView wifi_name;
    private String wifiming;
    /**
     * Static, so it is shared across instances of this activity; it is written only when Wi-Fi is
     * connected at creation, otherwise it keeps any earlier value or stays null.
     */
    private static String    mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_huoqu_mac);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        tv_huoqu_mac = (TextView) findViewById(R.id.tv_huoqu_mac);
        tv_huoqu_mac.setOnClickListener(this);
        wifi_name = (TextView) findViewById(R.id.wifi_name);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        title.setText("获取MAC地址");
        ImageView img = (ImageView) findViewById(R.id.img_search);
        img.setVisibility(View.GONE);
        geWifi();
    }

    //获取wifi名称
    public void geWifi() {

        // Without a connected Wi-Fi network, neither the BSSID nor the SSID is read and only a
        // fixed "no Wi-Fi" message is shown.
        if (isWifi()) {


            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            tryGetMAC(wifiManager);
            WifiManager wifiManager2 = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            int wifiState2 = wifiManager2.getWifiState();
            WifiInfo info2 = wifiManager2.getConnectionInfo();
            if (info2 != null) {
                wifiming = info2.getSSID();
            } else {
                wifiming = null;
            }
            // The label shows the SSID, or is set to null when no connection info is returned.
            wifi_name.setText(wifiming);
        }else{
            wifi_name.setText("无WIFI连接");
        }


    }

    /**
     * Returns true only when an active network exists, is of Wi-Fi type and is connected; mobile
     * data or no network gives false.
     */
    public boolean isWifi() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // 无网络连接时没有活动网络
        if (mNetworkInfo == null) {
            return false;
        }
        int netType = mNetworkInfo.getType();
        int netSubType = mNetworkInfo.getSubtype();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            return mNetworkInfo.isConnected();
        }else{
            return false;
        }

    }
    static private void tryGetMAC(WifiManager wifiManager) {


        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Stores the access point's BSSID, the value later shown as the MAC.
        mac = wifiInfo.getBSSID();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_huoqu_mac:
                // Shows the BSSID stored by geWifi; if Wi-Fi was not connected when the screen
                // opened, this is whatever mac holds, possibly null.
                tv_huoqu_mac.setText(mac);
                break;
            case R.id.tv_copy:
                //实例化剪贴板
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the label's current text, so copying before the first tap copies the
                // layout's initial text.
                clipboard.setText(tv_huoqu_mac.getText());
                ToastUtil.showToast("复制成功");
                break;

        }
    }
}
