/*
 * Reads the feedback text and an optional contact, then posts them with the openid and unionid
 * stored in preferences. Empty text stops the click with a toast and nothing is sent. Otherwise
 * UserRequest.feedback answers through its listener: success closes the screen, and failure keeps
 * it open with the error, so the user can try again.
 */
package com.calsania.lvdaocheng.business.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.request.UserRequest;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.ToastUtil;

/**
 * 意见反馈. Opened from the settings screen only; 提交 sends the text and the contact with the
 * user's ids, and closes the screen once the server has them.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavBarTitle("意见反馈");
        EditText feedbackEt = findViewById(R.id.feedback_et);
        EditText contactEt = findViewById(R.id.feedback_contact_et);
        findViewById(R.id.feedback_submit_btn).setOnClickListener(v -> {
            String content = feedbackEt.getText().toString().trim();
            // The text is trimmed first, so text made only of spaces counts as empty.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this, "请输入您的意见或建议", true);
                return;
            }
            // Missing ids are sent as empty strings, the defaults given here. The trimmed contact
            // is sent even when it is empty.
            UserRequest.feedback(DataUtil.getPreferences("openid", ""), DataUtil.getPreferences("unionid", ""),
                    content, contactEt.getText().toString().trim(), new OnLxyObserverListener<LxyResponseModel>() {
                        @Override
                        public void onSuccess(LxyResponseModel response) {
                            ToastUtil.showToast(FeedbackActivity.this, "提交成功，感谢您的反馈", true);
                            // The screen closes only after the server confirms, so a failed send
                            // leaves the typed text in place.
                            finish();
                        }

                        @Override
                        public void onFault(String errorMsg) {
                            ToastUtil.showToast(FeedbackActivity.this, "提交失败:" + errorMsg, true);
                        }
                    });
        });
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean showNavBar() {
        return true;
    }
}
