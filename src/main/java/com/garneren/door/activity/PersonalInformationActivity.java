/*
 * Personal centre screen that shows or hides the ICP registration text by market and routes taps
 * to its sub-screens. personalClick switches on the tapped view's id: the ICP text opens the
 * registration site in a browser, the back button finishes, and three other views start the
 * administrator options, the device list and the settings screen. Settings is started for a
 * result, and onActivityResult relaunches this screen when settings reports a restart.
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
 * des:个人中心
 */
public class PersonalInformationActivity extends BaseActivity {


    @BindView(R.id.icp_number_text)
    TextView icp_number_text;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
    }

    @Override
    public void initData() {
        // Only the Chinese market shows the ICP text; GONE also removes the space it would take in
        // the layout.
        if (AppConstants.isChineseMarket) {
            icp_number_text.setVisibility(View.VISIBLE);
        } else {
            icp_number_text.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.icp_number_text, R.id.edit_name_options_frame, R.id.administrator_options_frame, R.id.personal_back, R.id.personal_setting})
    public void personalClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.icp_number_text:
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                startActivity(intent);
                break;
            case R.id.personal_back:
                finish();
                break;
            case R.id.administrator_options_frame:
                startActivity(new Intent(this, AdministratorOptionsActivity.class));
                break;
            case R.id.edit_name_options_frame:
                startActivity(new Intent(this,PersonalDeviceListActivity.class));
                break;
            case R.id.personal_setting:
                // Request code 111 is the one onActivityResult checks.
                startActivityForResult(new Intent(this, SettingActivity.class), 111);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && RESULT_OK == resultCode) {
            // Settings returns restart=true after it has relaunched itself, and this screen then
            // does the same. It starts a fresh copy of itself with a fade, hands the flag on to
            // its own caller through setResult, and finishes, so the stale copy leaves the back
            // stack.
            boolean isRestart = data.getBooleanExtra("restart", false);
            if (isRestart) {
                Intent intent = new Intent(this, PersonalInformationActivity.class);
                intent.putExtra("restart", isRestart);
                setResult(RESULT_OK, intent);
                this.startActivity(intent);
                overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                this.finish();
            }
        }
    }
}
