package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * Vehicle model record from a VIN lookup. Note the spelling brnad* beside brand*: both sets of
 * fields exist and are filled separately.
 */
public class CarTypeBean implements Serializable {

    public String vehicleuuid;// 车型uuid
    public String vehicledesc;// 车型描述
    public String brnadname;// 品牌名称
    public String brnadlogo;// 品牌logo
    public String defaultimage;// 车型默认图片
    public String bomtable;
    public String bommainkey;// bom 主键uuid
    /**
     * The service flags hold "1"/"0" strings, not booleans.
     */
    public String servicestype;// 1,保养标记 2,一般维修标记 3,钣金标记 4,车养标记
    public String servicestypeby;// 是否需要保养 1,保养 0 不保养
    public String servicestypejx;// 是否需要维修 1,维修 0 不维修
    public String servicestypesg;// 是否需要钣金 1,钣金 0 不钣金
    public String servicestypecy;// 是否需要车养 1,车养 0 不车养
    public String brandid;// 品牌id brandid
    public String brandname;// 品牌名 brandname
    public String branduuid;// 品牌uuid branduuid
    public String vin;// vin vin  
    public String bom_table_suffix;//bom表分片标识
    public String bom_main_key_uuid;//bom的uuid 
}
