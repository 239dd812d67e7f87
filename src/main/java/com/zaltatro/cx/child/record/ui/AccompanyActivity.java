/*
 * Opens the accompaniment list screen: start puts the track list into the Intent, and onCreate
 * reads it back and hosts one AccompanyFragment built from it.
 */
package com.zaltatro.cx.child.record.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.common.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AccompanyActivity extends BaseActivity {

    public static void start(Context context, List<AccompanyModel> list) {
        Intent intent = new Intent(context, AccompanyActivity.class);
        // The cast needs an actual ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putExtra("list", (ArrayList) list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        StatusBarUtil.setup(this);
        ArrayList<AccompanyModel> list = getIntent().getParcelableArrayListExtra("list");
        // After recreation the fragment is restored by the system, so a second one is added only
        // if none exists.
        if (findFragment(AccompanyFragment.class) == null)
            loadRootFragment(R.id.fl_container, AccompanyFragment.newInstance(list));
    }
}
