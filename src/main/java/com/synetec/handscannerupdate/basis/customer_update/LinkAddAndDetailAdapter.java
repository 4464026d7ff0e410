/*
 * Feeds a grid of picture cells for two host screens, choosing layout and behaviour by the runtime
 * type of the context. With LinkAddAndDetailActivity the grid has one leading add cell followed by
 * one cell per picture in mList. With any other host it has two leading cells, a voice button that
 * calls back through Onclick and an add cell, followed by the pictures. Add cells open a shared
 * SelectPicPopupWindow01; picture cells load the image from its URL or local file, delete their
 * item from mList in place, or open ImageDisposeActivity for a result.
 */
package com.synetec.handscannerupdate.basis.customer_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow01;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmsboard.R;

import java.io.Serializable;
import java.util.List;

public class LinkAddAndDetailAdapter extends BaseAdapter {
    Context context;
    /**
     * Created lazily on the first add-cell tap and reused afterwards, so its constructor argument
     * is fixed by the host seen on that first tap and all later taps share one window.
     */
    SelectPicPopupWindow01 menuWindow;
    /**
     * Held by reference: the delete buttons remove from this same list object, so the host that
     * passed it in sees the removals.
     */
    List<PicUrlHttpOrFileModle> mList;

    public LinkAddAndDetailAdapter(Context context, List<PicUrlHttpOrFileModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // With three pictures, for example, LinkAddAndDetailActivity shows 4 cells (add plus 3)
        // and any other host shows 5 (voice, add, plus 3); the offsets 1 and 2 used in getView
        // must match these counts.
        if (context instanceof LinkAddAndDetailActivity) {
            return mList.size() + 1;
        } else {
            return mList.size() + 2;
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled, so the branches below reset the visibility of each child view they
        // rely on; a child left untouched would keep the state of the row bound before.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_linkaddand_detail, null);
            holder.lr_name = (LinearLayout) convertView.findViewById(R.id.lr_name);
            holder.img_x = (ImageView) convertView.findViewById(R.id.img_x);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_addAndYuyin = (ImageView) convertView.findViewById(R.id.img_addAndYuyin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (context instanceof LinkAddAndDetailActivity) {
            // Cell width is a quarter of the screen width after 96dp is taken off: a 1080px screen
            // at density 3 loses 288px, giving (1080-288)/4 = 198px. Position 1 is 40dp taller
            // (120px here, so 318px) to make room for tv_name, which only that cell shows.
            if (position == 1) {
                holder.lr_name.setLayoutParams(
                        new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 96)) / 4,
                                ((LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 96)) / 4) + LayoutParamentUtils.dip2px(context, 40)));
            } else {
                holder.lr_name.setLayoutParams(
                        new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 96)) / 4,
                                ((LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 96)) / 4)));
            }
        } else if (context instanceof SeeInfoAddActivity) {
            holder.lr_name.setLayoutParams(
                    new LinearLayout.LayoutParams((LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 10)) / 4,
                            ((LayoutParamentUtils.getWindowParamentWidth(context) - LayoutParamentUtils.dip2px(context, 10)) / 4)));
        }
        // The margins are set in raw pixels, not dp, and are applied after the width branch so
        // every host gets them; the cast assumes lr_name's params are LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.lr_name.getLayoutParams();
        layoutParams.leftMargin = 8;
        layoutParams.rightMargin = 8;
        holder.lr_name.setLayoutParams(layoutParams);

        // Position 0 is the action cell for both hosts: an add button with 20dp padding for
        // LinkAddAndDetailActivity, and a voice button with 30dp padding for any other host.
        if (position == 0) {
            holder.img_title.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            holder.img_x.setVisibility(View.GONE);
            holder.img_addAndYuyin.setVisibility(View.VISIBLE);
            if (context instanceof LinkAddAndDetailActivity) {
                holder.img_addAndYuyin.setPadding(LayoutParamentUtils.dip2px(context, 20), LayoutParamentUtils.dip2px(context, 20),
                        LayoutParamentUtils.dip2px(context, 20), LayoutParamentUtils.dip2px(context, 20));
                holder.img_addAndYuyin.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
                holder.img_addAndYuyin.setImageResource(R.mipmap.iv_prints_add);
            } else {
                holder.img_addAndYuyin.setPadding(LayoutParamentUtils.dip2px(context, 30), LayoutParamentUtils.dip2px(context, 30),
                        LayoutParamentUtils.dip2px(context, 30), LayoutParamentUtils.dip2px(context, 30));
                holder.img_addAndYuyin.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
                holder.img_addAndYuyin.setImageResource(R.mipmap.yuyin);
            }

            holder.img_addAndYuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For LinkAddAndDetailActivity a tap opens the picture popup at the bottom
                    // centre; any other host gets sucessOnClick, so it must call setOnClick before
                    // this cell is tapped, or onclick is still null.
                    if (context instanceof LinkAddAndDetailActivity) {
                        if (menuWindow == null) {
                            if (context instanceof LinkAddAndDetailActivity) {
                                menuWindow = new SelectPicPopupWindow01(context, 4, null);
                            } else if (context instanceof SeeInfoAddActivity) {
                                menuWindow = new SelectPicPopupWindow01(context, 2, null);
                            }
                        }
                        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        onclick.sucessOnClick();
                    }

                }
            });
        } else {
            if (context instanceof LinkAddAndDetailActivity) {
                holder.img_addAndYuyin.setVisibility(View.GONE);
                // Picture cells start at position 1 here, so position p shows mList[p-1].
                final PicUrlHttpOrFileModle picUrlHttpOrFileModle = mList.get(position - 1);
                if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picUrlHttp)) {
                    MyUILUtils.displayImage(picUrlHttpOrFileModle.picUrlHttp, holder.img_title);
                } else {
                    MyUILUtils.displayImage("file://" + picUrlHttpOrFileModle.picUrlFile, holder.img_title);
                }
                if (position == 1) {
                    holder.tv_name.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_name.setVisibility(View.GONE);
                }
                holder.img_x.setVisibility(View.VISIBLE);
                holder.img_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the captured model object rather than by index, so the item
                        // bound to this cell is the one removed. notifyDataSetChanged then rebinds
                        // every cell, and a success toast is shown.
                        mList.remove(picUrlHttpOrFileModle);
                        notifyDataSetChanged();
                        ToastUtil.showmToast(context, "删除成功");
                    }
                });

                holder.img_title.setVisibility(View.VISIBLE);
                holder.img_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ImageDisposeActivity.class);
                        // The whole list goes to ImageDisposeActivity together with the tapped
                        // index. The cast needs mList's runtime class to be Serializable, such as
                        // ArrayList, or it throws ClassCastException; the result returns to the
                        // host under request code 101.
                        intent.putExtra("imgLinkAndSeeUrls", (Serializable) mList);
                        intent.putExtra("isLinkAndSee", true);
                        intent.putExtra("selectPosition", position - 1);
                        ((Activity) context).startActivityForResult(intent, 101);
                    }
                });
            } else {
                // For the other hosts, position 1 is the add cell and always uses the
                // iv_prints_add icon.
                if (position == 1) {
                    holder.img_title.setVisibility(View.GONE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.img_x.setVisibility(View.GONE);
                    holder.img_addAndYuyin.setVisibility(View.VISIBLE);
                    if (context instanceof LinkAddAndDetailActivity) {
                        holder.img_addAndYuyin.setPadding(LayoutParamentUtils.dip2px(context, 20), LayoutParamentUtils.dip2px(context, 20),
                                LayoutParamentUtils.dip2px(context, 20), LayoutParamentUtils.dip2px(context, 20));
                    } else {
                        holder.img_addAndYuyin.setPadding(LayoutParamentUtils.dip2px(context, 30), LayoutParamentUtils.dip2px(context, 30),
                                LayoutParamentUtils.dip2px(context, 30), LayoutParamentUtils.dip2px(context, 30));
                    }
                    holder.img_addAndYuyin.setBackgroundColor(context.getResources().getColor(R.color.color_kuandivider));
                    holder.img_addAndYuyin.setImageResource(R.mipmap.iv_prints_add);
                    // Shares menuWindow with the position-0 branch and creates it on first use.
                    holder.img_addAndYuyin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuWindow == null) {
                                if (context instanceof LinkAddAndDetailActivity) {
                                    menuWindow = new SelectPicPopupWindow01(context, 4, null);
                                } else if (context instanceof SeeInfoAddActivity) {
                                    menuWindow = new SelectPicPopupWindow01(context, 2, null);
                                }
                            }
                            menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        }
                    });
                } else {
                    holder.img_addAndYuyin.setVisibility(View.GONE);
                    // Position 2 maps to mList[0], the first picture, and each later position
                    // follows in order.
                    final PicUrlHttpOrFileModle picUrlHttpOrFileModle = mList.get(position - 2);
                    if (!StringUtil.isEmpty(picUrlHttpOrFileModle.picUrlHttp)) {
                        MyUILUtils.displayImage(picUrlHttpOrFileModle.picUrlHttp, holder.img_title);
                    } else {
                        MyUILUtils.displayImage("file://" + picUrlHttpOrFileModle.picUrlFile, holder.img_title);
                    }
                    // tv_name stays hidden on every picture cell for these hosts, unlike
                    // LinkAddAndDetailActivity, where position 1 shows it.
                    holder.tv_name.setVisibility(View.GONE);
                    holder.img_x.setVisibility(View.VISIBLE);
                    holder.img_x.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mList.remove(picUrlHttpOrFileModle);
                            notifyDataSetChanged();
                            ToastUtil.showmToast(context, "删除成功");
                        }
                    });

                    holder.img_title.setVisibility(View.VISIBLE);
                    holder.img_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, ImageDisposeActivity.class);
                            intent.putExtra("imgLinkAndSeeUrls", (Serializable) mList);
                            intent.putExtra("isLinkAndSee", true);
                            // two leading cells precede the images here
                            intent.putExtra("selectPosition", position - 2);
                            ((Activity) context).startActivityForResult(intent, 101);
                        }
                    });
                }
            }


        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout lr_name;
        ImageView img_x;
        ImageView img_title;
        TextView tv_name;
        ImageView img_addAndYuyin;
    }

    /**
     * Callback for the voice cell; it is only used when the host is not LinkAddAndDetailActivity.
     */
    Onclick onclick;

    public void setOnClick(Onclick onclick) {
        this.onclick = onclick;
    }

    public interface Onclick {
        void sucessOnClick();
    }
}
