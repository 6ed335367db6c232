/*
 * Hosts the home screen of a sliding-menu activity: a grid of tiles that each open either
 * VideoListActivity for a fixed playlist id or GiaiTriActivity for a content type, plus a search
 * field in the action bar. onCreate sets up the side menu and action bar, then runs initViews,
 * appRating, getEmail and registerGCM in that order. getEmail must come before registerGCM because
 * the background server registration reads the email and device name that getEmail saves. Shared
 * preferences keep the rating counters and the push registration id across launches. onDestroy
 * cancels a pending registration task and unregisters the push receiver.
 */
package com.quasarex.hoctienghan.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.ServerUtilities;
import com.quasarex.hoctienghan.WakeLocker;
import com.quasarex.hoctienghan.constant.PlayListId;
import com.quasarex.hoctienghan.constant.Type;
import com.quasarex.hoctienghan.fragment.MenuFragment;
import com.quasarex.hoctienghan.fragment.dialog.RatingDialogFragment;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.SPManager;

public class HomeActivity extends BaseSlidingActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

	private static final String TAG = "BaseMenuActivity";

	protected ActionBar mActionbar;
	/**
	 * Used only by registerGCM to test for a network before registering.
	 */
	private ConnectivityManager mCm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCm = (ConnectivityManager) AppApplication.getInstance().getSystemService(CONNECTIVITY_SERVICE);
		setContentView(R.layout.home);
		setBehindContentView(R.layout.frame);
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		// The side menu fragment is created with the music type, the one the music tile passes to
		// gotoListPlaylist.
		MenuFragment mFrag = MenuFragment.newInstance(Type.AM_NHAC);
		t.add(R.id.frame, mFrag);
		t.commit();
		setSlidingActionBarEnabled(true);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.actionbar_home_width);
		// The menu behind moves at a quarter of the content's scroll while the menu slides open.
		getSlidingMenu().setBehindScrollScale(0.25f);

		mActionbar = getSupportActionBar();
		mActionbar.setIcon(R.drawable.ic_action_view_headline);
		mActionbar.setDisplayShowTitleEnabled(false);
		mActionbar.setDisplayHomeAsUpEnabled(true);
		mActionbar.setDisplayShowHomeEnabled(true);
		// A custom title view replaces the stock title; setSelected(true) is what lets a
		// marquee-styled TextView scroll.
		View v = getLayoutInflater().inflate(R.layout.actionbar_title, null);
		((TextView) v).setText(getResources().getString(R.string.app_name));
		v.setSelected(true);
		mActionbar.setDisplayShowCustomEnabled(true);
		mActionbar.setCustomView(v);
		initViews();
		appRating();
		getEmail();
		registerGCM();
	}

	private final void initViews() {
		// Every tile gets this activity as its click listener, and onClick maps each id to its
		// destination.
		findViewById(R.id.rl_nhapmon).setOnClickListener(this);
		findViewById(R.id.rl_socap1).setOnClickListener(this);
		findViewById(R.id.rl_socap2).setOnClickListener(this);
		findViewById(R.id.rl_trungcap).setOnClickListener(this);
		findViewById(R.id.rl_amnhac).setOnClickListener(this);
		findViewById(R.id.rl_hoathinh).setOnClickListener(this);
		findViewById(R.id.rl_nghe).setOnClickListener(this);
		findViewById(R.id.rl_nguphap).setOnClickListener(this);
		findViewById(R.id.rl_noi).setOnClickListener(this);
		findViewById(R.id.rl_tuvung).setOnClickListener(this);
		findViewById(R.id.rl_topik1).setOnClickListener(this);
		findViewById(R.id.rl_topik2).setOnClickListener(this);
		findViewById(R.id.rl_phatam).setOnClickListener(this);
		findViewById(R.id.rl_viet).setOnClickListener(this);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	// ============================================SEARCH
	// VIEW======================================================================
	private ImageButton mBtnClose;
	private EditText mEtSearchbar;
	private MenuItem mSearchbar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.main, menu);
		// The search field is the home screen's own; CreateNote shares menu main without it.
		getSupportMenuInflater().inflate(R.menu.search, menu);
		// The search field lives in the action view of menu_search; this activity is both its text
		// watcher and its editor-action listener.
		mSearchbar = menu.findItem(R.id.menu_search);
		View searchView = mSearchbar.getActionView();
		mEtSearchbar = (EditText) searchView.findViewById(R.id.et_searchbar);
		mBtnClose = (ImageButton) searchView.findViewById(R.id.btn_close);
		mEtSearchbar.addTextChangedListener(this);
		mEtSearchbar.setOnEditorActionListener(this);
		mBtnClose.setOnClickListener(this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_sanphamkhac:
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getResources().getString(R.string.acc_link)));
			startActivity(intent);
			break;
		case android.R.id.home:
			// The home icon opens or closes the sliding side menu instead of going back.
			toggle();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE rather than GONE keeps the close button's space, so the field does not resize
		// as text appears.
		if (s.length() > 0)
			mBtnClose.setVisibility(View.VISIBLE);
		else
			mBtnClose.setVisibility(View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action counts, and only with at least three characters after
		// trimming: "  ab " trims to "ab" (length 2) and returns false, so the event goes on to
		// default handling. On success the field is cleared and the action view collapsed before
		// MainMenuActivity starts.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyword = v.getText().toString().trim();
			if (keyword.length() >= 3) {
				mEtSearchbar.setText("");
				if (mSearchbar != null)
					mSearchbar.collapseActionView();
				Intent intent = new Intent(this, MainMenuActivity.class);
				startActivity(intent);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			mEtSearchbar.setText("");
			break;
		case R.id.rl_nhapmon:
			gotoVideoListActivity(getString(R.string.nhap_mon), PlayListId.ID_nhapmon);
			AppApplication.getInstance().trackEvent("Nhập môn", "Home", "Stats");
			break;
		case R.id.rl_socap1:
			gotoVideoListActivity(getString(R.string.so_cap_1), PlayListId.ID_socap1);
			AppApplication.getInstance().trackEvent("Sơ cấp 1", "Home", "Stats");
			break;
		case R.id.rl_socap2:
			gotoVideoListActivity(getString(R.string.so_cap_2), PlayListId.ID_socap2);
			AppApplication.getInstance().trackEvent("Sơ cấp 2", "Home", "Stats");
			break;
		case R.id.rl_trungcap:
			gotoVideoListActivity(getString(R.string.trung_cap), PlayListId.ID_trungcap);
			AppApplication.getInstance().trackEvent("Trung cấp", "Home", "Stats");
			break;
		case R.id.rl_nghe:
			gotoListPlaylist(Type.NGHE);
			AppApplication.getInstance().trackEvent("Listening", "Home", "Stats");
			break;
		case R.id.rl_noi:
			gotoListPlaylist(Type.NOI);
			AppApplication.getInstance().trackEvent("Speaking", "Home", "Stats");
			break;
		case R.id.rl_viet:
			gotoListPlaylist(Type.VIET);
			AppApplication.getInstance().trackEvent("VIET", "Home", "Stats");
			break;
		case R.id.rl_phatam:
			gotoListPlaylist(Type.PHAT_AM);
			AppApplication.getInstance().trackEvent("PHAT AM", "Home", "Stats");
			break;
		case R.id.rl_nguphap:
			gotoListPlaylist(Type.NGU_PHAP);
			AppApplication.getInstance().trackEvent("Grammar", "Home", "Stats");
			break;
		case R.id.rl_tuvung:
			gotoListPlaylist(Type.TU_VUNG);
			AppApplication.getInstance().trackEvent("Từ Vựng", "Home", "Stats");
			break;
		case R.id.rl_topik1:
			gotoListPlaylist(Type.TOPIK_1);
			AppApplication.getInstance().trackEvent("Topik 1", "Home", "Stats");
			break;
		case R.id.rl_topik2:
			gotoListPlaylist(Type.TOPIK_2);
			AppApplication.getInstance().trackEvent("Topik 2", "Home", "Stats");
			break;
		case R.id.rl_amnhac:
			gotoListPlaylist(Type.AM_NHAC);
			AppApplication.getInstance().trackEvent("Music", "Home", "Stats");
			break;
		case R.id.rl_hoathinh:
			gotoListPlaylist(Type.HOAT_HINH);
			AppApplication.getInstance().trackEvent("Hoạt hình", "Home", "Stats");
			break;
		}
	}

	/**
	 * Playlist tiles wrap their title and fixed playlist id in a Video and send it under the
	 * e-type key.
	 */
	private void gotoVideoListActivity(String name, String id) {
		Video vid = new Video();
		vid.setFullName(name);
		vid.setId(id);
		Intent intent = new Intent(this, VideoListActivity.class);
		intent.putExtra("e-type", vid);
		startActivity(intent);
		overridePendingTransition(R.anim.transition_right_to_left, R.anim.transition_right_to_left_out);
	}

	/**
	 * Category tiles send only the int type under the same e-type key, but to GiaiTriActivity.
	 */
	void gotoListPlaylist(int type) {
		Intent intent = new Intent(this, GiaiTriActivity.class);
		intent.putExtra("e-type", type);
		startActivity(intent);
		overridePendingTransition(R.anim.transition_right_to_left, R.anim.transition_right_to_left_out);
	}

	// =============================================EXIT
	// HOME===================================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of leaving; only the yes button finishes, and the no
		// button just lets the dialog close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
			builder.setMessage(getResources().getString(R.string.exit_confirm));
			builder.setPositiveButton(getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// =======================================RATE
	// APP=========================================================================
	private static final int DAYS_UNTIL_PROMPT = 3;
	/**
	 * Both thresholds must be met before the rating dialog shows.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 4;

	/**
	 * Counts launches in preferences and shows RatingDialogFragment once enough launches and days
	 * have passed since the stored start time. Once RATING_dontshowagain is true, launches are no
	 * longer counted.
	 */
	void appRating() {
		if (SPManager.getBooleanValue(SPManager.RATING_dontshowagain) == true) {
			return;
		}
		// Get launch count and increment
		long launch_count = SPManager.getLongValue(SPManager.RATING_launch_count);
		launch_count++;
		SPManager.setLongValue(SPManager.RATING_launch_count, launch_count);

		// Get date of first launch
		Long date_firstLaunch = SPManager.getLongValue(SPManager.RATING_date_firstlaunch);
		// A stored 0 means no start time yet, so the first launch records the current time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			SPManager.setLongValue(SPManager.RATING_date_firstlaunch, date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int. On the fourth
			// launch, four days after the first, the prompt shows and the start time is reset to
			// now. The count is not reset, so from then on every launch at least three days after
			// the last prompt qualifies.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				SPManager.setLongValue(SPManager.RATING_date_firstlaunch, System.currentTimeMillis());
				RatingDialogFragment alert = new RatingDialogFragment();
				alert.show(getSupportFragmentManager(), "");
			}
		}
	}

	// ============================================GET EMAIL AND SET NAME
	// SP=========================================================
	@SuppressLint("NewApi")
	private void getEmail() {
		// The first Google account's name is stored as the email; with no such account the
		// previous value stays.
		AccountManager am = AccountManager.get(this);
		Account[] accounts = am.getAccountsByType("com.google");
		if (accounts.length > 0) {
			String email = accounts[0].name;
			SPManager.setStringValue(SPManager.SP_EMAIL, email);
		}

		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			// The adapter name is saved under SPNAME, where the registration task reads the
			// device name.
			SPManager.setStringValue(SPManager.SPNAME, mBluetoothAdapter.getName());
		}

	}

	// ===================================REGISTER GCM==============================================================
	private AsyncTask<Void, Void, Void> mRegisterTask;

	public void registerGCM() {
		// The whole method is skipped once a registration id has been saved, so it only does work
		// until the first successful save.
		final String regID = SPManager.getStringValue(SPManager.REGID, "");
		if (regID.isEmpty()) {
			// Without a connection the user gets a toast and a dialog whose only button closes the
			// activity.
			if (!(mCm.getActiveNetworkInfo() != null && mCm.getActiveNetworkInfo()
					.isConnectedOrConnecting())) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.error_network), Toast.LENGTH_LONG)
						.show();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						HomeActivity.this);
				builder.setMessage(getResources().getString(
						R.string.error_no_connection));
				builder.setPositiveButton(
						getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder.show();
			} else {
				// Make sure the device has the proper dependencies.
				GCMRegistrar.checkDevice(this);
				GCMRegistrar.checkManifest(this);
				// The receiver is registered only on this path, and the try block in onDestroy
				// covers the cases where it never was.
				registerReceiver(mHandleMessageReceiver, new IntentFilter(
						"com.quasarex.hoctienghanquavideo.gcm.DISPLAY_MESSAGE"));
				// Get GCM registration id
				final String regId = GCMRegistrar.getRegistrationId(this);

				// Check if regid already presents
				if (regId.equals("")) {
					// Registration is not present, register now with GCM
					GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				} else {
					// Device is already registered on GCM
					if (GCMRegistrar.isRegisteredOnServer(this)) {
						// The id is saved only when the server already knows it; after a fresh
						// register call nothing is saved, so the next launch runs this check
						// again.
						SPManager.setStringValue(SPManager.REGID, regId);
					} else { // Try to register again, but not in the UI thread.
								// It's also necessary to cancel the thread
								// onDestroy(),
								// hence the use of AsyncTask instead of a raw
								// thread.
						final HomeActivity activity = this;
						// The task holds a final reference to this activity for
						// ServerUtilities.register and saves the id only after that call returns.
						mRegisterTask = new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								// app_id is the fixed value sent to the server along with the
								// device name and email that getEmail saved.
								int app_id = 2;
								String email = SPManager.getStringValue(
										SPManager.SP_EMAIL, "");
								String deviceName = SPManager.getStringValue(
										SPManager.SPNAME, "");
								ServerUtilities.register(
										activity, deviceName, email, regId,
										app_id);
								SPManager.setStringValue(SPManager.REGID, regId);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								// Clearing the field after completion keeps onDestroy from
								// cancelling a task that has already finished.
								mRegisterTask = null;
							}
						};
						mRegisterTask.execute(null, null, null);
					}
				}
			}
		}
	}

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the message extra and shows it as a long toast, holding a wake lock only
			// around the toast call.
			String newMessage = intent.getExtras().getString(
					"message");
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
			Toast.makeText(getApplicationContext(),
					"New Message: " + newMessage, Toast.LENGTH_LONG).show();
			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	public void onDestroy() {
		if (mRegisterTask != null) {
			// cancel(true) interrupts the background registration if it is still running.
			mRegisterTask.cancel(true);
		}
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver was never
			// registered, as on the no-network or already-saved paths. Catching it lets
			// super.onDestroy still run.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

}
