package com.synetec.handscannerupdate.first;

import android.view.View;
import android.widget.TextView;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search form whose rows are set by the pag key: a window title, a row count, and one title and
 * hint string per row.
 */
public class AllStatisticsSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written by every branch of initDatas, so it must be bound to its view before initDatas runs.
     */
    TextView tv_title_name;
    /**
     * Starts empty, so initDatas leaves every field alone until a caller assigns a key.
     */
    String pag = "";
    /**
     * Row titles are kept in display order and are read by position, alongside hint_list.
     */
    List<String> title_list = new ArrayList<>();
    /**
     * Hint texts line up with title_list by index, so the hint for row i sits at hint_list.get(i).
     */
    List<String> hint_list = new ArrayList<>();
    /**
     * Holds saved search values keyed by row index, not by pag.
     */
    Map<Integer, SaveSearchModel> map = new HashMap<>();
    /**
     * Holds the number of rows for the current pag.
     */
    int itemNums;//条目数量

    /**
     * One branch per pag key; every branch sets the window title and itemNums, then rebuilds both
     * lists.
     */
    public void initDatas() {
        // The branches are checked in order, but each key is a distinct literal, so reordering
        // them does not change the result.
        if ("1".equals(pag)) {
            tv_title_name.setText("查询");
            // The value 2 counts the "客户" row plus the blank row that follows it.
            itemNums = 2;
            // Both lists are cleared before anything is added, so calling initDatas again with the
            // same pag rebuilds the rows instead of appending a second copy.
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            hint_list.add("请输入或选择客户");
            // The second row has an empty title and hint, but it still takes an index, and
            // itemNums counts it.
            title_list.add("");
            hint_list.add("");
        } else if ("2".equals(pag)) {
            tv_title_name.setText("查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            hint_list.add("请输入或选择供应商");
            title_list.add("");
            hint_list.add("");
        } else if ("3_1".equals(pag)) {
            tv_title_name.setText("销售明细查询");
            // Eleven rows here means eleven titles and eleven hints below, added in the same
            // order.
            itemNums = 11;
            title_list.clear();
            hint_list.clear();
            // All eleven titles are added first and then all eleven hints.
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            // Each hint below must stay at the same position as its title above: index 0 is "单号"
            // and index 10 is "仓库".
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择销售员");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("3_2".equals(pag)) {
            tv_title_name.setText("按单据汇总查询");
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择销售员");
        } else if ("3_3".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入或选择车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或选择仓库");
        } else if ("3_4".equals(pag)) {
            tv_title_name.setText("按明细查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            hint_list.add("请输入选择客户");
        } else if ("3_5".equals(pag)) {
            tv_title_name.setText("按销售员汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("销售员");
            hint_list.add("请输入选择销售员");
        } else if ("3_6".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            hint_list.add("请输入选择连锁门店");
        } else if ("4_1".equals(pag)) {
            // Ten rows: this branch has the same rows as 3_1 minus the supplier row, and "采购员"
            // replaces "销售员".
            tv_title_name.setText("采购明细查询");
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("供应商");
            title_list.add("采购员");
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("仓库");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或选择采购员");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或者选择仓库");
        } else if ("4_2".equals(pag)) {
            tv_title_name.setText("按单据汇总查询");
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("供应商");
            title_list.add("采购员");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或选择采购员");
        } else if ("4_3".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("4_4".equals(pag)) {
            tv_title_name.setText("按供应商汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            hint_list.add("请输入或选择供应商");
        } else if ("4_5".equals(pag)) {
            // The rows come from this key alone.
            tv_title_name.setText("按供应商汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("采购员");
            hint_list.add("请输入或选择采购员");
        } else if ("4_6".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            hint_list.add("请输入或选择连锁门店");
        } else if ("5_1".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("5_2".equals(pag)) {
            tv_title_name.setText("按仓库查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("仓库");
            hint_list.add("请输入或者选择仓库");
        } else if ("5_3".equals(pag)) {
            tv_title_name.setText("按供应商汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            hint_list.add("请输入或选择供应商");
        } else if ("5_4".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            hint_list.add("请输入或选择连锁门店");
        } else if ("6_1".equals(pag)) {
            tv_title_name.setText("盘点明细查询");
            itemNums = 11;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("盘点人");
            title_list.add("盈亏状态");
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或选择盘点人");
            hint_list.add("请选择盈亏状态，盘盈 盘亏 全部");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("6_2".equals(pag)) {
            tv_title_name.setText("按商品汇总查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("商品编码");
            title_list.add("图号");
            title_list.add("配件名称");
            title_list.add("车型");
            title_list.add("分类");
            title_list.add("产地");
            title_list.add("供应商");
            title_list.add("仓库");
            hint_list.add("请输入商品编码或者条码");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入车型");
            hint_list.add("请输入或选择配件分类");
            hint_list.add("请输入或选择配件品牌或产地");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入或者选择仓库");
        } else if ("6_3".equals(pag)) {
            tv_title_name.setText("按仓库汇总查询");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("仓库");
            hint_list.add("请输入或者选择仓库");
        } else if ("7_1".equals(pag)) {
            tv_title_name.setText("按配送明细查询");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("物流公司");
            title_list.add("是否代收");
            hint_list.add("请输入销售单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择物流公司");
            hint_list.add("是，否");
        } else if ("7_2".equals(pag)) {
            tv_title_name.setText("按客户汇总查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            title_list.add("是否代收");
            hint_list.add("请输入或者选择客户");
            hint_list.add("是，否");
        } else if ("7_3".equals(pag)) {
            tv_title_name.setText("按物流公司汇总查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("物流公司");
            title_list.add("是否代收");
            hint_list.add("请输入或者选择物流公司");
            hint_list.add("是，否");
        } else if ("7_4".equals(pag)) {
            tv_title_name.setText("按连锁门店汇总查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("连锁门店");
            title_list.add("是否代收");
            hint_list.add("请输入或者选择连锁门店");
            hint_list.add("是，否");
        } else if ("8_1".equals(pag)) {
            tv_title_name.setText("客户");
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户名称");
            title_list.add("联系电话");
            title_list.add("客户类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("合作方式");
            title_list.add("业务员");
            title_list.add("创建人");
            // Rows 8 and 9 have empty titles and hints, but they are counted in itemNums = 10 and
            // keep their indices.
            title_list.add("");
            title_list.add("");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入联系电话");
            hint_list.add("请选择客户类型");
            hint_list.add("请选择客户默认的结算方式");
            hint_list.add("请选择客户默认的送货方式");
            hint_list.add("请选择客户合作方式  连锁 联盟 电商 普通");
            hint_list.add("请选择业务员");
            hint_list.add("请选择创建人");
            hint_list.add("");
            hint_list.add("");

        } else if ("8_2".equals(pag)) {
            tv_title_name.setText("供应商");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商名称");
            title_list.add("联系电话");
            title_list.add("供应商类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("合作方式");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请输入联系电话");
            hint_list.add("请选择供应商类型");
            hint_list.add("请选择供应商默认的结算方式");
            hint_list.add("请选择供应商默认的送货方式");
            hint_list.add("请选择供应商合作方式  连锁 联盟 电商 普通");

        } else if ("8_3".equals(pag)) {
            tv_title_name.setText("查询仓库");
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("仓库名称");
            title_list.add("仓库类型");
            title_list.add("启用状态");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请选择客户类型");
            hint_list.add("请选择客户默认的结算方式");

        } else if ("8_4".equals(pag)) {
            tv_title_name.setText("货架查询");
            itemNums = 2;
            title_list.clear();
            hint_list.clear();
            title_list.add("货架号");
            title_list.add("仓库");
            hint_list.add("请输入货架号");
            hint_list.add("请输入或选择仓库");

        } else if ("9_1".equals(pag)) {
            // Rows 1 and 2 are blank, so "单号" sits at index 3 and "部门" at index 6.
            tv_title_name.setText("采购入库搜索");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            // This blank title pairs with the blank hint at the same index below.
            title_list.add("");
            title_list.add("");
            title_list.add("单号");
            title_list.add("票据类型");
            title_list.add("审核人");
            title_list.add("部门");
            hint_list.add("供应商名称");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("采购入库单号");
            // Row 4 shows "全部" as its hint, while the blank rows carry empty hints.
            hint_list.add("全部");
            hint_list.add("");
            hint_list.add("");

        } else if ("9_2".equals(pag)) {
            tv_title_name.setText("联盟供应商订单搜索");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("联盟供应商");
            title_list.add("提取状态");
            title_list.add("");
            hint_list.add("请输入联盟供应商的销售单号");
            hint_list.add("请输入或选择供应商");
            hint_list.add("请选择提取状态(已提取，未提取)");
            hint_list.add("");

        } else if ("9_3".equals(pag)) {
            tv_title_name.setText("采购入库单");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            title_list.add("结算方式");
            title_list.add("运货方式");
            title_list.add("运费类型");
            title_list.add("总运费");
            title_list.add("备注");
            hint_list.add("请选择供应商");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("请输入总运费");
            hint_list.add("请输入备注信息");

        } else if ("10_1".equals(pag)) {
            tv_title_name.setText("采购退货搜索");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            title_list.add("");
            title_list.add("");
            title_list.add("单号");
            title_list.add("票据类型");
            title_list.add("审核人");
            title_list.add("部门");
            hint_list.add("供应商名称");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("采购退货单号");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("");

        } else if ("10_2".equals(pag)) {
            tv_title_name.setText("采购退货");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商");
            title_list.add("结算方式");
            title_list.add("运货方式");
            title_list.add("运费类型");
            title_list.add("总运费");
            title_list.add("备注");
            hint_list.add("请选择供应商");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("");
            hint_list.add("请输入总运费");
            hint_list.add("请输入或选择备注信息");

        } else if ("11_1".equals(pag)) {
            tv_title_name.setText("销售单查询");
            itemNums = 9;
            // A fresh model is created on every call, so re-entering this branch replaces any
            // value stored earlier under key 8.
            SaveSearchModel saveSearchModel = new SaveSearchModel();
            // The default range runs from the first day of the current month to the current time,
            // both as strings.
            saveSearchModel.startimeStr = MyTimeUtils.getNowMonthFirstDay();
            saveSearchModel.endtimeStr = MyTimeUtils.getTime1();

            // Key 8 is the index of the row with the empty title in this branch, the ninth of
            // itemNums = 9.
            map.put(8, saveSearchModel);
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("配送单号");
            title_list.add("物流单号");
            title_list.add("物流公司");
            // Row 8 has no title and no hint text; its value comes from the model stored under key
            // 8 above.
            title_list.add("");
            hint_list.add("请选择销售单或来源单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请输入配送单号");
            hint_list.add("请输入物流单号");
            hint_list.add("请输入或选择物流公司");
            hint_list.add("");
        } else if ("11_2".equals(pag)) {
            tv_title_name.setText("销售退货查询");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("退货类型");
            title_list.add("");
            hint_list.add("请输入单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请选择退货类型");
            hint_list.add("");
        } else if ("11_3".equals(pag)) {
            tv_title_name.setText("销售单查询");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            // Row 4 is blank, so "单据" and "收银状态" fall at indices 5 and 6.
            title_list.add("");
            title_list.add("单据");
            title_list.add("收银状态");
            hint_list.add("请选择销售单或来源单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("");
            hint_list.add("请选择单据类型");
            hint_list.add("请选择单据的收银状态，已收 未收");
        } else if ("11_4".equals(pag)) {
            tv_title_name.setText("销售单查询");
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("配送单号");
            title_list.add("物流单号");
            title_list.add("物流公司");
            // The blank row sits at index 8, as in 11_1, but here it is followed by a tenth row,
            // "单据状态".
            title_list.add("");
            title_list.add("单据状态");
            hint_list.add("请选择销售单或来源单号");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择销售员或创建人");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请输入配送单号");
            hint_list.add("请输入物流单号");
            hint_list.add("请输入物流公司");
            hint_list.add("");
            hint_list.add("请输入单据状态");
        } else if ("11_5".equals(pag)) {
            tv_title_name.setText("客户");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户名称");
            title_list.add("联系人");
            title_list.add("联系电话");
            title_list.add("客户类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            hint_list.add("请输入或者选择客户");
            hint_list.add("请输入或选择联系人");
            hint_list.add("请输入或选择电话");
            hint_list.add("请选择客户类型");
            hint_list.add("请选择客户默认的结算方式");
            hint_list.add("请选择客户默认的默认方式");
        } else if ("11_6".equals(pag)) {
            tv_title_name.setText("打包查询");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("销售员");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("出库状态");
            // The trailing blank row is the seventh and last entry in both lists.
            title_list.add("");

            hint_list.add("请输入或者选择单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择销售员");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择送货方式");
            hint_list.add("请选择仓库出库方式（已出/未出）");
            hint_list.add("");
        } else if ("11_7".equals(pag)) {
            tv_title_name.setText("物流发运单查询");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("客户");
            title_list.add("发货员");
            title_list.add("物流单号");
            title_list.add("物流公司");
            title_list.add("");
            hint_list.add("请输入或者选择单号");
            hint_list.add("请输入或选择客户");
            hint_list.add("请输入或选择发货员");
            hint_list.add("请输入物流单号");
            hint_list.add("请选择或选择物流公司名称");
            hint_list.add("");

        } else if ("12_1".equals(pag)) {
            tv_title_name.setText("仓库作业查询");
            itemNums = 8;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("来源单位");
            title_list.add("仓库");
            title_list.add("操作人员");
            title_list.add("优先级别");
            // Row 5 is blank, between "优先级别" and "送货方式", so the last two rows are at indices 6 and
            // 7.
            title_list.add("");
            title_list.add("送货方式");
            title_list.add("结算方式");

            hint_list.add("请输入单号或来源单号");
            hint_list.add("请输入来源单位");
            hint_list.add("请输入或选择仓库");
            hint_list.add("请输入或选择捡货人或提货人");
            hint_list.add("请选择优先级别");
            hint_list.add("");
            hint_list.add("请输入送货方式");
            hint_list.add("请输入结算方式");
        } else if ("12_2".equals(pag)) {
            tv_title_name.setText("盘点单查询");
            itemNums = 5;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("盘点人");
            title_list.add("盈亏状态");
            title_list.add("仓库");
            title_list.add("");
            hint_list.add("请输入盘点单号");
            hint_list.add("请输入或选择盘点人");
            hint_list.add("请选择盈亏状态，盘盈 盘亏 全部");
            hint_list.add("请输入或选择仓库");
            hint_list.add("");

        } else if ("12_3".equals(pag)) {
            tv_title_name.setText("查询配件");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("图号");
            title_list.add("名称");
            title_list.add("车型");
            title_list.add("规格");
            title_list.add("产地");
            title_list.add("仓库");
            title_list.add("供应商");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("配件名称或别名");
            hint_list.add("车型品牌 车系 名称");
            hint_list.add("规格 特征");
            hint_list.add("配件品牌 产地");
            hint_list.add("仓库名称");
            hint_list.add("供应商名称");
        } else if ("12_4".equals(pag)) {
            tv_title_name.setText("库存流水查询");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("编码");
            title_list.add("仓库");
            // Row 2 is blank, so "供应商" is at index 3.
            title_list.add("");
            title_list.add("供应商");
            hint_list.add("配件编码");
            hint_list.add("仓库");
            hint_list.add("");
            hint_list.add("供应商名称");
        } else if ("12_5".equals(pag)) {
            tv_title_name.setText("库存预警搜索");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            title_list.add("图号");
            title_list.add("名称");
            title_list.add("车型");
            title_list.add("规格");
            title_list.add("产地");
            title_list.add("供应商");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("配件名称或别名");
            hint_list.add("车型品牌 车系 名称");
            hint_list.add("规格 特征");
            hint_list.add("配件品牌 产地");
            hint_list.add("供应商名称");
        } else if ("12_6".equals(pag)) {
            tv_title_name.setText("联盟供应商订单查询");
            itemNums = 4;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("联盟供应商");
            title_list.add("提取状态");
            title_list.add("");
            hint_list.add("情输入联盟商的销售单号");
            hint_list.add("请输入或者选择联盟商");
            hint_list.add("请选择提取状态（以提取 未提取）");
            hint_list.add("");
        } else if ("12_7".equals(pag)) {
            tv_title_name.setText("供应商");
            itemNums = 7;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商名称");
            title_list.add("联系人");
            title_list.add("联系电话");
            title_list.add("供应商类型");
            title_list.add("结算方式");
            title_list.add("送货方式");
            title_list.add("合作方式");
            hint_list.add("情输入或选则供应商");
            hint_list.add("请输入或者选择供应商联系人");
            hint_list.add("请输入联系电话");
            hint_list.add("请输入供应商类型");
            hint_list.add("请选择供应商或默认的结算方式");
            hint_list.add("请选择供应商或默认的送货方式");
            hint_list.add("与供应商的合作方式  连锁 联盟 电商 普通");
        } else if ("13_1".equals(pag)) {
            tv_title_name.setText("新建销售退货");
            itemNums = 10;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户");
            title_list.add("结算方式");
            title_list.add("退货方式");
            title_list.add("部门");
            title_list.add("优先级别");
            title_list.add("开票类型");
            title_list.add("票据号");
            title_list.add("物流公司");
            title_list.add("减收金额");
            title_list.add("备注");
            hint_list.add("请选择客户");
            hint_list.add("请选择结算方式");
            hint_list.add("请选择退货方式");
            hint_list.add("请选择部门");
            hint_list.add("请选择优先级别");
            hint_list.add("请选择开票类型");
            hint_list.add("请输入票据号");
            hint_list.add("请输入或选择物流公司");
            hint_list.add("请输入折扣金额");
            hint_list.add("请输入备注信息");
        } else if ("13_2".equals(pag)) {
            tv_title_name.setText("员工查询");
            itemNums = 6;
            title_list.clear();
            hint_list.clear();
            // Row 0, "创建时间", has an empty hint while keeping its title.
            title_list.add("创建时间");
            title_list.add("账号");
            title_list.add("姓名");
            title_list.add("手机号");
            title_list.add("连锁门店");
            title_list.add("是否启用");
            hint_list.add("");
            hint_list.add("请输入员工登录账号");
            hint_list.add("请输入员工姓名");
            hint_list.add("请输入员工手机号");
            hint_list.add("请输入连锁门店");
            hint_list.add("是否启用账号");

        } else if ("14_1".equals(pag)) {
            tv_title_name.setText("配件查询");
            itemNums = 5;
            title_list.clear();
            hint_list.clear();
            title_list.add("图号");
            title_list.add("名称");
            title_list.add("车型");
            title_list.add("规格");
            title_list.add("产地");
            hint_list.add("请输入配件图号或者OE号");
            hint_list.add("请输入或者选择配件名称");
            hint_list.add("请输入或者车型");
            hint_list.add("请输入规格或者特征");
            hint_list.add("请输入或者选择配件的产地");

        } else if ("15_1".equals(pag)) {
            tv_title_name.setText("查询供应商");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("供应商名称");
            hint_list.add("请输入或选择供应商");

        } else if ("15_2".equals(pag)) {
            tv_title_name.setText("查询客户");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("客户名称");
            hint_list.add("请输入或选择客户");

        } else if ("15_3".equals(pag)) {
            tv_title_name.setText("查询商品");
            itemNums = 1;
            title_list.clear();
            hint_list.clear();
            title_list.add("名称");
            hint_list.add("请输入或选择名称");

        } else if ("16_1".equals(pag)) {
            tv_title_name.setText("换包装任务查询");
            itemNums = 3;
            title_list.clear();
            hint_list.clear();
            title_list.add("单号");
            title_list.add("来源单位");
            // The last row is blank, so itemNums = 3 counts two visible titles plus one empty one.
            title_list.add("");
            hint_list.add("请输入单号或来源单号");
            hint_list.add("请输入来源单位");
            hint_list.add("");
        }
    }
}
