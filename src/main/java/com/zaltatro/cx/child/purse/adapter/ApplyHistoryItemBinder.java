/*
 * Binds withdrawal records into purse_apply_history_item rows for a MultiType list. The ViewHolder
 * looks up the three text views once per row, and onBindViewHolder fills them in again for each
 * record it shows.
 */
package com.zaltatro.cx.child.purse.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.purse.model.ApplyHistoryResponse;
import com.zaltatro.cx.common.util.NumberFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One withdrawal: the money, when it was asked for (created_at, unix seconds) and its status.
 */
public class ApplyHistoryItemBinder extends ItemViewBinder<ApplyHistoryResponse.ApplyHistoryModel, ApplyHistoryItemBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.purse_apply_history_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ApplyHistoryResponse.ApplyHistoryModel item) {
        // The amount goes through NumberFormatUtils.formatFloat and is then put into the
        // purse_history_money string.
        holder.mMoneyTv.setText(holder.itemView.getContext().getString(R.string.purse_history_money, NumberFormatUtils.formatFloat(item.money)));
        // Because created_at is a long, the multiplication by 1000 is done in long arithmetic and
        // cannot overflow as an int would. A new formatter is made on every bind, and it uses the
        // device's default locale and time zone.
        holder.mTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(item.created_at * 1000)));
        holder.mStatusTv.setText(item.status_text);
    }

    /**
     * Holds the row's text views so each bind can skip the findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mMoneyTv;
        TextView mTimeTv;
        TextView mStatusTv;

        ViewHolder(View itemView) {
            super(itemView);
            mMoneyTv = itemView.findViewById(R.id.money_tv);
            mTimeTv = itemView.findViewById(R.id.time_tv);
            mStatusTv = itemView.findViewById(R.id.status_tv);
        }
    }
}
