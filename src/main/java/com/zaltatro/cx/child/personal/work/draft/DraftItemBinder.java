/*
 * Renders one Draft as a row in a multitype list and forwards taps on its publish, retry and
 * operation controls to an OnDraftActionListener. onCreateViewHolder inflates the row, and the
 * ViewHolder constructor binds its views and attaches the click handlers once. onBindViewHolder
 * then fills in the cover, name, duration and size, and shows or hides the progress bar, hint and
 * buttons according to draft.state. The two hint colours are read from the first holder's
 * resources and cached in fields shared by all rows. The listener field is read at tap time, so
 * setListener can be called after holders exist.
 */
package com.zaltatro.cx.child.personal.work.draft;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.common.util.DurationFormatter;
import com.zaltatro.cx.common.util.FileUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Description:草稿列表itemview ViewBinder
 */

public class DraftItemBinder extends ItemViewBinder<Draft, DraftItemBinder.ViewHolder> {
    /**
     * Cached colour value, loaded on first use. 0 stands for "not loaded yet", so a colour
     * resource whose value is 0 would be read again on every call.
     */
    private int redColor;
    private int secondaryTextColor;

    @Override
    protected void onBindViewHolder(ViewHolder holder, Draft item) {
        bindViewHolder(holder, item);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * onCreateViewHolder delegates here. Inflating with attachToRoot false applies the parent's
     * layout params but leaves adding the row to the RecyclerView.
     */
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.personal_item_draft, parent, false);
        return new ViewHolder(root);
    }

    protected void bindViewHolder(ViewHolder holder, Draft draft) {
        if (!TextUtils.isEmpty(draft.storyImageUrl)) {
            holder.mSongImage.loadCover(draft.storyImageUrl, R.drawable.kid_bottom_pic_cd_default);
        } else {
            holder.mSongImage.loadCover("file://" + draft.storyImageLocalPath, R.drawable.kid_bottom_pic_cd_default);
        }
        holder.mSongName.setText(draft.storyName);
        String durationString = DurationFormatter.formatDuration(draft.duration);
        holder.mSongDuration.setText(durationString);
        String sizeString = FileUtils.formatFileSize(draft.storyFileSize);
        holder.mSongSize.setText(sizeString);
        // State 0 shows publish and operation without progress, 1 and 5 show uploading progress, 2
        // and 3 show a red failure hint with retry, and 4 shows waiting with publish. A value
        // outside 0 to 5 matches no case, so a recycled holder keeps the visibility its previous
        // draft set.
        switch (draft.state) {
            case 0:
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mHint.setVisibility(View.GONE);
                holder.mHint.setTextColor(getSecondaryTextColor(holder));
                // INVISIBLE rather than GONE keeps the button's space in the layout, so
                // neighbouring views do not shift when the state changes.
                holder.mRetry.setVisibility(View.INVISIBLE);
                holder.mPublish.setVisibility(View.VISIBLE);
                holder.mSongOperation.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 5:
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mHint.setVisibility(View.VISIBLE);
                holder.mHint.setText("正在上传");
                holder.mHint.setTextColor(getSecondaryTextColor(holder));
                // Progress is drawn against the bar's maximum, which is 100 unless the layout sets
                // another value, so uploadProgress is expected in that range.
                holder.mProgressBar.setProgress(draft.uploadProgress);
                holder.mRetry.setVisibility(View.INVISIBLE);
                holder.mPublish.setVisibility(View.INVISIBLE);
                holder.mSongOperation.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mHint.setVisibility(View.VISIBLE);
                holder.mHint.setText("上传失败");
                // Only the two failure states, 2 and 3, use red. Every other state that shows the
                // hint resets it to the secondary colour, so a recycled holder does not keep red
                // text.
                holder.mHint.setTextColor(getRedColor(holder));
                holder.mProgressBar.setProgress(draft.uploadProgress);
                holder.mRetry.setVisibility(View.VISIBLE);
                holder.mPublish.setVisibility(View.INVISIBLE);
                holder.mSongOperation.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mHint.setVisibility(View.VISIBLE);
                holder.mHint.setText("发布失败");
                holder.mHint.setTextColor(getRedColor(holder));
                holder.mProgressBar.setProgress(draft.uploadProgress);
                holder.mRetry.setVisibility(View.VISIBLE);
                holder.mPublish.setVisibility(View.INVISIBLE);
                holder.mSongOperation.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mHint.setVisibility(View.VISIBLE);
                holder.mHint.setText("等待上传");
                holder.mHint.setTextColor(getSecondaryTextColor(holder));
                holder.mProgressBar.setProgress(draft.uploadProgress);
                holder.mRetry.setVisibility(View.INVISIBLE);
                holder.mPublish.setVisibility(View.VISIBLE);
                holder.mSongOperation.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * May stay null; each click handler checks it before calling.
     */
    private OnDraftActionListener listener;

    public void setListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    /**
     * The first call reads the colour through the given holder's context, and later calls return
     * the cached field whatever holder is passed.
     */
    private int getRedColor(ViewHolder holder) {
        if (redColor != 0) {
            return redColor;
        }
        redColor = holder.itemView.getContext().getResources().getColor(R.color.common_red);
        return redColor;
    }

    private int getSecondaryTextColor(ViewHolder holder) {
        if (secondaryTextColor != 0) {
            return secondaryTextColor;
        }
        secondaryTextColor = holder.itemView.getContext().getResources().getColor(R.color.common_text_2);
        return secondaryTextColor;
    }

    /**
     * Inner rather than static, so its click handlers can read the enclosing binder's listener
     * field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_duration)
        TextView mSongDuration;
        @BindView(R.id.song_size)
        TextView mSongSize;
        @BindView(R.id.song_operation)
        ImageView mSongOperation;
        @BindView(R.id.publish)
        Button mPublish;
        @BindView(R.id.retry)
        Button mRetry;
        @BindView(R.id.hint)
        TextView mHint;
        @BindView(R.id.progress_bar)
        ProgressBar mProgressBar;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through DraftItemBinder$ViewHolder_ViewBinding. This must
            // run before the setOnClickListener calls below, because the buttons are null until
            // then.
            ButterKnife.bind(this, itemView);

            // Handlers are attached once per holder, not per bind. The draft and index are looked
            // up through getAdapterPosition() when the tap happens, so a recycled holder reports its current row.
            mPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped when getAdapterPosition() returns -1.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onPublishClick(getDraft(), getAdapterPosition());
                    }
                }
            });
            mRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Retry is visible only in states 2 and 3, so this tap comes only from a
                        // failed row.
                        listener.onRetryClick(getDraft(), getAdapterPosition());
                    }
                }
            });
            mSongOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The operation icon is visible in states 0, 2 and 3.
                        listener.onOperationClick(getDraft(), getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Casts the adapter item at getAdapterPosition() to Draft, so the adapter list must hold a Draft at that
         * index.
         */
        private Draft getDraft() {
            return (Draft) getAdapter().getItems().get(getAdapterPosition());
        }
    }


    /**
     * The position passed is the same getAdapterPosition() value already checked against -1.
     */
    public interface OnDraftActionListener {
        void onOperationClick(Draft draft, int position);

        void onRetryClick(Draft draft, int position);

        /**
         * The publish button is visible in states 0 and 4.
         */
        void onPublishClick(Draft draft, int position);
    }
}
