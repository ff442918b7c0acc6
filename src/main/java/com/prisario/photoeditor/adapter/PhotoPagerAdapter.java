package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.as;

import com.prisario.photoeditor.fragment.AlbumFragment;
import com.prisario.photoeditor.fragment.AllPictureFragment;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public final class PhotoPagerAdapter extends as {

	private ArrayList<Fragment> fragments = new ArrayList<>();
	private String allTitle;
	private String albumTitle;
	
	public PhotoPagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		// The order is fixed at index 0 for all pictures and index 1 for albums. Both are created
		// once here.
		this.fragments.add(new AllPictureFragment());
		this.fragments.add(new AlbumFragment());
		this.allTitle = activity.getString(R.string.photo_all);
		this.albumTitle = activity.getString(R.string.photo_album);
	}

	@Override
	public Fragment a(int i) {
		return this.fragments.get(i);
	}

	@Override
	public int b() {
		return this.fragments.size();
	}

	@Override
	public CharSequence b(int i) {
		// Any index other than 0 gets the album title.
		return i == 0 ? this.allTitle : this.albumTitle;
	}
}
