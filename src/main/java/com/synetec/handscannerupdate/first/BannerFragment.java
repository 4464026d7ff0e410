/*
 * Renders one banner page from pic, which may be a GetAppImgInfo, a string holding a drawable
 * resource id, or an image address string. Tapping a GetAppImgInfo banner that has a link opens
 * that link. pic survives recreation through onSaveInstanceState and the Bundle check in
 * onCreateView. The other fields are set only by the four-argument constructor.
 */
package com.synetec.handscannerupdate.first;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.ui.BaseFragment;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.first.model.GetAppImgInfo;
import com.synetec.wmsboard.R;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;

public class BannerFragment extends BaseFragment implements View.OnClickListener{

    public static final int FIRST_BANNER_TYPE = 0;

    private Context context;
    Object pic;
    int position;
    int type ;
    /**
     * No-argument form, which the framework uses when it recreates the fragment; pic then comes
     * back from the saved Bundle.
     */
    public BannerFragment() {
        super();
    }

    public BannerFragment(Context context, Object pic, int position, int type) {
        super();
        Log.e("pic---->>"+pic);
        this.context = context;
        this.pic = pic;
        this.position = position;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        if (savedInstanceState != null) {
            // The saved value replaces whatever the constructor stored, so a recreated page shows
            // the same image.
            pic = savedInstanceState.get("pic");
        }
        ImageView img_fragment_banner = (ImageView) view.findViewById(R.id.img_fragment_banner);
        if (pic instanceof GetAppImgInfo) {
            MyUILUtils.displayImage(((GetAppImgInfo)pic).imageurl,img_fragment_banner);
        } else if (pic != null && StringUtil.parseInt(pic.toString()) > 0) {
            img_fragment_banner.setImageResource(StringUtil.parseInt(pic.toString()));
        } else {
            MyUILUtils.displayImage(pic != null ? pic.toString() : "",img_fragment_banner);
        }
        img_fragment_banner.setOnClickListener(this);

        return view;
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fragment_banner:
                // Only a GetAppImgInfo with a non-empty linkurl opens HjWeiShopActivity, with the
                // link as weidianurl. Other kinds of pic ignore taps.
                if (pic instanceof GetAppImgInfo) {
                    String link = ((GetAppImgInfo) pic).linkurl;
                    if(!StringUtil.isEmpty(link)) {
                        Intent intent_wei = new Intent(context, HjWeiShopActivity.class);
                        intent_wei.putExtra("weidianurl", link);
                        startActivity(intent_wei);
                    }
                }

                break;

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pic must be Serializable here or the cast throws; a String qualifies.
        outState.putSerializable("pic", (Serializable) pic);
    }
}
