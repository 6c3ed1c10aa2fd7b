/*
 * Hosts a web page inside a fragment and reports its page loads to the host activity. A static
 * factory turns either a full URL or a relative path into an absolute URL and stores it in the
 * arguments. The view setup loads that URL, or restores the saved history instead. Two client
 * objects then drive the UI: progress goes to the activity, errors swap the WebView for a
 * retryable empty view, and link clicks either stay in the WebView or open an outside app. Back
 * presses are passed in through handleBackButton.
 */
package com.fentazo.auctions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentazo.auctions.ui.widget.EmptyViewLayout;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.ShareUtils;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.Locale;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = WebViewFragment.class.getSimpleName();

    public static final String ARG_URL = TAG + ".url";

    public static final String CLUSTER4_PROD_PAGES_SERVER = "https://app-pages4.pagesvendor.example/";
    public static final String CLUSTER4_PROD_AUTOMATION_PAGES_SERVER = "https://app-pages4-v2-automation.pagesvendor.example";

    public static final String CLUSTER4_UAT_PAGES_SERVER = "https://uat4-app-pages.pagesvendor.example/";
    public static final String CLUSTER4_UAT_AUTOMATION_PAGES_SERVER = "https://uat4-app-pages-v2-automation.pagesvendor.example";

    public static final String PROD_PAGES_SERVER = "https://app-pages.pagesvendor.example/";
    public static final String PROD_AUTOMATION_PAGES_SERVER = "https://app-pages-v2-automation.pagesvendor.example";

    public static final String UAT_PAGES_SERVER = "https://uat-app-pages.pagesvendor.example/";
    public static final String UAT_AUTOMATION_PAGES_SERVER = "https://uat-app-pages-v2-automation.pagesvendor.example";

    /**
     * Matched exactly or as a dot-separated suffix by isInternalHost to decide which links stay
     * inside the WebView.
     */
    private static final String INTERNAL_SERVER_HOST = "pagesvendor.example";

    /**
     * Set only when the attached activity implements Listener, and cleared on detach, so every
     * callback checks it for null.
     */
    private Listener m_Listener;
    private WebView m_WebView;
    private View m_ProgressContainer;
    private EmptyViewLayout m_EmptyViewLayout;

    public interface Listener {
        void onWebViewPageStarted(String url);
        void onWebViewPageFinished(String url);
    }

    /**
     * A value starting with "http" is used unchanged. Any other value is treated as a path under
     * the cluster's pages server. For example, cluster 4 with automation off and "a.html" gives
     * CLUSTER4_PROD_PAGES_SERVER + "rogallery/a.html".
     */
    public static WebViewFragment createInstance(String urlOrRelativePath) {
        // Rejected early so the startsWith check below cannot fail on null.
        if (urlOrRelativePath == null) {
            throw new NullPointerException("A path or URL must be provided to initialize the fragment");
        }

        WebViewFragment fragment = new WebViewFragment();

        String url;

        boolean isBrandingAutomationEnabled = BaseApplication.getAppInstance().getBrandingController().isBrandingAutomationEnabled();

        if (urlOrRelativePath.startsWith("http")) {
            url = urlOrRelativePath;
        }
        else {
            TenantBuildRules tenantBuildRules = TenantBuildRules.getInstance();
            int clusterNumber = tenantBuildRules.getClusterNumber();

            if (isBrandingAutomationEnabled) {
                switch (clusterNumber) {
                    // Unknown cluster numbers fall through to the cluster 1 server, and cluster 3
                    // uses the same server as cluster 1.
                    default:
                    case 1:
                        url = PROD_AUTOMATION_PAGES_SERVER;
                        break;

                    case 3:
                        url = PROD_AUTOMATION_PAGES_SERVER;
                        break;

                    case 4:
                        url = CLUSTER4_PROD_AUTOMATION_PAGES_SERVER;
                        break;
                }
            }
            else {
                switch (clusterNumber) {
                    default:
                    case 1:
                        url = PROD_PAGES_SERVER;
                        break;

                    case 3:
                        url = PROD_PAGES_SERVER;
                        break;

                    case 4:
                        url = CLUSTER4_PROD_PAGES_SERVER;
                        break;
                }
            }

            // The automation servers have no trailing slash, so one is added before the path is
            // appended.
            if (!url.endsWith("/")) {
                url += "/";
            }
            url += "rogallery/" + urlOrRelativePath;
        }

        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "WebViewFragment";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);

        // Without arguments the WebView is asked to load an empty URL.
        String url = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(ARG_URL);
        }

        m_WebView = (WebView) view.findViewById(R.id.webView);
        m_WebView.getSettings().setJavaScriptEnabled(true);
        // Both clients are installed before any load, so the first page already reports its
        // progress, errors and start/finish events.
        m_WebView.setWebChromeClient(m_WebChromeClient);
        m_WebView.setWebViewClient(m_WebViewClient);
        // A restored instance reuses the WebView's saved back/forward history instead of reloading
        // the argument URL.
        if (savedInstanceState != null) {
            m_WebView.restoreState(savedInstanceState);
        }
        else {
            LogUtil.LOGD(TAG, "Loading url: " + url);
            m_WebView.loadUrl(url);
        }

        m_ProgressContainer = view.findViewById(R.id.containerProgress);

        m_EmptyViewLayout = (EmptyViewLayout) view.findViewById(R.id.emptyViewLayout);
        // Tapping the error view retries the load through onClick.
        m_EmptyViewLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Listener) {
            m_Listener = (Listener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        m_Listener = null;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The WebView's history is written into the same bundle that onCreateView later hands to
        // restoreState.
        m_WebView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptyViewLayout:
                EmptyViewLayout.Helper.hide(m_EmptyViewLayout);
                // Reloads the page that failed and makes the WebView visible again, reversing what
                // onReceivedError hid.
                m_WebView.loadUrl(m_WebView.getOriginalUrl());
                m_WebView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns true when a page in the WebView's history consumed the press; false tells the caller
     * to handle back itself.
     */
    public boolean handleBackButton() {
        if (m_WebView.canGoBack()) {
            m_WebView.goBack();
            return true;
        }
        return false;
    }

    public boolean canGoBack() {
        return m_WebView.canGoBack();
    }

    /**
     * A null host, such as from a URI with no authority, counts as external. Lowercasing with
     * Locale.US keeps the comparison independent of the device language. "a.pagesvendor.example"
     * matches, but "xpagesvendor.example" does not, because a dot is required before the suffix.
     */
    private static boolean isInternalHost(String host) {
        if (host == null) {
            return false;
        }
        String normalized = host.toLowerCase(Locale.US);
        return normalized.equals(INTERNAL_SERVER_HOST) || normalized.endsWith("." + INTERNAL_SERVER_HOST);
    }

    private WebChromeClient m_WebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Progress is forwarded only while the fragment is attached; newProgress (0 to 100) is
            // multiplied by 1000 before it is passed on.
            Activity activity = getActivity();
            if (activity != null) {
                activity.setProgress(newProgress * 1000);
            }
        }
    };

    private WebViewClient m_WebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "Error : " + errorCode + " : " + description);

            // The page area is replaced by a connectivity error view, which stays until the user
            // taps it.
            m_WebView.setVisibility(View.GONE);
            m_ProgressContainer.setVisibility(View.GONE);
            EmptyViewLayout.Helper.displayConnectivityError(m_EmptyViewLayout);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (m_Listener != null) {
                m_Listener.onWebViewPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner that shouldOverrideUrlLoading shows for internal links.
            m_ProgressContainer.setVisibility(View.GONE);
            if (m_Listener != null) {
                m_Listener.onWebViewPageFinished(url);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load internal links itself while the spinner is
            // shown. Any other URL, including ones with no host, is handed to an outside activity.
            // It returns true even when no activity can handle the intent, so such a link does
            // nothing.
            String host = Uri.parse(url).getHost();
            boolean isInternal = isInternalHost(host);
            if (isInternal) {
                m_ProgressContainer.setVisibility(View.VISIBLE);
            }
            else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (ShareUtils.isIntentAvailable(getActivity(), intent)) {
                    startActivity(intent);
                }
                return true;
            }
            return false;
        }
    };
}
