/*
 * Shows the consent screen: branding chosen by publish flavor, agreement text with two tappable
 * links, and cancel and agree buttons. Tapping a link opens WebViewActivity with a fixed title and
 * a url chosen by publish flavor. Agree stores isAgree as true and starts SplashActivity, and
 * cancel kills the process. The four annotated views are filled by the generated binder, and
 * initView needs them bound by the time super.onCreate returns; agreementTxt is looked up
 * directly.
 */
package com.calsania.lvdaocheng.business.launch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.web.activity.WebViewActivity;
import com.calsania.lvdaocheng.common.activity.BaseActivity;
import com.calsania.lvdaocheng.common.util.DataUtil;

public class ConsentActivity extends BaseActivity {
    @BindView(R.id.app_name_tv) TextView appNameTV;
    @BindView(R.id.icon_iv) ImageView iconIV;
    @BindView(R.id.cancel_btn) Button cancelBtn;
    @BindView(R.id.agree_btn) Button agreeBtn;

    TextView agreementTxt;


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_consent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        agreementTxt = findViewById(R.id.agreement_txt);

        // Only the LDC_ZIBO flavor gets its own name and icon; every other flavor shares the
        // default ones.
        if (SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO) {
            appNameTV.setText("智行淄博");
            iconIV.setImageResource(R.mipmap.ic_launcher_zibo);
        } else {
            appNameTV.setText("绿道成");
            iconIV.setImageResource(R.mipmap.ic_launcher);
        }

        SpannableString msp = new SpannableString("智行淄博用户协议及隐私策略\n\n" +
                "   您在使用智行淄博产品/服务前，请仔细阅读并充分理解相关《用户协议及隐私政策》，当您点击同意，既表示您已理解并同意该条款，该条款将构成对您具有法律约束力的文件。\n\n" +
                "隐私政策主要包含以下内容：\n" +
                "1、个人信息的收集使用规则及权限的调用情况；\n" +
                "2、您确认本弹窗并不会直接开启相关权限，我们会就具体权限开启另行征得您的同意。\n\n" +
                "第三方数据服务授权:\n" +
                " 感谢使用openinstall! 为了向您提供数据展示服务，优化产品体验等。我们需要收集您的设备信息，网络信息，操作日志等个人信息。\n" +
                "请您阅读并同意我们的《用户协议及隐私政策》\n");

        // Span offsets are fixed character indexes into the text above. The title line is 13
        // characters, plus 2 newlines and 3 spaces, and 27 more characters give 45. The bracketed
        // title is 11 characters, so the span ends at 56. Editing any text before a span shifts it
        // off its words.
        msp.setSpan(new Clickable(getWebClickable()), 45, 56,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new Clickable(getWebClickable()), 266, 277,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementTxt.setText(msp);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());

        cancelBtn.setOnClickListener(v -> {
            // 杀死应用
            Process.killProcess(Process.myPid());
        });

        agreeBtn.setOnClickListener(v -> {
            DataUtil.putPreferences("isAgree", true);
            startActivity(new Intent(ConsentActivity.this, SplashActivity.class));
        });
    }

    /**
     * Wraps a plain click listener so the same handler can serve as a text span.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * super is not called, so the link is not underlined; the text is drawn in red.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setColor(Color.parseColor("#FF0000"));
        }
    }

    /**
     * Each call builds a new listener, so the two spans get separate but identical handlers.
     */
    private View.OnClickListener getWebClickable() {
        View.OnClickListener  l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsentActivity.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议及隐私政策");
                // AEROSPACE and the default flavor load a page bundled in the app's assets, and
                // LDC_ZIBO loads a remote page.
                if(SysConfig.BuildConfig.publish == SysConfig.Publish.AEROSPACE) {
                    intent.putExtra("url", "file:///android_asset/html/ht/service.html");
                }else if(SysConfig.BuildConfig.publish == SysConfig.Publish.LDC_ZIBO){
                    intent.putExtra("url", "http://agreement.example/zb/service.html");
                }
                else {
                    intent.putExtra("url", "file:///android_asset/html/service.html");
                }

                startActivity(intent);
            }
        };

        return l;
    }
}
