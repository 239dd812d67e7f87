/*
 * Renders accompaniment rows for a MultiType RecyclerView list: a cover image, song name,
 * description, download control and a play/stop icon. The adapter calls onCreateViewHolder to
 * inflate a row and onBindViewHolder to fill it from an AccompanyModel. The binder-wide
 * playingModel decides which row shows the stop icon, so callers set it and rebind rows when
 * playback changes. Taps on a row or its download control go to the ItemActionListener with a copy
 * of the adapter's items and the current position.
 */
package com.zaltatro.cx.child.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.child.record.widget.AccompanyDownloadView;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.widget.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AccompanyItemBinder extends ItemViewBinder {

  private ItemActionListener itemListener;
  /**
   * The song whose row shows the stop icon, matched by song_id in bindViewHolder; while null,
   * every row shows the play icon.
   */
  private AccompanyModel playingModel;

  @Override
  protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
    bindViewHolder((ViewHolder) holder, (AccompanyModel) o);
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                            ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View v = inflater.inflate(R.layout.record_accompany_item, parent, false);
    return new ViewHolder(v);
  }

  public void setPlayingModel(AccompanyModel playingModel) {
    this.playingModel = playingModel;
  }

  protected void bindViewHolder(final ViewHolder holder, AccompanyModel model) {
    ImageLoader.loadImage(holder.itemView.getContext(), holder.mHeaderImageview, model.img_url, R.drawable.kid_pic_story_medium_default);

    holder.mSongName.setText(model.song_name);
    holder.mSongDescription.setText(model.desc);
    // The tag is rewritten on every bind, so a recycled description view always carries the id of
    // the song it currently shows.
    holder.mSongDescription.setTag(model.getSong_id());

    // operationState: 0 = init, 1 = downloading, 2 = complete
    if(model.operationState == 0){
      holder.mOperationIv.setState(AccompanyDownloadView.State.INIT);
    } else if (model.operationState == 1) {
      holder.mOperationIv.setState(AccompanyDownloadView.State.DOWNLOADING);
      // Progress is pushed only in the downloading state; INIT and COMPLETE leave the view's
      // progress untouched.
      holder.mOperationIv.setProgress(model.progress);
      LogUtils.debugTagged("rowan", "progress = prog" + model.progress);
    } else if (model.operationState == 2) {
      holder.mOperationIv.setState(AccompanyDownloadView.State.COMPLETE);
    }

    // Both branches set an icon, so a recycled row that showed stop for an earlier song is reset
    // to play.
    if(playingModel != null && playingModel.song_id == model.song_id){
      holder.mPlayControlIv.setImageResource(R.drawable.kid_recording_icon_music_stop_small);
    } else {
      holder.mPlayControlIv.setImageResource(R.drawable.kid_recording_icon_music_play_small);
    }
  }

  public void setItemListener(ItemActionListener itemListener) {
    this.itemListener = itemListener;
  }

  /**
   * Inner class, so its click handlers reach the enclosing binder's itemListener and adapter.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_imageview)
    RadiusImageView mHeaderImageview;
    @BindView(R.id.song_name)
    TextView mSongName;
    @BindView(R.id.song_description)
    TextView mSongDescription;
    @BindView(R.id.operation_iv)
    AccompanyDownloadView mOperationIv;
    @BindView(R.id.play_control_iv)
    ImageView mPlayControlIv;


    /**
     * Listeners are attached once per holder, not per bind, so they find the item by adapter
     * position at click time instead of capturing a model.
     */
    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);

      mOperationIv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // While the row has no adapter position (NO_POSITION, for example during removal), the
          // click is dropped instead of indexing the list with it.
          if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The listener gets a new list object, so changing that list leaves the adapter's own
            // list alone; the AccompanyModel elements are the same objects.
            List<AccompanyModel> list = new ArrayList(AccompanyItemBinder.this.getAdapter().getItems());
            int position = getAdapterPosition();
            AccompanyModel model = list.get(position);
            itemListener.onDownloadClick(list, position, model, mOperationIv);
          }
        }
      });

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            List<AccompanyModel> list = new ArrayList(AccompanyItemBinder.this.getAdapter().getItems());
            int position = getAdapterPosition();
            AccompanyModel model = list.get(position);
            itemListener.onItemClick(list, position, model);
          }
        }
      });
    }
  }

  /**
   * Both callbacks get the copied item list, the adapter position and the model at that position;
   * onDownloadClick also gets the row's download view.
   */
  public interface ItemActionListener {
    void onItemClick(List<AccompanyModel> list, int position, AccompanyModel model);

    void onDownloadClick(List<AccompanyModel> list,
                         int position,
                         AccompanyModel model,
                         AccompanyDownloadView view);

  }
}
