/*
 * Builds the start screen. After setting the layout, onCreate calls the initvar hook, opens the
 * "user_info" preferences into Var.user and starts the ads in three layouts. It then wires a
 * more-games button, a difficulty spinner, a start button and a quit button. The spinner's choice
 * is stored in user info under "hardship" and read back the next time the screen is built. The
 * back key also opens the quit dialog.
 */
package pl.pelbenix.uni.ii.puzzle.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obbeza.free.AdPub;
import com.obbeza.free.AirpushPub;
import com.obbeza.free.PubActivity;
import com.obbeza.free.Var;

public class MenuAcitvity extends PubActivity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(cnew.bmw.meimeisexy.w2.R.layout.start);
		
		// initvar runs before the ad calls and the stored-value reads below, so values a subclass
		// such as Jigsaw writes into Var are already set when those calls run.
		initvar();
		Var.user = getSharedPreferences("user_info", MODE_PRIVATE);
		LinearLayout layout4 = (LinearLayout)findViewById(cnew.bmw.meimeisexy.w2.R.id.adView4);
		LinearLayout layout5 = (LinearLayout)findViewById(cnew.bmw.meimeisexy.w2.R.id.adView5);
		LinearLayout layout6 = (LinearLayout)findViewById(cnew.bmw.meimeisexy.w2.R.id.adView6);
		
		
		// Any exception from ad setup is caught and printed, so the rest of the menu is still
		// built.
		try
        {				
                AdPub.initAdParams(this);
                AdPub.initad(this,layout4, layout5, layout6);
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
		 
		Button MoreGame = (Button) findViewById(cnew.bmw.meimeisexy.w2.R.id.MoreGame);
		MoreGame.getBackground().setAlpha(180);
		MoreGame.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				AirpushPub.ViewMore(MenuAcitvity.this);
			}
		});
		
		final Spinner hardshipSpinner = (Spinner) findViewById(cnew.bmw.meimeisexy.w2.R.id.hardshipSpinner);
		hardshipSpinner.getBackground().setAlpha(180);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, cnew.bmw.meimeisexy.w2.R.array.hardships, cnew.bmw.meimeisexy.w2.R.layout.spinner_textview);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		hardshipSpinner.setAdapter(adapter);
		// Maps the stored name to a spinner position: "Easy" gives 0, "Medium" gives 1, and any
		// other string gives 2. When nothing is stored, the default "Easy" selects 0.
		String hardship = AirpushPub.getUserInfo("hardship", "Easy");
		if(hardship.equals("Easy")){
			hardshipSpinner.setSelection(0);
		}else if(hardship.equals("Medium")){
			hardshipSpinner.setSelection(1);
		}else{
			hardshipSpinner.setSelection(2);
		}
		hardshipSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Saves the text of the chosen item, which is the string the comparisons
						// above read back later.
						String hardship = (String) hardshipSpinner.getItemAtPosition(position);
						AirpushPub.WriteUserinfo("hardship", hardship);
					}

					public void onNothingSelected(AdapterView<?> parent) {
						// Do nothing.
					}
				});

		Button startButton = (Button) findViewById(cnew.bmw.meimeisexy.w2.R.id.startButton);
		startButton.getBackground().setAlpha(180);
		startButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				AirpushPub.StartViewPic(MenuAcitvity.this);
			}
		});

		Button quitButton = (Button) findViewById(cnew.bmw.meimeisexy.w2.R.id.quitButton);
		quitButton.getBackground().setAlpha(180);
		quitButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				showDialog(MenuAcitvity.this);

			}
		});

		
	
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back opens the quit dialog. The method returns false for every key and never calls the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showDialog(this);
		}
		return false;
	}
	/**
	 * Empty hook that onCreate calls before anything reads Var; subclasses override it to fill in
	 * their own values.
	 */
	public void initvar(){}
}
