/*
 * Lets the user pick English or Chinese as the app language. initData reads the saved choice from
 * the default MMKV store, defaulting to English, and shows the check mark beside it. A click on
 * either language row moves the mark and calls changeLanguage. When the library accepts the new
 * locale, the choice is saved and a result flagged with restart is returned to the caller. The
 * screen then relaunches itself with a fade, so its text is redrawn in the new language.
 */
package com.garneren.door.activity;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.language.MultiLanguages;
import com.garneren.door.R;
import com.garneren.door.utils.AppConstants;
import com.garneren.door.utils.AppUtils;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    @BindView(R.id.language_select_en)
    ImageFilterView selectEn;
    @BindView(R.id.language_select_ch)
    ImageFilterView selectCh;

    /**
     * Opened in initData, so changeLanguage relies on initData having run first.
     */
    private MMKV mMMKV;

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
    }

    @Override
    public void initData() {
        mMMKV = MMKV.defaultMMKV();
        String language = mMMKV.decodeString(AppConstants.LANGUAGE_SETTING, AppConstants.LANGUAGE_ENGLISH);
        // Any stored value other than the English constant, including the Chinese one, shows the
        // Chinese mark.
        if (language.equals(AppConstants.LANGUAGE_ENGLISH)){
            selectEn.setVisibility(View.VISIBLE);
            selectCh.setVisibility(View.GONE);
        }else {
            selectEn.setVisibility(View.GONE);
            selectCh.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.language_back, R.id.language_setting_english, R.id.language_setting_chinese})
    public void languageClick(View view) {
        switch (view.getId()) {
            case R.id.language_back:
                finish();
                break;
            case R.id.language_setting_english:
                // The mark is moved before the locale change is tried, so it stays moved even if
                // changeLanguage ends up doing nothing.
                selectEn.setVisibility(View.VISIBLE);
                selectCh.setVisibility(View.GONE);
                changeLanguage(AppConstants.LANGUAGE_ENGLISH);
                break;
            case R.id.language_setting_chinese:
                selectEn.setVisibility(View.GONE);
                selectCh.setVisibility(View.VISIBLE);
                changeLanguage(AppConstants.LANGUAGE_CHINA);
                break;
        }
    }

    private void changeLanguage(String language) {
        boolean result;
        // Only the Chinese constant selects Locale.CHINA; any other value falls back to English.
        if (AppConstants.LANGUAGE_CHINA.equals(language)) {
            result = MultiLanguages.setAppLanguage(this, Locale.CHINA);
        } else {
            result = MultiLanguages.setAppLanguage(this, Locale.ENGLISH);
        }

        // When the call returns false, nothing is saved, no result is set and the screen stays
        // open, still showing the moved mark.
        if (result) {
            mMMKV.encode(AppConstants.LANGUAGE_SETTING, language);

            Intent intent = new Intent();
            // The extra carries the boolean result, which is always true inside this branch.
            intent.putExtra("restart", result);
            setResult(RESULT_OK, intent);

            // Relaunch this screen so the new locale takes effect
            startActivity(new Intent(LanguageActivity.this, LanguageActivity.class));
            overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language;
    }
}
