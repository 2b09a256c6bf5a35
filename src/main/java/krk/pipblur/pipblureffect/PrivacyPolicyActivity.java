/*
 * Shows a privacy policy page in a WebView, picking a remote page or a copy bundled in the app's
 * assets depending on the AppStatus connectivity check. A progress dialog that cannot be cancelled
 * is shown before either load. The WebViewClient shows load errors as a toast.
 */
package krk.pipblur.pipblureffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity {
	ProgressDialog pd;
	ImageView back;
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		pd = new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		pd.setMessage("Please wait...");
		pd.setCancelable(false);

		back=findViewById(R.id.fback);
		web = findViewById(R.id.webView1);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});


		// JavaScript is enabled so that any scripted content in the loaded policy page can run.
		web.getSettings().setJavaScriptEnabled(true);
		// The anonymous WebViewClient below needs an Activity to use as the toast context, so it
		// captures this final local.
		final Activity activity = this;

		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is shown before either load and cannot be cancelled, so this callback
				// closes it, or onDestroy when the screen goes first.
				pd.dismiss();
				super.onPageFinished(view, url);
			}
		});

		// Online: load the hosted policy; offline: fall back to the bundled copy
		boolean netcheck=AppStatus.getInstance(getApplicationContext()).isOnline(getApplicationContext());
		if(netcheck)
		{
			pd.show();
			try
			{
				web.loadUrl("http://policy-site.example/privacy.html");
			}
			catch(final Exception e)
			{

			}
		}
		else
		{
			pd.show();
			try
			{
				web.loadUrl("file:///android_asset/Privacypolicy.html");

			}
			catch ( final Exception e)
			{

			}
			// The offline toast appears after the bundled page has started loading, so the user
			// sees the local copy with a hint to reconnect.
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
		}


	}

	@Override
	protected void onDestroy() {
		pd.dismiss();
		super.onDestroy();
	}

}
