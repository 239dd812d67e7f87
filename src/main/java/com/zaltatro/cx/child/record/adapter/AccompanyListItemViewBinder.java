/*
 * Renders rows of the accompaniment playlist in a MultiType RecyclerView: the song name, a playing
 * indicator and a delete button. bindViewHolder highlights the row whose song id matches
 * playingModel and attaches fresh click listeners on every bind. Taps go to ListItemListener,
 * either as item clicks with the row position or as delete requests with the model. Callers set
 * playingModel and listener through the setters or directly, since both fields are public, and
 * must rebind rows before a playingModel change shows.
 */
package com.zaltatro.cx.child.record.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.record.model.AccompanyModel;

import me.drakeet.multitype.ItemViewBinder;

public class AccompanyListItemViewBinder extends ItemViewBinder {

  public ListItemListener listener;
  public AccompanyModel playingModel;

  @Override
  protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
    bindViewHolder((ViewHolder) holder, (AccompanyModel) o);
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  public void setPlayingModel(AccompanyModel playingModel) {
    this.playingModel = playingModel;
  }

  public void setListener(ListItemListener listener) {
    this.listener = listener;
  }

  protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    final ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.record_accompany_list_item, parent,
      false));
    return viewHolder;
  }

  protected void bindViewHolder(final ViewHolder holder, final AccompanyModel model) {
    holder.mSongNameTv.setText(model.song_name);

    // The match is by song id, so a different AccompanyModel instance for the same song still
    // highlights. Both branches set visibility and both text colors, so a recycled row never keeps
    // an old highlight.
    if (playingModel != null && playingModel.getSong_id() == model.getSong_id()) {
      holder.mSongPlayingView.setVisibility(View.VISIBLE);
      holder.mSongAuthorTv.setTextColor(holder.mSongAuthorTv.getContext().getResources().getColor(R.color.common_highlight));
      holder.mSongNameTv.setTextColor(holder.mSongNameTv.getContext().getResources().getColor(R.color.common_highlight));
    } else {
      holder.mSongPlayingView.setVisibility(View.GONE);
      holder.mSongAuthorTv.setTextColor(holder.mSongAuthorTv.getContext().getResources().getColor(R.color.common_text_1));
      holder.mSongNameTv.setTextColor(holder.mSongNameTv.getContext().getResources().getColor(R.color.common_text_1));
    }

    // Listeners are replaced on each bind and capture this bind's model, so a recycled row reports
    // the model it currently shows.
    holder.mSongDeleteBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // listener is read when the click happens, so one set after binding still gets clicks;
        // with none set, the tap does nothing.
        if (listener != null) {
          listener.onDelete(model);
        }
      }
    });

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The position is read at click time through the binder's getPosition on this holder,
          // not captured when the row was bound.
          listener.onItemClick(model, getPosition(holder));
        }
      }
    });
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.song_playing_view)
    View mSongPlayingView;
    @BindView(R.id.song_name_tv)
    TextView mSongNameTv;
    @BindView(R.id.song_author_tv)
    TextView mSongAuthorTv;
    @BindView(R.id.song_delete_btn)
    ImageButton mSongDeleteBtn;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public interface ListItemListener {
    void onItemClick(AccompanyModel model, int position);
    void onDelete(AccompanyModel model);
  }
}
