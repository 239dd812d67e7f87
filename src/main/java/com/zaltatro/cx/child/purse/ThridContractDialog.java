/*
 * Shows a contract page in a WebView inside a dialog and, when the agree text is tapped, calls
 * PurseApi2.sign. It tells the registered SignSuccessListener only when the server's result is
 * exactly "success". newInstance stores the page URL in the arguments, and convertView reads it
 * back, then sets up the click listener and the WebView. These rely on the ButterKnife binding
 * done in onCreateView. A lazily created LoadingDialog covers the sign call, and onDestroyView
 * hides it and disposes any pending request.
 */
package com.zaltatro.cx.child.purse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.LoadingDialog;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.PurseApi2;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.purse.model.SignResponse;
import com.zaltatro.cx.common.dialog.BaseDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ThridContractDialog extends BaseDialog implements View.OnClickListener {
    @BindView(R.id.contract_tip_tv)
    TextView mContractTipTv;
    @BindView(R.id.contract_webview)
    WebView mContractWebview;
    @BindView(R.id.webview_ProgressBar)
    ProgressBar mWebviewProgressBar;
    @BindView(R.id.contract_agree_tv)
    TextView mContractAgreeTv;
    private String signUrl;
    private PurseApi2 signApi;
    private LoadingDialog loadingDialog;
    /**
     * May stay null; the sign success path checks before calling it.
     */
    private SignSuccessListener signListener;

    /**
     * Collects the sign request so that onDestroyView can dispose it if the view goes away first.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static ThridContractDialog newInstance(String signUrl) {
        ThridContractDialog myDialog = new ThridContractDialog();

        Bundle bundle = new Bundle();
        bundle.putString("signUrl", signUrl);
        // newInstance passes false to setOutCancel and 30 to setMargin before returning, so
        // callers get these settings without setting them themselves.
        myDialog.setOutCancel(false);
        myDialog.setArguments(bundle);
        myDialog.setMargin(30);
        return myDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_third_contract;
    }

    @Override
    public void convertView(DialogViewHolder dialogViewHolder, BaseDialog baseDialog) {
        // The URL comes back from the arguments set in newInstance; without them getArguments()
        // would be null here.
        signUrl = getArguments().getString("signUrl");
        signApi = ServiceCache.getService(PurseApi2.class);
        mContractAgreeTv.setOnClickListener(this);
        initWebView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding to the view returned by the superclass fills the @BindView fields that
        // convertView and the WebView setup use.
        ButterKnife.bind(this, view);

        return view;
    }

    // WebView相关方法
    private void initWebView() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again and sets the
                // progress, so a later page load after one has finished brings the bar back.
                if (newProgress == 100) {
                    mWebviewProgressBar.setVisibility(View.GONE);
                } else {
                    if (mWebviewProgressBar.getVisibility() == View.GONE)
                        mWebviewProgressBar.setVisibility(View.VISIBLE);
                    mWebviewProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        };

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        };

        // DOM storage and JavaScript are enabled so the contract page can run its scripts.
        mContractWebview.getSettings().setDomStorageEnabled(true);
        mContractWebview.getSettings().setJavaScriptEnabled(true);
        mContractWebview.setScrollbarFadingEnabled(false);
        mContractWebview.setHorizontalScrollBarEnabled(false);

        mContractWebview.setWebViewClient(webViewClient);
        mContractWebview.setWebChromeClient(webChromeClient);
        // Every request from this WebView carries this fixed user agent string in place of the
        // default one.
        mContractWebview.getSettings().setUserAgentString("AndroidWebView");
        // 清空缓存每次都刷新
        mContractWebview.clearCache(true);
        mContractWebview.loadUrl(signUrl);
    }

    /**
     * 签约合同
     */
    private void signContract() {
        // Each tap starts a new sign request and shows the same loading dialog instance.
        showLoading();
        // The subscription is kept in disposables, which onDestroyView clears.
        disposables.add(signApi.sign().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ContextCallback<ObjectResult<SignResponse>>(getActivity()) {
                    @Override
                    protected void onSuccess(ObjectResult<SignResponse> result) {
                        ThridContractDialog.this.hideLoading();
                        // A null result, null data, or an empty result string is treated as a
                        // failure with the same toast as any non-"success" value.
                        if (result == null || result.data == null || TextUtils.isEmpty(result.data.result)) {
                            ToastUtil.show("签约失败，请重试");
                            return;
                        }

                        if ("success".equals(result.data.result)) {
                            if (signListener != null) {
                                // Only the listener is told; the dialog itself is not dismissed
                                // here.
                                signListener.onSigned();
                            }
                        } else {
                            ToastUtil.show("签约失败，请重试");
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        ThridContractDialog.this.hideLoading();
                        return false;
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        // clear disposes the pending subscription but keeps the container usable, unlike dispose,
        // so a new request after a recreated view can still be added.
        disposables.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contract_agree_tv:
                signContract();
                break;
        }
    }

    private void showLoading() {
        // Created on first use and reused for every later sign request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setSignSuccessListener(SignSuccessListener signListener) {
        this.signListener = signListener;
    }

    public interface SignSuccessListener {
        void onSigned();
    }
}
