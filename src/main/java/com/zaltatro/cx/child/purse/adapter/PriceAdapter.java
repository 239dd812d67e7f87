/*
 * Builds the item views for a list that holds either NewPrice recharge prices or withdrawal
 * PriceListModel amounts. MultiLineRadioGroup calls getView once for each position and adds the
 * returned view as a child. Any item that is not a NewPrice is cast to PriceListModel, so a list
 * holding some other type fails with a ClassCastException.
 */
package com.zaltatro.cx.child.purse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.purse.model.ApplyCashPriceListResponse;
import com.zaltatro.cx.common.pay.model.NewPrice;
import com.zaltatro.cx.common.util.NumberFormatUtils;

import java.util.List;

/**
 * Item views for MultiLineRadioGroup: a recharge price (coins and what they cost) or a withdrawal
 * amount (gold).
 */
public class PriceAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Declared as List<?> so that one adapter can serve both kinds of price list.
     */
    private final List<?> prices;

    public PriceAdapter(Context context, List<?> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; MultiLineRadioGroup passes null as convertView
        // anyway.
        View view = LayoutInflater.from(context).inflate(R.layout.purse_price_item, parent, false);
        TextView mPriceTv = view.findViewById(R.id.price_tv);
        TextView mPriceDesTv = view.findViewById(R.id.price_des_tv);
        Object item = prices.get(position);
        if (item instanceof NewPrice) {
            NewPrice price = (NewPrice) item;
            mPriceTv.setText(context.getString(R.string.purse_price_coins, price.getTotal()));
            // total_fee is cast to float before formatting, so it shares the float formatting used
            // for gold.
            mPriceDesTv.setText(context.getString(R.string.purse_price_fee, NumberFormatUtils.formatFloat((float) price.getTotal_fee())));
        } else {
            float gold = ((ApplyCashPriceListResponse.PriceListModel) item).gold;
            mPriceTv.setText(context.getString(R.string.purse_cash_gold, NumberFormatUtils.formatFloat(gold)));
            // A withdrawal amount has no description line, so that view is hidden instead of left
            // blank.
            mPriceDesTv.setVisibility(View.GONE);
        }
        return view;
    }
}
