/*
 * Shows the current edit-history bitmap in a GPU view beside a horizontal list of filters, where
 * entry 0 is the unfiltered original. onCreateView loads the bitmap and builds a small square
 * thumbnail source that the list holders read. It also wires the list and buttons, while
 * FilterHolder clicks update mCurrentFilter and mCurrentFilterIndex. Holding the compare button or
 * the image shows filter 0 for as long as it is held. OK either returns the untouched bitmap or
 * turns on the activity's processing state and hands off to FilterBitmapRunnable.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.loader.FilterLoader;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.myview.GPUImageView;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.lb.library.thread.ThreadPool;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FilterFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private static final int UPDATE_BORDER = 1;
    /**
     * Set in onAttach by casting the context, so the host must be a PhotoEditorActivity or the
     * cast throws.
     */
    PhotoEditorActivity mActivity;
    GPUImageView mGpuImage;
    FilterAdapter mAdapter;
    /**
     * Adapter position of the selected filter; 0 means no filter and drives the shortcuts in
     * onClick and onTouch.
     */
    int mCurrentFilterIndex;
    Filter mCurrentFilter;
    /**
     * Centre-cropped square at one fifth size, read by every holder as its thumbnail source, so it
     * must exist before the adapter creates holders.
     */
    Bitmap scaledBitmap;
    private Bitmap mCurrentBitmap;

    public FilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            case R.id.ok_btn:
                // With the original selected there is nothing to render, so the current bitmap
                // goes back unchanged.
                if (mCurrentFilterIndex != 0) {
                    mActivity.processing(true);
                    mGpuImage.setVisibility(View.GONE);
                    // Full-size filtering runs off the main thread, with the GPU view hidden
                    // meanwhile.
                    ThreadPool.execute(new FilterBitmapRunnable(this));
                } else {
                    mActivity.onBitmapChanged(mCurrentBitmap);
                    mActivity.onBackPressed();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_filter, null);
        root.setOnTouchListener(this);
        mCurrentBitmap = EditHistory.getInstance().getBitmap();
        int h = mCurrentBitmap.getHeight();
        int w = mCurrentBitmap.getWidth();
        float r = (float) h / (float) w;
        Matrix matrix = new Matrix();
        matrix.postScale(0.2f, 0.2f);
        // Crops the middle square of the longer side: a 1000x1500 bitmap gives r = 1.5, a
        // 1000x1000 crop starting at y = 250, then the 0.2 scale makes it 200x200.
        if (r > 1f) {
            scaledBitmap = Bitmap.createBitmap(mCurrentBitmap, 0, (h - w) / 2, w, w, matrix, false);
        } else if (r < 1f) {
            scaledBitmap = Bitmap.createBitmap(mCurrentBitmap, (w - h) / 2, 0, h, h, matrix, false);
        } else {
            scaledBitmap = Bitmap.createBitmap(mCurrentBitmap, 0, 0, w, h, matrix, false);
        }

        mGpuImage = root.findViewById(R.id.gpuimage);
        int color = mActivity.getResources().getColor(R.color.content_background_color);
        // The GPU view takes colour channels as 0..1 floats, so each 0..255 component is divided
        // by 255.
        mGpuImage.setBackgroundColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f);
        RecyclerView mRecyclerView = root.findViewById(R.id.filter_recyclerview);
        int space = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
        mRecyclerView.addItemDecoration(new SpacingDecoration(space, false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        List<Filter> filters = FilterLoader.loadFilters(mActivity, mGpuImage.getFilter());
        mCurrentFilterIndex = 0;
        // Entry 0 is treated as the original throughout this class and the holders, and starts out
        // selected.
        mCurrentFilter = filters.get(mCurrentFilterIndex);
        mGpuImage.setImage(mCurrentBitmap);
        // Built only after scaledBitmap is set, because holder constructors read it.
        mAdapter = new FilterAdapter(this, filters);
        mRecyclerView.setAdapter(mAdapter);
        root.findViewById(R.id.filter_compare_btn).setOnTouchListener(this);
        mGpuImage.setOnTouchListener(this);
        root.findViewById(R.id.cancel_btn).setOnClickListener(this);
        root.findViewById(R.id.ok_btn).setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any filter downloads started from the list once its views are gone.
        DownloadManager.cancelAll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.filter_compare_btn || v.getId() == R.id.gpuimage) {
            // With nothing applied there is nothing to compare, so the compare views let the event
            // pass through.
            if (mCurrentFilterIndex != 0) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Press shows filter 0, and release, cancel or outside restores
                    // mCurrentFilter, so comparing never changes the selection.
                    mGpuImage.setFilter(mAdapter.filters.get(0));
                    mGpuImage.requestRender();
                    v.setPressed(true);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                    mGpuImage.setFilter(mCurrentFilter);
                    mGpuImage.requestRender();
                    v.setPressed(false);
                }
            } else {
                return false;
            }
            return true;
        }
        // Every other view, including the root, consumes all its touches.
        return true;
    }

}
