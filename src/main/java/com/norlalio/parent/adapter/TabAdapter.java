/*
 * Supplies the pages of a tabbed pager from a map of tiles keyed by page position. getCount takes
 * the page count from the map size. getItem looks up the tile at the requested position and
 * creates the fragment matching its name.
 */
package com.norlalio.parent.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norlalio.parent.fragment.ResourcesFragment;
import com.norlalio.parent.fragment.TabAction;
import com.norlalio.parent.fragment.TabAssignments;
import com.norlalio.parent.fragment.TabAttendance;
import com.norlalio.parent.fragment.TabConversation;
import com.norlalio.parent.fragment.TabNotification;
import com.norlalio.parent.fragment.TabTransport;
import com.norlalio.parent.fragment.galleryfolder.GalleryFolderFragment;
import com.norlalio.parent.response_objects.UserResponse;

import java.util.HashMap;

public class TabAdapter extends FragmentPagerAdapter
{
	private static final String TAG = TabAdapter.class.getSimpleName();
	private FragmentManager fragmentManager;
	/**
	 * Keys must cover every position from 0 to size minus 1. A missing key makes getItem fail when
	 * it reads the tile name.
	 */
	private HashMap<Integer, UserResponse.Tiles> tilesMap;

	public TabAdapter(FragmentManager fm, HashMap<Integer, UserResponse.Tiles> tilesMap)
	{
		super(fm);
		this.fragmentManager = fm;

		this.tilesMap = tilesMap;
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment;

		// Names are matched exactly and case-sensitively. Any unrecognised name, such as "action",
		// falls through to the default and gets an Action tab.
		String tabName = tilesMap.get(position).getName();

		switch (tabName)
		{
			case "Action":
				fragment = new TabAction();
				break;

			case "Notification":
				fragment = new TabNotification();
				break;

			case "Assignment":
				fragment = new TabAssignments();
				break;

			case "Attendance":
				fragment = new TabAttendance();
				break;

			case "Conversation":
				fragment = new TabConversation();
				break;

			case "Transport":
				fragment = new TabTransport();
				break;

			case "Gallery":
				fragment = GalleryFolderFragment.newInstance();
				break;

			case "Resources":
				fragment = ResourcesFragment.newInstance();
				break;

			default:
				fragment = new TabAction();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		return tilesMap.size();
	}
}
