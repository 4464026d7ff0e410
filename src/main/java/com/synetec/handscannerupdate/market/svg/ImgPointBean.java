/*
 * Holds one point's x, y and anchorseq as plain, unparsed strings.
 */
package com.synetec.handscannerupdate.market.svg;

public class ImgPointBean{
    public String x;
    public String y;
    public String anchorseq;
	
	public ImgPointBean() {
		super();
	}
	
}
