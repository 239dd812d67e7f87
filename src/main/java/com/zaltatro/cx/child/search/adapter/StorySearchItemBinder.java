/*
 * Renders Song items as search result rows for a MultiType adapter and turns a row click into a
 * play list request. Binding follows the album binder: an optional price label, the cover, a
 * keyword-highlighted name, the description and the formatted length. On click, the songs from
 * startOffset to the end of the adapter's list are copied into a new list. The listener receives
 * that list, the clicked song's index within it, and the song. The adapter's items from
 * startOffset onward must all be Song objects for the handed-over list to hold songs.
 */
package com.zaltatro.cx.child.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;
import com.zaltatro.cx.common.util.DurationFormatter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class StorySearchItemBinder extends ItemViewBinder<Song, StorySearchItemBinder.ViewHolder> {
    private boolean showPrice = true;
    private boolean enabled = false;
    private String keyword;
    /**
     * Adapter position of the first song. Positions below it belong to other items, and
     * startOffset is subtracted from the click position.
     */
    private int startOffset;

    @Override
    protected void onBindViewHolder(@NonNull StorySearchItemBinder.ViewHolder holder, @NonNull Song item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    @Override
    protected StorySearchItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Exact, case-sensitive matches of keyword are wrapped in an orange font tag, then the whole
     * text is parsed as HTML, whether or not a keyword is set.
     */
    private Spanned highlightKeyword(String str) {
        if (!TextUtils.isEmpty(keyword)) {
            return Html.fromHtml(str.replace(keyword, "<font color=\"#FFAF00\">" + keyword + "</font>"));
        } else {
            return Html.fromHtml(str);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.search_item_story, parent, false));
    }

    protected void bindViewHolder(ViewHolder holder, Song item) {
        if (showPrice) {
            // The second argument is the song's is_try value, where album rows pass 0.
            holder.mSongImage.setLabel(item.price, item.is_try);
        } else {
            holder.mSongImage.hideLabel();
        }

        holder.mSongImage.loadCover(item.thumb_img_url, R.drawable.kid_pic_story_medium_default);
        holder.mSongName.setText(highlightKeyword(item.song_name));
        holder.mSongDescription.setText(item.desc);
        String time = DurationFormatter.format(item.length);
        holder.mSongDuration.setText(time);
    }

    /**
     * An inner class, so the click handler can read startOffset, the listener and getAdapter().
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        CoverView mSongImage;
        @BindView(R.id.song_description)
        TextView mSongDescription;
        @BindView(R.id.song_name)
        TextView mSongName;
        @BindView(R.id.song_duration)
        TextView mSongDuration;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until setItemClickListener supplies a listener. subList
                    // is only a view of the adapter's list, so it is copied into a new ArrayList
                    // before it is handed over.
                    if (itemClickListener != null) {
                        // The songs from startOffset to the end are handed over as the play list
                        List<Song> songs = new ArrayList<>((List<Song>) getAdapter().getItems()
                                .subList(startOffset, getAdapter().getItemCount()));
                        // A row with no current adapter position, such as one being removed, sends
                        // nothing.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Example: with a startOffset of 3, a click at adapter position 5 gives
                        // position 2. songs holds adapter items 3 onward, so songs.get(2) is
                        // adapter item 5.
                        int position = getAdapterPosition() - startOffset;
                        Song item = songs.get(position);
                        itemClickListener.onItemClick(songs, position, item);
                    }
                }
            });
        }
    }

    /**
     * list is the copied play list, position is an index into list, and item is
     * list.get(position).
     */
    public interface StoryItemClickListener {
        void onItemClick(List<Song> list, int position, Song item);
    }

    private StoryItemClickListener itemClickListener;

    public void setItemClickListener(StoryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
