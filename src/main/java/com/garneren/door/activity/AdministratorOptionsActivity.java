/*
 * Administrator menu screen. BaseActivity inflates the layout, then initView sets the status bar
 * and wires two buttons: back closes this screen, and the plate entry opens LicensePlateActivity
 * on top of it.
 */
package com.garneren.door.activity;

import android.content.Intent;
import android.view.View;

import com.garneren.door.R;
import com.garneren.door.utils.AppUtils;

/**
 * des:管理员选项
 */
public class AdministratorOptionsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_administrator_options;
    }

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
        findViewById(R.id.administrator_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 车牌管理
        findViewById(R.id.administrator_license_plate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AdministratorOptionsActivity.this, LicensePlateActivity.class));
            }
        });
    }

    /**
     * Nothing is loaded here, since the screen only holds the two links, so initData stays empty.
     */
    @Override
    public void initData() {
    }
}
