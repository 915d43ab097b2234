package com.brideza.mf4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.mf4.Utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.io.FileUtils;

public class Profiles extends Activity {
	private ListView list;
	private Button buttonSaveSession;
	private static String name;
	private File sdPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profiles);
		buttonSaveSession = findViewById(R.id.ButtonSavaCurrentSession);
		// Saving needs a logged-in session, so the button is disabled otherwise.
		if(!MainActivity.isLogin){
			buttonSaveSession.setText(getString(R.string.not_logged));
			buttonSaveSession.setEnabled(false);
		}
		list = findViewById(R.id.ListSession);
		init();
	}
	
	private void init(){
		// Each saved profile is a subdirectory here holding a single "cookie" file.
		sdPath = new File("/data/data/" + getPackageName() + "/profiles/");
		if(!sdPath.exists()){
			sdPath.mkdir();
		}
		UpdateList();
	}
	
	public void click(View v){
		if(v == buttonSaveSession){
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.enter_session_name));  

			final EditText input = new EditText(this);  
			input.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			alert.setView(input);  

			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {  
					String value = input.getText().toString().trim(); 
					// Names longer than 15 characters keep their first 15; a 16-character name
					// becomes 15.
					if(value.length() >= 16){
						value = value.substring(0, 15);
					}
					name = value;
					try {
						SaveSession(name);
					} catch (IOException e) {
						
					} finally{
						// The list is refreshed whether or not saving succeeded.
						UpdateList();
					}
				}  
			});  

			alert.setNegativeButton("Cancel",  
					new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,  
						int whichButton) {  
					dialog.cancel();  
				}  
			});  
			alert.show();
		}
	}
	
	private void UpdateList(){
		FilenameFilter filter = new FilenameFilter(){
		    public boolean accept(File dir, String name) {
		        // Only directories count as profiles; plain files in the folder are not listed.
		        return new File(dir, name).isDirectory();
		    }
		};
		String[] profiles = sdPath.list(filter);   
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.xml.list_item_profiles, profiles);
		list.setAdapter(adapter);
		registerForContextMenu(list);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				TextView tv = (TextView)v;
				try {
					SetSession(tv.getText().toString());
				} catch (IOException e) {
					Utils.toastShort(getString(R.string.error)+" code 6");
				}
			}
		});
 	}
	
	private void SaveSession(String name) throws IOException{
		if(name == null || name.length() == 0){
			Utils.toastShort(getString(R.string.error)+" code 3");
			return;
		}
		// An existing profile of the same name is never overwritten; the toast reports it instead.
		File cr = new File("/data/data/" + getPackageName() + "/profiles/" + name + "/");
		if(!cr.exists()){
			CookieManager.getInstance().setAcceptCookie(true);
			// The whole cookie string for the site is stored as one line.
			String cookies = CookieManager.getInstance().getCookie("https://.facebook.com/");
			cr.mkdir();
			PrintWriter out = new PrintWriter(cr.getAbsolutePath()+"/cookie");

			out.println(cookies);
			out.close();
		}else{
			Utils.toastShort(getString(R.string.error)+" code 78");
		}
	}
	
	private void SetSession(String name) throws IOException{
		String cookies = readFileAsString("/data/data/" + getPackageName() + "/profiles/" + name + "/cookie");
		// Each ";"-separated part is set as its own cookie for the domain; a missing file gives
		// one empty token.
		String[] tokens = cookies.split(";");
		for(String t : tokens){
			CookieManager.getInstance().setCookie(".facebook.com", t);
		}
		// RESULT_OK tells the caller that a stored session has been applied.
		setResult(RESULT_OK);
		this.finish();
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v == list) {
			menu.add(0, 1, 0, getString(R.string.delete_session));
			menu.add(0, 2, 0, getString(R.string.set_session));
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Ids 1 and 2 match the items added in onCreateContextMenu.
		if (item.getItemId() == 1) {
			AdapterContextMenuInfo acmi = (AdapterContextMenuInfo) item
					.getMenuInfo();
			TextView tv = (TextView) acmi.targetView;
			String nameDel = tv.getText().toString();
			try {
				FileUtils.deleteDirectory(new File(sdPath + "/" + nameDel
						+ "/"));
			} catch (IOException e) {
				Utils.toastShort(getString(R.string.error)+" code 6");
			}
			UpdateList();
		} else if (item.getItemId() == 2) {
			AdapterContextMenuInfo acmi = (AdapterContextMenuInfo) item.getMenuInfo();
			TextView tv = (TextView) acmi.targetView;
			try {
				SetSession(tv.getText().toString());
			} catch (IOException e) {
				Utils.toastShort(getString(R.string.error)+" code 6");
			}
		} else {
			return super.onContextItemSelected(item);
		}

		return true;
	}
	
	public static String readFileAsString(String filePath){
		String result = "";
		File file = new File(filePath);
		if(file.exists()){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				while(fis.available() > 0){
					char current = (char)fis.read();
					result += String.valueOf(current);
				}
			} catch (Exception e) {
				
			} finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						
					}
				}
			}
		}
		
		return result;
	}
}
