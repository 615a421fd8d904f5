/*
 * Shows a list of strings as single text rows in a RecyclerView, one picker_item per entry. The
 * adapter keeps the caller's list by reference, so changes made to it appear after the next notify
 * call. addAll swaps in a whole new list.
 */
package com.garneren.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garneren.door.R;

import java.util.List;

public class PickAdapter extends RecyclerView.Adapter<PickAdapter.PickViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> dataList;

    public PickAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // No copy is made, and a null list would make getItemCount throw.
        dataList = data;
    }

    @NonNull
    @Override
    public PickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.picker_item, parent, false);
        return new PickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PickViewHolder holder, int position) {
        String s = dataList.get(position);
        holder.mPickerView.setText(s);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<String> data) {
        // Replaces the list reference rather than appending to it, then redraws all rows.
        dataList = data;
        notifyDataSetChanged();
    }

    static class PickViewHolder extends RecyclerView.ViewHolder {

        private final TextView mPickerView;

        public PickViewHolder(@NonNull View itemView) {
            super(itemView);
            mPickerView = itemView.findViewById(R.id.tv_picker_name);
        }
    }
}
