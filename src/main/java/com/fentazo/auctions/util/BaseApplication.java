/*
 * Builds the app-wide services once at process start and hands them out through getters and the
 * static getAppInstance. onCreate first sets the static instance and loads server and auth
 * settings. It then builds one OkHttp client that Volley and Retrofit share, followed by the job
 * manager and object cache, which are passed into the controllers. On API 26+ it also registers
 * push receivers and a notification channel. The two extra event buses are created on first use,
 * and the timed websocket service is started and stopped through a flag in TimedResponseCache so
 * repeated calls from screens start it only once.
 */
package com.fentazo.auctions.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.controller.ArtistsController;
import com.fentazo.auctions.controller.AuctionController;
import com.fentazo.auctions.controller.BidController;
import com.fentazo.auctions.controller.CategoriesController;
import com.fentazo.auctions.controller.GcmController;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.controller.SearchController;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.gcm.GcmDefaultReceiver;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsRetrofitApi;
import com.fentazo.auctions.svc.api.interceptors.AuctionsApiCurlInterceptor;
import com.fentazo.auctions.svc.api.interceptors.AuctionsApiRequestInterceptor;
import com.fentazo.auctions.svc.api.interceptors.ErrorInterceptor;
import com.fentazo.auctions.svc.api.timed.TimedAuctionService;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.util.permissions.PermissionHelper;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class BaseApplication extends MultiDexApplication {

	public static final String TAG = BaseApplication.class.getSimpleName();
	/**
	 * Assigned only in onCreate and null before then.
	 */
	private static BaseApplication sAppInstance;

	private RequestQueue mRequestQueue;

	/**
	 * Kept apart from EventBus.getDefault(), so BaseActivity subscribers do not receive these
	 * events; created on first request, as is the timed socket bus below.
	 */
	private EventBus mLiveSalesEventBus;

	private OkHttpClient mClient;

	private EventBus mTimedAuctionSocketEventBus;
	private AuctionsApiServiceAdapter mAuctionsApiServiceAdapter;
	private JobManager mJobManager;
	private ObjectCacheWrapper mObjectCacheManager;
	private UserController mUserController;
	private LotController mLotController;
	private BidController mBidController;
	private GcmController mGcmController;
	private AuctionController mAuctionController;

	private CategoriesController mCategoriesController;

	private ArtistsController mArtistsController;

	private SearchController mSearchController;

	private BrandingController mBrandingController;

	private PermissionHelper mPermissionHelper;

	@Override public void onCreate() {
		super.onCreate();
		// Assigned first so that code run later in onCreate, and every activity constructor, can
		// use getAppInstance.
		sAppInstance = this;

		RESTServerPrefs serverPrefs = RESTServerPrefs.getInstance();
		serverPrefs.init(this);
		AuthController.init(this);
		// Must come after the two lines above: it reads the server URL for Retrofit's base URL and
		// passes AuthController's instance to the adapter.
		initApiHandler();

		initJobManager();

		// 10 * 1024 * 1024 = 10,485,760 bytes. If the cache fails to open, the error is only
		// logged and the controllers below receive null.
		initPersistence(getCacheDir(), 10 * 1024 * 1024);

		// Controllers
		initControllers(getApplicationContext(), mJobManager, mObjectCacheManager);

		// Init PermissionHelper
		initPermissionHelper(getApplicationContext());

		// On API 26+ register the push notification receiver at runtime and create the notification channel
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerDefaultReceiver();
			createNotificationChannel();
		}

		// Init the ImageLoader
		ImageLoaderWrapper.init(this);
	}

	private void registerDefaultReceiver () {
		final IntentFilter filter = new IntentFilter("com.fentazo.auctions.rogallery.PushNotification");
		final GcmDefaultReceiver pushNotificationReceiver = new GcmDefaultReceiver();
		// Both receivers are registered on the application context, so they stay registered for
		// the life of the process.
		registerReceiver(pushNotificationReceiver, filter);
		// The push, relayed to the open screens first, comes back at the default priority to a receiver of its own.
		registerReceiver(new GcmDefaultReceiver(), new IntentFilter(PushNotification.class.getName()));
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// MultiDex must be installed here, before onCreate, so that classes in secondary dex files
		// can load for anything that runs at startup.
		MultiDex.install(this);
	}

    private void createNotificationChannel() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel, but only on API 26+ because
			// the NotificationChannel class is new and not in the support library
			CharSequence name = getString(R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			// Notifications posted on API 26+ must use this channel id to be shown.
			NotificationChannel channel = new NotificationChannel("com.fentazo.auctions.rogallery", name, importance);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	private void initApiHandler() {
		// We use OkHttpClient as the HttpClient backend for our Volley RequestQueue
		final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

		final File cacheDir = getCacheDir();
		final int cacheSize = 10 * 1024 * 1024; // 10 MiB

		// setup the JsonParser here as it will be used by various
		// interceptors/factories/adapters
		final JsonParser jsonParser = JsonParser.getInstance();

		// setup a logging interceptor
		final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		// Full request and response bodies are logged only in test builds; otherwise logging is
		// off.
		logging.setLevel(Utils.isTestBuild() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

		LogUtil.LOGD(TAG, "initializing HttpCache %s : %d bytes", cacheDir.getPath(), cacheSize);
		// Responses are cached on disk in the app cache directory, up to 10 MiB.
		final Cache diskCache = new Cache(cacheDir, cacheSize);
		httpClient.cache(diskCache);

		// setup the AuctionsApiRequestInterceptor
		httpClient.addInterceptor(new AuctionsApiRequestInterceptor());

		// setup the logging interceptor
		httpClient.addInterceptor(logging);

		// add the CURL interceptor for debugging purposes.
		if (Utils.isTestBuild()) {
			// The cURL interceptor is added only in test builds, between logging and error
			// handling.
			httpClient.addInterceptor(new AuctionsApiCurlInterceptor());
		}

		// setup the ErrorInterceptor
		httpClient.addInterceptor(new ErrorInterceptor(jsonParser));

		// setup timeout
		httpClient.readTimeout(60, TimeUnit.SECONDS);
		httpClient.writeTimeout(60, TimeUnit.SECONDS);
		// Read, write and connect each wait up to 60 seconds.
		httpClient.connectTimeout(60, TimeUnit.SECONDS);

		// Application interceptors run in the order they were added: the request interceptor
		// first, so logging, cURL and the error interceptor all see its changes, with the error
		// interceptor nearest the network.
		mClient = httpClient.build();

		// Volley reuses this same client through OkHttpStack, so both stacks share the
		// interceptors, cache and connection pool.
		mRequestQueue = Volley.newRequestQueue(this, new OkHttpStack(mClient));

		// initialize the RestAdapter instance used by retrofit
		final Retrofit restAdapter = new Retrofit.Builder()
				.baseUrl(RESTServerPrefs.getInstance().getServerURL())
				.client(mClient)
				.addConverterFactory(jsonParser.getGsonConverterFactory())
				.build();

		final AuctionsRetrofitApi apiService = restAdapter.create(AuctionsRetrofitApi.class);
		// The adapter receives the raw client and the Retrofit proxy together with the auth
		// controller.
		mAuctionsApiServiceAdapter = new AuctionsApiServiceAdapter(mClient, apiService, AuthController.getInstance());
	}

	private void initJobManager() {
		// Keeps between one and three consumer threads; with a load factor of 3, another consumer
		// is added once pending jobs exceed three per consumer, and idle consumers exit after 60
		// seconds.
		final Configuration jobConfig = new Configuration.Builder(this)
				.customLogger(new CustomLogger() {
					private static final String LOGGER_TAG = "JobMgr";

					@Override
					public boolean isDebugEnabled() {
						return false;
					}

					@Override
					public void d(String text, Object... args) {
						LogUtil.LOGD(LOGGER_TAG, text, args);
					}

					@Override
					public void e(Throwable t, String text, Object... args) {
						LogUtil.LOGE(LOGGER_TAG, t, text, args);
					}

					@Override
					public void e(String text, Object... args) {
						// Passes a null throwable because this overload has none.
						LogUtil.LOGE(LOGGER_TAG, null, text, args);
					}
				})
				.minConsumerCount(1)
				.maxConsumerCount(3)
				.loadFactor(3)
				.consumerKeepAlive(60)
				.build();
		mJobManager = new JobManager(this, jobConfig);
	}

	private void initPersistence(File cacheDir, int size) {
		try {
			mObjectCacheManager = new ObjectCacheWrapper(this, size);
		} catch (IOException e) {
			LogUtil.LOGE(TAG, e, "Failed to initialize ObjectCache.");
		}
	}

	private void initControllers(Context context, JobManager jobManager, ObjectCacheWrapper cacheManager) {
		// initialize the UserController and make it available through convenience methods to be consumed
		// by the Activities to build more complicated screens.
		mUserController = new UserController(context, jobManager, cacheManager);
		// refresh the user profile
		if (AuthController.getInstance().isRegistered()) {
			// The startup profile refresh is limited to registered users.
			mUserController.refreshUserProfile();
		}

		// The currency list is requested on every start, whether or not the user is registered.
		mUserController.refreshCurrencyList();

		// init the remaining controllers
		mAuctionController = new AuctionController(jobManager);
		mLotController = new LotController(jobManager);
		mBidController = new BidController(jobManager);
		mGcmController = new GcmController(getApplicationContext() ,jobManager);

		mCategoriesController = new CategoriesController(jobManager);

		mArtistsController = new ArtistsController(jobManager);

		mSearchController = new SearchController(jobManager);

		// Needs the application itself; BaseActivity reads its ColorManager in onCreate, so it
		// must exist before any screen is created.
		mBrandingController = new BrandingController(this);

	}

	private void initPermissionHelper(Context _context) { mPermissionHelper = new PermissionHelper(_context); }

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initDeveloperMode() {
		// StrictMode penalties here only log: main-thread disk and network access, plus leaked
		// activities, SQLite objects and closeables.
		if (Utils.isICS()) {
			Log.i(TAG, "INIT DEVELOPER MODE -------------------------------");
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork()
					.penaltyLog()
					.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectActivityLeaks()
					.detectLeakedSqlLiteObjects()
					.detectLeakedClosableObjects()
					.penaltyLog()
					.build());
		}
	}

	public OkHttpClient getClient() {
		return mClient;
	}

	public RequestQueue getRequestQueue() {
		// Throws if called before initApiHandler has run in onCreate.
		if (mRequestQueue == null) {
			throw new IllegalStateException("Request Queue not initialized");
		}
		return mRequestQueue;
	}

	public ImageLoaderWrapper getImageLoader() {
		return ImageLoaderWrapper.getImageLoader();
	}

	public EventBus getLiveSalesEventBus() {
		// Created on the first call; every later caller gets the same bus.
		if (mLiveSalesEventBus == null) {
			LogUtil.LOGD(TAG, "Initializing LiveSales:EventBus");
			mLiveSalesEventBus = new EventBus();
		}
		return mLiveSalesEventBus;
	}

	public EventBus getTimedAuctionSocketEventBus() {
		if (mTimedAuctionSocketEventBus == null) {
			LogUtil.LOGD(TAG, "Initializing TimedAuctionSocket:EventBus");
			mTimedAuctionSocketEventBus = new EventBus();
		}
		return mTimedAuctionSocketEventBus;
	}
	// -------------------------------------------------------- Convenience methods - begin

	public AuctionsApiServiceAdapter getApiService() {
		return mAuctionsApiServiceAdapter;
	}

	public JobManager getJobManager() { return mJobManager; }

	public ObjectCacheWrapper getObjectCacheManager() {
		return mObjectCacheManager;
	}

	public UserController getUserController() { return mUserController; }

	public LotController  getLotController() { return mLotController; }

	public BidController getBidController() { return mBidController; }

	public AuctionController  getAuctionController() { return mAuctionController; }

	public GcmController getGcmController() {
		return mGcmController;
	}

	public ArtistsController getArtistsController() { return mArtistsController; }

	public CategoriesController getCategoriesController() { return mCategoriesController; }

	public SearchController getSearchController() { return mSearchController; }

	public final PermissionHelper getPermissionHelper() { return mPermissionHelper; }
	// -------------------------------------------------------- Convenience methods - end

	/**
	 * @param context
	 * @return the BaseApplication instance
	 */
	public static BaseApplication get(Context context) {
		// Assumes the application class is BaseApplication; the cast fails otherwise.
		return (BaseApplication) context.getApplicationContext();
	}


	/**
	 * Checks websocket server to stream timed auction data in from.
	 * Starts service if not already started
	 */
	public void startTimedSocketServiceIfNeeded() {
		// A null URL means no timed websocket is configured, and nothing is started.
		String socketServerAddress = getUserController().getTimedWebsocketServerUrl(this);
		LogUtil.LOGD(TAG, "Timed Websocket url: " + socketServerAddress);

		if (socketServerAddress == null) {
			LogUtil.LOGD(TAG, "No websocket url, TimedAuctionService will not start");
		}

		// If there is a valid server url and the services has not been started, start it
		if (socketServerAddress != null && !TimedResponseCache.getInstance().isServiceStarted()) {
			LogUtil.LOGD(TAG, "Starting TimedAuctionService");
			// set the flag that the service is now started to prevent dupes from being issued
			TimedResponseCache.getInstance().setServiceStarted(true);
			Intent intent = new Intent(this, TimedAuctionService.class);
			intent.putExtra(TimedAuctionService.URL_KEY, socketServerAddress);
			startService(intent);
		}
	}

	public void killTimedSocketService() {
		// Clears the flag before stopping, so the next startTimedSocketServiceIfNeeded call with a
		// URL starts the service again.
		if (TimedResponseCache.getInstance().isServiceStarted()) {
			TimedResponseCache.getInstance().setServiceStarted(false);
			Intent intent = new Intent(this, TimedAuctionService.class);
					stopService(intent);
		}
	}

	public static BaseApplication getAppInstance() {
		// Null until onCreate has run.
		return sAppInstance;
	}

	public BrandingController getBrandingController() {
		return mBrandingController;
	}

}
