/*
 * Lets the user choose which traffic-control and JAM codes stay muted, with one bell toggle per
 * code where a checked bell means the code is not muted. On creation the activity builds the muted
 * list with getAllMutedCodes and sets each bell from it. That list holds every code of a feature
 * switched off in MainActivity.settingsFile, then every line of MainActivity.muteSettingsFile.
 * Saving rewrites muteSettingsFile from the unchecked bells and closes the screen with a
 * slide-down animation, while back asks for confirmation before leaving without saving.
 * getAllMutedCodes is public and static, so it works without this activity being open.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Bells are kept as separate fields, one per code, and each code string appears in both
 * writeMuteSettings and setAllToggleButtons, so adding a bell means editing onCreate and both
 * methods.
 */
public class MuteTrafficControlAndJAM extends Activity{

	/**
	 * The twelve JAM bells, in declaration order, stand for codes 16100 to 16111: bell_jam_1000 is
	 * 16100 and bell_jam_2200 is 16111.
	 */
	ToggleButton bell_jam_1000, bell_jam_1100, bell_jam_1300,bell_jam_1400,
	             bell_jam_1500, bell_jam_1600, bell_jam_1700, bell_jam_1800, bell_jam_1900, 
	             bell_jam_2000, bell_jam_2100, bell_jam_2200 ;
	
	/**
	 * The eight TC bells, in declaration order, stand for codes 1080 to 1087.
	 */
	ToggleButton bell_tc_0330, bell_tc_0545, bell_tc_0700, bell_tc_1030, bell_tc_1200, 
	             bell_tc_1730, bell_tc_1930, bell_tc_2130;
	
	/**
	 * Top icons for a checked (not muted) and an unchecked (muted) bell; they are loaded in
	 * onCreate before any bell is drawn.
	 */
	Drawable activeBell, nonactiveBell;
	
	@Override
	public void finish() {
		super.finish();
		// Passing 0 as the enter animation gives the next screen none, while this screen slides
		// down; the call follows super.finish() so it applies to this closing transition.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}
	
	// Actions when toggle button is pressed
		public void onToggleClick(View v) {

			// Takes the toggle that was clicked; its checked state has already flipped, so the
			// icon is set to match the new state.
			ToggleButton onJAMClick = (ToggleButton) v;

			//Get State
			boolean isChecked = onJAMClick.isChecked();
			onJAMClick.setCompoundDrawablesWithIntrinsicBounds(null, isChecked ? activeBell : nonactiveBell, null, null);
		}
	
	// Actions when Settings save button is pressed
	public void onSaveMuteSettingsClick(View v){
		
		// The file is written first, and finish() runs even when writing failed, in which case the
		// error shows in a toast.
		writeMuteSettings();
		finish();
	}
	
	// Checks whether Traffic Control is enabled in the settings file (first line, "TC:<boolean>")
	private static boolean isTCSet(){
		boolean result = false;
		// Any failure, such as a missing file or an empty file whose readLine() returns null,
		// lands in the empty catch and leaves the result false. Example: a first line " TC:true "
		// trims to "TC:true", becomes "true" and parses to true; parseBoolean ignores case and
		// gives false for anything else.
		try (BufferedReader br = new BufferedReader(new FileReader(MainActivity.settingsFile))) {
			String line     = br.readLine().trim().replace("TC:", "");
			br.close();
			result = Boolean.parseBoolean(line);
			
		} catch (Exception e) {}
		return result;		
	}
	// Checks whether JAM is enabled in the settings file (second line, "JAM:<boolean>")
	private static boolean isJAMSet(){
		boolean result = false;
		try (BufferedReader br = new BufferedReader(new FileReader(MainActivity.settingsFile))) {
			// Skips the first (TC) line; a file with fewer than two lines throws inside the try
			// and yields false.
			br.readLine();
			String line     = br.readLine().trim().replace("JAM:", "");
			br.close();
			result = Boolean.parseBoolean(line);
		} catch (Exception e) {}
		return result;		
	}
	
	public static List<String> getAllMutedCodes(){
		// A fresh list on each call, with TC and JAM codes first and then the saved ones, so a
		// code can appear twice, which the contains() checks do not mind.
		List<String> listOfMutedCodes = new ArrayList<String>();
	    listOfMutedCodes.clear();
		
	    try{
		    //Add muted TC codes if traffic control is not set
		    if(!isTCSet()){
	        	listOfMutedCodes.add("1080");
	        	listOfMutedCodes.add("1081");
	        	listOfMutedCodes.add("1082");
	        	listOfMutedCodes.add("1083");
	        	listOfMutedCodes.add("1084");
	        	listOfMutedCodes.add("1085");
	        	listOfMutedCodes.add("1086");
	        	listOfMutedCodes.add("1087");
	        }
	    	//Add JAM codes if Jam is not set
	        if(!isJAMSet()){
	        	listOfMutedCodes.add("16100");
	        	listOfMutedCodes.add("16101");
	        	listOfMutedCodes.add("16102");
	        	listOfMutedCodes.add("16103");
		        listOfMutedCodes.add("16104");
		        listOfMutedCodes.add("16105");
		        listOfMutedCodes.add("16106");
		        listOfMutedCodes.add("16107");
		        listOfMutedCodes.add("16108");
		        listOfMutedCodes.add("16109");
		        listOfMutedCodes.add("16110");
		        listOfMutedCodes.add("16111");
	        }
	        
			// Each line of the mute file is one code, trimmed and added as it stands; a blank line
			// adds an empty string.
			BufferedReader br = new BufferedReader(new FileReader(MainActivity.muteSettingsFile));
			while(true){
			     String line = br.readLine();
			     if(line == null)
			        break;
			    line = line.trim();
				listOfMutedCodes.add(line);
			  }
		      br.close();	
		}catch (Exception e) {
			// Reached when the mute file cannot be opened or read; codes already added above stay,
			// and the marker entry matches no bell. Example: TC off, JAM on and no mute file gives
			// 1080 to 1087 plus DUMMY_REC.
			listOfMutedCodes.add("DUMMY_REC");
		}
		return listOfMutedCodes;		
	}
	
	//Write Mute settings
	private void writeMuteSettings(){
		
		try {
			// A switched-off feature shows all its bells unchecked, so for it only the codes
			// already saved, and still unchecked, are written again.
			List<String> savedCodes = new ArrayList<String>();
			// Saved codes must be read before the FileWriter below opens the same file, since that
			// writer empties it.
			try (BufferedReader br = new BufferedReader(new FileReader(MainActivity.muteSettingsFile))) {
				for (String line; (line = br.readLine()) != null;) savedCodes.add(line.trim());
			} catch (Exception e) {}
			// Example: with JAM off and 16103 saved, every JAM bell is unchecked, yet only 16103
			// is written back; with JAM on, each unchecked JAM bell is written whether saved
			// before or not.
			boolean tcSet = isTCSet(), jamSet = isJAMSet();
			BufferedWriter outFile = new BufferedWriter( 
					                       new FileWriter(MainActivity.muteSettingsFile));
	    	
			// Each test writes one code per line when its bell is unchecked, following the field
			// order of the two bell groups.
			if(!bell_jam_1000.isChecked() && (jamSet || savedCodes.contains("16100")))
			   outFile.write("16100\n");
			if(!bell_jam_1100.isChecked() && (jamSet || savedCodes.contains("16101")))
				outFile.write("16101\n");
			if(!bell_jam_1300.isChecked() && (jamSet || savedCodes.contains("16102")))
				 outFile.write("16102\n");
			if(!bell_jam_1400.isChecked() && (jamSet || savedCodes.contains("16103")))
				 outFile.write("16103\n");
			if(!bell_jam_1500.isChecked() && (jamSet || savedCodes.contains("16104")))
				 outFile.write("16104\n");
			if(!bell_jam_1600.isChecked() && (jamSet || savedCodes.contains("16105")))
				 outFile.write("16105\n");
			if(!bell_jam_1700.isChecked() && (jamSet || savedCodes.contains("16106")))
				 outFile.write("16106\n");
			if(!bell_jam_1800.isChecked() && (jamSet || savedCodes.contains("16107")))
				 outFile.write("16107\n");
			if(!bell_jam_1900.isChecked() && (jamSet || savedCodes.contains("16108")))
				 outFile.write("16108\n");
			if(!bell_jam_2000.isChecked() && (jamSet || savedCodes.contains("16109")))
				 outFile.write("16109\n");
			if(!bell_jam_2100.isChecked() && (jamSet || savedCodes.contains("16110")))
				 outFile.write("16110\n");
			if(!bell_jam_2200.isChecked() && (jamSet || savedCodes.contains("16111")))
				 outFile.write("16111\n");
			if(!bell_tc_0330.isChecked() && (tcSet || savedCodes.contains("1080")))
				 outFile.write("1080\n");
			if(!bell_tc_0545.isChecked() && (tcSet || savedCodes.contains("1081")))
				 outFile.write("1081\n");
			if(!bell_tc_0700.isChecked() && (tcSet || savedCodes.contains("1082")))
				 outFile.write("1082\n");
			if(!bell_tc_1030.isChecked() && (tcSet || savedCodes.contains("1083")))
				 outFile.write("1083\n");
			if(!bell_tc_1200.isChecked() && (tcSet || savedCodes.contains("1084")))
				 outFile.write("1084\n");
			if(!bell_tc_1730.isChecked() && (tcSet || savedCodes.contains("1085")))
				 outFile.write("1085\n");
			if(!bell_tc_1930.isChecked() && (tcSet || savedCodes.contains("1086")))
				 outFile.write("1086\n");
			if(!bell_tc_2130.isChecked() && (tcSet || savedCodes.contains("1087")))
				 outFile.write("1087\n");
			
			outFile.flush();
			outFile.close();   	
			// The toast appears only after every write and the close succeeded; any exception goes
			// to the catch, which shows its text instead.
			Toast.makeText(getApplicationContext(), "Settings saved !", Toast.LENGTH_LONG).show();
			
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	//Set all toggle buttons based in mute settings
	private void setAllToggleButtons() {
		
		// Read once per call; for a switched-off feature this list holds all its codes, so its
		// bells come out unchecked.
		List<String> listOfMutedCodes = getAllMutedCodes();
		
		// A bell is checked, meaning not muted, exactly when its code is missing from the list.
		bell_jam_1000.setChecked(!listOfMutedCodes.contains("16100"));
		bell_jam_1100.setChecked(!listOfMutedCodes.contains("16101"));
		bell_jam_1300.setChecked(!listOfMutedCodes.contains("16102"));
		bell_jam_1400.setChecked(!listOfMutedCodes.contains("16103"));
		bell_jam_1500.setChecked(!listOfMutedCodes.contains("16104"));
		bell_jam_1600.setChecked(!listOfMutedCodes.contains("16105"));
		bell_jam_1700.setChecked(!listOfMutedCodes.contains("16106"));
		bell_jam_1800.setChecked(!listOfMutedCodes.contains("16107"));
		bell_jam_1900.setChecked(!listOfMutedCodes.contains("16108"));
		bell_jam_2000.setChecked(!listOfMutedCodes.contains("16109"));
		bell_jam_2100.setChecked(!listOfMutedCodes.contains("16110"));
		bell_jam_2200.setChecked(!listOfMutedCodes.contains("16111"));
		bell_tc_0330.setChecked(!listOfMutedCodes.contains("1080"));
		bell_tc_0545.setChecked(!listOfMutedCodes.contains("1081"));
		bell_tc_0700.setChecked(!listOfMutedCodes.contains("1082"));
		bell_tc_1030.setChecked(!listOfMutedCodes.contains("1083"));
		bell_tc_1200.setChecked(!listOfMutedCodes.contains("1084"));
		bell_tc_1730.setChecked(!listOfMutedCodes.contains("1085"));
		bell_tc_1930.setChecked(!listOfMutedCodes.contains("1086"));
		bell_tc_2130.setChecked(!listOfMutedCodes.contains("1087"));
		
		// Icons are set only after every setChecked, since each reads the state just set; the
		// choice matches onToggleClick.
		bell_jam_1000.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1000.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1100.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1100.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1300.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1300.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1400.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1400.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1500.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1500.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1600.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1600.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1700.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1700.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1800.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1800.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_1900.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_1900.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_2000.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_2000.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_2100.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_2100.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_jam_2200.setCompoundDrawablesWithIntrinsicBounds(null, bell_jam_2200.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_0330.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_0330.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_0545.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_0545.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_0700.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_0700.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_1030.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_1030.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_1200.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_1200.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_1730.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_1730.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_1930.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_1930.isChecked() ? activeBell : nonactiveBell, null, null);
		bell_tc_2130.setCompoundDrawablesWithIntrinsicBounds(null, bell_tc_2130.isChecked() ? activeBell : nonactiveBell, null, null);
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mute_tc_jam);
		
		// Drawables load before setAllToggleButtons runs, as it uses them for every bell's icon.
		activeBell = getResources().getDrawable(R.drawable.belltrans);
		nonactiveBell = getResources().getDrawable(R.drawable.nobelltrans);
		
		//JAM
		bell_jam_1000 =  (ToggleButton) findViewById(R.id.bell_jam_1000);
		bell_jam_1100 =  (ToggleButton) findViewById(R.id.bell_jam_1100);
		bell_jam_1300 =  (ToggleButton) findViewById(R.id.bell_jam_1300);
		bell_jam_1400 =  (ToggleButton) findViewById(R.id.bell_jam_1400);
		bell_jam_1500 =  (ToggleButton) findViewById(R.id.bell_jam_1500);
		bell_jam_1600 =  (ToggleButton) findViewById(R.id.bell_jam_1600);
		bell_jam_1700 =  (ToggleButton) findViewById(R.id.bell_jam_1700);
		bell_jam_1800 =  (ToggleButton) findViewById(R.id.bell_jam_1800);
		bell_jam_1900 =  (ToggleButton) findViewById(R.id.bell_jam_1900);
		bell_jam_2000 =  (ToggleButton) findViewById(R.id.bell_jam_2000);
		bell_jam_2100 =  (ToggleButton) findViewById(R.id.bell_jam_2100);
		bell_jam_2200 =  (ToggleButton) findViewById(R.id.bell_jam_2200);
		//TC
		bell_tc_0330 =  (ToggleButton) findViewById(R.id.bell_tc_0330);
		bell_tc_0545 =  (ToggleButton) findViewById(R.id.bell_tc_0545);
		bell_tc_0700 =  (ToggleButton) findViewById(R.id.bell_tc_0700);
		bell_tc_1030 =  (ToggleButton) findViewById(R.id.bell_tc_1030);
		bell_tc_1200 =  (ToggleButton) findViewById(R.id.bell_tc_1200);
		bell_tc_1730 =  (ToggleButton) findViewById(R.id.bell_tc_1730);
		bell_tc_1930 =  (ToggleButton) findViewById(R.id.bell_tc_1930);
		// All twenty bell fields must be found here before setAllToggleButtons runs, as it calls
		// setChecked on every one.
		bell_tc_2130 =  (ToggleButton) findViewById(R.id.bell_tc_2130);
					
		//Set all toggle buttons based in mute settings
		setAllToggleButtons();
		
	}
	
	@Override
	public void onBackPressed() {

		// The default back handling is not called, so the screen closes only through the dialog's
		// Ok button.
		AlertDialog.Builder alertBox = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		alertBox.setMessage("\nGo Back without SAVE ?\n");

		
		// Not cancelable, so back or a touch outside cannot dismiss the dialog; Ok finishes
		// without writing the mute file, and Cancel stays on this screen.
		Dialog d = alertBox.setCancelable(false).setPositiveButton("Ok",
				            new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog,
						           int id) {
	            dialog.dismiss();
	            finish();
				      }
    	        })
    			.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
					}
				}).show();
			
				// The dialog's message and button views exist only after show(), so they are
				// looked up here by framework id and recolored; button1 is the positive (Ok)
				// button and button2 the negative (Cancel) one.
				int id = d.getContext().getResources().
				getIdentifier("android:id/message", null, null);
				TextView tv = (TextView) d.findViewById(id);
				tv.setTextColor(Color.parseColor("#009688"));

				id = d.getContext().getResources().
				getIdentifier("android:id/button1", null, null);
				Button btn = (Button) d.findViewById(id);
				btn.setTextColor(Color.parseColor("#009688"));

				id = d.getContext().getResources().
				getIdentifier("android:id/button2", null, null);
                Button btn1 = (Button) d.findViewById(id);
				btn1.setTextColor(Color.parseColor("#009688"));

	}
	
}
