/*
 * Lists the names of the recommended apps and, when one is tapped, opens the market details page
 * for the package id at the same position, so both arrays must keep the same length and order.
 */
package com.rensazo.flashlightonclap;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class RecommendedAppsActivity extends ListActivity{
	// The apps of the welcome page's tiles, with the market pages that the tiles open.
	static final String[] names={"Fake Caller","Mood Scanner","MP3 Player"};
	static final String[] ids={"com.example.fakecaller.id","com.example.mood.scanner","com.example.musicplayer"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped position indexes ids directly, so a name added without a matching id would
		// throw an ArrayIndexOutOfBoundsException here.
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ids[position])));
	}
}
