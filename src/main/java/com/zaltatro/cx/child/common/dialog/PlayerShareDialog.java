/*
 * Offers to share a song to two social targets from a full-width dialog and records analytics at
 * each step. A tap on either share label logs the chosen target and hands the song's name, image
 * and share URL to ShareHelper, using a webpage share for priced songs and a music share with a
 * redirect URL otherwise. ShareHelper's callback either closes the dialog with a success toast or
 * keeps it open and shows the failure message. Closing with the close icon or by cancelling logs
 * the same close event.
 */
package com.zaltatro.cx.child.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.util.ShareHelper;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class PlayerShareDialog extends AppCompatDialog implements View.OnClickListener {

    @BindView(R.id.player_share_iv)
    RadiusImageView mPlayerShareIv;

    @BindView(R.id.close_iv)
    ImageView mCloseIV;

    @BindView(R.id.pyq_tv)
    TextView mPyqTv;

    @BindView(R.id.content)
    TextView mContent;

    @BindView(R.id.wechat_tv)
    TextView mWechatTv;

    private Activity activity;
    /**
     * Must not be null: every share tap reads its fields.
     */
    private Song song;
    private ShareHelper shareHelper;

    public PlayerShareDialog(Activity activity, Song mSong) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.song = mSong;
        initView();
    }

    private void initView() {
        setContentView(R.layout.share_player_dialog);
        ButterKnife.bind(this);
        mPyqTv.setOnClickListener(this);
        mWechatTv.setOnClickListener(this);
        mCloseIV.setOnClickListener(this);

        // One helper per dialog; its callback is set here, before any tap can start a share.
        shareHelper = new ShareHelper();
        shareHelper.setShareListener(new ShareHelper.ShareCallback() {
            @Override
            public void onShareSuccess() {
                // Success logs, toasts and closes; the failure path below logs and shows the
                // helper's message but leaves the dialog open for another try.
                Analytics.logEventWithValue(ChildApplication.getInstance(),R.string.V120_firstplayed_sharestory,"sharesucess");
                ToastUtil.show("分享成功");
                dismiss();
            }

            @Override
            public void onShareMessage(String message) {
                Analytics.logEventWithValue(ChildApplication.getInstance(),R.string.V120_firstplayed_sharestory,"sharefail");
                ToastUtil.show(message);
            }
        });
        // Fires when the dialog is cancelled, such as by the back key; the close icon calls
        // dismiss(), which does not trigger this listener, so each path logs the close event once.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Analytics.logEvent(ChildApplication.getInstance(),R.string.V120_firstplayed_close);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_iv:
                Analytics.logEvent(ChildApplication.getInstance(),R.string.V120_firstplayed_close);
                dismiss();
                break;
            case R.id.pyq_tv:
                Analytics.logEventWithValue(ChildApplication.getInstance(),R.string.V120_firstplayed_sharestory,"weixinfriendcircle");
                // Priced songs (price above 0) are shared as a webpage link; the rest (price 0 or
                // less) as a music share that also carries a redirect URL. The Moments webpage
                // share passes no description.
                if(song.price > 0){
                    shareHelper.shareWebpageToWechatMoments(song.song_name, song.img_url, UrlManager.getSongShareUrl(song.song_id));

                }else {
                    shareHelper.shareMusicToWechatMoments(song.song_name, song.desc, song.img_url, UrlManager.getSongShareUrl(song.song_id),
                            UrlManager.getSongRedirectUrl(song.song_id));
                }
                break;
            case R.id.wechat_tv:
                Analytics.logEventWithValue(ChildApplication.getInstance(),R.string.V120_firstplayed_sharestory,"weixin");
                // Same price split as the Moments case, but here both forms also pass the
                // description.
                if(song.price > 0){
                    shareHelper.shareWebpageToWechat(song.song_name, song.desc, song.img_url, UrlManager.getSongShareUrl(song.song_id));

                }else {
                    shareHelper.shareMusicToWechat(song.song_name, song.desc, song.img_url, UrlManager.getSongShareUrl(song.song_id),
                            UrlManager.getSongRedirectUrl(song.song_id));
                }

                break;
        }
    }

    @Override
    public void show() {
        try {
            // Window attributes change after super.show(): full screen width, height sized to the
            // content, and no decor padding, so the content reaches both edges. If showing throws,
            // this resize is skipped and the error is only logged.
            super.show();
            WindowManager.LayoutParams
                    lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0,0,0,0);
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            LogUtils.info("the  networkalert dialog error: + " + e.getMessage());
        }
    }
}
