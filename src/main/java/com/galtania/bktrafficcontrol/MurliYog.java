/*
 * Records today's three yes/no check states. onCreate binds the three checkboxes.
 * onMurliYogOkClick asks for confirmation, and on Ok builds one colon-separated record from
 * today's date and the three flags, hands it to DBProcessor, and closes the activity if the insert
 * succeeds. The confirmation dialog's message and button text are recolored after it is shown.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class MurliYog extends Activity {
    /**
     * Bound in onCreate and read only when Ok is chosen in the confirmation dialog, so their state
     * at that moment is what gets saved.
     */
    CheckBox amritvela_check,murli_check,numasham_check;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_murliyog);

        amritvela_check=(CheckBox)findViewById(R.id.amritvela_check);
        murli_check=(CheckBox)findViewById(R.id.murli_check);
        numasham_check=(CheckBox)findViewById(R.id.numasham_check);
    }

    @SuppressLint("NewApi")
    public void onMurliYogOkClick(View v) {
        AlertDialog.Builder alertBox=new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        alertBox.setMessage("\nWant to save?\n");
        Dialog d=alertBox.setCancelable(false)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
        {			
        	public void onClick(DialogInterface dialog,int id)
        	{
        		DBProcessor dbProcessor=new DBProcessor(MurliYog.this);
        		dialog.dismiss();
        		
        		try
        		{
        			// Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded to
        			// form year-MM-dd, so month 3 and day 7 give "-03-07" after the year.
        			Calendar cal=Calendar.getInstance();
        			int year = cal.get(Calendar.YEAR);
        			int month = cal.get(Calendar.MONTH)+1;
        			int day = cal.get(Calendar.DAY_OF_MONTH);
        			String date=year+"-";
        			date+=month<10?"0"+month:month;
        			date+="-";
        			date+=day<10?"0"+day:day;
        			// Each checkbox becomes "YES" or "NO", giving a record shaped like
        			// date:YES:NO:YES in the order amritvela, murli, numasham.
        			String amritvelaOK=amritvela_check.isChecked()?"YES":"NO";
        			String murliOK=murli_check.isChecked()?"YES":"NO";
        			String numashamOK=numasham_check.isChecked()?"YES":"NO";        			
        			
        			dbProcessor.open();
        			dbProcessor.insertMurliYogStatustoDB(date + ":" + amritvelaOK + ":" + murliOK + ":" + numashamOK);
        			Toast.makeText(getApplicationContext(), "Records saved", Toast.LENGTH_LONG).show();
        			// finish is reached only after a successful insert. On an exception the toast
        			// shows the error text and the activity stays open.
        			finish();
        		}
                catch (Exception e) 
                {
        			Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
        		}
        		finally
        		{
        		    // Closing in finally releases the DBProcessor whether the insert succeeded or
        		    // threw.
        		    dbProcessor.close();
        		}
        	}
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog,int id)
        	{
        		dialog.dismiss();
        	}
        })
        .show();
       
        // The alert's message and button views are found by their framework id names. This only
        // works after show(), which creates those views. button1 is the positive (Ok) button and
        // button2 the negative (Cancel).
        int id = d.getContext().getResources().getIdentifier("android:id/message", null, null);
    	TextView tv=(TextView)d.findViewById(id);
    	tv.setTextColor(Color.parseColor("#009688"));
    	tv.setGravity(Gravity.CENTER);
    	
        id = d.getContext().getResources().getIdentifier("android:id/button1", null, null);
        Button btn=(Button)d.findViewById(id);
        btn.setTextColor(Color.parseColor("#009688"));
        
        id = d.getContext().getResources().getIdentifier("android:id/button2", null, null);
        Button btn1=(Button)d.findViewById(id);
        btn1.setTextColor(Color.parseColor("#009688"));
    }
}
