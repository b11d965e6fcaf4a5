/*
 * Builds a six-item options menu for the puzzle screen and maps each item id to an action. The
 * previous and next items change Var.ps and restart the game held in gameView, which
 * PuzzleActivity assigns in startNewGame.
 */
package pl.pelbenix.uni.ii.puzzle.activity;

import android.view.Menu;
import android.view.MenuItem;

import cnew.bmw.meimeisexy.w2.R;

import com.obbeza.free.AirpushPub;
import com.obbeza.free.PubActivity;
import com.obbeza.free.Var;

import pl.pelbenix.uni.ii.puzzle.view.GameView;

public class MainMenu extends PubActivity {
	protected GameView gameView;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2 to 7 are the ones matched in onOptionsItemSelected. The third argument sets
		// the display order, so the view-this-picture item comes first and exit comes last.
		menu.add(Menu.NONE, 2, 4, getRs(R.string.viewpic)).setIcon(
				R.drawable.picgallery);
		menu.add(Menu.NONE, 3, 2, getRs(R.string.previous)).setIcon(
				R.drawable.left);
		menu.add(Menu.NONE, 4, 3, getRs(R.string.next)).setIcon(
				R.drawable.right);
		menu.add(Menu.NONE, 5, 1, getRs(R.string.viewthispic)).setIcon(
				R.drawable.view);
		menu.add(Menu.NONE, 6, 5, getRs(R.string.MoreGame)).setIcon(
				R.drawable.moregame);
		menu.add(Menu.NONE, 7, 6, getRs(R.string.exit)).setIcon(
				R.drawable.exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			AirpushPub.StartViewPic(MainMenu.this);
			break;
		case 3:
			// Stepping back stops at index 0 and shows the first-picture message instead.
			if (Var.ps <= 0) {
				AirpushPub.Show(AirpushPub.getRs(R.string.fistpic, this), this);
			} else {
				Var.ps -= 1;
				gameView.getGame().start();
				gameView.invalidate();
			}
			break;
		case 4:
			if (Var.ps >= Var.max) {
				Show(getString(R.string.end));
			} else {
				 // Moving forward is allowed only when the stored "level" value is greater than
				 // Var.ps. With level 3, Var.ps 2 moves on to 3, while Var.ps 3 shows the
				 // complete-this-first message.
				 if(Var.ps > (AirpushPub.getUserInfo("level", 0) -1)){  
	                 Show(getString(R.string.completethisfirst));  
	            }
				else{
					Var.ps += 1;
					// Restarting builds a board for the new index, and invalidate then redraws it.
					gameView.getGame().start();
					gameView.invalidate();
				}
			}
			break;
		case 5:
			AirpushPub.StartViewJigsawPic(MainMenu.this);
			break;
		case 6:
			
			AirpushPub.ViewMore(this);
			break;
		case 7:
			showDialog(this);

			break;

		default:
			break;
		}
		return false;
	}

}
