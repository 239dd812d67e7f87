/*
 * Bottom-sheet dialog that shares an album, a song or a topic to a WeChat chat or to WeChat
 * Moments through ShareHelper. One of the three factories stores a type code and the matching
 * Parcelable model in the arguments. onViewCreated reads them back into shareFrom and the model
 * field, then creates the helper whose callbacks toast, log analytics and dismiss on success.
 * onClick picks the helper call and share URL from the pressed button and shareFrom.
 */
package com.zaltatro.cx.child.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.util.ShareHelper;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.child.main.model.Topic;
import com.zaltatro.cx.common.dialog.BaseBottomSheetDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;
import com.zaltatro.cx.common.util.ToastUtil;

public class ShareDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * These fields are package-private because ShareDialog_ViewBinding writes them directly when
     * ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.wechat_tv)
    TextView mWechatTv;
    @BindView(R.id.pyq_tv)
    TextView mPyqTv;
    @BindView(R.id.cancel)
    TextView mCancel;

    private ShareHelper shareHelper;

    // 1 = album, 2 = song, 3 = topic
    private int shareFrom;
    private Album album;
    private Song song;
    private Topic topic;

    /**
     * Creating the dialog through a factory is required, because onViewCreated reads the share
     * type and model only from the arguments. Code 2 pairs with the "song" key.
     */
    public static ShareDialog newSongInstance(Song song) {
        Bundle args = new Bundle();

        args.putInt("from", 2);
        args.putParcelable("song", song);

        ShareDialog indexDialog = new ShareDialog();
        indexDialog.setArguments(args);
        indexDialog.setShowBottom(true);

        return indexDialog;
    }

    /**
     * Code 1 pairs with the "album" key; otherwise this is built the same way as newSongInstance.
     */
    public static ShareDialog newAlbumInstance(Album album) {
        Bundle args = new Bundle();

        args.putInt("from", 1);
        args.putParcelable("album", album);

        ShareDialog indexDialog = new ShareDialog();
        indexDialog.setArguments(args);
        indexDialog.setShowBottom(true);

        return indexDialog;
    }

    /**
     * Code 3 pairs with the "topic" key. Topic shares log no analytics in the callbacks or in
     * onClick.
     */
    public static ShareDialog newTopicInstance(Topic topic) {
        Bundle args = new Bundle();

        args.putInt("from", 3);
        args.putParcelable("topic", topic);

        ShareDialog indexDialog = new ShareDialog();
        indexDialog.setArguments(args);
        indexDialog.setShowBottom(true);

        return indexDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_share_layout;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseBottomSheetDialog dialog) {
        mWechatTv.setOnClickListener(this);
        mPyqTv.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after super inflates the view makes the annotated fields refer to views inside
        // this dialog's layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // A missing "from" key gives -1, which matches no case. The share buttons then do
            // nothing and the callbacks log no analytics.
            shareFrom = getArguments().getInt("from", -1);
            switch (shareFrom) {
                case 1:
                    album = getArguments().getParcelable("album");
                    break;
                case 2:
                    song = getArguments().getParcelable("song");
                    break;
                case 3:
                    topic = getArguments().getParcelable("topic");
                    break;
            }
        }

        // A new helper is created on each view creation. Its callbacks read shareFrom when they
        // fire, not when they are created.
        shareHelper = new ShareHelper();
        shareHelper.setShareListener(new ShareHelper.ShareCallback() {
            @Override
            public void onShareSuccess() {
                ToastUtil.show("分享成功");

                switch (shareFrom) {
                    case 1:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_albumdetailspage_sharealbum, "sharesucess");
                        break;
                    case 2:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_Playdetailspage_sharestory, "sharesucess");
                        break;
                    default:
                        break;
                }

                // Only success dismisses. onShareMessage shows the message and leaves the dialog
                // open.
                dismiss();
            }

            @Override
            public void onShareMessage(String msg) {
                ToastUtil.show(msg);

                switch (shareFrom) {
                    case 1:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_albumdetailspage_sharealbum, "sharefail");
                        break;
                    case 2:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_Playdetailspage_sharestory, "sharefail");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_tv:
                // Each case dereferences the model stored for its own code, so the factory that
                // set the code must have been given a non-null model.
                switch (shareFrom) {
                    case 1:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_albumdetailspage_sharealbum, "weixin");
                        shareHelper.shareWebpageToWechat(album.album_name, album.album_desc, album.img_url, UrlManager.getAlbumShareUrl(album.album_id));
                        break;
                    case 2:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_Playdetailspage_sharestory, "weixin");
                        // A song with a price above zero is shared as a web page link. A free song
                        // is shared as music with both the share URL and the redirect URL.
                        if (song.price > 0) {
                            shareHelper.shareWebpageToWechat(song.song_name, song.desc, song.img_url, UrlManager.getSongShareUrl(song.song_id));
                        } else {
                            shareHelper.shareMusicToWechat(song.song_name, song.desc, song.img_url, UrlManager.getSongShareUrl(song.song_id), UrlManager.getSongRedirectUrl(song.song_id));
                        }
                        break;
                    case 3:
                        shareHelper.shareWebpageToWechat(topic.name, topic.desc, topic.img_url, UrlManager.getSpecialShareUrl(topic.topic_id));
                        break;
                }
                break;
            case R.id.pyq_tv:

                switch (shareFrom) {
                    case 1:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_albumdetailspage_sharealbum, "weixinfriendcircle");
                        // The Moments web-page calls take no description, unlike the chat calls;
                        // the Moments music call still passes song.desc.
                        shareHelper.shareWebpageToWechatMoments(album.album_name, album.img_url, UrlManager.getAlbumShareUrl(album.album_id));
                        break;
                    case 2:
                        Analytics.logEventWithValue(getActivity(), R.string.V100_Playdetailspage_sharestory, "weixinfriendcircle");
                        if (song.price > 0) {
                            shareHelper.shareWebpageToWechatMoments(song.song_name, song.img_url, UrlManager.getSongShareUrl(song.song_id));
                        } else {
                            shareHelper.shareMusicToWechatMoments(song.song_name, song.desc, song.img_url, UrlManager.getSongShareUrl(song.song_id), UrlManager.getSongRedirectUrl(song.song_id));
                        }
                        break;

                    case 3:
                        shareHelper.shareWebpageToWechatMoments(topic.name, topic.img_url, UrlManager.getSpecialShareUrl(topic.topic_id));
                        break;
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
