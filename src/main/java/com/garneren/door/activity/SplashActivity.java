package com.garneren.door.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hjq.language.MultiLanguages;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String defaultLang;
        MMKV language = MMKV.defaultMMKV();
        // The fallback depends on the market. A choice already stored under language_setting
        // always takes precedence.
        if (AppConstants.isChineseMarket) {
            defaultLang = "中文简体";
        } else {
            defaultLang = "English";
        }

        String langKey = language.decodeString("language_setting", defaultLang);
        boolean result;
        // Only the exact string 中文简体 selects Chinese. Any other stored value falls back to
        // English.
        if ("中文简体".equals(langKey)) {
            result = MultiLanguages.setAppLanguage(SplashActivity.this, Locale.CHINA);
        } else {
            result = MultiLanguages.setAppLanguage(SplashActivity.this, Locale.ENGLISH);
        }
        // The key is written only when setAppLanguage returns true.
        if (result) language.encode("language_setting", langKey);
        Handler handler = new Handler(Looper.getMainLooper());
        // IndexActivity opens after 1500 ms on the main thread. The splash then finishes, so Back
        // does not return to it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, IndexActivity.class));
                finish();
            }
        }, 1500);
    }
}
