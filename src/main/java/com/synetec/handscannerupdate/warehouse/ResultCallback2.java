/*
 * Single-method callback passing a mid, a goods id and a storage ids string.
 */
package com.synetec.handscannerupdate.warehouse;

public  interface ResultCallback2 {
    void  sucess(String mid,String goodsId,String storageIds);
}
