/*
 * Lets the user type a vehicle plate one character per box across eight boxes and pick any of
 * three numbered device types (1, 2, 3), then hands the result back to the caller in a
 * CarPlateBean. Tapping a box goes through clearTag, which resets the selection and shows a bottom
 * key popup. The popup calls back onKeySelect, onKeyDelete and onDismiss, which move the selection
 * and repaint it through changePlate. Which box is selected lives only in each box's Boolean view
 * tag, so every method reads and writes those tags. The first seven boxes sit in the plates list
 * and the eighth is handled on its own. initData prefills from an incoming bean, and saving
 * requires the first seven boxes before returning the bean with RESULT_OK.
 */
package com.garneren.door.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.garneren.door.R;
import com.garneren.door.bean.CarPlateBean;
import com.garneren.door.popup.BottomVehicleKeyboardPopView;
import com.garneren.door.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 录入车牌信息
 */
public class LicensePlateEnterActivity extends BaseActivity implements BottomVehicleKeyboardPopView.OnKeySelectListener {
    /**
     * The eight plate boxes; each box's view tag holds a Boolean that is true while that box is
     * selected for keyboard input.
     */
    @BindView(R.id.plate_one)
    TextView onePlate;
    @BindView(R.id.plate_two)
    TextView twoPlate;
    @BindView(R.id.plate_three)
    TextView threePlate;
    @BindView(R.id.plate_four)
    TextView fourPlate;
    @BindView(R.id.plate_five)
    TextView fivePlate;
    @BindView(R.id.plate_six)
    TextView sixPlate;
    @BindView(R.id.plate_seven)
    TextView sevenPlate;
    @BindView(R.id.plate_eight)
    TextView eightPlate;

    /**
     * Created on the first box tap in clearTag and reused for every later showing of the popup.
     */
    private BottomVehicleKeyboardPopView mKeyboardPopView;

    /**
     * Null unless the caller passed one in; saving then creates a fresh one.
     */
    private CarPlateBean carPlateBean;

    /**
     * Device type buttons whose Boolean view tag is true while the type is chosen; a null tag
     * counts as not chosen.
     */
    @BindView(R.id.car_type_one)
    TextView typeOne;
    @BindView(R.id.car_type_two)
    TextView typeTwo;
    @BindView(R.id.car_type_three)
    TextView typeThree;

    /**
     * The first seven boxes in order, index 0 to 6; the eighth is kept out and handled separately
     * in each method.
     */
    private List<TextView> plates;

    @Override
    public int getLayoutId() {
        return R.layout.activity_license_plate_enter;
    }

    @Override
    public void initView() {
        AppUtils.initStatusBar(this);
        // findNextPlate and onKeyDelete step through this list by index, so the boxes must be
        // added in plate order.
        plates = new ArrayList<>();
        plates.add(onePlate);
        plates.add(twoPlate);
        plates.add(threePlate);
        plates.add(fourPlate);
        plates.add(fivePlate);
        plates.add(sixPlate);
        plates.add(sevenPlate);

        // changePlate and onKeySelect unbox the eighth box's tag without a null
        // check, so it must start as false. The seven in plates get their tags from clearTag
        // before the keyboard is shown.
        eightPlate.setTag(false);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without the extra, every box stays empty, no type is chosen and carPlateBean stays null
        // until save.
        if (intent.hasExtra("carPlateBean")) {
            carPlateBean = intent.getParcelableExtra("carPlateBean");
            // Any exception ends prefilling quietly and leaves whatever was already shown; plate
            // text set before a later failure stays.
            try {
                String plateInfo = carPlateBean.getPlateInfo();
                if (!TextUtils.isEmpty(plateInfo)) {
                    // Characters go one per box: a 7-character string fills boxes one to seven and
                    // leaves the eighth empty, an 8-character one also fills the eighth, and any
                    // further characters are ignored.
                    for (int i=0; i<plateInfo.length(); i++) {
                        char c = plateInfo.charAt(i);
                        if (i < plates.size()) {
                            plates.get(i).setText(String.valueOf(c));
                        } else if (i == plates.size()) {
                            eightPlate.setText(String.valueOf(c));
                            // Set directly because prefilling does not go through changePlate,
                            // which would otherwise pick the size.
                            eightPlate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        }
                    }
                }

                List<Integer> deviceTypes = carPlateBean.getDeviceTypes();
                if (!deviceTypes.isEmpty()) {
                    for (int i=0; i<deviceTypes.size(); i++) {
                        // Values other than 1, 2 and 3 are ignored, and a repeated value just
                        // reapplies the same look; the true tag is what the toggle and save read
                        // later.
                        switch (deviceTypes.get(i)) {
                            case 1:
                                typeOne.setBackgroundResource(R.drawable.bg_green_btn);
                                typeOne.setTextColor(ContextCompat.getColor(this, R.color.white));
                                typeOne.setTag(true);
                                break;
                            case 2:
                                typeTwo.setBackgroundResource(R.drawable.bg_green_btn);
                                typeTwo.setTextColor(ContextCompat.getColor(this, R.color.white));
                                typeTwo.setTag(true);
                                break;
                            case 3:
                                typeThree.setBackgroundResource(R.drawable.bg_green_btn);
                                typeThree.setTextColor(ContextCompat.getColor(this, R.color.white));
                                typeThree.setTag(true);
                                break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    @OnClick({
            R.id.license_enter_back,
            R.id.plate_one,
            R.id.plate_two,
            R.id.plate_three,
            R.id.plate_four,
            R.id.plate_five,
            R.id.plate_six,
            R.id.plate_seven,
            R.id.plate_eight,
            R.id.car_type_one,
            R.id.car_type_two,
            R.id.car_type_three,
            R.id.plate_save
    })
    public void enterClick(View view) {
        // Each box case calls clearTag before marking the tapped box, because clearTag sets all
        // seven tags to false; in the other order the box just tapped would be unselected. The
        // first box opens the popup with type 1 and every other box with type 2.
        switch (view.getId()) {
            case R.id.license_enter_back:
                finish();
                break;
            case R.id.plate_one:
                clearTag(1);
                onePlate.setTag(true);
                changePlate();
                break;
            case R.id.plate_two:
                clearTag(2);
                twoPlate.setTag(true);
                changePlate();
                break;
            case R.id.plate_three:
                clearTag(2);
                threePlate.setTag(true);
                changePlate();
                break;
            case R.id.plate_four:
                clearTag(2);
                fourPlate.setTag(true);
                changePlate();
                break;
            case R.id.plate_five:
                clearTag(2);
                fivePlate.setTag(true);
                changePlate();
                break;
            case R.id.plate_six:
                clearTag(2);
                sixPlate.setTag(true);
                changePlate();
                break;
            case R.id.plate_seven:
                clearTag(2);
                sevenPlate.setTag(true);
                changePlate();
                break;
            case R.id.plate_eight:
                clearTag(2);
                eightPlate.setTag(true);
                changePlate();
                break;
            // Each type button flips between chosen (green, white text, tag true) and not chosen
            // (outline, dark text, tag false); with no tag yet the first tap chooses it.
            case R.id.car_type_one: {
                Object tag = typeOne.getTag();
                if (tag != null && ((Boolean)tag)) {
                    typeOne.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                    typeOne.setTextColor(ContextCompat.getColor(this, R.color.black_p_85));
                    typeOne.setTag(false);
                } else {
                    typeOne.setBackgroundResource(R.drawable.bg_green_btn);
                    typeOne.setTextColor(ContextCompat.getColor(this, R.color.white));
                    typeOne.setTag(true);
                }

                break;
            }
            case R.id.car_type_two: {
                Object tag = typeTwo.getTag();
                if (tag != null && ((Boolean)tag)) {
                    typeTwo.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                    typeTwo.setTextColor(ContextCompat.getColor(this, R.color.black_p_85));
                    typeTwo.setTag(false);
                } else {
                    typeTwo.setBackgroundResource(R.drawable.bg_green_btn);
                    typeTwo.setTextColor(ContextCompat.getColor(this, R.color.white));
                    typeTwo.setTag(true);
                }

                break;
            }
            case R.id.car_type_three: {
                Object tag = typeThree.getTag();
                if (tag != null && ((Boolean)tag)) {
                    typeThree.setBackgroundResource(R.drawable.bg_black_line_r_25_btn);
                    typeThree.setTextColor(ContextCompat.getColor(this, R.color.black_p_85));
                    typeThree.setTag(false);
                } else {
                    typeThree.setBackgroundResource(R.drawable.bg_green_btn);
                    typeThree.setTextColor(ContextCompat.getColor(this, R.color.white));
                    typeThree.setTag(true);
                }

                break;
            }
            case R.id.plate_save: {
                String s1 = onePlate.getText().toString();
                String s2 = twoPlate.getText().toString();
                String s3 = threePlate.getText().toString();
                String s4 = fourPlate.getText().toString();
                String s5 = fivePlate.getText().toString();
                String s6 = sixPlate.getText().toString();
                String s7 = sevenPlate.getText().toString();
                String s8 = eightPlate.getText().toString();

                // Only the first seven boxes are required; the eighth may be blank, so a saved
                // plate has 7 or 8 characters.
                if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2) || TextUtils.isEmpty(s3) || TextUtils.isEmpty(s4)
                        || TextUtils.isEmpty(s5) || TextUtils.isEmpty(s6) || TextUtils.isEmpty(s7)) {
                    Toast.makeText(this, "请录入正确的车牌信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A bean created here gets id -1, which is how the result differs from an edited
                // bean that already carries its own id.
                if (carPlateBean == null) {
                    carPlateBean = new CarPlateBean();
                    carPlateBean.setId(-1);
                }

                // Seven filled boxes with an empty eighth give a 7-character string, since s8 is
                // then the empty string.
                String plateInfo = s1+s2+s3+s4+s5+s6+s7+s8;
                carPlateBean.setPlateInfo(plateInfo);

                // The list is rebuilt from the tags in the fixed order 1, 2, 3, whatever order the
                // types were loaded or tapped in.
                List<Integer> deviceTypes = new ArrayList<>();
                Object tag = typeOne.getTag();
                if (tag != null) {
                    if ((Boolean) tag) {
                        deviceTypes.add(1);
                    }
                }
                tag = typeTwo.getTag();
                if (tag != null) {
                    if ((Boolean) tag) {
                        deviceTypes.add(2);
                    }
                }
                tag = typeThree.getTag();
                if (tag != null) {
                    if ((Boolean) tag) {
                        deviceTypes.add(3);
                    }
                }

                carPlateBean.setDeviceTypes(deviceTypes);

                Intent intent = new Intent();
                // Uses the same extra key that initData reads, so the caller can pass the returned
                // bean back in for editing.
                intent.putExtra("carPlateBean", carPlateBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Resets the selection on the first seven boxes only, then shows the single popup instance
     * again; openType is 1 for the first box and 2 for the rest, matching the type check in
     * onKeySelect.
     */
    private void clearTag(int openType) {
        for (TextView textView : plates) {
            textView.setTag(false);
        }
        if (mKeyboardPopView == null) {
            mKeyboardPopView = new BottomVehicleKeyboardPopView(this);
        }
        mKeyboardPopView.setOpenType(openType);
        mKeyboardPopView.setOnKeySelectListener(this);
        // A new builder is made on every tap but always wraps the same popup view; there is no
        // shadow background, the popup closes on an outside touch or back press, and dragging and
        // the system soft keyboard are kept off.
        new XPopup.Builder(this)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .moveUpToKeyboard(true)
                .enableDrag(false)
                .statusBarBgColor(ContextCompat.getColor(this, R.color.black_p_85))
                .autoOpenSoftInput(false)
                .asCustom(mKeyboardPopView)
                .show();
    }

    /**
     * 键盘点击回调
     *
     * @param type 键盘类型
     * @param key 键盘内容
     */
    @Override
    public void onKeySelect(int type, String key) {
        // Ends as the last selected box that accepted the key; it stays null when the selected
        // box, if any, rejects the key's type.
        TextView chooseTv = null;
        for (TextView textView : plates) {
            if ((Boolean) textView.getTag()) {
                // Type 1 keys are written only into box one and type 2 keys only into boxes two to
                // seven; a key whose type does not match leaves text and selection unchanged.
                if (type == 1 && textView == onePlate) {
                    onePlate.setText(key);
                    chooseTv = onePlate;
                    continue;
                }

                if (type == 2 && textView != onePlate) {
                    textView.setText(key);
                    chooseTv = textView;
                }
            }
        }
        if (chooseTv != null) {
            // findNextPlate must run before chooseTv's tag is cleared, since it finds the next box
            // from the first selected one. Example: a key written into box three (index 2) makes
            // findNextPlate select index 3, then index 2 is cleared, so box four is highlighted.
            findNextPlate();
            chooseTv.setTag(false);
            changePlate();
        } else {
            // Reached when none of the seven is selected; the eighth takes only type 2 keys, and
            // after writing it nothing remains selected.
            if ((Boolean) eightPlate.getTag() && type == 2) {
                eightPlate.setText(key);
                eightPlate.setTag(false);
                changePlate();
            }
        }
    }

    /**
     * 删除回调
     */
    @Override
    public void onKeyDelete() {
        // Keeps the last selected index among the seven; -1 means none of them is selected.
        int chooseIndex = -1;
        for (int i = 0; i < plates.size(); i++) {
            if ((Boolean) plates.get(i).getTag()) {
                chooseIndex = i;
            }
        }
        // With none of the seven selected, the eighth is treated as current: it is emptied and the
        // count starts from 7, so selection moves back to box seven (index 6).
        if (chooseIndex == -1) {
            chooseIndex = plates.size();
            eightPlate.setTag(false);
            eightPlate.setText("");
        } else {
            TextView textView = plates.get(chooseIndex);
            textView.setTag(false);
            textView.setText("");
        }
        // The current box is emptied and selection moves one back. Example: box two (index 1)
        // becomes 0, so the popup switches to provinces and box one is selected; box one (index 0)
        // becomes -1, is clamped to 0 by Math.max and stays selected without switching.
        chooseIndex -= 1;
        if (chooseIndex == 0) {
            mKeyboardPopView.switchToProvinces();
        }

        plates.get(Math.max(0, chooseIndex)).setTag(true);
        changePlate();
    }

    /**
     * Clears every selection, the eighth included, so no box stays highlighted once the popup goes
     * away.
     */
    @Override
    public void onDismiss() {
        for (TextView textView : plates) {
            textView.setTag(false);
        }
        eightPlate.setTag(false);
        changePlate();
    }

    /**
     * 寻找下一个选中
     */
    private void findNextPlate() {
        // Only the first selected box counts; choose becomes the index just after it.
        int choose = -1;
        for (int i=0; i<plates.size(); i++) {
            if ((Boolean) plates.get(i).getTag()) {
                choose = i+1;
                break;
            }
        }
        // No selection, or a selection on box seven (choose 7), selects nothing further, so the
        // eighth box is never selected automatically.
        if (choose < 0 || choose >= plates.size()) {
            return;
        }
        // This box is now selected alongside the current one until the caller clears the current
        // one.
        plates.get(choose).setTag(true);
        if (mKeyboardPopView != null) {
            mKeyboardPopView.switchToLetters();
        }
    }

    /**
     * 车牌状态切换
     */
    private void changePlate() {
        // Repaints from the tags alone: a selected box gets the blue background with white text
        // and hint, every other box grey with dark text and hint.
        for (int i=0; i<plates.size(); i++) {
            TextView textView = plates.get(i);
            if ((Boolean) textView.getTag()) {
                textView.setBackgroundResource(R.drawable.bg_blue_r_4);
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setHintTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.bg_grey_r_4);
                textView.setTextColor(ContextCompat.getColor(this, R.color.black_p_85));
                textView.setHintTextColor(ContextCompat.getColor(this, R.color.black_p_85));
            }
        }

        if ((Boolean) eightPlate.getTag()) {
            eightPlate.setBackgroundResource(R.drawable.bg_blue_r_4);
            eightPlate.setTextColor(ContextCompat.getColor(this, R.color.white));
            eightPlate.setHintTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            eightPlate.setBackgroundResource(R.drawable.bg_grey_r_4);
            eightPlate.setTextColor(ContextCompat.getColor(this, R.color.black_p_85));
            eightPlate.setHintTextColor(ContextCompat.getColor(this, R.color.black_p_85));
        }

        // The eighth box uses 16sp when it holds a character and 11sp when empty.
        if (!TextUtils.isEmpty(eightPlate.getText().toString())) {
            eightPlate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            eightPlate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
    }
}
