package com.garneren.door;

import android.app.Application;
import android.content.Context;

import com.clj.fastble.BleManager;
import com.hjq.language.MultiLanguages;
import com.tencent.mmkv.MMKV;

/**
 * Sets up storage, Bluetooth and the stored language before any screen opens.
 */
public class DoorApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguages.attach(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        BleManager.getInstance().init(this);
    }
}
