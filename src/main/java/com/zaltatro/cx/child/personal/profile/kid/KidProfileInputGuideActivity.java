/*
 * Hosts the kid-profile input flow in a plain container layout. It reads the "from" extra (1 by
 * default) and adds ChooseGenderFragment with it; that fragment then hands off to
 * ChooseBirthdayFragment. KidProfileEditActivity uses from 2 when it finds an incomplete profile.
 */
package com.zaltatro.cx.child.personal.profile.kid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;

public class KidProfileInputGuideActivity extends BaseActivity {

    /**
     * Starts the flow with from 1, so the birthday step ends by posting bus code 25 instead of
     * opening the editor.
     */
    public static void start(Context context) {
        start(context, 1);
    }

    public static void start(Context context, int from) {
        Intent starter = new Intent(context, KidProfileInputGuideActivity.class);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_container);
        StatusBarUtil.setTransparentStatusBar(this);
        int from = getIntent().getIntExtra("from", 1);
        // Skips adding the fragment when findFragment already finds a ChooseGenderFragment, so a
        // second copy is not stacked on the existing one.
        if (findFragment(ChooseGenderFragment.class) == null) {
            addFragment(R.id.container, ChooseGenderFragment.newInstance(from));
        }
    }
}
