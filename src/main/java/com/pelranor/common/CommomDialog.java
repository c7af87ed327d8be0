/*
 * A modal message dialog built from dialog_common_layout, with an optional title and submit and
 * cancel buttons. The content text comes from the constructor, and the title, button labels and
 * visibilities come from the chained setters. All of these are applied in initView during
 * onCreate, so the setters must be called before the dialog is first shown. Clicks are reported to
 * an optional OnCloseListener: cancel reports false and dismisses, while submit reports true and
 * leaves the dialog open.
 */
package com.pelranor.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;

public class CommomDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private String contentText;
    private String titleText;
    private String submitText;
    private String cancelText;
    //标题栏是否可以见
    private int titleVisibility = View.VISIBLE;
    //提交按钮是否可见
    private int submitVisibility = View.VISIBLE;
    //取消按钮是否可见
    private int cancelVisibility = View.VISIBLE;
    /**
     * Optional; when null, cancel still dismisses but nothing is told of the click.
     */
    private OnCloseListener listener;
    private TextView titleView,submitView,cancelView;
    private TextView contentView;

    public CommomDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Protected, so subclasses and code in the same package can choose whether the dialog is
     * cancelable and who hears the cancel.
     */
    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context,cancelable,cancelListener);
        this.context = context;
    }

    public CommomDialog(Context context,int themeResId,String content){
        super(context,themeResId);
        this.context = context;
        this.contentText = content;
    }

    /**
     * The only constructor that sets a listener; with the others, pressing submit does nothing.
     */
    public CommomDialog(Context context,int themeResId,String content,OnCloseListener listener){
        super(context,themeResId);
        this.context = context;
        this.contentText = content;
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(com.neptune.texaspoker.R.layout.dialog_common_layout);
        // Touches outside the window do not close the dialog.
        this.setCanceledOnTouchOutside(false);
        initView();
    }
    private void initView(){
        Log.d("-----------", "initView:  弹出框初始化");
        contentView = this.findViewById(R.id.content);
        titleView = this.findViewById(R.id.title);
        titleView.setVisibility(titleVisibility);
        submitView = this.findViewById(com.neptune.texaspoker.R.id.submit);
        submitView.setVisibility(submitVisibility);

        submitView.setOnClickListener(this);
        cancelView =  this.findViewById(com.neptune.texaspoker.R.id.cancel);
        cancelView.setOnClickListener(this);
        cancelView.setVisibility(cancelVisibility);

        // Content is always set, so constructors without content show empty text; an empty or null
        // title or label keeps the layout's own text.
        contentView.setText(contentText);
        if (!TextUtils.isEmpty(submitText)){
            submitView.setText(submitText);
        }
        if (!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any view other than cancel and submit are ignored.
        if (id != com.neptune.texaspoker.R.id.cancel) {
            if (id == com.neptune.texaspoker.R.id.submit) {
                if (listener != null) {
                    // Submit does not dismiss; the listener must call dismiss on the passed dialog
                    // if it should close.
                    listener.onClick(this, true);
                }
            }
        } else {
            if (listener != null) {
                listener.onClick(this, false);
            }
            this.dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * The int is a View visibility constant and takes effect only if set before onCreate, because
     * initView is the only place it is applied.
     */
    public CommomDialog setTitle(String title,int  v) {
        this.titleText = title;
        this.titleVisibility = v ;
        return  this;
    }

    public CommomDialog setPositiveButton(String submitText, int v) {
        this.submitText = submitText;
        this.submitVisibility = v ;
        return this;
    }

    public CommomDialog setNegativeButton(String cancelText, int v) {
        this.cancelText = cancelText;
        this.cancelVisibility = v;
        return  this;
    }
}
