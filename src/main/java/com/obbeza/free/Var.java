package com.obbeza.free;

import android.app.Activity;
import android.content.SharedPreferences;

import cnew.bmw.meimeisexy.w2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings and state shared across the app. The launcher's initvar fills in the per-app values
 * (ad URLs, titles, ids) before the start screen is built.
 */
public class Var {
	/** The fetched ad config; null until AdPub.initAdParams has fetched it. */
	public static String AD_Code = null;
	public static String Url_AD;
	public static String bak_url_ad;
	public static String Default_AD_Code;
	public static String AdArraySplit = ",";
	public static String[] AdArray;
	/** The ':'-separated fields of the first AdArray entry. */
	public static String[] adinfo;

	public static String tag;
	public static String Title;
	public static String marketdeveloper;
	public static String replacePkg;
	public static String filenamea;
	public static String airpushappId;
	public static String airpushapiKey;
	/** Folder below the external storage root that saved pictures go to. */
	public static String sdcardDir = "/jigsaw/";

	public static SharedPreferences user;
	/** Index of the current picture. */
	public static int ps = 0;
	/** Alpha of the viewer's buttons. */
	public static int ibtnVisitable = 120;
	public static Integer[] mThumbIds = { R.drawable.pic1, R.drawable.pic2, R.drawable.pic3,
			R.drawable.pic4, R.drawable.pic5 };
	/** Last valid index of mThumbIds. */
	public static int max = mThumbIds.length - 1;
	/** Activities that the exit dialog finishes. */
	public static List<Activity> appContent = new ArrayList<Activity>();
}
