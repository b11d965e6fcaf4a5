/*
 * Hosts a Game inside an Android view. The constructor creates the game for the chosen difficulty,
 * and drawing is delegated to the game. Raw touches are turned into one tap or one of four swipe
 * directions, each reported with the point where the finger went down.
 */
package pl.pelbenix.uni.ii.puzzle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import pl.pelbenix.uni.ii.puzzle.game.Game;

public class GameView extends View {

  public void setGame(Game game) {
    this.game = game;
  }

  public Game getGame() {
    return game;
  }

  private Game game;

  public GameView(Context context, String hardship) {
    super(context);
    setOnTouchListener(new SwipeDetector());
    setGame(new Game(context, hardship));
    // post queues start on the view's message queue, so it runs after the constructor has returned
    // rather than during construction.
    post(new Runnable() {
      public void run() {
        getGame().start();
      }
    });
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    getGame().draw(canvas);
  }

  private class SwipeDetector implements OnTouchListener {

    private static final int MIN_DISTANCE = 20;
    private float downX, downY, upX, upY;

    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downX = event.getX();
          downY = event.getY();
          // Returning true for ACTION_DOWN keeps the gesture's later events, ACTION_UP included,
          // coming to this listener.
          return true;
        case MotionEvent.ACTION_UP:
          upX = event.getX();
          upY = event.getY();

          // Deltas are down minus up, so a negative deltaX means the finger moved right. For
          // example, down x 100 and up x 150 give -50, a left-to-right swipe.
          float deltaX = downX - upX;
          float deltaY = downY - upY;

          // Horizontal movement is tested first, so a diagonal past 20 pixels on both axes counts
          // as horizontal. Under 20 on both axes is a tap.
          if (Math.abs(deltaX) > MIN_DISTANCE) {
            if (deltaX < 0) {
              getGame().onLeftToRightSwipe(v, downX, downY);
              return true;
            }
            if (deltaX > 0) {
              getGame().onRightToLeftSwipe(v, downX, downY);
              return true;
            }
          } else if (Math.abs(deltaY) > MIN_DISTANCE) {
            if (deltaY < 0) {
              getGame().onTopToBottomSwipe(v, downX, downY);
              return true;
            }
            if (deltaY > 0) {
              getGame().onBottomToTopSwipe(v, downX, downY);
              return true;
            }
          } else {
            getGame().onClick(v, downX, downY);
            return true;
          }
          return false;
      }
      return false;
    }

  }

}
