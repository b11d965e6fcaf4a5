/*
 * Runs one puzzle session. It reads the sound and vibration settings, loads two sounds and holds
 * the current Board: a PlayBoard while a level is played, and a FlashBoard once ShowNext runs.
 * start must be called first, because it records the screen size the boards scale to. Each swipe
 * or click goes to the current board, then the view is invalidated and the board's refreshState
 * runs. Running out of pictures calls PuzzleActivity.endGameWithScore.
 */
package pl.pelbenix.uni.ii.puzzle.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import cnew.bmw.meimeisexy.w2.R;

import com.obbeza.free.AirpushPub;
import com.obbeza.free.Var;

import java.util.HashMap;

import pl.pelbenix.uni.ii.puzzle.activity.PuzzleActivity;
import pl.pelbenix.uni.ii.puzzle.view.SwipeInterface;

/**
 * Represents puzzle game for the single player.
 */
public class Game implements SharedPreferences.OnSharedPreferenceChangeListener, SwipeInterface {

	public static final String PUZZLE_WS_ADDRESS = "http://scores.example/scores/123";

	public static final int START_LEVEL = -1;
	public static int MAX_LEVEL = 9;
	public static final int ROWS_COUNT_HARD = 10;
	public static final int COLUMNS_COUNT_HARD = 10;
	public static final int ROWS_COUNT_MEDIUM = 6;
	public static final int COLUMNS_COUNT_MEDIUM = 6;
	public static final int ROWS_COUNT_EASY = 3;
	public static final int COLUMNS_COUNT_EASY = 3;
	public static final long DURATION_OF_VIBRATE_NOTIFICATION = 20;
	public static final int CLICK_SOUND_ID = 1;
	public static final int LEVEL_COMPLETE_SOUND_ID = 2;

	private long startTimeMillis, finishTimeMillis;

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private AudioManager audioManager;

	private boolean soundNotificationEnabled;
	private boolean vibrationNotificationEnabled;
	private Vibrator vibrator;

	private String hardship;

	private int screenWidth;

	private int screenHeight;

	/**
	 * Pointer to actual state of the game.
	 */
	private Board board;

	/**
	 * Context of the application.
	 */
	protected Context context;

	public Game(Context context, String hardship) {
		this.context = context;
		this.hardship = hardship;
		// MAX_LEVEL is static, so every new Game resets it to the last index of Var.mThumbIds;
		// with 10 pictures it becomes 9.
		MAX_LEVEL = Var.mThumbIds.length-1;
		// This object is registered before settings load, and any later preference change releases
		// the sound pool and reloads all settings.
		registerPreferenceChangeListener();
		setPreferences();
	}

	public void setPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		vibrationNotificationEnabled = prefs.getBoolean("VIBRATION_CHECK_BOX", false);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundNotificationEnabled = prefs.getBoolean("SOUND_CHECK_BOX", false);
		// Up to 4 sounds can play at once. The loaded sample ids are kept under the two sound
		// constants so playSound can look them up.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		soundPoolMap.put(CLICK_SOUND_ID, soundPool.load(context, R.raw.click, 1));
		soundPoolMap.put(LEVEL_COMPLETE_SOUND_ID, soundPool.load(context, R.raw.level_complete, 1));
	}

	public void startNewLevel() {
		// At Var.ps equal to MAX_LEVEL the game ends; otherwise it advances. With MAX_LEVEL 9,
		// Var.ps 8 becomes 9 and gets a board.
		if (Var.ps >= MAX_LEVEL) {
			finish();
		} else {
			Var.ps += 1;
			board = new PlayBoard(this, Var.ps, screenWidth, screenHeight, hardship);
		}
	}

	public void startLevel() {
		// Unlike startNewLevel, this ends only when Var.ps is past MAX_LEVEL, so the last index
		// still gets a board.
		if (Var.ps > MAX_LEVEL) {
			AirpushPub.Show(AirpushPub.getRs(R.string.finished, context), context);
			finish();
		} else {
			board = new PlayBoard(this, Var.ps, screenWidth, screenHeight, hardship);
		}
	}

	public void ShowNext() {
		board = new FlashBoard(this, Var.ps);
		((Activity) context).openOptionsMenu();
	}

	/**
	 * Ends the game and closes the activity.
	 */
	private void finish() {
		finishTimeMillis = System.currentTimeMillis();
		// This cast throws ClassCastException unless the context is a PuzzleActivity.
		PuzzleActivity puzzle = (PuzzleActivity) context;
		puzzle.endGameWithScore();
	}

	/**
	 * Starts game at the current level.
	 */
	public void start() {
		// The screen size must be stored before startLevel, because the new board scales its
		// picture to it.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		startLevel();
		startTimeMillis = System.currentTimeMillis();
	}

	private boolean isSoundNotificationEnabled() {
		return soundNotificationEnabled;
	}

	private boolean isVibrationNotificationEnabled() {
		return vibrationNotificationEnabled;
	}

	/**
	 * Plays sound with given soundId (ie. received when clicking cell)
	 * 
	 * @param soundId
	 */
	public void playSound(int soundId) {
		if (isSoundNotificationEnabled()) {
			float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The volume is the current music volume as a fraction of its maximum; for example, 7
			// of 15 gives about 0.47 on both channels.
			volume = volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// soundId must be one of the two loaded ids; any other key gets null from the map, and
			// intValue then throws.
			soundPool.play(soundPoolMap.get(soundId).intValue(), volume, volume, 1, 0, 1f);
		}
	}

	/**
	 * Vibrates with given length
	 * 
	 * @param milliseconds
	 */
	public void vibrate(long milliseconds) {
		if (isVibrationNotificationEnabled()) {
			vibrator.vibrate(milliseconds);
		}
	}

	public void draw(Canvas canvas) {
		board.draw(canvas);
	}

	public Resources getResources() {
		return context.getResources();
	}

	private void registerPreferenceChangeListener() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The old pool is released before setPreferences builds a new one and loads both sounds
		// again.
		soundPool.release();
		setPreferences();
	}

	@Override
	public void onRightToLeftSwipe(View v, float downX, float downY) {
		// The board handles the touch first, then the view is invalidated, then refreshState runs
		// on the updated board.
		board.swipeRightToLeftCellFromCoordinates(downX, downY);
		v.invalidate();
		board.refreshState();
	}

	@Override
	public void onLeftToRightSwipe(View v, float downX, float downY) {
		board.swipeLeftToRightCellFromCoordinates(downX, downY);
		v.invalidate();
		board.refreshState();
	}

	@Override
	public void onTopToBottomSwipe(View v, float downX, float downY) {
		board.swipeTopToBottomCellFromCoordinates(downX, downY);
		v.invalidate();
		board.refreshState();
	}

	@Override
	public void onBottomToTopSwipe(View v, float downX, float downY) {
		board.swipeBottomToTopCellFromCoordinates(downX, downY);
		v.invalidate();
		board.refreshState();
	}

	@Override
	public void onClick(View v, float downX, float downY) {
		board.clickCellFromCoordinates(downX, downY);
		v.invalidate();
		board.refreshState();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
}
