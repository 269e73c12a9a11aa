package com.alterel.globalartworld;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Hosts the two tabs of pager_adapter, "Projects" and "Tracking Logs". Its intent carries the
 * login extras (login, password, login_name) that the projects tab passes on.
 */
public class project_tracking extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_tracking);
		ViewPager pager = (ViewPager) findViewById(R.id.project_tracking_pager);
		pager.setAdapter(new pager_adapter(getSupportFragmentManager()));
	}
}
