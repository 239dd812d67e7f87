/*
 * Fragment-based dialog with a title, a message and two buttons, built on BaseDialog. The factory
 * methods put the strings into the arguments Bundle and set a margin; onCreateView inflates
 * layoutId and binds the four views, and convertView reads the strings back, replaces default
 * texts where a string is non-empty, and wires both buttons. Taps go to an optional listener held
 * in a field which, unlike the texts, is not stored in the arguments.
 */
package com.zaltatro.cx.child.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.dialog.BaseDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;

import java.io.Serializable;

public class MessageDialog extends BaseDialog implements View.OnClickListener {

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
     * Leaves cancelText and OKText unset, so both buttons keep the layout's own labels.
     */
    public static MessageDialog newInstance(String title, String content) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        dialog.setArguments(args);
        dialog.setMargin(45);
        return dialog;
    }

    /**
     * 新建带有按钮显示的Dialog
     *
     * @param title  Dialog标题
     * @param content  Dialog的内容
     * @param cancelText  取消按钮文字
     * @param okText  确认按钮文字
     * @return  MessageDialog实例
     */
    public static MessageDialog newInstanceWithButtons(String title, String content, String cancelText, String okText) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("cancelText", cancelText);
        // The key is spelled OKText, and convertView reads the same key; both must change
        // together.
        args.putString("OKText", okText);
        dialog.setArguments(args);
        dialog.setMargin(45);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        // Same layout as CommonMessageDialog, so the ids bound above exist in it.
        return R.layout.common_dialog_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutId, container, false);
        // Fills the four annotated fields from the inflated root; convertView uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        // Texts come from the arguments each time, so they are the ones given to the factory even
        // after recreation; a missing key gives null and is skipped below.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        cancelText = getArguments().getString("cancelText");
        okText = getArguments().getString("OKText");
        if (!TextUtils.isEmpty(title)) {
            mDialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            mDialogContent.setText(content);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mDialogCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            mDialogOk.setText(okText);
        }

        mDialogCancel.setOnClickListener(this);
        mDialogOk.setOnClickListener(this);
    }

    /**
     * Returns this for chaining after a factory call; the listener is not kept across recreation.
     */
    public MessageDialog setOnButtonClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Buttons only notify the listener; nothing here dismisses the dialog.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface OnClickListener extends Serializable {
        void onCancel();

        void onConfirm();
    }

}
