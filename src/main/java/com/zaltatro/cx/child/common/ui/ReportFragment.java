/*
 * Builds a bottom report sheet from newInstance's type and id. convertView reads them back from
 * the arguments and adds one tappable row per entry of R.array.report_reasons. A tap sends that
 * row's index and text through ReportApi and closes the sheet at once. The user sees only a
 * success toast; errors go to ContextCallback.
 */
package com.zaltatro.cx.child.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.ReportRequest;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.ReportApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.common.dialog.BaseDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;
import com.zaltatro.cx.common.util.ToastUtil;

/**
 * Bottom dialog that reports an album (type 1) or a story (type 2): tapping a reason posts it to
 * kid/v1/report/create. The reason sent is its 1-based place in R.array.report_reasons.
 */
public class ReportFragment extends BaseDialog {
    /**
     * Filled in convertView from the arguments, so report relies on convertView having run first.
     */
    private int type;
    private String objId;

    public static ReportFragment newInstance(int type, String id) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("id", id);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);
        // Asks BaseDialog to show the sheet at the bottom of the screen, so every instance made
        // here gets it.
        fragment.setShowBottom(true);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_dialog_report;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        type = getArguments().getInt("type");
        objId = getArguments().getString("id");
        View root = getView();
        LinearLayout reasons = root.findViewById(R.id.report_reasons);
        String[] texts = getResources().getStringArray(R.array.report_reasons);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < texts.length; i++) {
            // One-based, so the first reason sends 1 and the third sends 3; the final copies let
            // the click listener capture this iteration's values.
            final int reason = i + 1;
            final String text = texts[i];
            // Inflated against the container for its layout params but not attached, then added
            // below with full width and wrapped height.
            TextView item = (TextView) inflater.inflate(R.layout.common_dialog_report_item, reasons, false);
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(reason, text);
                }
            });
            reasons.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the sheet even after the host state has been
                // saved, where plain dismiss can throw.
                dismissAllowingStateLoss();
            }
        });
    }

    private void report(int reason, String text) {
        ServiceCache.getService(ReportApi.class)
                .createReport(new ReportRequest(type, objId, text, reason, null))
                .compose(IoTransformer.<ObjectResult>create())
                .subscribe(new ContextCallback<ObjectResult>(getContext()) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        ToastUtil.show(R.string.report_success);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Returns false, so this callback does not claim the error as handled.
                        return false;
                    }
                });
        // Runs right after subscribing, so the sheet closes without waiting for the answer; the
        // toast comes later through the context given to the callback.
        dismissAllowingStateLoss();
    }
}
