/*
 * Fragment pager with exactly two pages, all pictures first and albums second. Both fragments are
 * created once in the constructor and returned again on every getItem call.
 */
package com.prisario.photoeditor.adapter;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisario.photoeditor.fragment.AlbumFragment;
import com.prisario.photoeditor.fragment.AllPictureFragment;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public final class PhotoPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments = new ArrayList<>();
	private String allTitle;
	private String albumTitle;
	
	public PhotoPagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		this.fragments.add(new AllPictureFragment());
		this.fragments.add(new AlbumFragment());
		// Titles are resolved once here from string resources, so they follow the locale active at
		// construction.
		this.allTitle = activity.getString(R.string.photo_all);
		this.albumTitle = activity.getString(R.string.photo_album);
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position 0 is titled photo_all; any other position gets photo_album.
		return position == 0 ? this.allTitle : this.albumTitle;
	}
}
