/*
 * A bottom sheet that offers a single song for purchase with K coins. initView fills in the song's
 * image, name, description and price and shows the current balance. Tapping buy while logged in
 * opens a confirmation dialog, and its confirm button calls purchaseSong. On success that call
 * stores the new coin balance, then either queues a download or starts playback, depending on
 * purpose. Error code 10021 opens a dialog that leads to recharge. The sheet registers on the
 * event bus in initView and unregisters in onDetachedFromWindow, which also cancels pending
 * requests; event code 19 refreshes the balance shown.
 */
package com.zaltatro.cx.child.main.story;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.dialog.CommonMessageDialog;
import com.zaltatro.cx.child.common.dialog.LoadingDialog;
import com.zaltatro.cx.child.common.model.BalanceResponse;
import com.zaltatro.cx.child.common.model.SongIdRequest;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.purse.RechargeActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import android.support.design.widget.BottomSheetDialog;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;

import org.greenrobot.eventbus.Subscribe;

public class StoryBuyDialog extends BottomSheetDialog implements View.OnClickListener {
  @BindView(R.id.title_tv)
  TextView mTitleTv;
  @BindView(R.id.cancel_tv)
  TextView mCancelTv;
  @BindView(R.id.divider_view)
  View mDividerView;
  @BindView(R.id.image_iv)
  RadiusImageView mImageIv;
  @BindView(R.id.name_tv)
  TextView mNameTv;
  @BindView(R.id.des_tv)
  TextView mDesTv;
  @BindView(R.id.album_detail_tv)
  TextView mAlbumDetailTv;
  @BindView(R.id.divider_view2)
  View mDividerView2;
  @BindView(R.id.balance_tv)
  TextView mBalanceTv;
  @BindView(R.id.balance_rl)
  RelativeLayout mBalanceRl;
  @BindView(R.id.divider_view3)
  View mDividerView3;
  @BindView(R.id.checkbox)
  CheckBox mCheckbox;
  @BindView(R.id.subscribe_tv)
  TextView mSubscribeTv;
  @BindView(R.id.subscribe_rl)
  RelativeLayout mSubscribeRl;
  @BindView(R.id.divider_view4)
  View mDividerView4;
  @BindView(R.id.buy)
  TextView mBuy;

  /**
   * Compared only against 2, both for the title in initView and in purchaseSong's success branch.
   */
  private int purpose;
  /**
   * Kept so getHostActivity can return it; the dialog's own context comes from the super
   * constructor.
   */
  private Activity activity;

  private SongApi api;
  private Song song;

  private LoadingDialog loadingDialog;
  /**
   * Created on first show and then reused, so its price message and listener are built only once.
   */
  private CommonMessageDialog purchaseConfirmDialog;
  /**
   * Created lazily the first time a purchase fails with the low-balance code, then reused.
   */
  private CommonMessageDialog insufficientBalanceDialog;

  /**
   * Holds the buySong subscription so onDetachedFromWindow can dispose it if the sheet goes away
   * while a request is running.
   */
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  /**
   * initView runs inside the constructor and reads song's fields right away, so song must not be
   * null.
   */
  public StoryBuyDialog(Activity activity, Song song, int purpose) {
    super(activity, R.style.CommonBottomSheetStyle);
    this.song = song;
    this.activity = activity;
    this.purpose = purpose;
    initView();
  }


  public Activity getHostActivity() {
    return activity;
  }

  private void initView() {
    // Pairs with BusHelper.unregister in onDetachedFromWindow; onEventMainThread can receive
    // events from this point on.
    BusHelper.register(this);
    setContentView(R.layout.buy_layout);
    // The views are looked up in the content view set just above, so the two calls must stay in
    // this order.
    ButterKnife.bind(this);

    api = ServiceCache.getService(SongApi.class);
    loadingDialog = new LoadingDialog(getContext());

    ImageLoader.load(ChildApplication.getInstance(), mImageIv, song.thumb_img_url, R.drawable.kid_pic_story_big_default);
    mDesTv.setText(song.desc);
    mNameTv.setText(song.song_name);
    // A purpose of 2 selects one title text; every other value selects the other.
    if (purpose == 2) {
      mTitleTv.setText("付费后可下载");
    } else {
      mTitleTv.setText("购买故事");
    }

    // The price goes through NumberFormatUtils.formatFloat here and in the confirm message, so
    // both show the same number.
    mBuy.setText(NumberFormatUtils.formatFloat(song.price) + " K币 " + "购买单首");


    mAlbumDetailTv.setOnClickListener(this);
    mBuy.setOnClickListener(this);
    mAlbumDetailTv.setOnClickListener(this);
    mBalanceRl.setOnClickListener(this);
    mCancelTv.setOnClickListener(this);

    // The album link is shown only when album_id is above zero; an album_id of 0 or less hides it,
    // so the link cannot open an album with such an id.
    if (song.album_id > 0) {
      mAlbumDetailTv.setVisibility(View.VISIBLE);
    } else {
      mAlbumDetailTv.setVisibility(View.GONE);
    }
    // The subscribe row and its divider are hidden every time the sheet is built, whatever the
    // song is.
    mSubscribeRl.setVisibility(View.GONE);
    mDividerView4.setVisibility(View.GONE);

    // Shows the balance once while the sheet is built; later changes come in through event code
    // 19.
    refreshBalance();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Disposing the pending buySong call here stops its callbacks from touching a sheet that is
    // already gone.
    disposables.clear();
    BusHelper.unregister(this);
  }


  /**
   * Shows the loading dialog first; both the success and the error callback dismiss it, so it
   * stays up only for the request's lifetime.
   */
  private void purchaseSong() {
    loadingDialog.show();

    // The request runs on the IO scheduler and its callbacks run on the main thread, where the
    // toasts and dialogs are touched; adding it to disposables lets it be cancelled on detach.
    disposables.add(api.buySong(new SongIdRequest(song.song_id))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ContextCallback<ObjectResult<BalanceResponse>>(getContext()) {
              @Override
              protected void onSuccess(ObjectResult<BalanceResponse> result) {
                ToastUtil.show("购买成功");

                // The balance the server returns replaces the stored value; the price is never
                // subtracted locally.
                UserManager.getInstance().updateKcoin(result.data.kcoin);
                // purpose 2 queues the song for download; otherwise the current song plays
                // (PlayServiceClient.play starts playback).
                if (purpose == 2) {
                  // 下载
                  DownloadManager.getInstance().addSong(song);
                } else {
                  // 播放
                  PlayServiceClient.play();
                }

                // The loading dialog is closed before the sheet itself is dismissed.
                loadingDialog.dismiss();

                dismiss();
              }

              @Override
              protected boolean handleError(BaseError error) {
                loadingDialog.dismiss();

                // Code 10021 is the one error handled here, by showing the low-balance dialog and
                // returning true; every other error returns false to ContextCallback.
                if (error.code == 10021) {
                  showInsufficientBalanceDialog();
                  return true;
                }

                return false;
              }
            }));
  }

  private void showInsufficientBalanceDialog() {
    // The dialog is built on first need; its listener refers to the field, which is already set by
    // the time a button can be tapped.
    if (insufficientBalanceDialog == null) {
      insufficientBalanceDialog = new CommonMessageDialog(getContext(), "余额不足", "K币余额不足，请充值", "残忍拒绝", "去充值")
          .setOnDialogClickListener(new CommonMessageDialog.OnClickListener() {
            @Override
            public void onCancel() {
              insufficientBalanceDialog.dismiss();
            }

            @Override
            public void onConfirm() {
              insufficientBalanceDialog.dismiss();
              // Confirming closes the message dialog and opens recharge, but this sheet is not
              // dismissed, so it is still there on return.
              RechargeActivity.startActivity(getContext());
            }
          });
    }
    insufficientBalanceDialog.show();
  }

  private void showPurchaseConfirmDialog() {
    // The price in the message is read from song when the dialog is first built; song is never
    // reassigned, so the text stays accurate on later shows.
    if (purchaseConfirmDialog == null) {
      purchaseConfirmDialog = new CommonMessageDialog(getContext(), "购买", "本次购买需要消费" + NumberFormatUtils.formatFloat(song.price) + "K币", "取消", "支付")
          .setOnDialogClickListener(new CommonMessageDialog.OnClickListener() {
            @Override
            public void onCancel() {
              purchaseConfirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
              purchaseConfirmDialog.dismiss();
              // In this class, confirming here is the only route into purchaseSong.
              purchaseSong();
            }
          });
    }
    purchaseConfirmDialog.show();
  }

  private void refreshBalance() {
    // Logged-out users see 0, for example "K币：" followed by the formatted 0; logged-in users see
    // the stored kcoin value.
    float kCoin = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUserInfo().getKcoin() : 0;
    mBalanceTv.setText("K币：" + NumberFormatUtils.formatFloat(kCoin));
  }

  @Override
  public void onClick(View v) {
    // buy and balance_rl both send logged-out users to login instead of opening their own target.
    switch (v.getId()) {
      case R.id.album_detail_tv:
        AlbumDetailActivity.startAlbumDetail(getContext(), song.album_id);
        break;
      case R.id.buy:
        if (UserManager.getInstance().isLoggedIn()) {
          showPurchaseConfirmDialog();
        } else {
          NavigationUtil.openLogin(getContext());
        }
        break;
      case R.id.balance_rl:
        if (UserManager.getInstance().isLoggedIn()) {
          RechargeActivity.startActivity(getContext());
        } else {
          NavigationUtil.openLogin(getContext());
        }
        break;
      case R.id.cancel_tv:
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public void show() {
    // Any exception from super.show is logged and swallowed, so the caller never sees it and the
    // sheet may simply stay hidden.
    try {
      super.show();
    } catch (Exception e) {
      LogUtils.info("the storybuy dialog error: + " + e.getMessage());
    }
  }

  /**
   * Receives bus events while registered; only code 19 acts, by re-reading the balance from
   * UserManager.
   */
  @Subscribe
  public void onEventMainThread(EventMessage msg) {
    switch (msg.code) {
      case 19:
        refreshBalance();
        break;
    }
  }

}
