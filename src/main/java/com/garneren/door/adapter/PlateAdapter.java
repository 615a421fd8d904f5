/*
 * Lists plate entries in a RecyclerView, each row with its plate text, one label per device type
 * and an edit icon. Binding stamps each bean's id with its position, and changeItem relies on that
 * id to put an edited bean back at the same index. A tap on the edit icon hands the row's bean to
 * the listener set through setOnEditClickListener.
 */
package com.garneren.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.garneren.door.R;
import com.garneren.door.bean.CarPlateBean;

import java.util.ArrayList;
import java.util.List;

public class PlateAdapter extends RecyclerView.Adapter<PlateAdapter.PlateViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CarPlateBean> dataList;
    private OnEditClickListener mOnEditClickListener;

    public PlateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public PlateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_plate, parent, false);
        return new PlateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlateViewHolder holder, int position) {

        final CarPlateBean carPlateBean = dataList.get(position);
        // The bean itself is changed here, so its id reflects the position it was last bound at; a
        // bean that was never bound keeps whatever id it had.
        carPlateBean.setId(position);
        holder.carPlate.setText(carPlateBean.getPlateInfo());
        // Recycled holders still hold the previous row's labels, so the container is emptied
        // before new ones are added.
        holder.mFlexboxLayout.removeAllViews();
        List<Integer> types = carPlateBean.getDeviceTypes();
        if (!types.isEmpty()) {
            for (int i = 0; i < types.size(); i++) {
                View view = inflater.inflate(R.layout.item_plate_type, null);
                TextView typeName = view.findViewById(R.id.type_name);
                // Type codes 1, 2 and 3 pick the three label texts; any other code still adds a
                // label, but no text is set on it here.
                switch (types.get(i)) {
                    case 1:
                        typeName.setText("智能卷帘门BF"); // 1:BF; 2:HG; 3:GH
                        break;
                    case 2:
                        typeName.setText("智能卷帘门HG");
                        break;
                    case 3:
                        typeName.setText("智能卷帘门GH");
                        break;
                }
                holder.mFlexboxLayout.addView(view);
            }
        }

        holder.carEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is ignored.
                if (null != mOnEditClickListener)
                    mOnEditClickListener.onEdit(carPlateBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Appends and redraws all rows; the new bean gets its id when it is first bound.
     */
    public void add(CarPlateBean carPlateBean) {
        dataList.add(carPlateBean);
        notifyDataSetChanged();
    }

    public void changeItem(CarPlateBean carPlateBean) {
        // The bean goes back in at the index stored in its id, so it must have been bound first
        // and the list must not have shifted since.
        dataList.remove(carPlateBean.getId());
        dataList.add(carPlateBean.getId(), carPlateBean);
        notifyDataSetChanged();
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.mOnEditClickListener = onEditClickListener;
    }

    static class PlateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.car_plate)
        TextView carPlate;
        @BindView(R.id.car_type)
        FlexboxLayout mFlexboxLayout;
        @BindView(R.id.car_edit)
        ImageFilterView carEdit;

        public PlateViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnEditClickListener {
        void onEdit(CarPlateBean carPlateBean);
    }

}
