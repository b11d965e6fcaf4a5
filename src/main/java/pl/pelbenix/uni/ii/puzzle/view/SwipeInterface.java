package pl.pelbenix.uni.ii.puzzle.view;

import android.view.View;

/**
 * Gestures on the game view: four swipes and a tap, each given where the finger went down.
 */
public interface SwipeInterface {

  void onLeftToRightSwipe(View v, float downX, float downY);

  void onRightToLeftSwipe(View v, float downX, float downY);

  void onTopToBottomSwipe(View v, float downX, float downY);

  void onBottomToTopSwipe(View v, float downX, float downY);

  void onClick(View v, float downX, float downY);
}
