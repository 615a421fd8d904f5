/*
 * Wires LicensePlateEnterActivity's fields to its layout views and sends the clicks of thirteen
 * views to enterClick, then undoes both in unbind. The constructor looks up each view by id under
 * a source view, stores the eleven TextViews into the activity's fields, keeps each clicked view
 * in a private field and attaches a listener that forwards the click. unbind may run once after
 * binding; it drops the activity reference, nulls its fields and removes every listener.
 */
package com.garneren.door.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garneren.door.R;

/**
 * Holds the activity and each clicked view so that unbind can reverse exactly what the constructor
 * set up.
 */
public class LicensePlateEnterActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
     */
    private LicensePlateEnterActivity target;

    /**
     * Each of these thirteen fields keeps one view that got a click listener, so unbind can remove
     * that listener again.
     */
    private View view2131231056;

    private View view2131231188;

    private View view2131231194;

    private View view2131231193;

    private View view2131231187;

    private View view2131231186;

    private View view2131231192;

    private View view2131231191;

    private View view2131231184;

    private View view2131230833;

    private View view2131230835;

    private View view2131230834;

    private View view2131231190;

    public LicensePlateEnterActivity_ViewBinding(LicensePlateEnterActivity target) {
        // Binds against the activity's window decor view, so the layout must already be set on the
        // window before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public LicensePlateEnterActivity_ViewBinding(final LicensePlateEnterActivity target, View source) {
        this.target = target;

        View view;
        // A view missing from source makes findRequiredView throw, and the quoted description
        // names the field or method that needed it.
        view = Utils.findRequiredView(source, R.id.plate_one, "field 'onePlate' and method 'enterClick'");
        // castView checks the found view against TextView and fails with the given description if
        // it is another type.
        target.onePlate = Utils.castView(view, R.id.plate_one, "field 'onePlate'", TextView.class);
        // Kept so unbind can detach this listener later.
        view2131231188 = view;
        // DebouncingOnClickListener ignores repeat clicks that come right after one it has
        // handled, so a quick double tap reaches enterClick once; enterClick then tells the views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plate_two, "field 'twoPlate' and method 'enterClick'");
        target.twoPlate = Utils.castView(view, R.id.plate_two, "field 'twoPlate'", TextView.class);
        view2131231194 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plate_three, "field 'threePlate' and method 'enterClick'");
        target.threePlate = Utils.castView(view, R.id.plate_three, "field 'threePlate'", TextView.class);
        view2131231193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plate_four, "field 'fourPlate' and method 'enterClick'");
        target.fourPlate = Utils.castView(view, R.id.plate_four, "field 'fourPlate'", TextView.class);
        view2131231187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plate_five, "field 'fivePlate' and method 'enterClick'");
        target.fivePlate = Utils.castView(view, R.id.plate_five, "field 'fivePlate'", TextView.class);
        view2131231186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plate_six, "field 'sixPlate' and method 'enterClick'");
        target.sixPlate = Utils.castView(view, R.id.plate_six, "field 'sixPlate'", TextView.class);
        view2131231192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plate_seven, "field 'sevenPlate' and method 'enterClick'");
        target.sevenPlate = Utils.castView(view, R.id.plate_seven, "field 'sevenPlate'", TextView.class);
        view2131231191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        // The eighth box is bound like the other seven; only the activity treats it apart from the
        // plates list.
        view = Utils.findRequiredView(source, R.id.plate_eight, "field 'eightPlate' and method 'enterClick'");
        target.eightPlate = Utils.castView(view, R.id.plate_eight, "field 'eightPlate'", TextView.class);
        view2131231184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        // The three type buttons are bound the same way, and enterClick toggles each one's look
        // and tag.
        view = Utils.findRequiredView(source, R.id.car_type_one, "field 'typeOne' and method 'enterClick'");
        target.typeOne = Utils.castView(view, R.id.car_type_one, "field 'typeOne'", TextView.class);
        view2131230833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_type_two, "field 'typeTwo' and method 'enterClick'");
        target.typeTwo = Utils.castView(view, R.id.car_type_two, "field 'typeTwo'", TextView.class);
        view2131230835 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_type_three, "field 'typeThree' and method 'enterClick'");
        target.typeThree = Utils.castView(view, R.id.car_type_three, "field 'typeThree'", TextView.class);
        view2131230834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        // The back and save views get only click handling; the activity keeps no field for them,
        // so nothing is cast or assigned.
        view = Utils.findRequiredView(source, R.id.license_enter_back, "method 'enterClick'");
        view2131231056 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plate_save, "method 'enterClick'");
        view2131231190 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterClick(p0);
            }
        });
    }

    /**
     * Reverses the constructor: releases the activity, nulls the bound fields, then detaches and
     * drops each listened view.
     */
    @Override
    public void unbind() {
        LicensePlateEnterActivity target = this.target;
        // A second call finds target already null and throws, so unbind takes effect at most once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any method call on these fields throws a NullPointerException instead of
        // reaching the released views.
        target.onePlate = null;
        target.twoPlate = null;
        target.threePlate = null;
        target.fourPlate = null;
        target.fivePlate = null;
        target.sixPlate = null;
        target.sevenPlate = null;
        target.eightPlate = null;
        target.typeOne = null;
        target.typeTwo = null;
        target.typeThree = null;

        // Each stored view loses its listener and is then dropped, so the views no longer hold
        // listeners that reference the activity.
        view2131231188.setOnClickListener(null);
        view2131231188 = null;
        view2131231194.setOnClickListener(null);
        view2131231194 = null;
        view2131231193.setOnClickListener(null);
        view2131231193 = null;
        view2131231187.setOnClickListener(null);
        view2131231187 = null;
        view2131231186.setOnClickListener(null);
        view2131231186 = null;
        view2131231192.setOnClickListener(null);
        view2131231192 = null;
        view2131231191.setOnClickListener(null);
        view2131231191 = null;
        view2131231184.setOnClickListener(null);
        view2131231184 = null;
        view2131230833.setOnClickListener(null);
        view2131230833 = null;
        view2131230835.setOnClickListener(null);
        view2131230835 = null;
        view2131230834.setOnClickListener(null);
        view2131230834 = null;
        view2131231056.setOnClickListener(null);
        view2131231056 = null;
        view2131231190.setOnClickListener(null);
        view2131231190 = null;
    }
}
