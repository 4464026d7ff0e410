/*
 * Draws a three-level tree of car models as one flat checkable list, keeping the selection in
 * collections owned by SelectApplicableModelsficActivity. Level-0 picks go in topSelectIdList, and
 * level-1 picks go both in secondSelectIdList keyed by parent id and in the flat secondIds.
 * Level-2 picks go in threedSelectIdList keyed by parent id, and unSelectMap lists, per parent id,
 * the children switched off. getView derives each row's check from these, letting a child inherit
 * its parent's check unless switched off, and records inherited picks. A row click flips the
 * select flag, edits the collections and redraws all rows so children re-evaluate.
 */
package com.synetec.handscanner.manage.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.SelectApplicableModelsficActivity;
import com.synetec.handscanner.model.CarModel;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class SelectApplicableModelClassficAdapt extends BaseAdapter {
    /**
     * Assigned only when the given activity is a SelectApplicableModelsficActivity; every getView
     * call reads its selection collections, resources and intent.
     */
    SelectApplicableModelsficActivity activity;
    List<CarModel> topList;

    public SelectApplicableModelClassficAdapt(Activity activity, List<CarModel> topList) {
        if (activity instanceof SelectApplicableModelsficActivity) {
            this.activity = (SelectApplicableModelsficActivity) activity;
        }
        this.topList = topList;
    }

    @Override
    public int getCount() {
        return topList.size();
    }

    @Override
    public Object getItem(int position) {
        return topList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Inflate and look up views only for a new row; a recycled row brings its holder back
        // through its tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_select_applicable_model_children_item, null);
            viewholder.rlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            viewholder.ivClick = (ImageView) convertView.findViewById(R.id.iv_children_click);
            viewholder.tvModelName = (TextView) convertView.findViewById(R.id.tv_model_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }


        final CarModel carModel = topList.get(position);

        /**
         * 刚进入该页面，对数据进行初步筛选
         */
        if (carModel.level == 0) {
            // A top-level row is checked only when its own id is in topSelectIdList; select is set
            // to match so the click handler knows which way to toggle.
            if (activity.topSelectIdList.contains(carModel.id)) {
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
                carModel.select = 1;
            } else {
                carModel.select = 0;
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
            }


        } else if (carModel.level == 1) {
            // A level-1 row is checked if its parent lists it as picked, or if the parent is
            // picked at the top and has not switched this child off. Missing lists count as empty.
            List<String> twoList = activity.secondSelectIdList.get(carModel.parentid);
            if (twoList == null) {
                twoList = new ArrayList<>();
            }

            List<String> unSelectList = activity.unSelectMap.get(carModel.parentid);
            if (unSelectList == null) {
                unSelectList = new ArrayList<>();
            }

            // Example: parent P is in topSelectIdList and has no lists yet. Child C is drawn
            // checked, C goes into secondIds, and a new list [C] is stored under P, so the
            // inherited pick becomes explicit.
            if (twoList.contains(carModel.id) || (activity.topSelectIdList.contains(carModel.parentid) && !unSelectList.contains(carModel.id))) {
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
                carModel.select = 1;
                // secondIds is what level-2 rows consult for inheritance, so within this adapter a
                // grandchild inherits only after its level-1 parent has been drawn checked or
                // clicked on.
                if (!activity.secondIds.contains(carModel.id)) {
                    activity.secondIds.add(carModel.id);
                }

                if (!twoList.contains(carModel.id)) {
                    twoList.add(carModel.id);
                    activity.secondSelectIdList.put(carModel.parentid, twoList);
                }


            } else {
                carModel.select = 0;
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
            }

        } else if (carModel.level == 2) {
            // Same rule one level down: a level-2 row inherits from a parent found in secondIds
            // unless the parent's unSelectMap entry names it. An inherited pick is recorded under
            // the parent in threedSelectIdList.
            List<String> threedList = activity.threedSelectIdList.get(carModel.parentid);
            if (threedList == null) {
                threedList = new ArrayList<>();
            }

            List<String> unSelectList = activity.unSelectMap.get(carModel.parentid);
            if (unSelectList == null) {
                unSelectList = new ArrayList<>();
            }

            if (threedList.contains(carModel.id) || (activity.secondIds.contains(carModel.parentid) && !unSelectList.contains(carModel.id))) {
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_select_check);
                carModel.select = 1;

                if (!threedList.contains(carModel.id)) {
                    threedList.add(carModel.id);
                    activity.threedSelectIdList.put(carModel.parentid, threedList);
                }

            } else {
                carModel.select = 0;
                viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
            }


        } else {
            carModel.select = 0;
            viewholder.ivClick.setImageResource(R.mipmap.iv_shop_car_check);
        }

        // Clicking anywhere on the row toggles according to the select value getView just set,
        // then edits the activity's collections; the row's look changes only through the redraw at
        // the end.
        viewholder.rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carModel.select == 1) {//如果当前为选择状态
                    carModel.select = 0;

                    // Unchecking a top model drops it from topSelectIdList and clears what it
                    // passed down: each of its picked children leaves secondIds, and their
                    // picked-grandchildren lists are emptied.
                    if (carModel.level == 0) {    //如果是第一层选择
                        if (activity.topSelectIdList.contains(carModel.id)) {
                            activity.topSelectIdList.remove(carModel.id);
                        }

                        List<String> twoList = activity.secondSelectIdList.get(carModel.id);
                        if (twoList != null) {
                            for (String id : twoList) {
                                //在secondIds中取消
                                if (activity.secondIds.contains(id)) {
                                    activity.secondIds.remove(id);
                                }

                                List<String> threedList = activity.threedSelectIdList.get(id);
                                if (threedList != null) {
                                    activity.unSelectMap.put(id, threedList); //添加到不可选中
                                    threedList.clear();
                                    activity.threedSelectIdList.put(id, threedList);
                                }
                            }
                            // The children list is emptied in place and stored back under this
                            // model's id, so on redraw no child is checked explicitly and, with
                            // the model gone from topSelectIdList, none inherits.
                            twoList.clear();
                            activity.secondSelectIdList.put(carModel.id, twoList);
                        }


                    } else if (carModel.level == 1) {
                        //在二级集合中取消
                        List<String> twoList = activity.secondSelectIdList.get(carModel.parentid);
                        // Unchecking a level-1 model removes it from its parent's picked list and
                        // from secondIds, so its level-2 children stop inheriting.
                        if (twoList != null) {
                            if (twoList.contains(carModel.id)) {
                                twoList.remove(carModel.id);
                                activity.secondSelectIdList.put(carModel.parentid, twoList);
                            }
                        }
                        //在secondIds集合中取消
                        if (activity.secondIds.contains(carModel.id)) {
                            activity.secondIds.remove(carModel.id);
                        }
                        //添加到不可选中
                        List<String> unSelectList = activity.unSelectMap.get(carModel.parentid);
                        // Recording the model under its parent in unSelectMap stops it from
                        // re-inheriting the check on redraw while the parent stays picked at the
                        // top.
                        if (unSelectList == null) {
                            unSelectList = new ArrayList<>();
                        }
                        if (!unSelectList.contains(carModel.id)) {
                            unSelectList.add(carModel.id);
                            activity.unSelectMap.put(carModel.parentid, unSelectList);
                        }

                        //若三级集合中包括此id，则添加到不可选中
                        List<String> threedList = activity.threedSelectIdList.get(carModel.id);
                        // Its picked grandchildren are moved to unSelectMap under its id and its
                        // own threedSelectIdList entry is set to null, so they are neither
                        // explicit nor inherited picks afterwards.
                        if (threedList != null && threedList.size() > 0) {
                            activity.unSelectMap.put(carModel.id, threedList); //添加到不可选中
                            activity.threedSelectIdList.put(carModel.id, null);
                        }


                    } else if (carModel.level == 2)

                    {    //如果是第三层选择
                        LogFactory.createLog().e("carModel.parentid-->" + carModel.parentid);
                        //在三级集合中取消
                        List<String> threedList = activity.threedSelectIdList.get(carModel.parentid);
                        // Unchecking a level-2 model removes it from its parent's picked list and
                        // lists it as switched off under that parent. This blocks inheritance
                        // while the level-1 parent remains in secondIds.
                        if (threedList != null) {
                            if (threedList.contains(carModel.id)) {
                                threedList.remove(carModel.id);
                                activity.threedSelectIdList.put(carModel.parentid, threedList);
                            }
                        }

                        //添加到不可选择
                        List<String> unSelectList = activity.unSelectMap.get(carModel.parentid);
                        if (unSelectList == null) {
                            unSelectList = new ArrayList<>();
                        }
                        if (!unSelectList.contains(carModel.id)) {
                            unSelectList.add(carModel.id);
                            activity.unSelectMap.put(carModel.parentid, unSelectList);
                        }
                    }


                } else {
                    carModel.select = 1;

                    if (carModel.level == 0) {  //如果为第一层选择
                        if (!activity.topSelectIdList.contains(carModel.id)) {
                            activity.topSelectIdList.add(carModel.id);
                        }

                        //如果不可选期中含有此id则取消
                        List<String> unSelectList = activity.unSelectMap.get(carModel.id);
                        // Every child this model had switched off has its own unSelectMap entry
                        // set to null, and the model's list is emptied. On redraw all its
                        // children, and through them the grandchildren, can inherit again.
                        if (unSelectList != null && unSelectList.size() > 0) {
                            for (String un : unSelectList) {
                                activity.unSelectMap.put(un, null);
                            }
                            unSelectList.clear();
                            activity.unSelectMap.put(carModel.id, unSelectList);
                        }


                    } else if (carModel.level == 1)  //如果为第二层选择
                    {
                        //添加到二级集合
                        List<String> twoList = activity.secondSelectIdList.get(carModel.parentid);
                        // Checking a level-1 model records it under its parent and in secondIds,
                        // each at most once, and its own unSelectMap entry is set to null, so its
                        // children can inherit on the next draw.
                        if (twoList == null) {
                            twoList = new ArrayList<>();
                        }
                        if (!twoList.contains(carModel.id)) {
                            twoList.add(carModel.id);
                            activity.secondSelectIdList.put(carModel.parentid, twoList);
                        }

                        //添加到secondId
                        if (!activity.secondIds.contains(carModel.id)) {
                            activity.secondIds.add(carModel.id);
                        }

                        //如果在不可选中包含，则取消
                        List<String> unSelectList = activity.unSelectMap.get(carModel.parentid);
                        if (unSelectList != null) {
                            if (!unSelectList.contains(carModel.id)) {
                                unSelectList.remove(carModel.id);
                                activity.unSelectMap.put(carModel.parentid, unSelectList);
                            }
                        }

                        //从不可选中删除
                        activity.unSelectMap.put(carModel.id, null);


                    } else if (carModel.level == 2) {    //如果为第三层选择
                        //添加到三级集合
                        List<String> threenList = activity.threedSelectIdList.get(carModel.parentid);
                        // Checking a level-2 model adds it to its parent's picked list, creating
                        // that list on first use.
                        if (threenList == null) {
                            threenList = new ArrayList<>();
                        }
                        if (!threenList.contains(carModel.id)) {
                            threenList.add(carModel.id);
                            activity.threedSelectIdList.put(carModel.parentid, threenList);
                        }

                        List<String> unSelectList = activity.unSelectMap.get(carModel.parentid);
                        if (unSelectList != null) {
                            if (!unSelectList.contains(carModel.id)) {
                                unSelectList.remove(carModel.id);
                                activity.unSelectMap.put(carModel.parentid, unSelectList);
                            }
                        }


                    }
                }

                // Redraws every row, because one click can change the derived check of the model's
                // children and grandchildren, not just this row.
                notifyDataSetChanged();
            }
        });
        // Indent grows with depth: setPadding takes pixels, so level 0 starts at 16, level 1 at 32
        // and level 2 at 48.
        viewholder.tvModelName.setPadding(((carModel.level + 1) * 16), 0, 0, 0);

        // Levels 0 and 1 get a white background; level 2 and deeper use hj_back_color.
        if (carModel.level == 0 || carModel.level == 1) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.hj_back_color));
        }
        viewholder.tvModelName.setText(carModel.name);

        // When the launching intent carries an isSerViceProd extra the check icon is hidden; the
        // row click listener stays attached.
        if(activity.getIntent().hasExtra("isSerViceProd")){
            viewholder.ivClick.setVisibility(View.GONE);
        }


        return convertView;
    }

    class Viewholder {
        RelativeLayout rlClick;
        ImageView ivClick;
        TextView tvModelName;   //车型名称
    }
}
