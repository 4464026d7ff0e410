package com.synetec.handscannerupdate.warehouse.godown_update.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * 入库更新
 */

public class GoDownUpdateModle {

    public String id;
    public String mid;//唯一id
    /**
     * Two barcode fields are kept apart on purpose: isbarcode is matched when updating by scan,
     * barcode is what the print call receives. Mixing them sends the wrong value to one side.
     */
    public String isbarcode;//流水号  用这个给扫码更新
    public String barcode;     //给打印接口用  barcode
    public String isstate;     //状态
    /**
     * Compared as text, so the exact "Y" or "N" spelling matters; any other value, including null,
     * is neither applied nor unapplied.
     */
    public String ycflag;     //用于标记是否是 来源过来的" Y":来源已申请 "N":来源未申请
    public int tag;     //用于标记添加商品数量

    /**
     * Empty means barcodes are off for this row; "0" and "1" select the two listed modes, and any
     * other text goes out as the QR content.
     */
    public String qr_barcode;           //用于判断是否启用条码， 为空时不启用      0推送 1 服务器截取两段 其他传二维码
    public String code_type;           //返回标记： 0 条形码    1防伪码   2二维码
    public String code_type_name;           //返回标记名称
    public String prodname;
    public String brandname;
    public String refiorder;//序号
    public String prodcode;//零件编号
    public String spec;//规格
    public String fitcar;//适用车型
    public String drowingno;//图号
    public String price;//单价
    public String qty;//数量
    public String pickqty;//已扫数量
    public String picknullqty;//未分配数量
    public String amt;//总金额
    public String stkid;// 库存表主键(dt_stk.id)
    /**
     * batchcode and batchCode are separate fields that differ only in case, and each is filled or
     * read on its own. Keep both spellings until every reader has been checked.
     */
    public String batchcode;//批次
    public String batchCode;//批次
    public String prodarea;// 货位
    public String defaultimage;//默认图片
    public String whid;//仓库编号
    public String whname;//仓库名字
    public String vendorid;
    public String totalweight;
    public String singleweight;
    public String unitname;

    //分页
    public String items;
    public String qtys;
    public String returnqty;
    public String prodid;
    public String rentid;
    public String remarks;
    public String refbillcode;
    public String refbillname;
    public String pickqtytemp;
    public String refbilltypeid;       //	连锁>零售综合管理  1;入库申请单  2;质检不合格入库  3;联盟送货不合格入库  4;上架  5;质检合格入库  6;联盟送货合格入库  7;补货申请，8;盘点报损单
    public String docno;
    public String out_detail_id;

    //入库更新
    public String in_detail_id; //用于更新
    public String docstate;
    public String docstatename;
    public String chainid;//联盟id
    public String empid;//员工id
    public String empname;//员工名字
    public String delivername;//供应商

    public String companyname;//店名
    public String dates;
    public String auditdate;
    public String datesString;
    public String auditdateString;
    public String enginename;
    public String drawingno;// 图号
    public String featurecodes;// 特征码
    public String refcode;// 来源单号
    public String deliveryareaname;//配送区域
    public String barcodeflag;// 二维码
    public String sendname;//配送线路
    public String prodmarkcode;//配件商码

    public String supplyname;//供货商
    public String box_code_qty;//箱码数量
    public String box_code_count;//箱码总数量
    public String box_code;//箱码
    public String security_code;//安全码
    /**
     * Starts as an empty string, not null, so the empty check for auto-detect works without a null
     * guard.
     */
    public String security_code_tag="";// 0表示取消 1表示低频 2表示超高频 为空表示自动识别
    public boolean isScanOnly = false; //是否仅仅扫描码
    public boolean isSelectStkid = false;
    public boolean isSelect = false;
    public boolean isbatchCode = false;
    public String vendorthreecode;

    /**
     * Created eagerly so callers can add scanned codes without a null check; the nested rows reuse
     * this same model.
     */
    public List<GoDownUpdateModle> codeInfos=new ArrayList<>();// 条码集合
}
