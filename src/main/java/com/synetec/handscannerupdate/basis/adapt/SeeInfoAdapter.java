/*
 * Lists visit records (SeeInfoModle), each with a date header, visit details, an address image, a
 * grid of up to three pictures and an expandable list of voice recordings. Each bind creates two
 * inner adapters: MyAdapter for the pictures and SeeInfoAddAdapter for the recordings. All
 * recordings share one MediaPlayer. When playback starts, setNums_mm starts a one-second Timer
 * that posts to timeHandler, which advances the seconds counter of the current recording
 * (recorderModleTemp) and refreshes the recording list through the SetVioiceSucess callback.
 * Tapping a row's voice header expands that row and collapses all others. A long press on the
 * address image goes to ClickSucess, and tapping a picture opens ImageDisposeActivity.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.SeeInfoModle;
import com.synetec.handscannerupdate.basis.model.SupplyDetailModel;
import com.synetec.handscannerupdate.mymodle.RecorderModle;
import com.synetec.wmsboard.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SeeInfoAdapter extends BaseAdapter {

    Context context;
    // 存储拜访信息的集合
    List<Object> mList;
    // 图片
    List<SupplyDetailModel> imgUrls;
    /**
     * One player for every recording; it is reset before each new data source is set.
     */
    public MediaPlayer mediaPlayer;
    // 存储当前点击的某一个录音
    RecorderModle recorderModleTemp;
    // 地址图片长按事件的接口
    ClickSucess clickSucess;


    public SeeInfoAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        // Rebuilt on every picture tap and sent to the image activity.
        imgUrls = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seeinfo, null);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_nameTime = (TextView) convertView.findViewById(R.id.tv_nameTime);
            viewHolder.tv_seeMan = (TextView) convertView.findViewById(R.id.tv_seeMan);
            viewHolder.tv_seeMessage = (TextView) convertView.findViewById(R.id.tv_seeMessage);
            viewHolder.tv_seeAdress = (TextView) convertView.findViewById(R.id.tv_seeAdress);
            viewHolder.img_seeAdress = (ImageView) convertView.findViewById(R.id.img_seeAdress);
            viewHolder.lr_gv = (LinearLayout) convertView.findViewById(R.id.lr_gv);
            viewHolder.gv = (GridView) convertView.findViewById(R.id.gv);
            viewHolder.lv_voice = (ListView) convertView.findViewById(R.id.lv_voice);

            viewHolder.lr_vioice = (LinearLayout) convertView.findViewById(R.id.lr_vioice);
            viewHolder.img_vioice = (ImageView) convertView.findViewById(R.id.img_vioice);

            viewHolder.v_interval = convertView.findViewById(R.id.v_interval);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SeeInfoModle seeInfoModle = (SeeInfoModle) mList.get(position);

        // 图片的适配
        viewHolder.myAdapter = new MyAdapter();
        // Both inner adapters are created anew on every bind, so a recycled row never shows the
        // previous record's data.
        viewHolder.gv.setAdapter(viewHolder.myAdapter);
        viewHolder.myAdapter.setDatas(seeInfoModle.listPic);

        // 录音的适配
        if (seeInfoModle.isVioiceUnfold) {
            // An expanded row shows the list and the collapse arrow; a collapsed row keeps the
            // header with the expand arrow only when there are recordings.
            viewHolder.lv_voice.setVisibility(View.VISIBLE);
            viewHolder.lr_vioice.setVisibility(View.VISIBLE);
            viewHolder.img_vioice.setBackgroundResource(R.mipmap.shangla_hui);
        } else {
            viewHolder.lv_voice.setVisibility(View.GONE);
            if (seeInfoModle.listVoice.size() != 0) {
                viewHolder.lr_vioice.setVisibility(View.VISIBLE);
                viewHolder.img_vioice.setBackgroundResource(R.mipmap.xiala_hui);
            } else {
                viewHolder.lr_vioice.setVisibility(View.GONE);
            }
        }
        viewHolder.seeInfoAddAdapter = new SeeInfoAddAdapter();
        viewHolder.lv_voice.setAdapter(viewHolder.seeInfoAddAdapter);
        viewHolder.seeInfoAddAdapter.setDatas(seeInfoModle.listVoice);

        viewHolder.tv_time.setText(seeInfoModle.yeardata);
        viewHolder.tv_name.setText(seeInfoModle.visitpersonname);
        viewHolder.tv_nameTime.setText(seeInfoModle.hourdata);
        viewHolder.tv_seeMan.setText(seeInfoModle.linkname);
        MyUILUtils.displayImage(seeInfoModle.visitaddressimg, viewHolder.img_seeAdress);
        viewHolder.tv_seeMessage.setText(seeInfoModle.detail);

        // The date header shows on the first row and wherever yeardata differs from the row above:
        // yeardata A, A, B puts headers on rows 0 and 2.
        if (position == 0) {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.v_interval.setVisibility(View.VISIBLE);
        } else if (StringUtil.isSame(seeInfoModle.yeardata, ((SeeInfoModle) mList.get(position - 1)).yeardata)) {
            viewHolder.tv_time.setVisibility(View.GONE);
            viewHolder.v_interval.setVisibility(View.GONE);
        } else {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.v_interval.setVisibility(View.VISIBLE);
        }

        // The address label is hidden when there is no address image URL.
        if (StringUtil.isEmpty(seeInfoModle.visitaddressimg)) {
            viewHolder.tv_seeAdress.setVisibility(View.GONE);
        } else {
            viewHolder.tv_seeAdress.setVisibility(View.VISIBLE);
        }
        // The picture area is hidden when the record has no pictures.
        if (seeInfoModle.listPic.size() == 0) {
            viewHolder.lr_gv.setVisibility(View.GONE);
        } else {
            viewHolder.lr_gv.setVisibility(View.VISIBLE);
        }

        // Toggles this row and clears the flag on every other row, so at most one row is expanded;
        // notifyDataSetChanged then rebinds the rows with the new visibility.
        viewHolder.lr_vioice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        if (((SeeInfoModle) mList.get(i)).isVioiceUnfold) {
                            ((SeeInfoModle) mList.get(i)).isVioiceUnfold = false;
                        } else {
                            ((SeeInfoModle) mList.get(i)).isVioiceUnfold = true;
                        }
                    } else {
                        ((SeeInfoModle) mList.get(i)).isVioiceUnfold = false;
                    }
                }
                notifyDataSetChanged();
            }
        });

        // Passes the row position to the listener if one is set; returning false reports the long
        // click as not consumed.
        viewHolder.img_seeAdress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickSucess != null) {
                    clickSucess.lookArtworkPic(position);
                }
                return false;
            }
        });

        // Builds the list from all of the record's pictures, not just the three shown, so the
        // tapped index i is the right selectPosition in the full list.
        viewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (imgUrls != null) {
                    imgUrls.clear();
                }
                for (int j = 0; j < seeInfoModle.listPic.size(); j++) {
                    SeeInfoModle modle = seeInfoModle.listPic.get(j);
                    SupplyDetailModel model = new SupplyDetailModel();
                    model.imgurl = modle.visitimgurl;
                    if (imgUrls != null) {
                        imgUrls.add(model);
                    }
                }
                if (imgUrls != null) {
                    // With no pictures, nothing is started.
                    if (imgUrls.size() == 0) {
                        return;
                    }
                    Intent intent = new Intent(context, ImageDisposeActivity.class);
                    intent.putExtra("imgUrls", (Serializable) imgUrls);
                    intent.putExtra("isCusDetailUpdate", true);
                    intent.putExtra("isSeeInfoAdapter", true);
                    intent.putExtra("selectPosition", i);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }

    /**
     * Called on player error or IOException: cancels the timer, drops pending ticks, resets every
     * recording's counter to 0, stops its animation on the first frame, refreshes the list and
     * shows a failure toast.
     */
    private void voicePlayFailed() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        timeHandler.removeMessages(0);
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < ((SeeInfoModle) mList.get(i)).listVoice.size(); j++) {
                RecorderModle modle = ((SeeInfoModle) mList.get(i)).listVoice.get(j);
                modle.minSec = 0;
                if (modle.anim != null) {
                    modle.anim.stop();
                    modle.anim.selectDrawable(0);
                }
            }
        }
        notifyDataSetChanged();
        Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called once playback has started; it resets all counters to 0, including the current one so
     * that it counts from zero. It stops the animation of every recording except
     * recorderModleTemp, then replaces any running timer with a new one.
     */
    public void setNums_mm(SetVioiceSucess setVioiceSucess) {
        this.setVioiceSucess = setVioiceSucess;
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < ((SeeInfoModle) mList.get(i)).listVoice.size(); j++) {
                RecorderModle modle = ((SeeInfoModle) mList.get(i)).listVoice.get(j);
                modle.minSec = 0;
                if (!modle.equals(recorderModleTemp)) {
                    if (modle.anim != null) {
                        modle.anim.stop();
                        modle.anim.selectDrawable(0);
                    }
                }
            }
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The task runs on the Timer's thread and only sends a message, so the counter update and
        // the refresh run on the handler's thread.
        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                timeHandler.sendMessage(message);
            }
        };
        if (mTimer != null && mTimeTask != null) {
            // Fires at once and then every 1000 ms.
            mTimer.schedule(mTimeTask, 0, 1000);//0秒后开始执行。。。间隔1秒就会执行
        }
    }

    Timer mTimer;
    TimerTask mTimeTask;
    SetVioiceSucess setVioiceSucess;
    /**
     * Each what=0 message adds one to the current recording's counter. Once the counter passes the
     * recording's length, it stops that recording's animation and the timer. With time=5, ticks at
     * 0s to 5s raise minSec to 1 through 6, and the sixth tick stops playback. Every message then
     * calls setVioiceSucess to refresh the list. Both recorderModleTemp and setVioiceSucess are
     * set by the play click before any tick.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//相应刷新时间的操作
                recorderModleTemp.minSec++;
                if (recorderModleTemp.minSec > recorderModleTemp.time) {
                    recorderModleTemp.anim.stop();
                    recorderModleTemp.anim.selectDrawable(0);
                    mTimer.cancel();
                }
            }
            super.handleMessage(msg);
            setVioiceSucess.vioiceSucess();
        }
    };

    /**
     * Called after each timer tick so the owner can redraw the seconds labels.
     */
    public interface SetVioiceSucess {
        void vioiceSucess();
    }

    /**
     * Receives the position of the row whose address image was long-pressed.
     */
    public interface ClickSucess {
        void lookArtworkPic(int position);
    }

    class MyViewHolder {
        ImageView img;
        TextView tv_nums;
    }

    class ViewHolderVoice {
        TextView tv_record;
        ImageView img_play;
        ImageView img_x;
    }

    class ViewHolder {
        TextView tv_time, tv_name, tv_nameTime, tv_seeMan, tv_seeMessage, tv_seeAdress;
        View v_interval;
        ListView lv_voice;
        ImageView img_seeAdress;
        GridView gv;
        LinearLayout lr_gv;
        MyAdapter myAdapter;
        SeeInfoAddAdapter seeInfoAddAdapter;
        LinearLayout lr_vioice;
        ImageView img_vioice;
    }

    /**
     * Shows a record's pictures, capped at three cells, with a "+n" badge for the rest.
     */
    class MyAdapter extends BaseAdapter {
        List<SeeInfoModle> datas = new ArrayList<>();

        /**
         * Copies the given list into its own; null gives an empty grid.
         */
        void setDatas(List<SeeInfoModle> data) {
            datas.clear();
            if (data != null) {
                datas.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size() <= 3 ? datas.size() : 3;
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
        public View getView(int position, View view, final ViewGroup viewGroup) {
            // Inflates a fresh cell on every call instead of reusing the passed view.
            MyViewHolder holder = new MyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
            view.setTag(holder);

            AbsListView.LayoutParams t = (AbsListView.LayoutParams) view.getLayoutParams();
            if (t == null) {
                // Multiplying by the column count and dividing by it again gives back the column
                // width, so cells are square: column width 200 with 3 columns gives 600 / 3 = 200
                // by 200.
                view.setLayoutParams(new AbsListView.LayoutParams((((GridView) viewGroup).getColumnWidth() * ((GridView) viewGroup).getNumColumns()) / ((GridView) viewGroup).getNumColumns(), (((GridView) viewGroup).getColumnWidth() * ((GridView) viewGroup).getNumColumns()) / ((GridView) viewGroup).getNumColumns()));
            } else {
                t.height = (((GridView) viewGroup).getColumnWidth() * ((GridView) viewGroup).getNumColumns()) / ((GridView) viewGroup).getNumColumns();
                t.width = (((GridView) viewGroup).getColumnWidth() * ((GridView) viewGroup).getNumColumns()) / ((GridView) viewGroup).getNumColumns();
            }
            MyUILUtils.displayImage(datas.get(position).visitimgurl, holder.img);

            // With more than three pictures, the third cell shows how many are hidden: five
            // pictures give "+2" on position 2.
            if (datas.size() > 3) {
                if (position == 2) {
                    holder.tv_nums.setVisibility(View.VISIBLE);
                    holder.tv_nums.setText("+" + (datas.size() - 3));
                } else {
                    holder.tv_nums.setVisibility(View.GONE);
                }
            } else {
                holder.tv_nums.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Lists one record's recordings, each with a seconds label that starts playback when tapped.
     */
    class SeeInfoAddAdapter extends BaseAdapter {

        List<RecorderModle> datas = new ArrayList<>();

        /**
         * Copies the given list; null gives an empty list.
         */
        void setDatas(List<RecorderModle> data) {
            datas.clear();
            if (data != null) {
                datas.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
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
        public View getView(int position, View view, final ViewGroup viewGroup) {
            final ViewHolderVoice viewHolder;
            if (view == null) {
                viewHolder = new ViewHolderVoice();
                view = LayoutInflater.from(context).inflate(R.layout.item_seeinfoadd, null);
                viewHolder.tv_record = (TextView) view.findViewById(R.id.tv_record);
                viewHolder.img_play = (ImageView) view.findViewById(R.id.img_play);
                viewHolder.img_x = (ImageView) view.findViewById(R.id.img_x);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderVoice) view.getTag();
            }
            final RecorderModle recorderModle = datas.get(position);

            // Shows the full length when idle (minSec 0) or finished, and otherwise the elapsed
            // seconds: time=8 with minSec=3 shows "3s".
            if (recorderModle.minSec == 0 || recorderModle.minSec >= recorderModle.time) {
                viewHolder.tv_record.setText(recorderModle.time + "s, 点击播放");
            } else {
                viewHolder.tv_record.setText(recorderModle.minSec + "s, 点击播放");
            }
            viewHolder.tv_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks this recording as current before setNums_mm runs, so its animation is
                    // kept and the handler ticks this recording.
                    recorderModleTemp = recorderModle;
                    // reset returns the shared player to the idle state, the only state in which
                    // setDataSource is allowed, whatever the previous recording left it in.
                    mediaPlayer.reset();
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // Pending ticks from the previous recording are dropped so they do not advance
                    // the new one.
                    timeHandler.removeMessages(0);
                    try {
                        mediaPlayer.setDataSource(recorderModle.httpFile);
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                voicePlayFailed();
                                // Returning true marks the error as handled, so the completion
                                // listener is not called.
                                return true;
                            }
                        });
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        viewHolder.img_play.setBackgroundResource(R.drawable.frame);
                        // The animation is stored on the model so voicePlayFailed and setNums_mm
                        // can stop it later.
                        recorderModle.anim = (AnimationDrawable) viewHolder.img_play.getBackground();
                        recorderModle.anim.start();
                        //将为了时刻改变值的定时器加入
                        setNums_mm(new SetVioiceSucess() {
                            @Override
                            public void vioiceSucess() {
                                // Refreshes this recording list so the seconds label updates on
                                // each tick.
                                notifyDataSetChanged();
                            }
                        });
                            }
                        });
                        // Prepares without blocking; playback begins in onPrepared, or the error
                        // listener runs.
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        voicePlayFailed();
                    }
                }
            });
            // The delete icon is always hidden in this list.
            viewHolder.img_x.setVisibility(View.GONE);
            return view;
        }
    }
}
