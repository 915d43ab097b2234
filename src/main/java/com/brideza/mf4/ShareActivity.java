package com.brideza.mf4;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

public class ShareActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
	}
	
	public void click(View v) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		// The chooser is started before finish(), so it still opens after this activity closes.
		if (v == findViewById(R.id.ButtonShare)) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Multi Facebook");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "Multi Fcebook best app for Facebook https://play.google.com/store/apps/details?id=com.brideza.mf4&hl=en");
			startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
			// IS_SHARE is set after sharing or rating; it records that the user acted on this
			// prompt.
			editor.putBoolean("IS_SHARE", true);
			editor.commit();
			this.finish();
		} else if (v == findViewById(R.id.ButtonRate)) {
			Intent browseIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.brideza.mf4"));
			startActivity(browseIntent);
			editor.putBoolean("IS_SHARE", true);
			editor.commit();
			this.finish();
		} else if (v == findViewById(R.id.ButtonLater)) {
			// "Later" commits no new values, so IS_SHARE keeps whatever it held before.
			editor.commit();
			this.finish();
		}
	}
}
