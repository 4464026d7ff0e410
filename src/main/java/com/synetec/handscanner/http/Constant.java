/*
 * Holds the scanner app's shared preference keys, intent and broadcast tags, status codes and
 * service URLs, plus helpers that build ERP endpoints from a stored server address and pull item
 * codes out of scanned barcodes. The ERP helpers all read one SharedPreferences entry, so a saved
 * address takes effect on the next call without a restart. The barcode helpers trim the input,
 * strip hyphens and, for URL-style codes, cut out one query parameter value. booIsHuoJia is the
 * one flag the barcode code uses, and getBarcode both sets and clears it.
 */
package com.synetec.handscanner.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.BarcodeRegx;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant {

    public static final String USER_KEY = "USER_KEY";


    public static final String XINGMING = "xingMing";//姓名
    public static final String ZHANGHAO = "zhangHao";//账号
    public static final String SUPPLY = "supply";//供应商
    public static final String CUSTOMER = "customer";//客户
    public static final String LINK_MAN = "link_man";
    public static final String ADDRESS_NAME = "addressName";

    /**
     * Typed as Object although it holds a String, so callers need a cast or toString() to use it
     * as text.
     */
    public   static   final   Object TYPE= "android";

    /**
     * 正式接口
     */
    public static final String DATA_CENETR_URL = "https://dc.service.example/appservice.asmx/";
    public static final String WITHDRAWALSDATA_CENETR_URL = "http://203.0.113.13:10003/appservice.asmx/";



    /**
     * Returns the ERP base address saved under key "erpurl" in the private preferences file
     * "erpserverurl", or the built-in default host when nothing has been saved yet.
     */
    private static final String getErpServerUrl(Context context){

        AppContext.getCurrentContext();

        SharedPreferences sharedPreferences=context.getSharedPreferences("erpserverurl",Context.MODE_PRIVATE);
        String erpserverurl=sharedPreferences.getString("erpurl","http://203.0.113.13:10002");

        return erpserverurl;
    }

    /**
     * Hands PreferencesUtils the same file name and key that getErpServerUrl reads, so both must
     * change together or saved addresses stop being found.
     */
    public static final void saveErpServerUrl(Context context,String url){
        PreferencesUtils mPreferencesUtils=new PreferencesUtils(context);
        mPreferencesUtils.saveValue(context,"erpserverurl","erpurl",url);
    }

    public static final String getErpUrl(Context context){

        String erpserverurl=getErpServerUrl(context).trim();

        return erpserverurl +"/hosting/appserver.asmx/";

    }

    /**
     * Built the same way as getErpUrl but ends at the upload handler, so both follow whatever base
     * was last saved.
     */
    public static final String getUploadUrl(Context context){

        String erpserverurl=getErpServerUrl(context).trim();

        return erpserverurl +"/ashx/UploadUserImage.ashx";

    }

    /*
    公共的系统数据上传地址，不需要区分环境
     */
    public static final String EPC_URL = "http://203.0.113.10:10004/hosting/appserver.asmx/";
    public static final String UPDATELOADIMAGE = "http://203.0.113.12:10003/ashx/UploadUserImage.ashx";

    public static final String HTTP_SERVER_ERROR = "{status: \"server_error\"}";


    public static final int TOKENDISABLED = -99;
    public static final int TOKENDISABLED2 = -97;
    public static final String ISWIFIORBILLS = "ISWIFIORBILLS";
    public static final String ISQI = "isQi";
    public static final int SCALIMAGEVIEW=0x2;
    public static final String DATA_MOVE = "isMove";
    public static final String LOG_INDICATE = "TAG";
    public static final int DIALOGWIDTH = 105;
    public static final String QPYTOKEN ="xparts";
    public static final String APP_SIGN = "_appsign";
    public static final String STATUS_KEY = "state";
    /**
     * Differs from STATUS_KEY only in letter case, so a lookup must use the one that matches the
     * exact key spelling in the response.
     */
    public static final String STATUS_KEY2 = "State";
    public static final String TIME_KEY = "app_time_token";
    public static final String DATA_KEY = "table";
    public static final String MESSAGE_NUMBER_FILENAME = "message_number_filename";
    public static final String MESSAGE_NUMBER_KEY = "message_number";

    public static final String LIANSUOSHOP = "lianSuoShop";
    public static final String INVENTORYINVENTORY = "inventoryinventory";
    public static final String QPYALLPRODUCEPREFRESH="qpyallproduceprefresh";
    public static final String QPYALLPRODUCE="qpyallproduce";
    public static final String QPYPRODUCEREFRESH="qpyproducerefresh";
    public static final String QPYSHENHEREFRESH="qpyshenherefresh";
    public static final String QPYSPSAVESACNEORENTER="qpyspsaveSacneOrEnter";
    public static final String SACNEORENTER = "sacneOrEnter";
    public static final String QPYSALRETURNTFRESH="qpysalreturntfresh";
    public static final String QPYSALRETURNDOC="qpysalreturndoc";
    public static final String QPYPOPEDOMTABLE="qpypopedomtable";
    public static final String QPYREPORTPOPEDOMDTSTR="qpyreportpopedomdtstr";
    public static final String QUICKMOVESTOREWHIDNAME="QUICKMOVESTOREWHIDNAME";
    public static final String QUICKMOVESTOREWHIDID="QUICKMOVESTOREWHIDID";
    public static final String QUICKMOVESTOREWHIDIDLAST="QUICKMOVESTOREWHIDIDLAST";
    public static final String QUICKMOVESTOREWHIDIDLASTINVEN="QUICKMOVESTOREWHIDIDLASTINVEN";
    public static final String QUICKMOVESTOREWHIDIDLASTINVENID="QUICKMOVESTOREWHIDIDLASTINVENID";
    public static final String SHOPFRAGMENTREFRESH="shopfragmentrefresh";
    public static final String QPYPOPEDOMTABLESTR="qpypopedomtablestr";
    public static String QPYINVENTORYACTIVITYREFRESH="qpyinventoryactivityrefresh";
    /**
     * Has the same value as QPYPRODUCEREFRESH, so wherever both are used as keys in one store they
     * address the same entry.
     */
    public static final String QPYPRODUCEDOCNOSTR ="qpyproducerefresh";
    public static final String QPYSALETHISTORYFRESH="qpysalethistoryfresh";
    public static final String QPYSALECARTFRESH="qpysalecartfresh";
    public static final String HEZUOSTATE = "heZuoState";
    public static final String SALESTATUS = "salestatus";
    public static final String SETTLEMENTMETHOD = "settlementmethod";
    public static final String KEHUSTATE = "keHuState";
    public static final String MOREVALUE = "morevalue";
    public static final String PRIORITYLIST = "prioritylist";
    public static final String PICKPEOPLE = "pickpeople";
    public static final String IGNORECOMPARENUM = "ignorecomparenum";
    public static final String DELIVERYMODE = "deliverymode";
    public static final String DELIVERYNUMBER = "deliverynumber";
    public static final String LOGISTICSCOMPANY = "logisticscompany";
    public static final String TOTALFREIGHT = "totalfreight";
    public static final String REMARK = "remark";
    public static final String AUDITPERSON = "auditperson";
    public static final String AUDITDATE = "auditdate";
    public static final String TYPEPURCHASINGNOTES = "typepurchasingnotes";
    public static final String BILLNUMBER = "billnumber";
    public static final String SOURCEUNIT = "sourceunit";
    public static final String BILLINGTYPE = "billingtype";
    public static final String PURCHASINGDOCUMENTTYPE = "purchasingdocumenttype";
    public static final String BILLINGDATE = "billingdate";
    public static final String RETURNTYPE = "returnType";
    public static final String STOCKRETURN = "stockreturn";
    public static final String TELPHONE = "telPhone";
    public static final String FREIGHTTYPE = "freighttype";
    public static final String NUMBERLOGISTICS = "numberlogistics";
    public static final String USERCREATE = "usercreate";
    public static final String USERCREATEMAN = "usercreateMan";
    public static final String REDUCTIONAMOUNT = "reductionamount";
    public static final String PURCHASERETURNSTATUS = "purchasereturnstatus";
    public static final String INVENTORYDATE = "inventorydate";
    public static final String PROFITLOSSTATUS = "profitlosstatus";
    public static final String GONGSTATE = "gongState";
    public static final String ACTIONTALK = "action:talk";
    public static final String ACTIONINFO = "action:info";
    public static final String ACTIONBACK = "action:back";
    public static final int STATUS_SUCCESS = 1;
    public static final String SALESCARTSTR = "salecartstr";
    public static final int REQUEST_CODE_CAMERA = 0;
    public static final int REQUEST_CODE_LOCAL = 1;
    public static final String DATE_TIME = "time";

    public final static int FLAG_MODIFY_FINISH = 3;
    public final static int PRODUCE_TAG = 7;
    public final static int SALE_TAG = 6;

    /**
     * Both markers are four characters long, which is why the barcode helpers skip exactly 4
     * characters past them to reach the value.
     */
    public static final String PIDSTR = "pid=";
    public static final String PCDSTR = "pcd=";

    //WIFI打印

    public static final String WIFI_PRINTER_DATA_KEY = "WIFI_PRINTER_DATA_KEY";

    public static final String WIFI = "WIFI";

    public static final String PRINTSTYLEMODLE = "PRINTSTYLEMODLE";
    public static final String PRINTSTYLEMODLEBAGS_RZ = "PRINTSTYLEMODLEBAGS_RZ";
    public static final String PRINTSTYLEMODLEBAGS = "PRINTSTYLEMODLEBAGS";
    public static final String STORE = "store";
    public static final String WIFILIST = "WIFILIST";
    public static final String DEPARTMENT = "department";
    public static final String EMPLOY = "employ";

    /**
     * Public and static, so its value is shared across callers; getBarcode sets it for a shelf URL
     * and resets it before returning.
     */
    public static boolean booIsHuoJia=false;

    /**
     * Returns an empty string for empty input; otherwise returns the trimmed code after the branch
     * below rewrites it.
     */
    public static String getBarcode(String oldbarcode) {
        if (StringUtil.isEmpty(oldbarcode)) {
            return "";
        }
        String regx = oldbarcode.trim();

        // Regex rules are only applied when no data center URL is configured
        if (StringUtil.isEmpty(DATA_CENETR_URL)) {
            // Rules come from the app-wide store under BARCODEREGX and are tried in list order;
            // the first pattern that finds a match and has a capture group supplies group 1, with
            // hyphens removed.
            List<BarcodeRegx> list = (List<BarcodeRegx>) AppContext.getInstance().get(Constant.BARCODEREGX);
            if (!StringUtil.isEmpty(list)) {
                for (BarcodeRegx reg : list) {
                    Pattern p = Pattern.compile(reg.regx);
                    Matcher m = p.matcher(regx);
                    if (m.find()) {
                        if (m.groupCount() > 0) {
                            regx = m.group(1);
                            regx = regx.replace("-", "");
                            break;
                        }
                    }
                }
            }
        } else {
            if (regx.toLowerCase().contains("http") && regx.toLowerCase().contains(PCDSTR)) {
                regx = regx.toLowerCase().replace("-", "");
                regx = regx.substring(regx.indexOf(PCDSTR) + 4);
                if (regx.indexOf("&") >= 0) {
                    regx = regx.substring(0, regx.indexOf("&"));
                }
            }


            // Runs on the result of the step above; a URL holding "a=hj" is treated as a shelf
            // code and keeps the text after the first "c=", ending at any "&" after position 0.
            if (regx.toLowerCase().contains("http") && regx.toLowerCase().contains("a=hj")) {
                booIsHuoJia = true;
                regx = regx.substring(regx.indexOf("c=") + 2);
                if (regx.indexOf("&") > 0) {
                    regx = regx.substring(0, regx.indexOf("&"));
                }
            }

            // A set flag skips hyphen removal, so shelf codes keep hyphens while plain codes such
            // as "12-34" become "1234"; the flag is false again on return even if it was already
            // true on entry.
            if (booIsHuoJia) {
                booIsHuoJia = false;
            } else {
                regx = regx.replace("-", "");
            }
        }
        return regx;
    }

    public static String getBarcodePID(String oldbarcode) {
        if (StringUtil.isEmpty(oldbarcode)) {
            return "";
        }
        String regx = oldbarcode.trim();

        // Lowercasing happens only for URL-style input, so a plain code keeps its letter case.
        if (regx.toLowerCase().contains("http") && regx.toLowerCase().contains(PIDSTR)) {
            regx = regx.toLowerCase().replace("-", "");
            regx = regx.substring(regx.indexOf(PIDSTR) + 4);
            if (regx.indexOf("&") >= 0) {
                regx = regx.substring(0, regx.indexOf("&"));
            }
        }
        // Runs for every input, so the result never contains a hyphen.
        regx = regx.replace("-", "");
        return regx;
    }

    // Drops the last three characters of the code, or the three before the first dot
    public static String confirmPick(String barcode, Context context) {
        // An empty result means the barcode was empty, too short, or had too few characters before
        // its first dot; an empty barcode also shows a toast.
        String regx = "";
        try {
            if (StringUtil.isEmpty(barcode)) {
                ToastUtil.showmToast(context, "条形码不能为空", Toast.LENGTH_LONG);
                return "";
            }
            regx = barcode.trim();
            // Hyphens go before the URL check, so "pcd=" is looked up in the de-hyphenated text,
            // and the extracted value is lowercase.
            regx = regx.replace("-", "");
            if (regx.toLowerCase().contains("http") && regx.toLowerCase().contains(PCDSTR)) {
                regx = regx.toLowerCase();
                regx = regx.substring(regx.indexOf(PCDSTR) + 4);
                if (regx.indexOf("&") >= 0) {
                    regx = regx.substring(0, regx.indexOf("&"));
                }
            }

            // A code of fewer than three characters has nothing left after the cut, so it returns
            // an empty string.
            int leng = regx.length();
            if (leng < 3) {
                return "";
            }

            // With a dot, everything from three characters before the first dot is dropped:
            // "12345.6" has its dot at index 5, giving "12"; a dot before index 3 returns an empty
            // string.
            if (regx.indexOf(".") != -1) {
                if (regx.indexOf(".") - 3 < 0) {
                    return "";
                }
                regx.substring(regx.indexOf(".") - 3);
                regx = regx.substring(0, regx.indexOf(".") - 3);
            } else {
                // Without a dot the last three characters are dropped: "ABC123456" becomes
                // "ABC123".
                regx = regx.substring(0, leng - 3);
            }
        } catch (NumberFormatException e) {
            ToastUtil.showmToast(context, "格式转化有问题", Toast.LENGTH_LONG);
            return "";
        }

        return regx;
    }

    public static final String DOC = "doc";

    /**
     * Ends in "companyId=", so callers append the company id; it is not final and can be
     * reassigned at run time.
     */
    public static String CLOUDPURCHASE = "http://cloudpurchase.service.example/Home/CompanyVisitAndTelephoneCharts?companyId=";
    public static String CLOUDPURCHASETEST = "http://cloudpurchase.test.service.example/Home/CompanyVisitAndTelephoneCharts?companyId=";
    public static final String REFRESHBROADCAST_GETCLOUDPURCHASEINFO = "refreshbroadcastgetcloudpurchaseinfo";


    public static final String PROJECT_TYPE_URL = "http://203.0.113.11:10000";

    public static final String DRAWING_NO = "drawingNo";
    public static final String FIT_CAR_NAME = "fitCarName";
    public static final String PRODUCT_SPEC = "productSpec";
    public static final String PRODUCT_NAME = "productName";

    public static CharSequence IMAGEWIDTH = "XXX";
    public static CharSequence IMAGETHEIGHT = "YYY";

    /**
     * Key under which getBarcode reads its list of BarcodeRegx rules from the AppContext instance.
     */
    public static final String BARCODEREGX = "barcoderegx";
    public static final String BILLS = "BILLS";

}
