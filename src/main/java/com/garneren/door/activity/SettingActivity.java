/*
 * Settings screen of the personal centre: it shows the app version, opens the language screen and
 * the user agreement page, and passes a restart request back up. When the language screen returns
 * RESULT_OK with restart=true, this screen starts a new copy of itself with a fade, returns the
 * same flag to its caller and finishes. PersonalInformationActivity then restarts in turn.
 */
package com.garneren.door.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;

/**
 * des:个人中心设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.app_version_text)
    TextView appVersionText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
    }

    @Override
    public void initData() {
        // Shows whatever AppUtils.getVersionName returns for this context.
        appVersionText.setText(AppUtils.getVersionName(this));
    }

    @OnClick({R.id.personal_back, R.id.setting_language, R.id.setting_user_agreement})
    public void personalClick(View view) {
        Intent intent;
        // Ids not listed in the cases fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.personal_back:
                finish();
                break;
            case R.id.setting_language:
                // 111 must match the request code checked in onActivityResult.
                startActivityForResult(new Intent(this, LanguageActivity.class), 111);
                break;
            case R.id.setting_user_agreement:
                // Either market branch opens the same agreement page in a browser.
                if (AppConstants.isChineseMarket) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://docs.example/e_bed/sfd_private_us.html"));
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://docs.example/e_bed/sfd_private_us.html"));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && RESULT_OK == resultCode) {
            // data is read only after RESULT_OK; a missing flag counts as no restart.
            boolean isRestart = data.getBooleanExtra("restart", false);
            if (isRestart) {
                Intent intent = new Intent(this, SettingActivity.class);
                intent.putExtra("restart", isRestart);
                // The result is set before finish, so the caller receives restart=true when this
                // copy closes.
                setResult(RESULT_OK, intent);
                this.startActivity(intent);
                overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                this.finish();
            }
        }
    }
}
