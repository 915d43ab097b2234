package com.brideza.mf4;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

public class FirstActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first);
	}
	
	public void click(View v){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		
		// START_INIT marks the first-run choice as made; it is written whichever button was
		// pressed.
		editor.putBoolean("START_INIT", true);
		
		
		if(v == findViewById(R.id.ButtonFirstFreeMode)){
			editor.putBoolean("FREE_MODE", true);
			editor.putBoolean("MOBILE_MODE", true);
		}else if(v == findViewById(R.id.ButtonFirstMobileMode)){
			editor.putBoolean("FREE_MODE", false);
			editor.putBoolean("MOBILE_MODE", true);
		}else if(v == findViewById(R.id.ButtonFirstDesktopMode)){
			editor.putBoolean("FREE_MODE", false);
			editor.putBoolean("MOBILE_MODE", false);
		}
		
		// These defaults are written on every pick and overwrite any earlier values of these keys.
		editor.putBoolean("DISABLE_IMAGES", false);
		editor.putBoolean("AUTO_CLEAR_CACHE", true);
		editor.putBoolean("HARDWARE_ACCELERATION", true);
		editor.putBoolean("NOTIFICATIONS", true);
		
		// commit() writes synchronously, so the values are stored before the result is set and the
		// activity closes.
		editor.commit();
		setResult(RESULT_OK);
		this.finish();
	}
}
