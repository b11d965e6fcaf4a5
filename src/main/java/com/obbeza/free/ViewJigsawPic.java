/*
 * Shows the picture at index Var.ps of Var.mThumbIds: AirpushPub.readBitMap decodes it into a bare
 * ImageView that becomes the activity's whole content view.
 */
package com.obbeza.free;

import android.os.Bundle;
import android.widget.ImageView;

/** Shows the current picture, Var.ps, whole. */
public class ViewJigsawPic extends PubActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imgView = new ImageView(this);
		imgView.setImageBitmap(AirpushPub.readBitMap(this, Var.mThumbIds[Var.ps]));
		setContentView(imgView);
	}
}
