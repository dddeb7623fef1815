/*
 * Shows a web page inside a WebView with JavaScript enabled, taking the address from the "url"
 * intent extra. It routes some links away from the page instead of loading them: Play Store links
 * go to the store opener, intent: URIs start browsable activities, and aris: URIs open in-app
 * screens. A chrome client moves a progress line while loading and hides it at 100. A floating
 * button shares the starting url. Views are found through findCachedView, which keeps each lookup
 * in a map, and callers start the screen with the static Launcher.
 */
package com.ss.berris.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import billing.BillingManager2;

import com.ss.a2is.pro.hud.R;
import com.ss.berris.configs.ConfigurationsFragment;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.util.StoreOpener;
import com.ss.common.base.BaseActivity;
import com.ss.common.share.ShareLauncher;
import com.ss.views.ProgressLineView;

import java.util.HashMap;

public final class WebviewActivity extends BaseActivity {

	public static final Launcher launcher = new Launcher();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_webview);

		// Read once here. Both loadUrl and the share button use this starting value, not whatever
		// page the user later moves to.
		String url = getIntent().getStringExtra("url");

		WebView webView = (WebView) findCachedView(com.ss.resources.R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {
			// Returning true tells the WebView the app took the link and it must not load it.
			// Returning false, including for a null uri, lets the page load normally.
			private boolean handleUri(Uri uri) {
				if (uri == null) return false;
				if ("play.google.com".equals(uri.getHost())) {
					StoreOpener.open(WebviewActivity.this, uri.toString());
					return true;
				} else if ("intent".equals(uri.getScheme())) {
					try {
						Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
						// Web content may only start browsable activities, never a forced component
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						WebviewActivity.this.startActivity(intent);
					} catch (Exception e) {
						// If the URI cannot be parsed or no activity accepts it, returning false
						// hands the link back to the WebView.
						return false;
					}
					return true;
				} else if ("aris".equals(uri.getScheme())) {
					String host = uri.getHost();
					if (host != null) {
						// A null host or an unrecognised host still reaches the return true below,
						// so the link is swallowed with no action.
						switch (host) {
							case "theme_store":
								StoreFragment.Companion.launchTerminal(WebviewActivity.this, null, null);
								break;
							case "go_premium":
								BillingManager2.Companion.goPremium(
										WebviewActivity.this, "campaign");
								break;
							case "configuration":
								ConfigurationsFragment.Companion.start(WebviewActivity.this, new Bundle());
								break;
						}
					}
					return true;
				} else {
					return false;
				}
			}

			// The request-based overload is the one called on newer platform levels and the String
			// overload on older ones. Both end in handleUri, so routing rules live in one place.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				Uri requestUrl = request != null ? request.getUrl() : null;
				log("shouldOverrideUrlLoading: " + (requestUrl != null ? requestUrl.getHost() : null));
				return handleUri(request != null ? request.getUrl() : null);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				log("shouldOverrideUrlLoading: " + url);
				return handleUri(Uri.parse(url));
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the line is hidden. Lower values animate it toward newProgress, with the
				// second argument left at its default.
				if (newProgress == 100) {
					ProgressLineView progressLineView = (ProgressLineView) findCachedView(com.ss.resources.R.id.progressView);
					progressLineView.setVisibility(View.GONE);
				} else {
					ProgressLineView.animateTo$default(
							(ProgressLineView) findCachedView(com.ss.resources.R.id.progressView), newProgress, null, 2, null);
				}
			}
		});

		((WebView) findCachedView(com.ss.resources.R.id.webView)).loadUrl(url);
		((FloatingActionButton) findCachedView(com.ss.resources.R.id.fab)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				new ShareLauncher(WebviewActivity.this, url).show();
			}
		});

	}

	private final void log(String log) {
		
	}

	/**
	 * The map is created on first use. A view that findViewById did not find is stored as null,
	 * and because null counts as a miss it is looked up again on the next call.
	 */
	public View findCachedView(int resId) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap<Integer, View>();
		}

		View view = (View) this.viewCache.get(resId);
		if (view == null) {
			view = this.findViewById(resId);
			this.viewCache.put(resId, view);
		}

		return view;
	}

	private HashMap viewCache;

	public static final class Launcher {
		public final void start(Context context, String url) {
			context.startActivity(new Intent(context, WebviewActivity.class)
					.putExtra("url", url));
		}

		/**
		 * The private constructor leaves the static instance as the only one. start writes the
		 * same "url" key that onCreate reads.
		 */
		private Launcher() {
		}

	}
}
