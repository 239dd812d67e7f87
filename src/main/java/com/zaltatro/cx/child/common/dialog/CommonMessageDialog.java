/*
 * Shows a dialog with a title, a message and two buttons, built from constructor strings.
 * ButterKnife fills the four views, each non-empty string replaces the layout's default text, and
 * both buttons report to an optional listener. show() logs and drops any failure instead of
 * throwing.
 */
package com.zaltatro.cx.child.common.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.log.LogUtils;

import java.io.Serializable;

public class CommonMessageDialog extends AppCompatDialog implements View.OnClickListener{

    @BindView(R.id.dialog_title)
    TextView mDialogTitle;

    @BindView(R.id.dialog_content)
    TextView mDialogContent;

    @BindView(R.id.dialog_cancel)
    TextView mDialogCancel;

    @BindView(R.id.dialog_ok)
    TextView mDialogOk;

    private String title;
    private String content;
    private String cancelText;
    private String okText;
    private OnClickListener listener;

    /**
     * All four strings are optional; null or empty keeps the text already in the layout.
     */
    public CommonMessageDialog(Context context, String title, String content, String cancelText, String okText){
        super(context, R.style.CommonDialog);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        initView();
    }

    private void initView(){
        setContentView(R.layout.common_dialog_message);
        // Must follow setContentView so the annotated views can be found in the content.
        ButterKnife.bind(this);
        if(!TextUtils.isEmpty(title)) {
            mDialogTitle.setText(title);
        }
        if(!TextUtils.isEmpty(content)) {
            mDialogContent.setText(content);
        }
        if(!TextUtils.isEmpty(cancelText)) {
            mDialogCancel.setText(cancelText);
        }
        if(!TextUtils.isEmpty(okText)) {
            mDialogOk.setText(okText);
        }

        mDialogCancel.setOnClickListener(this);
        mDialogOk.setOnClickListener(this);

    }

    public CommonMessageDialog setOnDialogClickListener(OnClickListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_cancel:
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.dialog_ok:
                if(listener != null){
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void show() {
        // Any exception from showing is logged and dropped, so the caller sees no error and the
        // dialog simply does not appear.
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.info("the  commonMessageDialog error: + " + e.getMessage());
        }
    }

    public interface OnClickListener extends Serializable {
        void onCancel();

        void onConfirm();
    }
}
