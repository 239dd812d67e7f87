/*
 * A tab strip built from a TypeWrapper, with one tab per Type, that reports selections as
 * position, group name, type name and type id. bindLabelData rebuilds the tabs with the selection
 * listener detached, so building and preselecting tabs does not fire it. The getters read the
 * current selection back through the same types list.
 */
package com.zaltatro.cx.child.common.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.main.model.Type;
import com.zaltatro.cx.child.main.model.TypeWrapper;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends ConstraintLayout {
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    /**
     * Receives onLabelSelected only for selections made after binding completes.
     */
    private OnLabelSelectListener selectListener;
    private List<Type>            types;
    private String                title;
    private TabLayout.OnTabSelectedListener  tabSelectedListener;
    /**
     * Kept so the selection callback can pass the group name along with the chosen type.
     */
    private TypeWrapper   typeWrapper;

    public LabelView(Context context) {
        super(context);
        initView();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnLabelSelectListener(OnLabelSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public int getSelectedLabelValue() {
        // Returns 0 when nothing is bound or no tab is selected, for example after binding with an
        // id that matches no type.
        return types != null && mTabLayout.getSelectedTabPosition() != -1 ?
                types.get(mTabLayout.getSelectedTabPosition()).id : 0;
    }

    public String getSelectedLabelText() {
        // Same guard as the id getter, returning an empty string instead.
        return types != null && mTabLayout.getSelectedTabPosition() != -1 ?
                types.get(mTabLayout.getSelectedTabPosition()).name : "";
    }

    public String getLabelTitle() {
        // Empty until a wrapper has been bound.
        return title == null ? "" : title;
    }

    public void setLabelData(ArrayList<String> labels) {

    }

    public void setLabelData(TypeWrapper typeWrapper) {
        bindLabelData(typeWrapper, -1);
    }

    public void bindLabelData(TypeWrapper typeWrapper, int selectedId) {
        // A null wrapper leaves the current tabs and listener untouched.
        if (typeWrapper == null) return;
        // Detaching first keeps removeAllTabs and the preselecting addTab calls from reporting
        // selections to the caller.
        mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        this.typeWrapper = typeWrapper;
        title = typeWrapper.name;
        types = typeWrapper.data;
        mTabLayout.removeAllTabs();
        int pos = -1;
        for(int i=0; i < types.size(); i++) {
            Type type = types.get(i);
            // With -1, TabLayout's single-argument addTab selects the first tab added to an empty
            // strip, so position 0 ends up selected.
            if (selectedId == -1) {
                mTabLayout.addTab(mTabLayout.newTab().setText(type.name));
            } else {
                // Only the tab whose id equals selectedId is added selected; with no match every
                // tab is unselected and pos stays -1.
                boolean isDefault = type.id == selectedId;
                if (isDefault) pos = i;
                TabLayout.Tab item = mTabLayout.newTab().setText(type.name);
                mTabLayout.addTab(item, isDefault);
            }
        }
        if (pos != -1) {
            final int position = pos;
            // Posted so the scroll runs after the new tabs are laid out; for example, a match at
            // index 2 scrolls the strip to the third tab.
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.setScrollPosition(position, 0, true);
                }
            });
        }
        // Reattached last, so only later user or programmatic selections reach selectListener.
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void initView() {
        inflate(getContext(), R.layout.widget_label_view, this);
        // Fills mTabLayout from the just-inflated layout; it must run before any bind call.
        ButterKnife.bind(this);

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (selectListener != null && types != null) {
                    // The tab position doubles as the index into types, which holds because tabs
                    // are added in list order.
                    int pos = tab.getPosition();
                    selectListener.onLabelSelected(pos, typeWrapper.name, types.get(pos).name, types.get(pos).id);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    public interface OnLabelSelectListener{
        void onLabelSelected(int pos, String title, String name, int id);
    }
}
