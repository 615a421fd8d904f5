/*
 * Base of the app's screens. onCreate runs a fixed sequence: layout, view binding, initView, then
 * initData. onDestroy undoes the popup and the binding, and loadingPopup holds at most one loading
 * dialog at a time.
 */
package com.garneren.door.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.language.MultiLanguages;
import com.lxj.xpopup.XPopup;
import com.garneren.door.popup.LoadingPopup;

/**
 * Every screen: sets its layout, binds its views (the _ViewBinding classes), then runs initView and
 * initData. It shows the stored language and offers a loading popup.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private LoadingPopup loadingPopup;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void attachBaseContext(Context newBase) {
        // 每个界面使用存储的语言
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the @BindView fields find no views.
        // Binding must come before initView, because subclasses use those fields there.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    public void showLoading(String msg) {
        // Any popup already showing is dismissed first, so a second call replaces it instead of
        // stacking. The back key and outside taps cannot close it, so the screen must call
        // hideLoading.
        hideLoading();
        loadingPopup = new LoadingPopup(this, msg);
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(loadingPopup)
                .show();
    }

    /**
     * Safe to call when nothing is showing.
     */
    public void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
        // unbinder stays null if onCreate never reached the bind step.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
