package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.model.GoDownXiangModle;

import java.util.ArrayList;
import java.util.List;

/****分拣公用实体类*****/
public class MyGoDownModle {

    public String id;//主id，即详情里面的id
    public String myProdcode;//配件编码
    public String myBarcode;//物流条形码
    public String guiGe;//规格
    /**
     * Checked and pending counts are strings and must be parsed before comparing them with
     * peiNums.
     */
    public String YiJianNums;//已检数量
    public String peiNums;//配件数量
    public String defaultimage;//图片
    public String peiCode;//要特殊处理数据因为一码多物要传二码进来这些数据从二码接口传进来
    public String refiorder;//单据主id
    public String vendorid;//供应商主id
    public String whname;//仓库名
    public String brandname;//品牌：
    public String adress;//地址
    public String daiJianNums;//待检数量
    public String unitname;
    public String cangName;//仓库名
    public String huoName;//货架名称
    /**
     * Bill type codes: 1 sale, 2 transfer, 3 purchase return, 4 purchase, 5 stock count, 6 repair.
     */
    public String refbilltypeid;//orderSign单据类型（1销售单2调拨单3采购退货单4采购单5盘点单6维修派工）
    public String tuHao;//图号
    public String teZheng;//特征
    /**
     * "0" means one code per item and "1" means several codes, so the barcode stays editable.
     */
    public String barcodeflag;//多二维码标志
    //多二维码标志
    //0    否：即无二维码、一码一物
    //1    是：即扫码不止一个，需放开改条形码
    public String batchcode;
    public String cheXing;//车型
    public String peiId;//peiId
    public String peiName;//配件名称
    public String qr_barcode;//qr_barcode
    public String returnqty;
    public String ycflag;

    public String box_code_qty;
    public String box_code_count;

    /**
     * Created empty so it is never null. Items found by scanning a QR code are appended here.
     */
    public List<GoDownXiangModle> codeInfos  = new ArrayList<GoDownXiangModle>();// 根据二维码 获取的配件详情

}
