package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows are BaseViewHolders: each view type names its layout
 * (getLayoutId) and its holder (createViewHolder). refreshAll asks every row to refresh its
 * state (BaseViewHolder.refresh) without binding it again.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String PAYLOAD_REFRESH = "refresh";

    protected final AppCompatActivity activity;

    public BaseRecyclerAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutId(int viewType);

    public abstract BaseViewHolder createViewHolder(View view, int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(activity.getLayoutInflater().inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains(PAYLOAD_REFRESH)) {
            ((BaseViewHolder) holder).refresh(position);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_REFRESH);
    }
}
