/*
 * Lists the user's licence plates and opens LicensePlateEnterActivity with request code 111. It
 * opens blank from the add buttons, or carrying a CarPlateBean when a row's edit action is used.
 * The returned bean decides the update: an id of -1 is appended to the adapter, and any other id
 * replaces an existing item through changeItem. Only the add path switches between the list and
 * the empty view.
 */
package com.garneren.door.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garneren.door.R;
import com.garneren.door.adapter.PlateAdapter;
import com.garneren.door.bean.CarPlateBean;
import com.garneren.door.utils.AppUtils;

public class LicensePlateActivity extends BaseActivity {

    @BindView(R.id.plate_empty)
    LinearLayoutCompat emptyLinear;

    @BindView(R.id.plate_recy)
    RecyclerView mRecyclerView;

    private PlateAdapter mPlateAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_license_plate;
    }

    /**
     * Nothing is loaded here; in this class the list changes only through onActivityResult.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mPlateAdapter = new PlateAdapter(this);
        // The edit path passes the chosen bean under the carPlateBean extra, the same key
        // onActivityResult reads back.
        mPlateAdapter.setOnEditClickListener(new PlateAdapter.OnEditClickListener() {
            @Override
            public void onEdit(CarPlateBean carPlateBean) {
                Intent intent = new Intent(LicensePlateActivity.this, LicensePlateEnterActivity.class);
                intent.putExtra("carPlateBean", carPlateBean);
                startActivityForResult(intent, 111);
            }
        });
        mRecyclerView.setAdapter(mPlateAdapter);

    }

    @OnClick({R.id.license_back, R.id.license_enter, R.id.license_enter_add})
    public void plateClick(View view) {
        switch (view.getId()) {
            case R.id.license_back:
                finish();
                break;
            case R.id.license_enter:
            case R.id.license_enter_add:
                // Both add buttons open the enter screen without an extra and under the same
                // request code as edits, so the result handler tells adds from edits only by the
                // returned id.
                startActivityForResult(new Intent(LicensePlateActivity.this, LicensePlateEnterActivity.class), 111);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so a RESULT_OK reply for code 111 must carry the
        // carPlateBean extra.
        if (requestCode == 111 && resultCode == RESULT_OK){
            CarPlateBean carPlateBean = data.getParcelableExtra("carPlateBean");
            // An id of -1 marks a newly entered plate, anything else is an edit
            if (carPlateBean.getId() == -1){
                mPlateAdapter.add(carPlateBean);
                // The count is checked after the add, so it includes the new plate; for example,
                // adding the first plate gives a count of 1 and shows the list.
                if (mPlateAdapter.getItemCount() != 0){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    emptyLinear.setVisibility(View.GONE);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                    emptyLinear.setVisibility(View.VISIBLE);
                }
            } else {
                // Edits do not touch the visibility of the list or the empty view.
                mPlateAdapter.changeItem(carPlateBean);
            }
        }
    }
}
