/*
 * Hosts the three bottom-navigation tabs as fragments inside one container, showing one and hiding
 * the others instead of replacing them, so each tab keeps its state. Selecting a navigation item
 * calls setFragment, which adds that tab's fragment under the tag "0", "1" or "2" the first time
 * and only shows it afterwards; currIndex and currFragment track the visible tab. EventBus
 * messages can switch tabs, and two back presses within two seconds exit the process. Destroying
 * the activity disconnects all BLE devices.
 */
package com.garneren.door.activity;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.clj.fastble.BleManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garneren.door.R;
import com.garneren.door.fragment.DiscoveryFragment;
import com.garneren.door.fragment.FamilyFragment;
import com.garneren.door.fragment.MineFragment;
import com.garneren.door.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_navigation)
    BottomNavigationView mNavigation;

    private FragmentManager mSupportFragmentManager;

    private Fragment currFragment;

    private DiscoveryFragment mDiscoveryFragment;
    private FamilyFragment mFamilyFragment;
    private MineFragment mMineFragment;

    private int currIndex;

    @Override
    public void initView() {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        mSupportFragmentManager = getSupportFragmentManager();

        // A null tint list keeps the menu icons' own colours instead of tinting them.
        mNavigation.setItemIconTintList(null);
        mNavigation.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.main_discovery:
                                setFragment(0);
                                currIndex = 0;
                                break;
                            case R.id.main_home:
                                setFragment(1);
                                currIndex = 1;
                                break;
                            case R.id.main_mine:
                                setFragment(2);
                                currIndex = 2;
                                break;
                        }
                        return true;
                    }
                });

        // The intent's index, default 0, chooses the starting tab; a visible fragment restored by
        // the fragment manager overrides it below.
        currIndex = getIntent().getIntExtra("index", 0);
        // After a recreation the fragment manager has restored the tabs as they were: they are
        // reused, not added again, and the tab that was showing stays selected.
        mDiscoveryFragment = (DiscoveryFragment) mSupportFragmentManager.findFragmentByTag("0");
        mFamilyFragment = (FamilyFragment) mSupportFragmentManager.findFragmentByTag("1");
        mMineFragment = (MineFragment) mSupportFragmentManager.findFragmentByTag("2");
        // Parsing the tag relies on each fragment here having been added by setFragment with a
        // numeric tag; if more than one is visible, the last one in the list wins.
        for (Fragment fragment : mSupportFragmentManager.getFragments()) {
            if (!fragment.isHidden()) {
                currFragment = fragment;
                currIndex = Integer.parseInt(fragment.getTag());
            }
        }

        // Any index other than 0 or 1 falls back to the third tab.
        if (currIndex == 0) {
            mNavigation.setSelectedItemId(R.id.main_discovery);
        } else if (currIndex == 1) {
            mNavigation.setSelectedItemId(R.id.main_home);
        } else {
            mNavigation.setSelectedItemId(R.id.main_mine);
        }
        setFragment(currIndex);
    }

    @Override
    public void initData() {

    }

    /**
     * Hides the previous fragment and shows or adds the new one in a single transaction. An index
     * outside 0 to 2 only hides the current fragment and leaves currFragment unchanged. For
     * example, the first call with 1 adds a FamilyFragment tagged "1", and later calls with 1 just
     * show it.
     */
    private void setFragment(int index) {

        FragmentTransaction mTransaction = mSupportFragmentManager.beginTransaction();

        if (currFragment != null) mTransaction.hide(currFragment);

        switch (index) {
            case 0:
                if (mDiscoveryFragment == null) {
                    mDiscoveryFragment = new DiscoveryFragment();
                    mTransaction.add(R.id.container_frame, mDiscoveryFragment, "0");
                } else {
                    mTransaction.show(mDiscoveryFragment);
                }
                currFragment = mDiscoveryFragment;
                break;
            case 1:
                if (mFamilyFragment == null) {
                    mFamilyFragment = new FamilyFragment();
                    mTransaction.add(R.id.container_frame, mFamilyFragment, "1");
                } else {
                    mTransaction.show(mFamilyFragment);
                }
                currFragment = mFamilyFragment;
                break;
            case 2:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    mTransaction.add(R.id.container_frame, mMineFragment, "2");
                } else {
                    mTransaction.show(mMineFragment);
                }
                currFragment = mMineFragment;
                break;
        }
        // commitAllowingStateLoss lets a switch go through even after the activity's state has
        // been saved, at the cost of that change possibly being missing after a restore.
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * Runs on the main thread because it changes the navigation view; selecting the item runs the
     * listener above, which switches the fragment. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(String msg) {
        if (AppConstants.jump_to_family.equals(msg)) {
            mNavigation.setSelectedItemId(R.id.main_home);
        } else if (AppConstants.jump_to_list.equals(msg)) {
            mNavigation.setSelectedItemId(R.id.main_discovery);
        }
    }

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Time of the last back press that showed the warning. Starting at 0 means the first press
     * always warns.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // For example, a press at time t followed by another at t+1500 ms exits; a second press at
        // t+2500 ms warns again and starts a new two-second window.
        if ((System.currentTimeMillis() - exitTime) < 2000) {
            System.exit(0);
        } else {
            Toast.makeText(this, getString(R.string.string_ninety), Toast.LENGTH_LONG).show();
            exitTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes every BLE connection whenever the main screen is destroyed.
        BleManager.getInstance().disconnectAllDevice();

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


}
