package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecyclerAdapter: bind fills it with its item, refresh redraws its state only.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final AppCompatActivity mActivity;

    public BaseViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.mActivity = activity;
    }

    public abstract void bind(int position, Object itemData);

    public abstract void refresh(int position);
}
