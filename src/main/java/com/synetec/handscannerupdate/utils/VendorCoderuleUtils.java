/*
 * Trims a scanned barcode by a supplier coding rule stored in the shared AppContext under
 * "vendorCoderuleModle". getVendorCoderuleBarCode reads the rule on every call, so a newly stored
 * rule takes effect at once. The instance from getInstence holds no state of its own.
 */
package com.synetec.handscannerupdate.utils;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;

/**
 * 按供应商编码规则截取条码的工具类
 **/
public class VendorCoderuleUtils {
    public static VendorCoderuleUtils vendorCoderuleUtils;


    /**
     * Creates the single shared instance on the first call and returns it after that.
     */
    public static VendorCoderuleUtils getInstence() {
        if (vendorCoderuleUtils == null) {
            vendorCoderuleUtils = new VendorCoderuleUtils();
        }
        return vendorCoderuleUtils;
    }
    public String getVendorCoderuleBarCode(String barCode){
        if (StringUtil.isEmpty(barCode)){
            return "";
        }
        // The rule applies only when one is stored and its flag is "1"; otherwise the barcode is
        // returned unchanged.
        VendorCoderuleModle vendorCoderuleModle = (VendorCoderuleModle) AppContext.getInstance().get("vendorCoderuleModle");
        if (vendorCoderuleModle != null && StringUtil.isSame(vendorCoderuleModle.flag,"1")) {
                    //从左边开始截取编码
                    if (StringUtil.isSame(vendorCoderuleModle.direction,"L")){
                        // "L" drops position characters from the start: "ABC12345" with position
                        // "3" gives "12345". A code no longer than position is kept whole.
                        if (barCode.length()>MyIntegerUtils.parseInt(vendorCoderuleModle.position)){
                            barCode = barCode.substring(MyIntegerUtils.parseInt(vendorCoderuleModle.position));
                        }
                        //从右边开始截取编码
                    }else if (StringUtil.isSame(vendorCoderuleModle.direction,"R")){
                        // "R" drops position characters from the end: "ABC12345" with position "3"
                        // gives "ABC12". The same length check applies.
                        if (barCode.length()>MyIntegerUtils.parseInt(vendorCoderuleModle.position)){
                            barCode = barCode.substring(0 , barCode.length()-MyIntegerUtils.parseInt(vendorCoderuleModle.position));
                        }
                    }

        }
        return barCode;
    }
}
