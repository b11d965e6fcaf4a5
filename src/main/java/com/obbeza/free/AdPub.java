/*
 * Fetches an ad configuration string over HTTP, splits it into entries and fields kept in Var, and
 * fills a LinearLayout with a banner from one of three ad SDKs, chosen by the first field.
 * initAdParams must run before initad, initAdLayout or createAdView, since they all read
 * Var.adinfo, which only initAdParams sets. The network fetch happens only while Var.AD_Code is
 * null. It tries the main URL, then the backup URL, then falls back to Var.Default_AD_Code. Later
 * calls reuse Var.AdArray and only split its first entry again.
 */
package com.obbeza.free;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.guohead.sdk.GHView;
import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdManager;
import com.madhouse.android.ads.AdView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AdPub {
	/**
	 * Both values are in milliseconds, so a server that takes over a second to accept the
	 * connection, or to send the next data, counts as a failure and yields "error".
	 */
	private static int timeoutConnection = 1000;
	private static int timeoutSocket = 1000;
	/**
	 * One shared params object for every container createAdView builds. WRAP_CONTENT both ways
	 * lets the container take the banner's size.
	 */
	static RelativeLayout.LayoutParams ShowADParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	public static void CreateAirpush(Context context) {
		Integer.parseInt(Build.VERSION.SDK);
	}

	/** 获取广告配置，失败时返回 "error" */
	public static String getParam(String url, String pgName) {
		// The query id is the package name with every occurrence of Var.replacePkg cut out.
		url += "?id=" + pgName.replace(Var.replacePkg, "");
		// A one-element array lets the anonymous thread hand back its result, because captured
		// locals must be final. It starts as "error", so a result that was never written reads as
		// a failure.
		final String[] rev = { "error" };
		final HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		// 请求HTTP
		final HttpGet httpRequest = new HttpGet(url);

		// The callers run on the UI thread, where the platform refuses network access, so the
		// request runs on a thread of its own and this one waits for it to end.
		// Every failure, whether a thrown exception or a status other than 200, comes back as the
		// same "error" string. Callers cannot tell the causes apart.
		Thread request = new Thread() {
			public void run() {
				try {
					// 取得HTTP response
					HttpResponse httpResponse = httpClient.execute(httpRequest);

					// 若状态码为200 ok
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 取出回应字串
						rev[0] = EntityUtils.toString(httpResponse.getEntity());
					} else {
						rev[0] = "error";
					}
				} catch (Exception e) {
					rev[0] = "error";
				}
			}
		};
		request.start();
		try {
			request.join();
		} catch (InterruptedException e) {
			// On an interrupted wait the method returns whatever rev[0] holds at that moment,
			// which is "error" unless the response body was already stored.
			e.printStackTrace();
		}
		return rev[0];
	}

	/** 初始化广告参数 * */
	public static void initAdParams(Context context)
			throws ClientProtocolException, IOException {
		// Only the first call goes to the network. Later calls keep the cached Var.AD_Code and
		// Var.AdArray.
		if (Var.AD_Code == null) {
			String pgName = context.getPackageName();
			// trim removes whitespace around the body, so the "error" test and the split below see
			// clean text.
			Var.AD_Code = getParam(Var.Url_AD, pgName).trim();
			// The test ignores case, so a body of "ERROR" also makes it fall through to the backup
			// URL.
			if (Var.AD_Code.toLowerCase().equals("error")) {
				Var.AD_Code = getParam(Var.bak_url_ad, pgName).trim();
			}
			if (Var.AD_Code.toLowerCase().equals("error")) {
				Var.AD_Code = Var.Default_AD_Code;
			}
			// String.split treats Var.AdArraySplit as a regular expression.
			Var.AdArray = Var.AD_Code.split(Var.AdArraySplit);
		}
		// Only the first entry is used. Its fields are colon-separated, so an entry "7:abc" gives
		// adinfo {"7", "abc"}: field 0 picks the SDK and field 1 carries its ids.
		Var.adinfo = Var.AdArray[0].split(":");
	}

	public static int getGuoheadAdScreen(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Maps the display width to 0, 1 or 2: 320 gives 0, 480 gives 1, and 768 or any other
		// width gives 2.
		if (dm.widthPixels == 320) {
			return 0;
		} else if (dm.widthPixels == 480) {
			return 1;
		} else if (dm.widthPixels == 768) {
			return 2;
		}
		return 2;
	}

	/** 获取广告显示 */
	public static void initad(Context context, LinearLayout layout4, LinearLayout layout5,
			LinearLayout layout6) {
		// Only layout6 receives a banner.
		initAdLayout(layout6, context);
	}

	// 初始化并显示广告
	public static void initAdLayout(LinearLayout Adlayout, Context thiscontext) {
		// Clearing first means that calling it again replaces the old banner instead of stacking a
		// second one.
		Adlayout.removeAllViews();
		// adinfo[0] chooses the builder: "6" goes to inityidong, "7" to initGoogle and "1" to
		// initGuohead. Any other value leaves the layout empty.
		if (Var.adinfo[0].equals("6")) {
			inityidong(thiscontext, Adlayout);
		}else if (Var.adinfo[0].equals("7")) {
			initGoogle(thiscontext, Adlayout);
		}else if (Var.adinfo[0].equals("1")) {
			initGuohead(thiscontext, Adlayout);
		}
	 
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void initGuohead(Context context, LinearLayout Adlayout) {
		final GHView ghView_1;
		ghView_1 =  new GHView(context); 
		// The whole of adinfo[1] is the unit id for GHView.
		ghView_1.setAdUnitId(Var.adinfo[1]);
		ghView_1.startLoadAd();  //开始请求   
		Adlayout.addView(ghView_1);  
		ghView_1.setOnAdFailedListener(new GHView.OnAdFailedListener() { 
			@Override 
			public void OnAdFailed(GHView view) { 
				Log.v(Var.tag, "果合失败"); 
			} 
		});
		ghView_1.setOnAdLoadedListener(new GHView.OnAdLoadedListener() {  
			@Override 
			public void OnAdLoaded(GHView view) {  
				Log.v(Var.tag, "果合成功"); 
				} 
		});
	}

	public static void inityidong(Context context, LinearLayout Adlayout) {
		// adinfo[1] holds two '#'-separated parts, each trimmed. "a # b" sets application id "a"
		// and passes "b" to the AdView constructor. Without a '#', split("#")[1] throws
		// ArrayIndexOutOfBoundsException.
		AdManager.setApplicationId(context, Var.adinfo[1].split("#")[0].trim());
		AdView _madhouseAdView =new AdView(context, null, 0, Var.adinfo[1].split("#")[1].trim(),
				20, 0, false);
		Adlayout.addView(_madhouseAdView);
		_madhouseAdView.setListener(new AdListener() {
			@Override 
			public void onAdEvent(AdView adView, int eventCode) {   
			// Code 200 is logged as success and any other code as failure. onAdStatus below
			// follows the same rule.
			if (eventCode != 200) {
				Log.v(Var.tag,"亿动广告失败");
			}else{
				Log.v(Var.tag,"亿动广告成功");
			}
			}      
			
			@Override
			public void onAdFullScreenStatus(boolean isFullScreen) {
			}  
			
			public void onAdStatus(int statusCode) {
				if (statusCode != 200) {
					Log.v(Var.tag,"亿动广告失败");
				}else{
					Log.v(Var.tag,"亿动广告成功");
				}
			} 				
		}); 
	}
	  
	
	public static void initGoogle(Context context, LinearLayout Adlayout) {
		// The cast means the context passed in must be an Activity, or this throws
		// ClassCastException. adinfo[1] is used unchanged as the ad unit id.
		com.google.ads.AdView adview = new com.google.ads.AdView(
				(Activity) context, AdSize.BANNER, Var.adinfo[1]);
		Adlayout.addView(adview);
		// A plain request with no targeting set.
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		adview.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Log.v("kafei", "gsClick");
			}
		});
		// Every callback here only logs or does nothing. No fallback to another SDK happens on
		// failure.
		adview.setAdListener(new com.google.ads.AdListener() {
			@Override
			public void onReceiveAd(com.google.ads.Ad ad) {
				Log.v("kafei", "gs");
			}

			@Override
			public void onPresentScreen(com.google.ads.Ad ad) {
			}

			@Override
			public void onLeaveApplication(com.google.ads.Ad ad) {
			}

			@Override
			public void onFailedToReceiveAd(com.google.ads.Ad ad,
					com.google.ads.AdRequest.ErrorCode errorCode) {
				Log.v("kafei", "gf:");
			}

			@Override
			public void onDismissScreen(com.google.ads.Ad ad) {
			}
		});
	}

	/**
	 * Builds a fresh container with the shared params and fills it through initAdLayout, so
	 * Var.adinfo must already be set.
	 */
	public static LinearLayout createAdView(Context context) {
		LinearLayout Adlayout = new LinearLayout(context);
		Adlayout.setLayoutParams(ShowADParams);
		initAdLayout(Adlayout, context);
		return Adlayout;
	}
}
