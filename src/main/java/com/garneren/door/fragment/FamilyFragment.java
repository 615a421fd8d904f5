/*
 * Family tab page. It only inflates its layout, applies the shared status bar handling to that
 * view and hands it back, with no state of its own.
 */
package com.garneren.door.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garneren.door.R;
import com.garneren.door.utils.AppUtils;

/**
 * des:家庭页签
 */
public class FamilyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves adding the view to container to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_family, container, false);
        AppUtils.initStatusBar(this, view);
        return view;
    }
}
