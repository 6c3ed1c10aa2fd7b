/*
 * Base screen class that links each activity to the app-wide controllers and the default EventBus.
 * On creation it applies the brand status bar color and registers a foreground listener. While
 * started, it refreshes the user profile when the profile is missing or more than an hour old.
 * While resumed, it receives session and profile events, registers for push and starts the timed
 * websocket service. Profile results travel from UserController over the default bus into
 * onUserProfileAvailable and onUserProfileError, which subclasses override. Subclasses supply a
 * toolbar through getToolbar, and the toolbar coloring helpers depend on it.
 */
package com.fentazo.auctions.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.AuctionController;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.GcmController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.SessionErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.ui.AuthActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import net.hockeyapp.android.Tracking;

public abstract class BaseActivity extends AppCompatActivity implements BaseFragment.NavigationRequestListener {

	private static final String TAG = BaseActivity.class.getSimpleName();

	// 1 hour
	private static final int MAX_AGE_OF_USER_PROFILE = 1000 * 60 * 60;

	/**
	 * Taken from the application when the activity is constructed; getUserController reads the
	 * application on each call instead, and both return the controller BaseApplication builds in
	 * its onCreate.
	 */
	private UserController mUserController;

	/**
	 * Depends on BaseApplication.onCreate having already set the static instance and built its
	 * UserController, since activities are constructed after the application's onCreate.
	 */
	public BaseActivity() {
		mUserController = BaseApplication.getAppInstance().getUserController();
	}

	/**
	 * Refreshes the profile each time the app comes back to the foreground, but only for
	 * registered users; moving to the background does nothing.
	 */
	private Foreground.Listener mForegroundListener = new Foreground.Listener() {
		@Override
		public void onBecameForeground() {
			if (AuthController.getInstance().isRegistered()) {
				mUserController.refreshUserProfile();
			}
		}

		@Override
		public void onBecameBackground() {
	
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// respond to menu item selection
		case R.id.menu_help:
			// The tenant may have no help screen, in which case the null class leaves the item
			// handled without opening anything.
			Class<?> helpActivityClass = TenantBuildRules.getInstance().getHelpActivityClass();
			if ( null != helpActivityClass ) {
				Intent intent = new Intent(this, helpActivityClass);
				startActivity(intent);
			}
			break;
		case R.id.menu_rateus:

			// Opens the store page for this package; if no app handles the market scheme,
			// startActivity throws ActivityNotFoundException and an OK-only dialog is shown
			// instead.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				new AlertDialog.Builder(this).setTitle(R.string.error_title_unknown)
					.setMessage(R.string.no_google_play).setNeutralButton(R.string.btnOK, null).show();
			}
			break;
		default:
			// Unmatched items go to the superclass and its result is returned; handled items break
			// out to the final return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Apply the color from brand rules
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

        // Runs on every creation so each screen gets the branded status bar color.
        setStatusBarColor(colorManager.getStatusBarColor());

		Log.v("NAW_MANAGEMENT", getClass().getSimpleName() + " was created");

		// Added on every create and removed in onDestroy, so Foreground's listener list only
		// references live instances.
		Foreground.get(getApplication()).addListener(mForegroundListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Utils.isTestBuild()) {
			// Usage tracking happens only in test builds and is paired with stopUsage in onPause.
			Tracking.startUsage(this);
		}

		if (AuthController.getInstance().isRegistered()) {
			// Push registration is repeated on every resume for registered users.
			getGcmController().registerToGcm();
		}

		// Registered on resume and unregistered on pause, so the onEventMainThread handlers below
		// fire only while this screen is in the foreground, and each registration has exactly one
		// matching removal.
		EventBus.getDefault().register(this);

        // Called on every resume; the service starts only when a websocket URL exists and the
        // started flag is not yet set.
        BaseApplication.getAppInstance().startTimedSocketServiceIfNeeded();
    }

	@Override
	protected void onPause() {
		super.onPause();

		if (Utils.isTestBuild()) {
			Tracking.stopUsage(this);
		}

		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtils.getInstance().activityStarts(this);

		boolean refreshProfile = AuthController.getInstance().isRegistered();

		if (refreshProfile) {
			CustomerDetailRecord userProfile = mUserController.getUserProfile();

			final Date now = new Date();

			// A missing profile gives 0 here, but the null check below marks it stale anyway.
			long timestampMillis = (userProfile != null) ? userProfile._timestampOfRequest.getTime() : 0;

			// user profile is stale if it is null, or if the response time was more than
			// MAX_AGE_OF_USER_PROFILE ms ago
			boolean profileStale = (userProfile != null && (userProfile == null || now.getTime() <= timestampMillis
					+ MAX_AGE_OF_USER_PROFILE) ? false : true);

			// Stale means there is no profile, or now is past timestamp + 3,600,000 ms. For
			// example, a profile stamped at T is still fresh at T + 3,600,000 ms because the check
			// uses <=, and is refreshed from T + 3,600,001 ms onward.
			if (profileStale) {
				LogUtil.LOGI(TAG, "userProfile is stale; refreshing...");
				mUserController.refreshUserProfile();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsUtils.getInstance().activityStops(this);

	}

	@Override
	protected void onDestroy() {
		CroutonWrapper.cleanup(this);
		Foreground.get(getApplication()).removeListener(mForegroundListener);
		super.onDestroy();
	}

	/**
	 * Local auth state is cleared first. The error text is shown only when both the error and its
	 * message exist and the message is non-empty, and the auth screen is opened last.
	 */
	public void onEventMainThread(final SessionErrorEvent event) {
		logout();

		Throwable throwable = event.getError();
		String message = "";
		if(throwable != null){
			message = throwable.getMessage();
		}
		if (message != null && !message.isEmpty()) {
			CroutonWrapper.showText(this, event.getError().getMessage());
		}
		startActivity(new Intent(this, AuthActivity.class));
	}

	/**
	 * Clears the auth tokens, then user data, then push registration data; subclasses may override
	 * this.
	 */
	protected void logout() {
		AuthController.getInstance().clearTokens();
		getUserController().logout();
		getGcmController().clearGcmData();
	}

	/**
	 * Both profile events are forwarded to hooks that subclasses override; by default the first
	 * does nothing and the second logs the error.
	 */
	public void onEventMainThread(UserProfileRefreshedEvent event) {
		onUserProfileAvailable(event.getUserDetails());
	}

	public void onEventMainThread(UserProfileRefreshErrorEvent event) {
		onUserProfileError(event.getError());
	}

	/**
	 * These accessors cast getApplication(), so they assume the app runs as BaseApplication.
	 */
	public UserController getUserController() {
		return ((BaseApplication) getApplication()).getUserController();
	}

	public BidController getBidController() {
		return ((BaseApplication) getApplication()).getBidController();
	}

	public GcmController getGcmController() {
		return ((BaseApplication) getApplication()).getGcmController();
	}

	public AuctionController getAuctionController() {
		return ((BaseApplication) getApplication()).getAuctionController();
	}

	protected CustomerDetailRecord getUserProfile() {
		return mUserController.getUserProfile();
	}

	protected void onUserProfileAvailable(CustomerDetailRecord userProfile) {

	}

	public abstract void setToolbarProgressBarVisibility(final boolean isVisible);

	protected void onUserProfileError(Throwable err) {
		LogUtil.LOGE(TAG, err, "Failed to retrieve User Profile");
	}

	/**
	 * Both fragment helpers target the container with id fragment, so a subclass layout that uses
	 * them must include that view.
	 */
	public void onReplaceFragment(Fragment newFragment, boolean addToBackStack) {
		FragmentUtils.commitFragment(getSupportFragmentManager(), R.id.fragment, newFragment, addToBackStack);
	}

	public void onAddFragment(Fragment newFragment, boolean addToBackStack) {
		FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fragment, newFragment, addToBackStack);
	}

	/**
	 * Every dialog is shown under the same tag, "dialogs".
	 */
	public void showDialogFragment(BaseDialogFragment dialogFragment) {
		dialogFragment.show(getSupportFragmentManager(), "dialogs");
	}

	public void onStartActivity(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Returns null by default, which makes setDarkBackArrow do nothing; colorizeToolbar uses the
	 * returned toolbar directly, so subclasses that call it must return their toolbar.
	 */
	public Toolbar getToolbar() {
		return null;
	}

	/**
	 * Handles the status bar coloring in Android Lollipop and above
	 * @param color
	 */
	public void setStatusBarColor(int color) {
		// Window.setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
		// and translucent status is cleared, which is why both flags are adjusted first; older
		// versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(color);
		}
	}

	protected boolean useDataBinding(final ViewGroup parentView){
		return false;
	}

	/**
	 * Changes back arrow to a darker color for lighter backgrounds
	 */
	protected void setDarkBackArrow(){
		if(getToolbar() != null) {
			// Enables loading vector drawables from resources on older platform versions before
			// the back arrow resource is read.
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
			ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();

			Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);

			int darkColor = colorManager.getNavigationBarTextColor();

			// SRC_ATOP replaces the arrow's pixels with the navigation text color and keeps its
			// shape.
			backArrow.setColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP);
			getSupportActionBar().setHomeAsUpIndicator(backArrow);
		}
	}

	/**
	 * Colorizes the icons in the toolbar with the navigation text color
	 */
	 public void colorizeToolbar() {

		ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
		int toolbarIconsColor = colorManager.getNavigationBarTextColor();

		// MULTIPLY scales each channel of the overflow icon by the color, so a white icon ends up
		// exactly that color.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY);

		final Toolbar toolbarView = getToolbar();
		toolbarView.setTitleTextColor(toolbarIconsColor);
		toolbarView.setSubtitleTextColor(toolbarIconsColor);
		// Called before the loop because the overflow button may not exist yet; the helper waits
		// for a layout pass to find it.
		setOverflowButtonColor(colorFilter);
		// In case there is an items used as an action, it will be colourized
		// Second if means that the icon is visible
		for (int i = 0; i < toolbarView.getChildCount(); i++) {
			final View v = toolbarView.getChildAt(i);
			if (v instanceof ActionMenuView) {
				for (int j = 0; j < ((ActionMenuView) v).getMenu().size(); j++) {
					MenuItem menuItem = ((ActionMenuView) v).getMenu().getItem(j);
					if (null != menuItem.getIcon()) {
						Drawable colorIcon = Utils.changeDrawableTint(menuItem.getIcon(), toolbarIconsColor);
						menuItem.setIcon(colorIcon);
					}
				}
			}
		}
    }

	/**
	 * Colorize overflow menu, the three dots to the right side of the toolbar
	 * @param colorFilter
     */
	private void setOverflowButtonColor(final PorterDuffColorFilter colorFilter) {
		// The overflow button is found by its accessibility description because the toolbar
		// creates it, not the app's layout.
		final String overflowDescription = getString(R.string.abc_action_menu_overflow_description);
		final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
		// The listener runs on every layout pass until a matching view appears and then removes
		// itself; if no match ever appears, it stays attached to the decor view.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final ArrayList<View> outViews = new ArrayList<>();
				decorView.findViewsWithText(outViews, overflowDescription,
						View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
				if (!outViews.isEmpty()) {
					// Only the first match is colored, and the cast assumes the overflow button is
					// an ImageView.
					ImageView overflow = (ImageView) outViews.get(0);
					overflow.setColorFilter(colorFilter);
					removeOnGlobalLayoutListener(decorView, this);
				}
			}
		});
	}

	private void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
		v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}

	protected boolean isPremium() {
		return TenantBuildRules.getInstance().hasPremiumLayout();
	}
}
