/*
 * Splash screen that applies the saved app language and then moves on to IndexActivity after 1.5
 * seconds.
 */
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
        MMKV mmkv = MMKV.defaultMMKV();
        if (AppConstants.isChineseMarket) {
            defaultLang = AppConstants.LANGUAGE_CHINA;
        } else {
            defaultLang = AppConstants.LANGUAGE_ENGLISH;
        }

        // The stored setting wins; the market default applies only when nothing is stored yet.
        String lang = mmkv.decodeString(AppConstants.LANGUAGE_SETTING, defaultLang);
        boolean result;
        // Any value other than the Chinese tag, including an unknown one, selects English.
        if (AppConstants.LANGUAGE_CHINA.equals(lang)) {
            result = MultiLanguages.setAppLanguage(SplashActivity.this, Locale.CHINA);
        } else {
            result = MultiLanguages.setAppLanguage(SplashActivity.this, Locale.ENGLISH);
        }
        // Written back only when setAppLanguage reports true; on first launch this saves the
        // market default.
        if (result) mmkv.encode(AppConstants.LANGUAGE_SETTING, lang);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish removes the splash, so pressing back from the index screen does not
                // return here.
                startActivity(new Intent(SplashActivity.this, IndexActivity.class));
                finish();
            }
        }, 1500);
    }
}
