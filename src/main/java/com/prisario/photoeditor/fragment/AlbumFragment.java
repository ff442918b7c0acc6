package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.base.BaseActivity;

import photo.editor.photofilter.photocollage.R;

public class AlbumFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so loadData can use it there.
     */
    BaseActivity mActivity;
    AlbumAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.recycler_view, null);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AlbumAdapter(this);
        rv.setAdapter(mAdapter);
        loadData();
        return rv;
    }

    public void loadData() {
        // Each call starts a new AlbumLoadTask that fills mAdapter.
        new AlbumLoadTask(mActivity.getContentResolver(), mAdapter).execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is only read here and never cleared. It is checked on every resume, including
        // the first.
        if (mActivity.isMediaDataChanged) {
            loadData();
        }
    }

}
