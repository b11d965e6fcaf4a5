/*
 * Runs a side-scrolling platformer on a SurfaceView. onCreate builds the Panel, hands it to a
 * LevelFileReader that is asked to read level_1, and routes touches to Panel.handleInput.
 * handleInput turns presses on three on-screen buttons into a horizontal step and a jump height.
 * Once the surface exists, a GameThread loops, calling movePlayer and onDraw on a locked canvas on
 * each pass. Movement is held back by collision tests against the grid's blocks, and drawing keeps
 * the player centred while blocks shift by their offset from the player.
 */
package puzzle.platformer.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import cnew.bmw.meimeisexy.w2.R;

import java.io.IOException;

public class puzzleActivity extends Activity {

	class GameThread extends Thread
	{
		
		/**
		 * volatile so that setRunning(false) called from the UI thread is seen by the loop, which
		 * checks it once per pass.
		 */
		private volatile boolean _run = false;
		private SurfaceHolder _surfaceHolder;
		private Panel _panel;

		public GameThread(SurfaceHolder surfaceHolder, Panel panel)
		{
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}
		
		public void setRunning(boolean run)
		{
			_run = run;
		}
		
		@Override
		public void run()
		{
			Canvas c;
			while(_run)
			{
				c = null;
				try
				{
					// The finally block posts the canvas back only when lockCanvas returned one,
					// and it does so even if movement or drawing throws.
					c = _surfaceHolder.lockCanvas(null);
					synchronized(_surfaceHolder)
					{						

						_panel.movePlayer();
						_panel.onDraw(c);
					}
				}
				finally
				{
					if(c != null)
					{
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}
	
	class Panel extends SurfaceView implements SurfaceHolder.Callback
	{
		private String lasttouch = "";
		private Player player;
		private Grid grid;
		private Paint paint;
		/**
		 * Horizontal step applied on each frame. Only handleInput assigns it, so it stays at -5 or
		 * 5 until another button is pressed.
		 */
		private int moveamount = 0;
		/**
		 * Vertical step passed to player.moveY on each frame. movePlayer lowers it by one per
		 * frame while no vertical collision is found.
		 */
		private int jumpamount = 0;
		public Panel(Context context)
		{
			super(context);
			getHolder().addCallback(this);
			_thread = new GameThread(getHolder(), this);
			player = new Player();
			grid = new Grid();
			
			paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextSize(20);
		}
		public void handleInput(MotionEvent e, int x, int y)
		{
			lasttouch = x + " " + y;
			// Only ACTION_DOWN is handled. The three zones match where onDraw places the buttons:
			// 10 to 60 and 110 to 160 pixels from the left, and 60 to 10 pixels from the right
			// edge, all within the bottom 50 pixels.
			if(e.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(x >= 10 && x <= 60 )
				{
					if(y >= getHeight() - 50 && y <= getHeight() )
					{
						moveamount = -5;
					}
				}else if(x >= 110 && x <= 160 )
				{
					if(y >= getHeight() - 50 && y <= getHeight() )
					{
						moveamount = 5;
					}
				}else if(x >= getWidth() - 60 && x <= getWidth()- 10)
				{
					if(y >= getHeight() - 50 && y < getHeight())
					{
						jumpamount = 10;
					}
				}
			}
		}
		public void movePlayer()
		{
			// Horizontal movement also waits until there is no vertical collision. A jump of 10
			// moves by 10, 9, 8 and so on, then by negative amounts, until checkCollisionY reports
			// a hit and resets the step to 0.
			if(!checkCollisionX() && !checkCollisionY())
				player.moveX(moveamount);
			if(!checkCollisionY())
			{
				player.moveY(jumpamount);
				jumpamount--;
			}else{
				jumpamount = 0;
			}
		}
		public void clearLevel()
		{
			grid.clearCells();
		}
		public void addBlock(int x, int y, int imageid, int width)
		{
			grid.addCell(x, y, imageid, width);
		}
		public void setPlayer(int x, int y, int imageid, int width, int height)
		{
			player.setValues(x, y, imageid, width, height);
		}
		
		public boolean checkCollisionX()
		{
			boolean collision = false;
			for(int i = 0; i < grid.getCellAmount();i++)
			{
				// Only blocks on the side the player is moving toward count. A gap under 5 between
				// the facing edges, or any overlap, is a collision, and with moveamount 0 nothing
				// collides.
				if(moveamount > 0)
				{
					if(grid.getCellX(i) > player.getX())
					{
						if(grid.getCellLeftX(i)  == player.getRightX() || grid.getCellLeftX(i) - player.getRightX() < 5)
						{
							collision = true;
						}
					}
				}else if(moveamount < 0)
				{
					if(grid.getCellX(i) < player.getX())
					{
						if(grid.getCellRightX(i) == player.getLeftX() ||  player.getLeftX() - grid.getCellRightX(i) < 5)
						{
							collision = true;
						}
					}
				}
			}
			return collision;
		}
		
		public boolean checkCollisionY()
		{
			boolean collision = false;
			for(int i = 0; i < grid.getCellAmount();i++)
			{
				// Only checked while jumpamount is negative, so a rising player never collides. A
				// hit also needs the player's left or right x to lie strictly between the block's
				// left and right x.
				if(jumpamount < 0)
				{
					if(grid.getCellY(i) > player.getY())
					{
						if(grid.getCellTopY(i) == player.getBottomY() || player.getBottomY() - grid.getCellTopY(i) > jumpamount - 1)
						{
							if(player.getLeftX() > grid.getCellLeftX(i) && player.getLeftX() < grid.getCellRightX(i))
							{
								collision = true;
							}else if(player.getRightX() < grid.getCellRightX(i) && player.getRightX() > grid.getCellLeftX(i))
							{
								collision = true;
							}
						}
					}
				}
			}
			return collision;
		}
		
		@Override
		public void onDraw(Canvas canvas)
		{
			canvas.drawColor(Color.WHITE);
			int screenwidth = this.getWidth();
			int screenheight = this.getHeight();
			
			for(int i = 0; i < grid.getCellAmount();i++)
			{
				// Only blocks at least partly on screen are decoded and drawn.
				if(grid.getCellRightX(i) > player.getX() - screenwidth/2 && grid.getCellX(i) < player.getX() + screenwidth/2)
				{
					Bitmap block = BitmapFactory.decodeResource(getResources(), grid.getCellImageId(i));
					// World x maps to screen x as half the width plus the offset from the player,
					// and world y maps to height minus y minus 100. For example, width 800, height
					// 480, player x 300 and a block at 350, 0 give 450, 380.
					canvas.drawBitmap(block, screenwidth/2 + (grid.getCellX(i) - player.getX()), screenheight - grid.getCellY(i) - 100, null);
				}
			}
			Bitmap player_img = BitmapFactory.decodeResource(getResources(), R.drawable.player);
			// The player is always drawn at the horizontal centre, so moving it scrolls the blocks
			// instead.
			canvas.drawBitmap(player_img, screenwidth/2, screenheight - player.getY() - 100, null);
			
			Bitmap button_left = BitmapFactory.decodeResource(getResources(), R.drawable.button_left);
			canvas.drawBitmap(button_left, 10, screenheight - 50, null);
			Bitmap button_right = BitmapFactory.decodeResource(getResources(), R.drawable.button_right);
			canvas.drawBitmap(button_right, 110, screenheight - 50, null);
			Bitmap button_jump = BitmapFactory.decodeResource(getResources(), R.drawable.button_jump);
			canvas.drawBitmap(button_jump,  (screenwidth - 60),screenheight - 50, null);
			
			// Shows the last touch coordinates recorded by handleInput.
			canvas.drawText(lasttouch, 300, 300, paint);

		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			// The thread starts only once the surface exists, so lockCanvas has something to draw
			// on. A thread runs only once, so each new surface gets a new one.
			_thread = new GameThread(holder, this);
			_thread.setRunning(true);
			_thread.start();
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// join is retried after each interruption, so this method returns only once the loop
			// has ended and no longer draws on the surface being destroyed.
			boolean retry = true;
			_thread.setRunning(false);
			while(retry)
			{
				try
				{
					_thread.join();
					retry = false;
				} catch (InterruptedException e)
				{
					
				}
			}
		}
	}
	
	private LevelFileReader _reader;
	private Panel panel;
	/**
	 * Replaced in each surfaceCreated. surfaceDestroyed stops and joins whichever thread is
	 * current.
	 */
	public GameThread _thread;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, as Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		panel = new Panel(this);
		
		_reader = new LevelFileReader(this, panel);
		
		setContentView(panel);

		try {
			// On an IOException the stack trace is printed and startup carries on.
			_reader.readFileLevel("level_1");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		panel.setOnTouchListener(	
			new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent e)
				{
					int x = (int)e.getX();
					int y = (int)e.getY();
					panel.handleInput(e,x,y);
					// Returning false is enough here, since handleInput reacts only to
					// ACTION_DOWN, the first event of each gesture.
					return false;
				}
			}
		);
	}
}
