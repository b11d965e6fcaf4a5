package puzzle.platformer.game;

import android.content.Context;

import cnew.bmw.meimeisexy.w2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads a level from the assets into the panel. Each line is "player x y width height" or
 * "block x y width"; other lines are skipped. x is the left edge, y a block's top or the player's
 * feet, growing upward.
 */
public class LevelFileReader {
	private Context context;
	private puzzleActivity.Panel panel;

	public LevelFileReader(Context context, puzzleActivity.Panel panel) {
		this.context = context;
		this.panel = panel;
	}

	/** Throws IOException when the level is missing or can't be read. */
	public void readFileLevel(String name) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets()
				.open(name)));
		try {
			panel.clearLevel();
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("player")) {
					panel.setPlayer(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
							R.drawable.player, Integer.parseInt(f[3]), Integer.parseInt(f[4]));
				} else if (f[0].equals("block")) {
					panel.addBlock(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
							R.drawable.block, Integer.parseInt(f[3]));
				}
			}
		} finally {
			reader.close();
		}
	}
}
