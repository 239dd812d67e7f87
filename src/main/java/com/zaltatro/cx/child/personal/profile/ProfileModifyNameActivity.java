/*
 * Edits the account nickname. start passes the current name in the intent, onCreate puts it in the
 * text field, and Save sends a modifyAccount with only the nickname. On success it updates
 * UserManager, posts an EventMessage with code 5 and the name as payload so ProfileActivity can
 * refresh its row, and then finishes. On failure the screen stays open.
 */
package com.zaltatro.cx.child.personal.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.UserInfoRequest;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.TextFilters;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

public class ProfileModifyNameActivity extends BaseActivity {
    /**
     * The same key is used to write the extra in start and to read it in loadName.
     */
    private static String EXTRA_NAME_KEY = "extras_name";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.name_edit_text)
    EditText mNameEditText;
    @BindView(R.id.save)
    TextView mSave;

    private AccountApi userService;

    public static void start(Context context, String name) {
        Intent intent = new Intent(context, ProfileModifyNameActivity.class);
        intent.putExtra(EXTRA_NAME_KEY, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_modify_name);
        ButterKnife.bind(this);
        setupTitleBar(mTitleBar);
        StatusBarUtil.setup(this);
        // loadName runs before the TextWatcher and the filters are attached. So setting the
        // initial text neither changes the Save enabled state nor passes through the filters,
        // which act only on later edits.
        loadName();
        userService = ServiceCache.getService(AccountApi.class);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, and an empty name is held back only because
                // the watcher disables Save.
                String name = mNameEditText.getText().toString();
                saveName(name);
            }
        });
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps Save enabled only while the field holds at least one character.
                if (TextUtils.isEmpty(s))
                    mSave.setEnabled(false);
                else
                    mSave.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // LengthFilter caps what the user types at 16 characters.
        mNameEditText.setFilters(new InputFilter[] {
                new TextFilters.SpaceInputFilter(),
                new InputFilter.LengthFilter(16)
        });
    }

    private void loadName() {
        String name = getIntent().getStringExtra(EXTRA_NAME_KEY);
        mNameEditText.setText(name);
    }

    /**
     * name is final so the success callback can store and post the exact value that was sent.
     */
    private void saveName(final String name) {
        showDefaultLoading();
        userService.modifyAccount(new UserInfoRequest().setNickname(name))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(this) {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        hideLoading();
                        ToastUtil.show("修改成功");
                        // 更新用户昵称
                        UserManager.getInstance().setAccountName(name);
                        // 发送昵称修改事件
                        EventMessage msg = new EventMessage(5);
                        msg.payload = name;
                        BusHelper.post(msg);
                        // The activity finishes only after UserManager is updated and the event is
                        // posted, so ProfileActivity gets the new name before it resumes.
                        finish();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // On failure only the loading indicator is cleared, and the entered text
                        // stays for another try.
                        hideLoading();
                        return false;
                    }
                });
    }
}
