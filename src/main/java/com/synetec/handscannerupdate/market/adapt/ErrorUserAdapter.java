/*
 * Shows a list of photo slots, each an ErrorUserPicInfoModel with top and bottom captions, a
 * bitmap and an image URL. Tapping a slot's add button records its position in SelectPosition and
 * opens a popup that offers camera or gallery. The chosen intent is started from ErrorUserActivity
 * with request code 1 for the camera and 2 for the gallery. The delete button clears the slot's
 * bitmap and URL and redraws the list. The adapter writes the activity's menuWindow03 and
 * photoFile fields, so the context must be an ErrorUserActivity for the add button to work.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.ErrorUserActivity;
import com.synetec.handscannerupdate.mymodle.ErrorUserPicInfoModel;
import com.synetec.wmsboard.R;

import java.io.File;
import java.util.List;

public class ErrorUserAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Index of the slot whose add button was tapped last; it is set before the popup opens and can
     * be read from outside the adapter.
     */
    public int SelectPosition;
    ErrorUserActivity errorUserActivity;

    public ErrorUserAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        // This stays null for any other context, and then tapping add fails on the activity
        // fields.
        if (context instanceof ErrorUserActivity) {
            errorUserActivity = (ErrorUserActivity) context;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_error_user, null);
            viewHolder.tv_explain = (TextView) view.findViewById(R.id.tv_explain);
            viewHolder.tv_bottomInfo = (TextView) view.findViewById(R.id.tv_bottomInfo);
            viewHolder.rl_explain = (RelativeLayout) view.findViewById(R.id.rl_explain);
            viewHolder.img_explain = (ImageView) view.findViewById(R.id.img_explain);
            viewHolder.img_add = (ImageView) view.findViewById(R.id.img_add);
            viewHolder.img_delete = (ImageView) view.findViewById(R.id.img_delete);
            view.setTag(viewHolder);
            // The frame is sized once, at inflation: full screen width minus 16dp, with height at
            // a 17:10 ratio. On a 1080px screen at 3px per dp that is 1032px wide and 1032 × 10 /
            // 17 = 607px tall, with integer division dropping the fraction.
            viewHolder.rl_explain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 16),
                    (LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 16)) * 10 / 17));
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ErrorUserPicInfoModel errorUserPicInfoModel = (ErrorUserPicInfoModel) mList.get(position);
        viewHolder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPosition = position;
                errorUserActivity.menuWindow03 = new SelectPicPopupWindow03(errorUserActivity, 69, null, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object object) {
                        // The popup reports the chosen entry as its label text, so matching uses
                        // the exact strings for taking a photo and for choosing from the album;
                        // any other result does nothing.
                        if (StringUtil.isSame(object.toString(), "拍照")) {
                            // Each slot's capture has its own file, so a new photo replaces only
                            // that slot's previous one.
                            errorUserActivity.photoFile = new File(Environment.getExternalStorageDirectory() + "/my_camera/a" + position + ".jpg");
                            // The camera app writes to this path, so the directory is created
                            // first if it is missing.
                            if (!errorUserActivity.photoFile.getParentFile().exists()) {
                                errorUserActivity.photoFile.getParentFile().mkdirs();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(errorUserActivity.photoFile));
                            errorUserActivity.startActivityForResult(intent, 1);
                        } else if (StringUtil.isSame(object.toString(), "相册选择")) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            // Before KitKat the picker uses ACTION_GET_CONTENT, and from KitKat on
                            // ACTION_OPEN_DOCUMENT; the image type filter set above is kept in
                            // both cases.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                            } else {
                                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            }
                            errorUserActivity.startActivityForResult(intent, 2);
                        }
                    }
                });

                errorUserActivity.menuWindow03.showAtLocation(viewHolder.img_add, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying img_url is what switches the row back to showing the add button on the
                // redraw.
                errorUserPicInfoModel.bt = null;
                errorUserPicInfoModel.img_url = "";
                notifyDataSetChanged();
            }
        });

        viewHolder.tv_explain.setText(errorUserPicInfoModel.topInfo);
        viewHolder.tv_bottomInfo.setText(errorUserPicInfoModel.bottomInfo);
        viewHolder.img_explain.setImageBitmap(errorUserPicInfoModel.bt);
        // An empty URL marks a slot with no picture, so add is shown and delete hidden; otherwise
        // the reverse.
        if (StringUtil.isEmpty(errorUserPicInfoModel.img_url)) {
            viewHolder.img_add.setVisibility(View.VISIBLE);
            viewHolder.img_delete.setVisibility(View.GONE);
        } else {
            viewHolder.img_add.setVisibility(View.GONE);
            viewHolder.img_delete.setVisibility(View.VISIBLE);
        }
        // The first four slots get a sample picture behind the bitmap; other positions get no
        // background set here.
        switch (position) {
            case 0:
                viewHolder.img_explain.setBackgroundResource(R.mipmap.chetou);
                break;
            case 1:
                viewHolder.img_explain.setBackgroundResource(R.mipmap.chewei);
                break;
            case 2:
                viewHolder.img_explain.setBackgroundResource(R.mipmap.mingpai);
                break;
            case 3:
                viewHolder.img_explain.setBackgroundResource(R.mipmap.zhongkong);
                break;
        }
        return view;
    }


    class ViewHolder {
        TextView tv_explain, tv_bottomInfo;
        RelativeLayout rl_explain;
        ImageView img_explain, img_add, img_delete;
    }
}
