/*
 * Shows a full-screen, dimmed popup over an AllSearchDynamicActivity that holds a fixed
 * three-entry list. The constructor calls allSearchDynamic and then initView. initView inflates
 * the layout into mMenuView and wires the list before the view is installed as content. Choosing
 * the first entry starts PhotographActivity for a result on the host, passing the peiId and name
 * fields as extras, and closes the popup. Tapping relative01, or releasing a touch above the top
 * of pop_layout, also closes it.
 */
package com.synetec.handscannerupdate.first;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.wmsboard.R;

import java.util.ArrayList;
import java.util.List;

public class AllXiaLaDynamicPopupWindow extends PopupWindow {
    private RelativeLayout layoutBack;
    private ListView listView;
    public View mMenuView;
    /**
     * Host activity, used as the Context for inflation and for the adapter, and as the activity
     * that startActivityForResult reports back to.
     */
    AllSearchDynamicActivity context;
    String dropdownListDataSource;
    String peiId;
    String name;

    public AllXiaLaDynamicPopupWindow(AllSearchDynamicActivity context, String dropdownListDataSource) {
        super(context);
        this.context = context;
        this.dropdownListDataSource = dropdownListDataSource;
        allSearchDynamic();
        // Must run before setContentView, because mMenuView stays null until initView inflates it.
        initView();
        this.setContentView(this.mMenuView);
        // The window covers the whole screen, and the translucent background dims everything
        // behind the list.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the popup take focus while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
        this.setBackgroundDrawable(dw);
        this.mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener sits on mMenuView, so pop_layout's top and the event's y are in the
                // same coordinates. For a top of 800 px, a release at y 500 dismisses and a
                // release at y 900 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true marks every touch on mMenuView as handled, including those that
                // do not dismiss.
                return true;
            }
        });
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the result is a detached tree that becomes the popup's
        // content.
        mMenuView = inflater.inflate(R.layout.alert_dialog01, null);
        listView = (ListView) mMenuView.findViewById(R.id.listView);
        layoutBack = (RelativeLayout) mMenuView.findViewById(R.id.relative01);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        List<String> list = new ArrayList<String>();
        list.add("相机拍照");
        list.add("扫条形码");
        list.add("从手机相册选择");
        // An ArrayAdapter given only a layout id needs item_text to be a single TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_text, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    Intent intent = new Intent(context, PhotographActivity.class);
                    intent.putExtra("peiId", peiId);
                    intent.putExtra("biaoTi", name);
                    // The result reaches the host's onActivityResult under request code 18.
                    context.startActivityForResult(intent, 18);
                    // Dismissed after the start call, so the popup is gone when the host comes
                    // back.
                    dismiss();

                    return;
                }

            }
        });
    }

    public void allSearchDynamic() {
    }
}
