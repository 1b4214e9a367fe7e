/*
 * Lets the user fill in hourly entries still missing today and yesterday for one checker type
 * (thought, word or action), then saves the chosen ones. onCreate reads the type from the intent
 * and asks DBProcessor for the missing hours on both dates. It then adds one row per missing hour,
 * each with a slot label and a spinner backed by the list that matches the type. Each spinner's
 * pick is kept in hmToWriteBack under a "date:hour" key, and onThoughtCheckerOkClick turns every
 * non-zero pick into a database record. Leaving with back asks for confirmation and drops the
 * picks.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThoughtCheckerEditor extends Activity {

	private TextView whatAllThoughtEdit;
	/**
	 * Maps "date:hour" to the selected list position for each missing-hour spinner. The selection
	 * listeners in onCreate fill it, and only the save method reads it.
	 */
	public HashMap<String, Integer> hmToWriteBack;
	private Dialog dl;
	private TextView spinnerText;
	/**
	 * Stays true only when neither loop in onCreate finds a missing hour; it then brings up the
	 * nothing-to-edit dialog.
	 */
	private boolean allEntriesAreFilled = true;
	/**
	 * Both are set in onCreate before any spinner exists and form the date half of every
	 * hmToWriteBack key.
	 */
	private String todaysDate, yestDate;
	/**
	 * Replaced in onCreate by the intent extra. It picks the spinner list there and the list and
	 * rate array on save, so the two branch chains must stay in step.
	 */
	String checkerType = "THOUGHT";
	
	

	public void onThoughtCheckerOkClick(View v) {

		boolean savedOnes = false;
		DBProcessor processor = new DBProcessor(ThoughtCheckerEditor.this);
		try {
			processor.open();

			// Each key is split at ":" into the date and the hour, e.g. todaysDate+":14" gives
			// hour 14.
			for (Map.Entry<String, Integer> entry : hmToWriteBack.entrySet()) {
				// A value of 0 means the spinner is on its first entry; such rows are not saved.
				if (entry.getValue() != 0) {
					// Text and rate are taken at the same position from the list the adapter
					// showed, e.g. position 3 on WORD uses CombinedWordsList.get(3) and
					// speakRate[3].
					if(checkerType.equals("THOUGHT"))
					processor.insertRecordIntoCheckerMaster(entry.getKey()
							.split(":")[0], Integer.parseInt(entry.getKey()
							.split(":")[1]), "THOUGHT",
							ListMaster.CombinedThoughtsList.get(entry.getValue()), ListMaster.thoughtRate[entry.getValue()]);
					else if(checkerType.equals("WORD"))
						processor.insertRecordIntoCheckerMaster(entry.getKey()
						.split(":")[0], Integer.parseInt(entry.getKey()
						.split(":")[1]), "WORD",
						ListMaster.CombinedWordsList.get(entry.getValue()), ListMaster.speakRate[entry.getValue()]);
					else if(checkerType.equals("ACTION"))
						processor.insertRecordIntoCheckerMaster(entry.getKey()
						.split(":")[0], Integer.parseInt(entry.getKey()
						.split(":")[1]), "ACTION",
						ListMaster.CombinedActionsList.get(entry.getValue()), ListMaster.actionRate[entry.getValue()]);
					else
						processor.insertRecordIntoCheckerMaster(entry.getKey()
						.split(":")[0], Integer.parseInt(entry.getKey()
						.split(":")[1]), "THOUGHT",
						ListMaster.CombinedThoughtsList.get(entry.getValue()), ListMaster.thoughtRate[entry.getValue()]);
				
					// Set only after an insert call returns, so the toast reports whether at least
					// one record went through.
					savedOnes = true;
				}

			}

			Toast.makeText(getApplicationContext(),
					savedOnes ? "Saved successfully !!" : "Nothing to save !!!", 
							Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		} finally {
			// Runs even after an exception, which the empty catch discards, so the processor is
			// closed and the screen closes in every case.
			processor.close();
			finish();
		}

	}

	
	/**
	 * Builds the transparent, untitled "wait.." dialog shown while onCreate queries the database.
	 * If the Dialog constructor throws, dl stays null, which is why callers check it first.
	 */
	private void initSpinner() {
		try {
			dl = new Dialog(ThoughtCheckerEditor.this, android.R.style.Theme_Dialog);
			dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dl.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dl.setContentView(R.drawable.custom_progress_background);
			spinnerText = (TextView) dl.findViewById(R.id.spinnerText);
			spinnerText.setText("wait..");
			dl.setCancelable(true);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_thought_checker);
		whatAllThoughtEdit = (TextView)findViewById(R.id.whatAllThoughtEdit);
		
		//Extracting the type THOUGHT, WORD OR ACTION
		try{
			// getStringExtra returns null when the extra is absent, hence the THOUGHT fallback;
			// any other non-null value is kept as it is.
			checkerType = getIntent().getStringExtra("THOUGHT_WORD_ACTION");
			if(checkerType == null) checkerType = "THOUGHT";
		}
		catch(Exception e){
			checkerType = "THOUGHT";
		}
		
		whatAllThoughtEdit.setText("Edit Missing - "+checkerType);
		
		hmToWriteBack = new HashMap<String, Integer>();
		initSpinner();
		if (dl != null) dl.show();
		
		DBProcessor processor = new DBProcessor(this);
		processor.openToRead();
		
		
		Calendar c = Calendar.getInstance();
		// Calendar months run from 0, hence the +1.
		todaysDate = DBProcessor.getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		// Today's rows only cover hours up to the current one, so before 10 o'clock the first loop
		// adds none.
		int currentHr = c.get(Calendar.HOUR_OF_DAY);
		List<Integer> missingThoughtWordActionHrsToday = processor.getMissingHoursOn(todaysDate, checkerType);
		// Stepping back a day through Calendar carries over month and year boundaries, e.g. the
		// first of a month becomes the last day of the previous month.
		c.add(Calendar.DATE, -1);
		yestDate = DBProcessor.getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		List<Integer> missingThoughtWordActionHrsYesterday = processor.getMissingHoursOn(yestDate, checkerType);
		
		// Closed before any views are built; everything needed now sits in the two hour lists.
		processor.close();
		LinearLayout.LayoutParams params65 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , 65);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.mainRL);
		TextView day = new TextView(ThoughtCheckerEditor.this);
		TextView yday = new TextView(ThoughtCheckerEditor.this);
		//ids 1 and 2 anchor the rows placed below each heading
		day.setId(1); 
		yday.setId(2);
		day.setText("Today");
		yday.setText("Yesterday");
		day.setLayoutParams(params65);
		day.setGravity(Gravity.CENTER);
		yday.setGravity(Gravity.CENTER);
		day.setBackgroundColor(Color.parseColor("#009688"));
		yday.setBackgroundColor(Color.parseColor("#00A5C4"));
		day.setTextColor(Color.parseColor("#FFFFFF"));
		yday.setTextColor(Color.parseColor("#FFFFFF"));
		day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		yday.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		rl.addView(day);
		
		RelativeLayout.LayoutParams params65_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 65);
		RelativeLayout.LayoutParams params150 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 250);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// -1 is RelativeLayout.TRUE. This shared params object centers every slot label vertically
		// in its row.
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The lists must be filled before one of them is handed to the adapter.
		ListMaster.populateThoughtSpeakActionArrayList();
		
		// One adapter serves every spinner, so a position means the same entry in every row and on
		// save.
		CustomAdapter adapter ;
		if(checkerType.equals("THOUGHT")){
		 adapter = new CustomAdapter(ListMaster.CombinedThoughtsList);
	   } else if(checkerType.equals("WORD")){
		 adapter = new CustomAdapter(ListMaster.CombinedWordsList);
	   } else if(checkerType.equals("ACTION")){
		 adapter = new CustomAdapter(ListMaster.CombinedActionsList);
	   } else{
		 adapter = new CustomAdapter(ListMaster.CombinedThoughtsList);
	   }
		
		// Row ids start at 4, after headings 1 and 2. Hours never exceed 23, so today adds at most
		// 14 rows (ids 4 to 17), clear of yesterday's ids from 51.
		int id = 3;
		hmToWriteBack.clear();
		 for(int i=currentHr; i>=10 ; i--)
		 {
			 if(missingThoughtWordActionHrsToday.contains(i)){
				 allEntriesAreFilled = false;
				 id = id + 1;
				 RelativeLayout rl2 = new RelativeLayout(ThoughtCheckerEditor.this);
				 TextView tmpTv = new TextView(ThoughtCheckerEditor.this);
				 // The label id is the row id + 500 so the spinner can be placed right of it, e.g.
				 // row 4 gets label 504 and spinner 16112.
				 tmpTv.setId(id + 500);
				 tmpTv.setLayoutParams(params);
				 tmpTv.setGravity(Gravity.CENTER);
				 tmpTv.setPadding(5, 0, 5, 0);
				 // Shows the hour ending at i, e.g. i=14 gives "13:00-14:00". Hour 10 is spelled
				 // out to get the leading zero of "09".
				 tmpTv.setText(i==10?"09:00-10:00":(i-1)+":00-"+i+":00");
				 tmpTv.setTextColor(Color.parseColor("#009688"));
				 tmpTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				 
				 final Spinner ThoughtWordActionSpinner = new Spinner(ThoughtCheckerEditor.this);
				 ThoughtWordActionSpinner.setId(id + 16108);
				 // The hour is kept as the tag; the listener reads it back to build the key.
				 ThoughtWordActionSpinner.setTag(i);
				 ThoughtWordActionSpinner.setPadding(5, 0, 5, 0);
				 
				 RelativeLayout.LayoutParams p150 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , 240);
				 p150.addRule(RelativeLayout.RIGHT_OF, id+500);
				 p150.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				 ThoughtWordActionSpinner.setLayoutParams(p150);
				 
				 ThoughtWordActionSpinner.setAdapter(adapter);
				 // false turns off the animation. Position 0 is the starting entry and is skipped
				 // on save.
				 ThoughtWordActionSpinner.setSelection(0, false);
				 ThoughtWordActionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		             @Override
		             public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		                 try {
		                     // e.g. hour 14 stores todaysDate+":14"; a later pick on the same row
		                     // replaces the earlier one.
		                     hmToWriteBack.put(todaysDate+":"+parentView.getTag(), position);
		                 }
		                 catch (Exception e) {

		                 }
		             }

		             @Override
		             public void onNothingSelected(AdapterView<?> parentView) {
		                 
		             }
		         });
				
				rl2.addView(tmpTv);
				rl2.addView(ThoughtWordActionSpinner);
				rl2.setId(id);
				
				RelativeLayout.LayoutParams p150_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , 250);
				// The first row (id 4) sits under the Today heading (id 1), and each later row
				// under the previous row.
				p150_1.addRule(RelativeLayout.BELOW, (id-1==3)?1:id-1);
				rl2.setLayoutParams(p150_1);
				rl.addView(rl2);
			 }
		 }
		/*yest day labels*/
		
		RelativeLayout.LayoutParams p =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 65);
		// If today had no missing hour, id is still 3 and the heading goes straight under Today.
		p.addRule(RelativeLayout.BELOW, id==3?1:id);
		yday.setLayoutParams(p);
		rl.addView(yday);
		 // Yesterday's row ids start at 51 so they never collide with today's.
		 id = 50;
		 // Yesterday is scanned over the fixed range 22 down to 10, since the whole day has
		 // passed.
		 for(int i=22; i>=10 ; i--)
		 {
			 if(missingThoughtWordActionHrsYesterday.contains(i)){
				 allEntriesAreFilled = false;
				 id = id + 1;
				 RelativeLayout rl2 = new RelativeLayout(ThoughtCheckerEditor.this);
				 TextView tmpTv = new TextView(ThoughtCheckerEditor.this);
				 tmpTv.setId(id + 500);
				 tmpTv.setLayoutParams(params);
				 tmpTv.setGravity(Gravity.CENTER);
				 tmpTv.setPadding(5, 0, 5, 0);
				 tmpTv.setText(i==10?"09:00-10:00":(i-1)+":00-"+i+":00");
				 tmpTv.setTextColor(Color.parseColor("#009688"));
				 tmpTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				 
				 final Spinner ThoughtWordActionSpinner = new Spinner(ThoughtCheckerEditor.this);
				 ThoughtWordActionSpinner.setId(id + 16108);
				 ThoughtWordActionSpinner.setTag(i);
				 ThoughtWordActionSpinner.setPadding(5, 0, 5, 0);
				 
				 RelativeLayout.LayoutParams p150 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , 240);
				 p150.addRule(RelativeLayout.RIGHT_OF, id+500);
				 p150.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				 ThoughtWordActionSpinner.setLayoutParams(p150);
				 
				 ThoughtWordActionSpinner.setAdapter(adapter);
				 ThoughtWordActionSpinner.setSelection(0, false);
				 ThoughtWordActionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		             @Override
		             public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		                 // Keyed by yestDate, so the same hour on both days stays in separate
		                 // entries.
		                 hmToWriteBack.put(yestDate+":"+parentView.getTag(), position);
		             }

		             @Override
		             public void onNothingSelected(AdapterView<?> parentView) {
		                 
		             }
		         });
				
				rl2.addView(tmpTv);
				rl2.addView(ThoughtWordActionSpinner);
				rl2.setId(id);
				
				RelativeLayout.LayoutParams p150_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , 250);
				// The first yesterday row (id 51) sits under the Yesterday heading (id 2).
				p150_1.addRule(RelativeLayout.BELOW, (id-1==50)?2:id-1);
				rl2.setLayoutParams(p150_1);
				rl.addView(rl2);
			 }
		 }
		
		
		 // The layout is complete, so the wait dialog is removed.
		 if (dl != null && dl.isShowing()) dl.cancel();	
		 if(allEntriesAreFilled){
	        	AlertDialog.Builder alertBox = new AlertDialog.Builder(ThoughtCheckerEditor.this, AlertDialog.THEME_HOLO_LIGHT);
		        
		  		alertBox.setMessage("\nCongratulations !!\n\n" +
		  				"You haven't missed any entry during yesterday and today. " +
		  				"There is nothing to edit.\n\n" +
		  				"Keep it up. Om Shanti !!!\n");
		  		
		  		// Not cancelable, so Ok is the only way out, and it also closes this screen.
		  		Dialog d =alertBox.setCancelable(false)
		  					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int id) {
				                	dialog.dismiss();
				                	ThoughtCheckerEditor.this.finish();       	
				                }
		  					})
		  				
		  					.show();
		  		  // Finds the platform ids of the message and button views by name to recolor
		  		  // them; this runs after show(), once the views exist.
		  		  int msgviewid= d.getContext().getResources()
		  	    	        .getIdentifier("android:id/message", null, null);
		  		  TextView tv = (TextView)d.findViewById(msgviewid);
		  		  tv.setTextColor(Color.parseColor("#009688"));
		  		  msgviewid= d.getContext().getResources()
		  		    	        .getIdentifier("android:id/button1", null, null);
		  		  Button btn = (Button)d.findViewById(msgviewid);
		  		  btn.setTextColor(Color.parseColor("#009688"));
		  		  msgviewid= d.getContext().getResources()
		  		    	        .getIdentifier("android:id/button2", null, null);
		  		  Button btn1 = (Button)d.findViewById(msgviewid);
		  		  btn1.setTextColor(Color.parseColor("#009688"));
	        }
	}

	/**
	 * Every exit path calls this, so saving, confirmed back and the congratulations dialog all
	 * leave with the slide-down animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_to_down);

	}
	
	/**
	 * super is not called, so back alone never closes the screen. Only Ok here does, and the picks
	 * in hmToWriteBack are dropped unsaved.
	 */
	@Override
	public void onBackPressed() {
		
		AlertDialog.Builder alertBox = new AlertDialog.Builder(ThoughtCheckerEditor.this, AlertDialog.THEME_HOLO_LIGHT);
		
  		alertBox.setMessage("\nGo Back without SAVE ?\n");
  		
  		Dialog d =alertBox.setCancelable(false)
  					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	dialog.dismiss();
		                	ThoughtCheckerEditor.this.finish();       	
		                }
  					})
  				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	dialog.dismiss();
		                	// Don't finish the activity
		                }
		            })
  					.show();
  		  int id= d.getContext().getResources()
  	    	        .getIdentifier("android:id/message", null, null);
  		  TextView tv = (TextView)d.findViewById(id);
  		  tv.setTextColor(Color.parseColor("#009688"));
  		  id= d.getContext().getResources()
  		    	        .getIdentifier("android:id/button1", null, null);
  		  Button btn = (Button)d.findViewById(id);
  		  btn.setTextColor(Color.parseColor("#009688"));
  		  id= d.getContext().getResources()
  		    	        .getIdentifier("android:id/button2", null, null);
  		  Button btn1 = (Button)d.findViewById(id);
  		  btn1.setTextColor(Color.parseColor("#009688"));
	
	}
	
	public class CustomAdapter extends ArrayAdapter<String>{

		/**
		 * Created along with each adapter, from the enclosing activity.
		 */
		LayoutInflater inflater=(LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		private ArrayList<String> ThoughtSpeakActionList; 
	   	public CustomAdapter(ArrayList<String> listOfThoughts) {
	   	    // The parent gets the application context and the same list, and the adapter keeps its
	   	    // own reference for getCustomView.
	   	    super(ThoughtCheckerEditor.this.getApplicationContext(), R.layout.spinner_rows, listOfThoughts);
	   	    this.ThoughtSpeakActionList = listOfThoughts;
	   	}
	   	@Override 
	   	   public View getDropDownView(int position, View convertView, ViewGroup parent) {
	   	   return getCustomView(position, convertView, parent);
	   	}
	   	
	   	@Override 
		   public View getView(int position, View convertView, ViewGroup parent) {
		   return getCustomView(position, convertView, parent);
		   }

	   // Builds a fresh row; the first entry is shown in red
	   public View getCustomView(int position, View convertView, ViewGroup parent) {
	       View row=inflater.inflate(R.layout.spinner_rows, parent, false);
	       TextView spinnerTextView=(TextView)row.findViewById(R.id.thought_speak_action);
	       // Entries are parsed as HTML, so list strings may carry markup.
	       spinnerTextView.setText(Html.fromHtml(ThoughtSpeakActionList.get(position)));
	       
		   if(position == 0) spinnerTextView.setTextColor(Color.parseColor("#FF0000"));
	       return row;
	   }
	  }

}
