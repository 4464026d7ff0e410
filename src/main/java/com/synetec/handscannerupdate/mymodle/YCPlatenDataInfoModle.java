package com.synetec.handscannerupdate.mymodle;

/**
 * Plain data holder for one platen record; all values are kept as strings, so numeric fields such
 * as the horsepower bounds need parsing by whoever compares them.
 */
public class YCPlatenDataInfoModle {
  	  public String new_drawingno;//新图号
	  public String  old_drawingno;//老图号
	  public String prodname;//配件名称
	  public String style;//款式
	  public String spec;//规格
	  public String thickness;//厚度
	  public String splineparam;//花键参数;
	  public String  position_holesize;//定位孔尺寸;
	  public String remarks;//备注
	  public String bolthole_circlediameter;//螺栓孔分布圆直径
	  public String bolthole_diameter;//螺栓孔直径
	  public String position_mode;//定位方式
	  public String min_horsepower;//最小马力
	  public String max_horsepower;//最大马力
	  public String idlename;//生产厂家。
	  public String frictionmaterial;//摩擦材料
	  public String id;
}
