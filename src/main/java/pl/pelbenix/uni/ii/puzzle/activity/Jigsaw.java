/*
 * Fills the shared Var fields for this game variant. MenuAcitvity.onCreate calls initvar before it
 * sets up ads, so these values are in place when that setup runs.
 */
package pl.pelbenix.uni.ii.puzzle.activity;

import com.obbeza.free.Var;

public class Jigsaw extends MenuAcitvity {

	@Override
	public void initvar() {
		Var.Url_AD = "http://ads.example/newad/adlist.php";
		// The backup copy is taken after Url_AD is assigned, so both start out equal.
		Var.bak_url_ad = Var.Url_AD;
		Var.Default_AD_Code ="1:YOUR_AD_ID_1:10,6:YOUR_AD_ID_2:down:3,1:YOUR_AD_ID_3:down:0";
		Var.tag = "meimeisexyGame";
		Var.Title = "meimeisexyGame";
		Var.marketdeveloper = "sampledeveloper";
		Var.replacePkg = "cnew.bmw.meimeisexy.w";
		Var.filenamea = "bmw.meimeisexyw2";
		Var.airpushappId = "YOUR_AIRPUSH_APP_ID";
		Var.airpushapiKey ="YOUR_AIRPUSH_API_KEY"; 
	}

}
