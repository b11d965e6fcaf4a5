/*
 * Game screen. It reads the "hardship" extra from the launching intent, builds a GameView with it
 * and stacks an ad view above the game. endGameWithScore closes the screen, and each resume adds
 * it to Var.appContent.
 */
package pl.pelbenix.uni.ii.puzzle.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.obbeza.free.AdPub;
import com.obbeza.free.Var;

import pl.pelbenix.uni.ii.puzzle.view.GameView;

public class PuzzleActivity extends MainMenu {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startNewGame();
	}

	private void startNewGame() {
		// If the intent carries no extras, getExtras() returns null and this line throws.
		String hardship = getIntent().getExtras().getString("hardship");
		gameView = new GameView(this, hardship);
		LinearLayout Mainlayout = new LinearLayout(this);
		Mainlayout.setOrientation(LinearLayout.VERTICAL);
		Mainlayout.addView(AdPub.createAdView(this));
		Mainlayout.addView(gameView);
		this.setContentView(Mainlayout);
	}

	/* called when the game is over; closes the activity */
	public void endGameWithScore() {
		Log.v("kafei", "gamefinish");
		finish();
	}
	protected void onResume(){
		super.onResume();
		Var.appContent.add(this);
	}
}
