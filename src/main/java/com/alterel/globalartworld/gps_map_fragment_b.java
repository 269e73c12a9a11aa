/*
 * A pager page that, each time its view is created, opens MontDatabaseAdapter and hands the rows
 * of get_tracking(0) and get_project(0) to MapLogAdapter to fill the list.
 */
package com.alterel.globalartworld;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The "Tracking Logs" tab: every stored tracking row, newest first, with its project's title.
 */
public class gps_map_fragment_b extends Fragment
{
   public static final String ARG_PAGE = "ARG_PAGE";

   public static gps_map_fragment_b newInstance(int page)
   {
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		// Kept in the arguments Bundle beside the page number, so both values survive when the
		// system recreates the fragment.
		args.putString("TAG", "B");
		gps_map_fragment_b fragment = new gps_map_fragment_b();
		fragment.setArguments(args);
		return fragment;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
		View view = inflater.inflate(R.layout.gps_map_fragment_b, container, false);

		MontDatabaseAdapter MontDBHelper = new MontDatabaseAdapter(getActivity());
		ListView lv = (ListView) view.findViewById(R.id.project_maplog_view);
		// The project list goes in with the tracking rows, so the adapter can match each row to
		// its project's title.
		lv.setAdapter(new MapLogAdapter(getActivity().getApplicationContext(), MontDBHelper.get_tracking(0), MontDBHelper.get_project(0)));

		return view;
   }
}
