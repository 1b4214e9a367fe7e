/*
 * Shows a list of audio track titles and plays the raw audio resource at the same position when a
 * row is tapped. Tapping the row that is already playing stops it. The launching intent's action,
 * "TC" or "JAM", decides which titles and resources fill the two parallel lists. The click
 * handler, the completion listener and the adapter all share selectedIndex, which controls each
 * row's play or pause icon. The single MediaPlayer is released when the activity is destroyed.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicPlayer extends Activity {
	/**
	 * Parallel to songList: the title at index i belongs to the resource at index i. The single
	 * placeholder item is cleared in onCreate before the lists are filled.
	 */
	ArrayList<String> entries=new ArrayList<String>(Arrays.asList(""));
	ArrayList<Integer> songList=new ArrayList<Integer>(Arrays.asList(0));
	ListView lv;
	/**
	 * Wraps the same entries list, so titles added later in onCreate appear in the ListView.
	 */
	IconicAdapter ia;
	// 9999 means no track is selected
	int selectedIndex=9999;
	/**
	 * Holds at most one player at a time. It is null before the first tap and after a deselect or
	 * onDestroy.
	 */
	private MediaPlayer mediaPlayer=null;
	@Override
	protected void onDestroy() {
		// A playing player is stopped before it is released, and the field is cleared so no later
		// code touches a released player.
		if(mediaPlayer!=null){
			if(mediaPlayer.isPlaying())
					{mediaPlayer.stop();}
			mediaPlayer.release();mediaPlayer=null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_player);
		lv=(ListView)findViewById(R.id.musicList);
		ia=new IconicAdapter();
		lv.setAdapter(ia);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// Tapping the highlighted row again clears the selection and frees the
						// player, which stops playback.
						if(selectedIndex==position){selectedIndex=9999;ia.notifyDataSetChanged();
								if(mediaPlayer!=null){ 
									if(mediaPlayer.isPlaying()) {mediaPlayer.stop();}
											mediaPlayer.release();mediaPlayer=null;
								}
						}else{
									// Any other row becomes the selection, and the previous player
									// is stopped and released before a new one is created.
									selectedIndex=position;ia.notifyDataSetChanged();
									if(mediaPlayer!=null){ 
										if(mediaPlayer.isPlaying()) {mediaPlayer.stop();}
											mediaPlayer.release();
									}
									try{
									// MediaPlayer.create returns null when the resource cannot be
									// prepared. The null check before start then skips playback.
									mediaPlayer=MediaPlayer.create(getApplicationContext(), songList.get(selectedIndex));
									mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
										// When a track ends, the selection is cleared so its icon
										// returns to play. The finished player stays in the field
										// until the next tap or onDestroy.
										selectedIndex=9999;
										ia.notifyDataSetChanged();
										}
									});
									}catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();} 
								if(mediaPlayer!=null){mediaPlayer.start();}
						}
			}
		});
		ia.notifyDataSetChanged();
		Intent intentObject=this.getIntent();
		try{
		// Calling removeAll on a list with itself as the argument empties it, which drops the
		// placeholder items.
		entries.removeAll(entries);songList.removeAll(songList);
		// With no intent, no action or any other action, both lists stay empty and the list shows
		// no rows.
		if(intentObject!=null&&intentObject.getAction()!=null&&intentObject.getAction().equals("TC")){
			entries.add(0,  "03:30 - Amritvela shuddh pawan hai");
			entries.add(1,  "05:45 - Satya he Shiv hai Shiv hee sundar");
			entries.add(2,  "07:00 - Antermann mein jyoti jaga lo");
			entries.add(3,  "10:30 - Nit yaad karo mann se Shiv ko");
			entries.add(4,  "12:00 - Shiv Pita ko ab yaad karo");
			entries.add(5,  "17:30 - Yogi bano Gyanio bano");
			entries.add(6,  "19:30 - Arey Shiv ki yaad rahegi tab");
			entries.add(7,  "21:30 - Andhkaar mann ka mite");
			// Each resource is added at the same index as its title, so a tap at position p plays
			// songList.get(p).
			songList.add(0, R.raw.tc0330);  songList.add(1, R.raw.tc0545);
			songList.add(2, R.raw.tc0700);	songList.add(3, R.raw.tc1030);
			songList.add(4, R.raw.tc1200);	songList.add(5, R.raw.tc1730);
			songList.add(6, R.raw.tc1930);	songList.add(7, R.raw.tc2130);
		}else if(intentObject!=null&&intentObject.getAction()!=null&&intentObject.getAction().equals("JAM")){
			entries.add(0,   "10:00 - Hin - Param Pavitra Aatma Hoon");
			entries.add(1,   "10:00 - Eng - Param Pavitra Aatma Hoon");
			entries.add(2,   "11:00 - Hin - Master Bhagwan Aatma Hoon");
			entries.add(3,   "11:00 - Eng - Master Bhagwan Aatma Hoon");
			entries.add(4,   "13:00 - Hin - Vijayi Ratan Aatma Hoon");
			entries.add(5,   "13:00 - Eng - Vijayi Ratan Aatma Hoon");
			entries.add(6,   "14:00 - Hin - Vighn Vinashak Aatma Hoon");
			entries.add(7,   "14:00 - Eng - Vighn Vinashak Aatma Hoon");
			entries.add(8,   "15:00 - Hin - Mahan Aatma Hoon");
			entries.add(9,   "15:00 - Eng - Mahan Aatma Hoon");
			entries.add(10,  "16:00 - Hin - Purvaj Aatma Hoon");
			entries.add(11,  "16:00 - Eng - Purvaj Aatma Hoon");
			entries.add(12,  "17:00 - Hin - Vishwakalyankari Aatma Hoon");
			entries.add(13,  "17:00 - Eng - Vishwakalyankari Aatma Hoon");
			entries.add(14,  "18:00 - Hin - Padmapadam Bhagyashali Aatma Hoon");
			entries.add(15,  "18:00 - Eng - Padmapadam Bhagyashali Aatma Hoon");
			entries.add(16,  "19:00 - Hin - Safalta Murt Aatma Hoon");
			entries.add(17,  "19:00 - Eng - Safalta Murt Aatma Hoon");
			entries.add(18,  "20:00 - Hin - Master Dukhharta Sukhkarta Aatma Hoon");
			entries.add(19,  "20:00 - Eng - Master Dukhharta Sukhkarta Aatma Hoon");
			entries.add(20,  "21:00 - Hin - Swarajya-Adhikari Aatma Hoon");
			entries.add(21,  "21:00 - Eng - Swarajya-Adhikari Aatma Hoon");
			entries.add(22,  "22:00 - Hin - Param Pavitra Aatma Hoon");
			entries.add(23,  "22:00 - Eng - Param Pavitra Aatma Hoon");
			entries.add(24,	"Shanti Ki Shakti Se...");
			entries.add(25,	"Music Only");
			songList.add(0, R.raw.parampavitra_h);     songList.add(1, R.raw.parampavitra_e);
			songList.add(2, R.raw.masterbhagwan_h);    songList.add(3, R.raw.masterbhagwan_e);
			songList.add(4, R.raw.vijayiratan_h);      songList.add(5, R.raw.vijayiratan_e);
			songList.add(6, R.raw.vighnvinashak_h);    songList.add(7, R.raw.vighnvinashak_e);
			songList.add(8, R.raw.mahan_h);            songList.add(9, R.raw.mahan_e);
			songList.add(10, R.raw.purvaj_h);          songList.add(11, R.raw.purvaj_e);
			songList.add(12, R.raw.vishwakalyankari_h);songList.add(13, R.raw.vishwakalyankari_e);
			songList.add(14, R.raw.padmapadambhagyashali_h);  songList.add(15, R.raw.padmapadambhagyashali_e);
			songList.add(16, R.raw.safaltamurt_h);     songList.add(17, R.raw.safaltamurt_e);
			songList.add(18, R.raw.masterdukhharta_h); songList.add(19, R.raw.masterdukhharta_e);
			songList.add(20, R.raw.swarajyaadhikari_h);songList.add(21, R.raw.swarajyaadhikari_e);
			songList.add(22, R.raw.parampavitra_h);  songList.add(23, R.raw.parampavitra_e);
			// Index 24 pairs with the "Shanti Ki Shakti Se..." title and index 25 with "Music
			// Only", keeping both lists at 26 items.
			songList.add(24, R.raw.shantifadeout);    
			songList.add(25, R.raw.musiconly);    
		}
		}catch(Exception e){Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();}
	}
	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with a slide-down animation for the closing screen.
		overridePendingTransition(0,R.anim.slide_out_to_down);
	}
	class IconicAdapter extends ArrayAdapter<String>{
		IconicAdapter(){
			// Each row is inflated from music_list_row, and the item text goes into its musicTitle
			// view.
			super(MusicPlayer.this,R.layout.music_list_row,R.id.musicTitle,entries);
		}
		@Override
		public View getView(int pos,View convertView,ViewGroup parent){
			View row=super.getView(pos, convertView, parent);
			TextView text=(TextView)row.findViewById(R.id.musicTitle);
			ImageView iv=(ImageView)row.findViewById(R.id.playbutton);
			text.setText(entries.get(pos));
			// Only the row whose position equals selectedIndex shows the pause icon. For example,
			// with selectedIndex 3, row 3 shows pause and every other row shows play.
			iv.setImageResource(selectedIndex==pos?R.drawable.pausemusic:R.drawable.playmusic);
		return row;}
	}
}
