package com.synetec.handscannerupdate.mymodle;

/**
 * History entry using snake_case service flags, unlike the camel-less names in CarTypeBean.
 */
public class CarTypeHistoryBean  {
	 
	 public String vehicleuuid;// 车型uuid  vehicleuuid
	 public String vehicledesc;// 车型描述  vehicledesc
	 public String defaultimage;// 车型默认图片  defaultimage 
	 public String brandid;// 品牌id brandid
	 public String brandname;// 品牌名 brandname
	 public String branduuid;// 品牌uuid branduuid
	 public String vin;// vin vin
	 // 0 不保养，1 保养 ,2 三个月内保养10%,保养折扣
	 public String services_type_by;// 是否需要保养
	 // 0不需要维修 1需要维修 2 2年以上车龄车子维修率50
	 public String services_type_jx;// 是否需要维修
	 public String services_type_sg;// 是否需要钣金
	 public String services_type_cy;// 是否需要车养
	 public String bom_table_suffix;//bom的分片标识
	 public String bom_main_key_uuid;//bom主键uuid
}
