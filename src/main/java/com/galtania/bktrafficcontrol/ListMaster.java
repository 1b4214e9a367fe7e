/*
 * Holds three parallel scoring catalogs, for thoughts, speech and actions, as static tables. Each
 * catalog has an int array of marks, an English label list, a second label list written as HTML
 * numeric character references, and a combined list that stacks both labels around an HTML line
 * break. The arrays are fixed when the class loads, but the nine lists stay empty until
 * populateThoughtSpeakActionArrayList runs. That method clears all nine lists, refills the label
 * lists, and only then builds the combined lists from them. Within each catalog, index i of the
 * rate array and of all three lists describes the same entry, and index 0 is a prompt worth 0
 * marks.
 */
package com.galtania.bktrafficcontrol;

import java.util.ArrayList;

/**
 * Has only static members and no instance state, so all callers read and write the same shared
 * arrays and lists.
 */
public class ListMaster 
{
	/**
	 * Marks for each thought entry, indexed the same way as ThoughtsList, ThoughtsList_Eng and
	 * CombinedThoughtsList. Its 31 values match the 31 items each of those lists gets, so a chosen
	 * position p scores thoughtRate[p]. Example: position 4 is "Filled with good wishes : Marks
	 * 80" and thoughtRate[4] is 80. Values repeat (positions 5 and 6 are both 60), so a mark
	 * cannot be mapped back to one entry; always score by position.
	 */
	public static final int[] thoughtRate = new int[]{0,100,95,90,80,60,60,50,40,30,20,10,-10,-15,-15,-20,-20,-20,-25,-25,-30,-30,-30,-30,-35,-40,-50,-60,-70,-80,-90};
	/**
	 * Marks for speech entries, 27 values aligned with SpeakList, SpeakList_Eng and
	 * CombinedWordsList. From index 1 on the values never increase, and the labels follow the same
	 * order. A new entry must therefore go in at the same index in all four sequences, or every
	 * later position would be scored wrongly.
	 */
	public static final int[] speakRate = new int[]{0,100,50,45,35,35,30,30,25,20,20,10,-10,-20,-20,-25,-25,-30,-35,-40,-50,-60,-65,-70,-75,-80,-90};
	/**
	 * Marks for action entries, 37 values aligned with ActionList, ActionList_Eng and
	 * CombinedActionsList. Positive marks run through index 25 ("Travelling", 10), negatives start
	 * at index 26 (-20), and the last index, 36, holds the lowest value, -100.
	 */
	public static final int[] actionRate = new int[]{0,100,90,80,60,50,50,50,40,40,35,30,30,25,25,20,20,20,20,20,15,10,10,10,10,10,-20,-20,-20,-20,-25,-30,-40,-40,-40,-80,-100};

	/**
	 * Thought labels as HTML numeric character references, which show as intended only where HTML
	 * entities are decoded. Each label after the prompt ends with its mark in plain digits. The
	 * list is public, static and mutable, and the next populate call discards any outside change
	 * to it.
	 */
	public static ArrayList<String> ThoughtsList = new ArrayList<String>();
	/**
	 * Speech labels in the same entity-encoded form as ThoughtsList. After population it has 27
	 * items, positioned to match speakRate.
	 */
	public static ArrayList<String> SpeakList = new ArrayList<String>();
	/**
	 * Action labels in the same entity-encoded form. After population it has 37 items, positioned
	 * to match actionRate.
	 */
	public static ArrayList<String> ActionList = new ArrayList<String>();

	/**
	 * Plain English counterparts of ThoughtsList at the same indexes. The prompt at index 0 reads
	 * "Select Thought", while the combined list uses its own prompt text instead.
	 */
	public static ArrayList<String> ThoughtsList_Eng = new ArrayList<String>();
	/**
	 * Plain English speech labels, 27 items. Index 0 is the "Select Word" prompt, and the rest
	 * line up with speakRate.
	 */
	public static ArrayList<String> SpeakList_Eng = new ArrayList<String>();
	/**
	 * Plain English action labels, 37 items. Index 0 is the "Select Action" prompt, and the rest
	 * line up with actionRate.
	 */
	public static ArrayList<String> ActionList_Eng = new ArrayList<String>();

	/**
	 * Display strings made of the English label, then "<br>", then the entity-encoded label, for
	 * positions 1 to 30. Position 0 is the bare prompt "Thought Select". The tag and the entities
	 * only render as one two-line label where the string is treated as HTML.
	 */
	public static ArrayList<String> CombinedThoughtsList = new ArrayList<String>();
	/**
	 * Combined speech strings for positions 1 to 26, with the prompt "Word Select" at 0. Despite
	 * the name, it is built from SpeakList and SpeakList_Eng and is scored with speakRate.
	 */
	public static ArrayList<String> CombinedWordsList = new ArrayList<String>();
	/**
	 * Combined action strings for positions 1 to 36, with the prompt "Action Select" at 0. Its 37
	 * items match actionRate.length.
	 */
	public static ArrayList<String> CombinedActionsList = new ArrayList<String>();

	
    /**
     * Rebuilds every label list from scratch and leaves the rate arrays alone. The combined lists
     * read the label lists by index, so the label lists must be filled first, and the method keeps
     * that order. Until the first call, any get on these lists throws IndexOutOfBoundsException
     * because they are empty. A repeat call yields the same contents, not duplicates.
     */
    public static void populateThoughtSpeakActionArrayList()
    {
    	// Clearing all nine lists first makes repeat calls produce the same contents. Without it,
    	// each call would append another full copy and positions would stop matching the arrays.
    	// For example, ThoughtsList would grow to 62 items while thoughtRate keeps 31.
    	ThoughtsList.clear();
		SpeakList.clear();
		ActionList.clear();
		ThoughtsList_Eng.clear();
		SpeakList_Eng.clear();
		ActionList_Eng.clear();
		CombinedThoughtsList.clear();
		CombinedWordsList.clear();
		CombinedActionsList.clear();
		
		// Index 0 of this list is the prompt entry paired with thoughtRate[0] = 0. The adds that
		// follow must keep the same order as ThoughtsList_Eng and thoughtRate.
		ThoughtsList.add("&#2357;&#2367;&#2330;&#2366;&#2352; &#2330;&#2369;&#2344;&#2375;&#2306;");
		ThoughtsList.add("&#2346;&#2352;&#2350;&#2366;&#2340;&#2381;&#2350; &#2354;&#2357; &#2350;&#2375;&#2306; &#2354;&#2368;&#2344; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 100");
		ThoughtsList.add("&#2310;&#2340;&#2381;&#2350;&#2367;&#2325; &#2360;&#2381;&#2350;&#2371;&#2340;&#2367; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 95");
		ThoughtsList.add("&#2325;&#2354;&#2381;&#2351;&#2366;&#2339;&#2325;&#2366;&#2352;&#2368; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 90");
		ThoughtsList.add("&#2358;&#2369;&#2349; &#2349;&#2366;&#2357;&#2344;&#2366; &#2360;&#2350;&#2381;&#2346;&#2344;&#2381;&#2344; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 80");
		ThoughtsList.add("&#2360;&#2325;&#2366;&#2352;&#2366;&#2340;&#2381;&#2350;&#2325; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 60");
		ThoughtsList.add("&#2332;&#2381;&#2334;&#2366;&#2344; &#2325;&#2375; &#2350;&#2306;&#2341;&#2344; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 60");
		ThoughtsList.add("&#2360;&#2375;&#2357;&#2366;&#2323;&#2306; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 50");
		ThoughtsList.add("&#2344;&#2367;:&#2360;&#2381;&#2357;&#2366;&#2352;&#2381;&#2341; &#2360;&#2361;&#2351;&#2379;&#2327; &#2342;&#2375;&#2344;&#2375; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 40");
		ThoughtsList.add("&#2350;&#2366;&#2352;&#2381;&#2327;&#2342;&#2352;&#2381;&#2358;&#2344; &#2342;&#2375;&#2344;&#2375; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 30");
		ThoughtsList.add("&#2325;&#2350; &#2357;&#2367;&#2330;&#2366;&#2352; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		ThoughtsList.add("&#2342;&#2367;&#2344;&#2330;&#2352;&#2381;&#2351;&#2366; &#2360;&#2350;&#2381;&#2348;&#2344;&#2381;&#2343;&#2368; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 10");
		// Index 12, the first negative thought: thoughtRate[12] is -10, matching "Waste : Marks
		// -10" at the same index of ThoughtsList_Eng.
		ThoughtsList.add("&#2357;&#2381;&#2351;&#2352;&#2381;&#2341; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -10");
		ThoughtsList.add("&#2344;&#2398;&#2352;&#2340; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -15");
		ThoughtsList.add("&#2331;&#2367;&#2346;&#2366;&#2344;&#2375; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -15");
		ThoughtsList.add("&#2312;&#2352;&#2381;&#2359;&#2381;&#2351;&#2366; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		ThoughtsList.add("&#2349;&#2357;&#2367;&#2359;&#2381;&#2351; &#2325;&#2368; &#2333;&#2370;&#2336;&#2368; &#2325;&#2354;&#2381;&#2346;&#2344;&#2366;&#2319;&#2306; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		ThoughtsList.add("&#2332;&#2366;&#2306;&#2330; &#2344;&#2361;&#2368;&#2306; &#2325;&#2368; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		ThoughtsList.add("&#2340;&#2367;&#2352;&#2360;&#2381;&#2325;&#2366;&#2352; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -25");
		ThoughtsList.add("&#2325;&#2367;&#2360;&#2368; &#2325;&#2366; &#2325;&#2366;&#2350; &#2352;&#2379;&#2325;&#2344;&#2375; &#2360;&#2350;&#2381;&#2348;&#2344;&#2381;&#2343;&#2368; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -25");
		ThoughtsList.add("&#2327;&#2367;&#2352;&#2366;&#2344;&#2375; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -30");
		ThoughtsList.add("&#2309;&#2346;&#2350;&#2366;&#2344;&#2367;&#2340; &#2325;&#2352;&#2344;&#2375; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -30");
		ThoughtsList.add("&#2344;&#2325;&#2366;&#2352;&#2366;&#2340;&#2381;&#2350;&#2325; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -30");
		ThoughtsList.add("&#2348;&#2368;&#2340;&#2368; &#2348;&#2366;&#2340;&#2379;&#2306; &#2325;&#2366; &#2330;&#2367;&#2306;&#2340;&#2344; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -30");
		ThoughtsList.add("&#2333;&#2370;&#2336; &#2348;&#2379;&#2354;&#2344;&#2375; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -35");
		ThoughtsList.add("&#2344;&#2366;&#2350;, &#2350;&#2366;&#2344;, &#2358;&#2366;&#2344; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -40");
		ThoughtsList.add("&#2354;&#2379;&#2349; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -50");
		ThoughtsList.add("&#2333;&#2369;&#2344;&#2381;&#2333;&#2369;&#2354;&#2366;&#2361;&#2335; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -60");
		ThoughtsList.add("&#2354;&#2327;&#2366;&#2357; &#2351;&#2366; &#2350;&#2379;&#2361; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -70");
		ThoughtsList.add("&#2325;&#2381;&#2352;&#2379;&#2343; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -80");
		ThoughtsList.add("&#2325;&#2366;&#2350; &#2357;&#2367;&#2325;&#2366;&#2352; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -90");
		
		
		// English thought labels in the same order. The number after "Marks" repeats thoughtRate
		// at that index but is never parsed here, so editing a label's text does not change its
		// score.
		ThoughtsList_Eng.add("Select Thought");
		ThoughtsList_Eng.add("Merged in God's love : Marks 100");
		ThoughtsList_Eng.add("Soul-conscious : Marks 95");
		ThoughtsList_Eng.add("Beneficial : Marks 90");
		ThoughtsList_Eng.add("Filled with good wishes : Marks 80");
		ThoughtsList_Eng.add("Positive : Marks 60");
		ThoughtsList_Eng.add("Churning knowledge : Marks 60");
		ThoughtsList_Eng.add("Relating to service : Marks 50");
		ThoughtsList_Eng.add("Giving selfless co-operation : Marks 40");
		ThoughtsList_Eng.add("Providing guidance : Marks 30");
		ThoughtsList_Eng.add("Less thoughts : Marks 20");
		ThoughtsList_Eng.add("Related to daily routines : Marks 10");
		ThoughtsList_Eng.add("Waste : Marks -10");
		ThoughtsList_Eng.add("Hateful : Marks -15");
		ThoughtsList_Eng.add("Hiding : Marks -15");
		ThoughtsList_Eng.add("Jealous : Marks -20");
		ThoughtsList_Eng.add("False fantasies about future : Marks -20");
		// "Did not check" occurs in each category at a different index (17 here, 14 for speech, 29
		// for actions), and each time the matching rate entry is -20. Code that looks for it must
		// use that category's own index.
		ThoughtsList_Eng.add("Did not check : Marks -20");
		ThoughtsList_Eng.add("Contempt/ Scorn : Marks -25");
		ThoughtsList_Eng.add("To stop someone's work : Marks -25");
		ThoughtsList_Eng.add("To pull someone down : Marks -30");
		ThoughtsList_Eng.add("To insult someone : Marks -30");
		ThoughtsList_Eng.add("Negative : Marks -30");
		ThoughtsList_Eng.add("About past : Marks -30");
		ThoughtsList_Eng.add("To lie : Marks -35");
		ThoughtsList_Eng.add("Irritated : Marks -40");
		ThoughtsList_Eng.add("Greed : Marks -50");
		ThoughtsList_Eng.add("Irritation : Marks -60");
		ThoughtsList_Eng.add("Attachment : Marks -70");
		ThoughtsList_Eng.add("Angry : Marks -80");
		ThoughtsList_Eng.add("Lustful : Marks -90");
	
		// Speech labels, 27 adds through index 26; the first is the prompt, paired with
		// speakRate[0] = 0.
		SpeakList.add("&#2348;&#2379;&#2354; &#2330;&#2369;&#2344;&#2375;&#2306;");
		SpeakList.add("&#2357;&#2352;&#2342;&#2366;&#2344;&#2368; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 100");
		SpeakList.add("&#2350;&#2380;&#2344; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 50");
		SpeakList.add("&#2313;&#2350;&#2306;&#2327; &#2342;&#2367;&#2354;&#2366;&#2344;&#2375; &#2357;&#2366;&#2354;&#2375; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 45");
		SpeakList.add("&#2325;&#2350; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 35");
		SpeakList.add("&#2360;&#2366;&#2306;&#2340;&#2381;&#2357;&#2344;&#2366; &#2325;&#2375; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 35");
		SpeakList.add("&#2350;&#2343;&#2369;&#2352; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 30");
		SpeakList.add("&#2342;&#2370;&#2360;&#2352;&#2379;&#2306; &#2325;&#2368; &#2350;&#2361;&#2367;&#2350;&#2366; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 30");
		SpeakList.add("&#2343;&#2368;&#2350;&#2368; &#2310;&#2357;&#2366;&#2332; &#2350;&#2375;&#2306; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 25");
		SpeakList.add("&#2360;&#2375;&#2357;&#2366;&#2352;&#2381;&#2341; &#2360;&#2350;&#2333;&#2366;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		SpeakList.add("&#2343;&#2376;&#2352;&#2381;&#2351;&#2340;&#2366; &#2342;&#2375;&#2344;&#2375; &#2357;&#2366;&#2354;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		SpeakList.add("&#2344;&#2368;&#2306;&#2342; &#2325;&#2366; &#2350;&#2380;&#2344; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 10");
		// Index 12, where speech marks turn negative: speakRate[12] is -10, the same as "Talking
		// fast : Marks -10" in SpeakList_Eng.
		SpeakList.add("&#2332;&#2354;&#2381;&#2342;&#2368; &#2332;&#2354;&#2381;&#2342;&#2368; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -10");
		SpeakList.add("&#2314;&#2306;&#2330;&#2368; &#2310;&#2357;&#2366;&#2332; &#2350;&#2375;&#2306; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		SpeakList.add("&#2332;&#2366;&#2306;&#2330; &#2344;&#2361;&#2368;&#2306; &#2325;&#2368; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		SpeakList.add("&#2357;&#2381;&#2351;&#2306;&#2327; &#2360;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -25");
		SpeakList.add("&#2344;&#2367;&#2352;&#2366;&#2358; &#2325;&#2352;&#2344;&#2375; &#2357;&#2366;&#2354;&#2375; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -25");
		SpeakList.add("&#2342;&#2370;&#2360;&#2352;&#2379;&#2306; &#2325;&#2368; &#2327;&#2354;&#2340;&#2367;&#2351;&#2366;&#2305; &#2344;&#2367;&#2325;&#2366;&#2354;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -30");
		SpeakList.add("&#2361;&#2354;&#2381;&#2325;&#2375; &#2358;&#2348;&#2381;&#2342; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -35");
		SpeakList.add("&#2348;&#2361;&#2369;&#2340; &#2332;&#2381;&#2351;&#2366;&#2342;&#2366; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -40");
		SpeakList.add("&#2333;&#2370;&#2336; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -50");
		SpeakList.add("&#2344;&#2366;&#2350;, &#2350;&#2366;&#2344;, &#2358;&#2366;&#2344; &#2325;&#2368; &#2311;&#2330;&#2381;&#2331;&#2366; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -60");
		SpeakList.add("&#2309;&#2346;&#2358;&#2348;&#2381;&#2342; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -65");
		SpeakList.add("&#2358;&#2381;&#2352;&#2366;&#2346;&#2367;&#2340; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -70");
		SpeakList.add("&#2354;&#2327;&#2366;&#2357; &#2325;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -75");
		SpeakList.add("&#2325;&#2381;&#2352;&#2379;&#2343; &#2360;&#2375; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -80");
		SpeakList.add("&#2357;&#2367;&#2325;&#2366;&#2352;&#2368; &#2348;&#2379;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -90");
		

		// English speech labels in the same order as SpeakList. The mark in each text is for
		// display only; speakRate supplies the score.
		SpeakList_Eng.add("Select Word");
		SpeakList_Eng.add("Words of blessings : Marks 100");
		SpeakList_Eng.add("Silence : Marks 50");
		SpeakList_Eng.add("Motivating words : Marks 45");
		SpeakList_Eng.add("Less words : Marks 35");
		SpeakList_Eng.add("Consoling others : Marks 35");
		SpeakList_Eng.add("Sweet words : Marks 30");
		SpeakList_Eng.add("Praising others : Marks 30");
		SpeakList_Eng.add("Soft spoken : Marks 25");
		SpeakList_Eng.add("Explaining to others about service : Marks 20");
		SpeakList_Eng.add("Encouraging words : Marks 20");
		SpeakList_Eng.add("Silence of sleep : Marks 10");
		SpeakList_Eng.add("Talking fast : Marks -10");
		SpeakList_Eng.add("Shouting : Marks -20");
		SpeakList_Eng.add("Did not check : Marks -20");
		SpeakList_Eng.add("Sarcastic : Marks -25");
		SpeakList_Eng.add("Disheartening words : Marks -25");
		SpeakList_Eng.add("Blaming others : Marks -30");
		SpeakList_Eng.add("Casual words : Marks -35");
		SpeakList_Eng.add("Talking too much : Marks -40");
		SpeakList_Eng.add("Lie : Marks -50");
		SpeakList_Eng.add("Realted to get Name & Fame : Marks -60");
		SpeakList_Eng.add("Abusive : Marks -65");
		SpeakList_Eng.add("Cursing : Marks -70");
		SpeakList_Eng.add("Attachment related : Marks -75");
		SpeakList_Eng.add("Angry : Marks -80");
		SpeakList_Eng.add("Viceful : Marks -90");


		// Action labels, 37 adds through index 36; the first is the prompt, paired with
		// actionRate[0] = 0.
		ActionList.add("&#2325;&#2352;&#2381;&#2350; &#2330;&#2369;&#2344;&#2375;&#2306;");
		ActionList.add("&#2351;&#2379;&#2327;&#2366;&#2349;&#2381;&#2351;&#2366;&#2360; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 100");
		ActionList.add("&#2350;&#2369;&#2352;&#2354;&#2368; &#2346;&#2397;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 90");
		ActionList.add("&#2350;&#2369;&#2352;&#2354;&#2368; &#2360;&#2369;&#2344;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 80");
		ActionList.add("&#2342;&#2370;&#2360;&#2352;&#2379;&#2306; &#2325;&#2379; &#2313;&#2350;&#2306;&#2327; &#2350;&#2375;&#2306; &#2354;&#2366;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 60");
		ActionList.add("&#2360;&#2361;&#2351;&#2379;&#2327; &#2342;&#2375;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 50");
		ActionList.add("&#2312;&#2358;&#2381;&#2357;&#2352;&#2368;&#2351; &#2360;&#2375;&#2357;&#2366;&#2352;&#2381;&#2341; &#2350;&#2368;&#2335;&#2367;&#2306;&#2327; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 50");
		ActionList.add("&#2332;&#2381;&#2334;&#2366;&#2344; &#2360;&#2369;&#2344;&#2366;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 50");
		ActionList.add("&#2344;&#2367;&#2351;&#2350;&#2367;&#2340; &#2360;&#2375;&#2357;&#2366;&#2319;&#2306; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 40");
		ActionList.add("&#2352;&#2379;&#2351;&#2354;&#2381;&#2335;&#2368; &#2360;&#2375; &#2330;&#2354;&#2344;&#2366;, &#2348;&#2376;&#2336;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 40");
		ActionList.add("&#2332;&#2381;&#2334;&#2366;&#2344; &#2325;&#2368; &#2346;&#2369;&#2360;&#2381;&#2340;&#2325; &#2346;&#2397;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 35");
		ActionList.add("&#2354;&#2380;&#2325;&#2367;&#2325; &#2325;&#2366;&#2352;&#2381;&#2351; &#2325;&#2375; &#2354;&#2367;&#2319; &#2350;&#2368;&#2335;&#2367;&#2306;&#2327; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 30");
		ActionList.add("&#2360;&#2347;&#2366;&#2312; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 30");
		ActionList.add("&#2357;&#2381;&#2351;&#2366;&#2351;&#2366;&#2350; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 25");
		ActionList.add("&#2349;&#2379;&#2332;&#2344; &#2348;&#2344;&#2366;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 25");
		ActionList.add("&#2360;&#2379;&#2358;&#2354; &#2350;&#2368;&#2337;&#2367;&#2351;&#2366; &#2346;&#2352; &#2360;&#2350;&#2351; &#2360;&#2347;&#2354; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		ActionList.add("&#2344;&#2361;&#2366;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		ActionList.add("&#2346;&#2376;&#2342;&#2354; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		ActionList.add("&#2357;&#2381;&#2351;&#2366;&#2346;&#2366;&#2352; &#2325;&#2366; &#2325;&#2366;&#2350; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		ActionList.add("&#2349;&#2379;&#2332;&#2344; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 20");
		ActionList.add("&#2309;&#2344;&#2381;&#2351; &#2346;&#2369;&#2360;&#2381;&#2340;&#2325;&#2375; &#2346;&#2397;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 15");
		ActionList.add("&#2342;&#2367;&#2344;&#2330;&#2352;&#2381;&#2351;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 10");
		ActionList.add("&#2325;&#2366;&#2352;&#2381;&#2351;&#2360;&#2381;&#2341;&#2354; &#2346;&#2352; &#2310;&#2357;&#2358;&#2381;&#2351;&#2325; &#2348;&#2366;&#2340;&#2330;&#2368;&#2340; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 10");
		ActionList.add("&#2346;&#2352;&#2367;&#2357;&#2366;&#2352; &#2350;&#2375;&#2306; &#2310;&#2357;&#2358;&#2381;&#2351;&#2325; &#2348;&#2366;&#2340;&#2330;&#2368;&#2340; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 10");
		ActionList.add("&#2344;&#2368;&#2306;&#2342; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 10");
		ActionList.add("&#2351;&#2366;&#2340;&#2381;&#2352;&#2366; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; 10");
		// Index 26, the first negative action: actionRate[26] is -20, matching "Talking waste :
		// Marks -20" in ActionList_Eng.
		ActionList.add("&#2398;&#2379;&#2344; &#2346;&#2352; &#2354;&#2350;&#2381;&#2348;&#2368; &#2348;&#2366;&#2340;&#2375;&#2306; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		ActionList.add("&#2311;&#2343;&#2352; &#2313;&#2343;&#2352; &#2325;&#2368; &#2348;&#2366;&#2340;&#2375;&#2306; &#2325;&#2352;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		ActionList.add("&#2327;&#2369;&#2350;&#2360;&#2369;&#2350; &#2348;&#2376;&#2336;&#2375; &#2352;&#2361;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		ActionList.add("&#2332;&#2366;&#2306;&#2330; &#2344;&#2361;&#2368;&#2306; &#2325;&#2368; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -20");
		ActionList.add("&#2330;&#2368;&#2332;&#2375; &#2311;&#2343;&#2352; &#2313;&#2343;&#2352; &#2352;&#2326;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -25");
		ActionList.add("&#2325;&#2367;&#2360;&#2368; &#2325;&#2368; &#2330;&#2368;&#2332; &#2331;&#2367;&#2346;&#2366;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -30");
		ActionList.add("&#2348;&#2367;&#2344;&#2366; &#2350;&#2340;&#2354;&#2348; &#2331;&#2370;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -40");
		ActionList.add("&#2348;&#2375;&#2338;&#2306;&#2327;&#2366; &#2330;&#2354;&#2344;&#2366;, &#2348;&#2376;&#2336;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -40");
		ActionList.add("&#2360;&#2379;&#2358;&#2354; &#2350;&#2368;&#2337;&#2367;&#2351;&#2366; &#2346;&#2352; &#2360;&#2350;&#2351; &#2357;&#2381;&#2351;&#2352;&#2381;&#2341; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -40");
		ActionList.add("&#2350;&#2366;&#2352;&#2346;&#2368;&#2335; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -80");
		ActionList.add("&#2357;&#2367;&#2325;&#2366;&#2352; &#2350;&#2375;&#2306; &#2332;&#2366;&#2344;&#2366; : &#2350;&#2366;&#2352;&#2381;&#2325;&#2381;&#2360; -100");
		
		
		// English action labels in the same order as ActionList. The list has the largest count of
		// the three catalogs.
		ActionList_Eng.add("Select Action");
		ActionList_Eng.add("Practice of Yoga : Marks 100");
		ActionList_Eng.add("Reading Murli : Marks 90");
		ActionList_Eng.add("Reading out Murli for others : Marks 80");
		ActionList_Eng.add("Encouraging others : Marks 60");
		ActionList_Eng.add("Giving co-operation : Marks 50");
		ActionList_Eng.add("Meeting for Godly Service : Marks 50");
		ActionList_Eng.add("Relating knowledge : Marks 50");
		ActionList_Eng.add("Doing allocated service : Marks 40");
		ActionList_Eng.add("Moving around/ sitting royally : Marks 40");
		ActionList_Eng.add("Reading books of knowledge : Marks 35");
		ActionList_Eng.add("Meeting for lokik work : Marks 30");
		ActionList_Eng.add("Cleaning : Marks 30");
		ActionList_Eng.add("Exercising : Marks 25");
		ActionList_Eng.add("Cooking : Marks 25");
		ActionList_Eng.add("Using time in social media : Marks 20");
		ActionList_Eng.add("Bathing : Marks 20");
		ActionList_Eng.add("Walking : Marks 20");
		ActionList_Eng.add("Business related work : Marks 20");
		ActionList_Eng.add("Eating : Marks 20");
		ActionList_Eng.add("Reading other books : Marks 15");
		ActionList_Eng.add("Daily routine related work : Marks 10");
		ActionList_Eng.add("Necessary talks at workplace : Marks 10");
		ActionList_Eng.add("Necessary talks with family : Marks 10");
		ActionList_Eng.add("Sleeping : Marks 10");
		ActionList_Eng.add("Travelling : Marks 10");
		ActionList_Eng.add("Talking waste : Marks -20");
		ActionList_Eng.add("Beat about the bush : Marks -20");
		ActionList_Eng.add("Sitting idly : Marks -20");
		ActionList_Eng.add("Did not check : Marks -20");
		ActionList_Eng.add("Scattering things : Marks -25");
		ActionList_Eng.add("Hiding other's things : Marks -30");
		ActionList_Eng.add("Touching unnecessarily : Marks -40");
		ActionList_Eng.add("Moving around/ sitting clumsily : Marks -40");
		ActionList_Eng.add("Wasting time on social media : Marks -40");
		ActionList_Eng.add("Fighting : Marks -80");
		ActionList_Eng.add("Engaging in vice : Marks -100");
		

		// The combined prompt is a new literal rather than get(0) of either list, so index 0 holds
		// no "<br>" and no encoded text. It is still scored 0 by thoughtRate[0].
		CombinedThoughtsList.add("Thought Select");
		// Each line joins the two labels at one position, English first, so an HTML renderer shows
		// it above the encoded label. Example: position 3 gives "Beneficial : Marks 90<br>"
		// followed by ThoughtsList.get(3), and thoughtRate[3] = 90 scores it.
		CombinedThoughtsList.add(ThoughtsList_Eng.get(1)+"<br>"+ThoughtsList.get(1));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(2)+"<br>"+ThoughtsList.get(2));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(3)+"<br>"+ThoughtsList.get(3));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(4)+"<br>"+ThoughtsList.get(4));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(5)+"<br>"+ThoughtsList.get(5));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(6)+"<br>"+ThoughtsList.get(6));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(7)+"<br>"+ThoughtsList.get(7));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(8)+"<br>"+ThoughtsList.get(8));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(9)+"<br>"+ThoughtsList.get(9));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(10)+"<br>"+ThoughtsList.get(10));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(11)+"<br>"+ThoughtsList.get(11));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(12)+"<br>"+ThoughtsList.get(12));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(13)+"<br>"+ThoughtsList.get(13));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(14)+"<br>"+ThoughtsList.get(14));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(15)+"<br>"+ThoughtsList.get(15));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(16)+"<br>"+ThoughtsList.get(16));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(17)+"<br>"+ThoughtsList.get(17));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(18)+"<br>"+ThoughtsList.get(18));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(19)+"<br>"+ThoughtsList.get(19));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(20)+"<br>"+ThoughtsList.get(20));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(21)+"<br>"+ThoughtsList.get(21));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(22)+"<br>"+ThoughtsList.get(22));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(23)+"<br>"+ThoughtsList.get(23));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(24)+"<br>"+ThoughtsList.get(24));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(25)+"<br>"+ThoughtsList.get(25));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(26)+"<br>"+ThoughtsList.get(26));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(27)+"<br>"+ThoughtsList.get(27));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(28)+"<br>"+ThoughtsList.get(28));
		CombinedThoughtsList.add(ThoughtsList_Eng.get(29)+"<br>"+ThoughtsList.get(29));
		// Index 30 is the last position in both thought label lists (31 items each). A new source
		// entry with no matching line here would be left out of the combined list, and a line past
		// 30 would throw IndexOutOfBoundsException.
		CombinedThoughtsList.add(ThoughtsList_Eng.get(30)+"<br>"+ThoughtsList.get(30));
		
		// The speech prompt, again a separate literal; its English-list counterpart reads "Select
		// Word".
		CombinedWordsList.add("Word Select");
		// Example: position 7 gives "Praising others : Marks 30<br>" followed by SpeakList.get(7),
		// scored by speakRate[7] = 30.
		CombinedWordsList.add(SpeakList_Eng.get(1)+"<br>"+SpeakList.get(1));
		CombinedWordsList.add(SpeakList_Eng.get(2)+"<br>"+SpeakList.get(2));
		CombinedWordsList.add(SpeakList_Eng.get(3)+"<br>"+SpeakList.get(3));
		CombinedWordsList.add(SpeakList_Eng.get(4)+"<br>"+SpeakList.get(4));
		CombinedWordsList.add(SpeakList_Eng.get(5)+"<br>"+SpeakList.get(5));
		CombinedWordsList.add(SpeakList_Eng.get(6)+"<br>"+SpeakList.get(6));
		CombinedWordsList.add(SpeakList_Eng.get(7)+"<br>"+SpeakList.get(7));
		CombinedWordsList.add(SpeakList_Eng.get(8)+"<br>"+SpeakList.get(8));
		CombinedWordsList.add(SpeakList_Eng.get(9)+"<br>"+SpeakList.get(9));
		CombinedWordsList.add(SpeakList_Eng.get(10)+"<br>"+SpeakList.get(10));
		CombinedWordsList.add(SpeakList_Eng.get(11)+"<br>"+SpeakList.get(11));
		CombinedWordsList.add(SpeakList_Eng.get(12)+"<br>"+SpeakList.get(12));
		CombinedWordsList.add(SpeakList_Eng.get(13)+"<br>"+SpeakList.get(13));
		CombinedWordsList.add(SpeakList_Eng.get(14)+"<br>"+SpeakList.get(14));
		CombinedWordsList.add(SpeakList_Eng.get(15)+"<br>"+SpeakList.get(15));
		CombinedWordsList.add(SpeakList_Eng.get(16)+"<br>"+SpeakList.get(16));
		CombinedWordsList.add(SpeakList_Eng.get(17)+"<br>"+SpeakList.get(17));
		CombinedWordsList.add(SpeakList_Eng.get(18)+"<br>"+SpeakList.get(18));
		CombinedWordsList.add(SpeakList_Eng.get(19)+"<br>"+SpeakList.get(19));
		CombinedWordsList.add(SpeakList_Eng.get(20)+"<br>"+SpeakList.get(20));
		CombinedWordsList.add(SpeakList_Eng.get(21)+"<br>"+SpeakList.get(21));
		CombinedWordsList.add(SpeakList_Eng.get(22)+"<br>"+SpeakList.get(22));
		CombinedWordsList.add(SpeakList_Eng.get(23)+"<br>"+SpeakList.get(23));
		CombinedWordsList.add(SpeakList_Eng.get(24)+"<br>"+SpeakList.get(24));
		CombinedWordsList.add(SpeakList_Eng.get(25)+"<br>"+SpeakList.get(25));
		// Index 26 is the last speech position, leaving CombinedWordsList with 27 items, the same
		// as speakRate.length.
		CombinedWordsList.add(SpeakList_Eng.get(26)+"<br>"+SpeakList.get(26));
		
		// The action prompt, a separate literal like the other two combined prompts.
		CombinedActionsList.add("Action Select");
		// Example: position 4 gives "Encouraging others : Marks 60<br>" followed by
		// ActionList.get(4), scored by actionRate[4] = 60.
		CombinedActionsList.add(ActionList_Eng.get(1)+"<br>"+ActionList.get(1));
		CombinedActionsList.add(ActionList_Eng.get(2)+"<br>"+ActionList.get(2));
		CombinedActionsList.add(ActionList_Eng.get(3)+"<br>"+ActionList.get(3));
		CombinedActionsList.add(ActionList_Eng.get(4)+"<br>"+ActionList.get(4));
		CombinedActionsList.add(ActionList_Eng.get(5)+"<br>"+ActionList.get(5));
		CombinedActionsList.add(ActionList_Eng.get(6)+"<br>"+ActionList.get(6));
		CombinedActionsList.add(ActionList_Eng.get(7)+"<br>"+ActionList.get(7));
		CombinedActionsList.add(ActionList_Eng.get(8)+"<br>"+ActionList.get(8));
		CombinedActionsList.add(ActionList_Eng.get(9)+"<br>"+ActionList.get(9));
		CombinedActionsList.add(ActionList_Eng.get(10)+"<br>"+ActionList.get(10));
		CombinedActionsList.add(ActionList_Eng.get(11)+"<br>"+ActionList.get(11));
		CombinedActionsList.add(ActionList_Eng.get(12)+"<br>"+ActionList.get(12));
		CombinedActionsList.add(ActionList_Eng.get(13)+"<br>"+ActionList.get(13));
		CombinedActionsList.add(ActionList_Eng.get(14)+"<br>"+ActionList.get(14));
		CombinedActionsList.add(ActionList_Eng.get(15)+"<br>"+ActionList.get(15));
		CombinedActionsList.add(ActionList_Eng.get(16)+"<br>"+ActionList.get(16));
		CombinedActionsList.add(ActionList_Eng.get(17)+"<br>"+ActionList.get(17));
		CombinedActionsList.add(ActionList_Eng.get(18)+"<br>"+ActionList.get(18));
		CombinedActionsList.add(ActionList_Eng.get(19)+"<br>"+ActionList.get(19));
		CombinedActionsList.add(ActionList_Eng.get(20)+"<br>"+ActionList.get(20));
		CombinedActionsList.add(ActionList_Eng.get(21)+"<br>"+ActionList.get(21));
		CombinedActionsList.add(ActionList_Eng.get(22)+"<br>"+ActionList.get(22));
		CombinedActionsList.add(ActionList_Eng.get(23)+"<br>"+ActionList.get(23));
		CombinedActionsList.add(ActionList_Eng.get(24)+"<br>"+ActionList.get(24));
		CombinedActionsList.add(ActionList_Eng.get(25)+"<br>"+ActionList.get(25));
		CombinedActionsList.add(ActionList_Eng.get(26)+"<br>"+ActionList.get(26));
		CombinedActionsList.add(ActionList_Eng.get(27)+"<br>"+ActionList.get(27));
		CombinedActionsList.add(ActionList_Eng.get(28)+"<br>"+ActionList.get(28));
		CombinedActionsList.add(ActionList_Eng.get(29)+"<br>"+ActionList.get(29));
		CombinedActionsList.add(ActionList_Eng.get(30)+"<br>"+ActionList.get(30));
		CombinedActionsList.add(ActionList_Eng.get(31)+"<br>"+ActionList.get(31));
		CombinedActionsList.add(ActionList_Eng.get(32)+"<br>"+ActionList.get(32));
		CombinedActionsList.add(ActionList_Eng.get(33)+"<br>"+ActionList.get(33));
		CombinedActionsList.add(ActionList_Eng.get(34)+"<br>"+ActionList.get(34));
		CombinedActionsList.add(ActionList_Eng.get(35)+"<br>"+ActionList.get(35));
		// Index 36 is the last action position, so CombinedActionsList ends with 37 items to match
		// actionRate.
		CombinedActionsList.add(ActionList_Eng.get(36)+"<br>"+ActionList.get(36));
    }
     
}
