/*
 * Shows a confirm dialog with message text and OK and cancel buttons, and reports the choice
 * through OnSelectedListener. The constructors and the two setters only store values. onCreate,
 * which runs on the first show, inflates the layout and applies them, so setTitle and setGravity
 * must be called before that. Each button click dismisses the dialog before the listener is
 * called.
 */
package com.synetec.handscanner.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synetec.wmsboard.R;

public class AlertSelDialog extends Dialog implements View.OnClickListener {  
	private String title ;
    private CharSequence content;  
    private OnSelectedListener mOnSelectedListener ;  
    private String define ;  
    private String cancel ;
    private int gravity = Gravity.CENTER;
    
    /**
     * Callback for the two buttons; closing with the back key calls neither.
     */
    public interface OnSelectedListener{
    	public void onDefine() ;
    	public void onCancel() ;
    }
    
    public AlertSelDialog(Context context ,CharSequence content,OnSelectedListener mOnSelectedListener) {
        super(context,R.style.DialogWhite);  
        // Outside touches do not close it, so only the buttons or the back key do.
        this.setCanceledOnTouchOutside(false);
        this.content = content;  
        this.mOnSelectedListener = mOnSelectedListener  ;
    }  
    public AlertSelDialog(Context context ,CharSequence content,String define ,OnSelectedListener mOnSelectedListener) {  
        super(context,R.style.DialogWhite);  
        this.setCanceledOnTouchOutside(false);
        this.content = content;  
        this.define = define ;
        this.mOnSelectedListener = mOnSelectedListener  ;
    }
    
    public AlertSelDialog(Context context ,CharSequence content, String define ,String cancel ,OnSelectedListener mOnSelectedListener) {  
        super(context,R.style.DialogWhite);  
        this.setCanceledOnTouchOutside(false);
        this.content = content;  
        this.define = define ;
        this.cancel = cancel ;
        this.mOnSelectedListener = mOnSelectedListener  ;
    }
    
    /**
     * Overloads Dialog's setTitle with a String version that only stores the text for the layout's
     * own title view; it has no effect once onCreate has run.
     */
    public void setTitle(String title){
    	this.title = title ;
    }
    
    public void setGravity(int gravity){
    	this.gravity = gravity;
    }
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_alert_select, null);  
        // A minimum width larger than any screen makes the content take the full width the dialog
        // window allows.
        view.setMinimumWidth(10000);  
        setContentView(view);
        
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        // A null title, cancel or define keeps the layout's own text.
        if(title != null){
        	tvTitle.setText(title);
        }
        TextView tvContent = (TextView)findViewById(R.id.store_detail_content);
        tvContent.setText(content);
        // gravity applies to the message text only, and is centered by default.
        tvContent.setGravity(gravity);
        Button btnCancel = (Button)findViewById(R.id.btn_cancel);
        if(cancel != null){
        	btnCancel.setText(cancel);
        }
        btnCancel.setOnClickListener(this);
        Button bntOk = (Button)findViewById(R.id.btn_ok);
        if(define != null){
        	bntOk.setText(define);
        }
        bntOk.setOnClickListener(this);
    }  
    
    @Override  
    public void onClick(View v) {  
    	// The dialog is dismissed on every click, even when no listener is set.
    	dismiss();
        switch (v.getId()) {  
            case R.id.btn_cancel:  
                if (mOnSelectedListener!= null) {
                	dismiss() ;
                    mOnSelectedListener.onCancel();
                }  
                break;  
            case R.id.btn_ok:  
                if (mOnSelectedListener != null) {
                	mOnSelectedListener.onDefine() ;
                }  
                break;  
        }  
    }  
    
    
}
