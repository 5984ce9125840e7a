/*
 * Static getters and setters over one private shared-preferences file. They store a quality index,
 * a recording volume, and two prompt flags with a counter for the rate prompt. Every call reopens
 * the file by name. Every setter writes with commit, which blocks until the value is saved.
 */
package com.torridex.audiorecorder;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	public static int getQuality(Context context) {
		// Each getter and setter pair must use the same file name and key, because a mismatch
		// silently reads back the default.
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		// Gives 2 when no quality has been saved yet.
		return sharedPreferences.getInt("Quality_Selected", 2);
	}

	public static void setQuality(Context context, int quality) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("Quality_Selected", quality).commit();
	}

	public static void setPromptRate(Context context, boolean promptRate) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("Prompt_Rate", promptRate).commit();

	}

	public static int getPromptRateChanceCount(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		// Starts at 0 until a count has been saved, so the first read of a fresh install is 0.
		return sharedPreferences.getInt("Prompt_Rate_Chance_Count", 0);
	}

	public static void setPromptRateChanceCount(Context context, int chanceCount) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("Prompt_Rate_Chance_Count", chanceCount).commit();
	}

	public static void setPromptTip(Context context, boolean promptTip) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("Prompt_Tip", promptTip).commit();
	}

	public static void setRecordVolume(Context context, int volume) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("Record_Volume", volume).commit();
	}

	public static boolean getPromptRate(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		// Both prompt flags default to true, so the prompts stay enabled until a setter stores
		// false.
		return sharedPreferences.getBoolean("Prompt_Rate", true);
	}

	public static boolean getPromptTip(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("Prompt_Tip", true);
	}

	public static int getRecordVolume(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("basic_preference", Context.MODE_PRIVATE);
		// Gives 0 when unset, and no range check is applied to the stored value.
		return sharedPreferences.getInt("Record_Volume", 0);
	}

}
