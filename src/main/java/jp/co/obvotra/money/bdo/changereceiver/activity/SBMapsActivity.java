/*
 * Lets the user pick a point on a Google map and returns the city and state found there to the
 * calling activity. onCreate loads the code-point replacement table, wires the views and requests
 * the map. onMapReady then forward-geocodes the country name (or Japan) over HTTP, and the first
 * result's viewport becomes the camera bounds; only after that do map taps place a single marker.
 * Pressing confirm reverse-geocodes the marked point. The city and state it yields are returned as
 * CITY and STATE extras with RESULT_OK, unless the point's country code differs from the one
 * passed in, which shows an error dialog and keeps the screen open.
 */
package jp.co.obvotra.money.bdo.changereceiver.activity;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.dialog.AlertDialog2;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.StringTokenizer;

import jp.co.obvotra.money.R;
import jp.co.obvotra.money.activity.CommonApplication;
import jp.co.obvotra.money.customview.NavigationBar;
import jp.co.obvotra.money.model.CommonObject;
import jp.co.obvotra.money.model.ParserJson;
import jp.co.obvotra.money.utils.AppLog;
import jp.co.obvotra.money.utils.AnalyticsHelper;
import jp.co.obvotra.money.utils.BaseFragmentActivity;
import jp.co.obvotra.money.utils.ObvoTraUtils;

import listener.NavigationListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBMapsActivity extends BaseFragmentActivity implements OnMapReadyCallback, NavigationListener {

	private GoogleMap map;
	private Button confirmButton;
	private Marker marker;
	private NavigationBar navBar;
	private ParserJson parser;
	private CommonApplication app;

	private LatLngBounds bounds;
	private LatLng selectedLatLng;
	/**
	 * Read from the IsJapan extra; 0 geocodes the passed country name for the starting view, and
	 * any other value geocodes Japan instead.
	 */
	private int isJapan = 0;
	/**
	 * Filled by the reverse geocode and returned to the caller; both start empty, so a non-OK
	 * reverse geocode returns empty strings unless earlier values were restored from saved state.
	 */
	private String city = "", state = "";

	/**
	 * Both are set from the COUNTRYCODE and COUNTRYNAME intent extras in onMapReady; an empty
	 * countryCode turns off the country check on confirm.
	 */
	public String countryCode = "";
	public String countryName = "";

	/**
	 * Short country code of the last reverse-geocoded point, compared with countryCode before a
	 * result is returned.
	 */
	private String selectedCountryCode = "";
	/**
	 * Maps a code point to its replacement text; filled by loadUnicodeMap and applied to city and
	 * state before they are returned.
	 */
	private HashMap<Integer, String> unicodeReplacements = new HashMap<Integer, String>();

	/**
	 * Must run after setContentView, since the map fragment is looked up by id; onMapReady is
	 * called back later with the ready map.
	 */
	private void initData() {
		isJapan = getIntent().getIntExtra("IsJapan", 0);
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
	}

	private void initNavigationBar() {
		navBar = (NavigationBar) findViewById(R.id.nvBar);
		navBar.makeIconsInvisible();
		navBar.setIcon(R.drawable.back_black);
		navBar.setINavigationOnClick(this);
	}

	@Override
	public void OnCloseClick() {
	}

	@Override
	public void OnSlideClick() {
		onBackPressed();
	}

	private void initUI() {
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Nothing happens until a map tap has set selectedLatLng, and taps are only
				// listened for once the forward geocode has set the bounds.
				if (selectedLatLng != null) {
					final String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + selectedLatLng.latitude + "," + selectedLatLng.longitude
							+ "&language=en&key=" + getApiKey();
					new ReverseGeocodeTask().execute(url);
				}
			}
		});

	}

	/**
	 * The address is URL-encoded so names with spaces or non-ASCII letters still form a valid
	 * query string.
	 */
	private void geocodeAddress(String addressLocation) {
		AppLog.logInfo("SBMapsActivity", "addressLocation : " + addressLocation);
		String url = "https://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(addressLocation) + "&sensor=true&language=en&key=" + getApiKey();
		new GeocodeTask().execute(url);
	}

	/**
	 * Runs the HTTP request off the main thread and parses the JSON back on the main thread in
	 * onPostExecute, where the map may be changed.
	 */
	private class GeocodeTask extends AsyncTask<String, Void, Boolean> {

		String result = null;

		@Override
		protected Boolean doInBackground(String... urls) {
			String url = urls[0];

			OkHttpClient client = new OkHttpClient();

			Request request = new Request.Builder().url(url).build();

			try {
				// On an IOException result stays null and onPostExecute only logs; the Boolean
				// returned is ignored by onPostExecute.
				result = client.newCall(request).execute().body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}

			AppLog.logInfo("Geocoding download", "response >" + result);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean useCache) {
			super.onPostExecute(useCache);
			if (result != null) {
				try {
					JSONObject jsResult = new JSONObject(result);
					String stringStatus = jsResult.getString("status");
					if (stringStatus.equalsIgnoreCase("OK")) {

						// Only the first result is used; its viewport's north-east and south-west
						// corners become the map bounds. With zero results or a non-OK status the
						// bounds stay unset and map taps are never enabled.
						JSONArray jaResults = jsResult.getJSONArray("results");
						if (jaResults.length() != 0) {
							JSONObject jsObject = jaResults.getJSONObject(0);
							double viewPortNorthEastLat = jsObject.getJSONObject("geometry").getJSONObject("viewport").getJSONObject("northeast").getDouble("lat"); // Latitude
							double viewPortNorthEastLng = jsObject.getJSONObject("geometry").getJSONObject("viewport").getJSONObject("northeast").getDouble("lng"); // Longitude
							double viewPortSouthwestLat = jsObject.getJSONObject("geometry").getJSONObject("viewport").getJSONObject("southwest").getDouble("lat");
							double viewPortSouthwestLng = jsObject.getJSONObject("geometry").getJSONObject("viewport").getJSONObject("southwest").getDouble("lng");
							AppLog.logInfo("onPostExecute", " " + String.valueOf(viewPortNorthEastLat) + " " + String.valueOf(viewPortNorthEastLng) + " "
									+ String.valueOf(viewPortSouthwestLat) + " " + String.valueOf(viewPortSouthwestLng));
							updateBounds(viewPortNorthEastLat, viewPortNorthEastLng, viewPortSouthwestLat, viewPortSouthwestLng);
						}
					}
				} catch (JSONException e) {
					AppLog.logInfo("", e.getMessage());
				}
			} else {
				AppLog.logInfo("ServiceHandler", "Couldn't get any data from the url");
			}
		}
	}

	/**
	 * Called only from GeocodeTask. It must set bounds before moveCameraToBounds reads them, and
	 * the tap listener is installed last so a point can be chosen only once the map has been
	 * placed.
	 */
	private void updateBounds(double northeastLatitude, double northeastLongitude, double southwestLatitude, double southwestLongitude) {

		LatLng southwest = new LatLng(southwestLatitude, southwestLongitude);
		LatLng northeast = new LatLng(northeastLatitude, northeastLongitude);
		bounds = new LatLngBounds(southwest, northeast);
		moveCameraToBounds();
		setMapClickListener();
	}

	/**
	 * Turns the chosen point into city, state and country code, then either returns them to the
	 * caller or shows the country-mismatch dialog.
	 */
	private class ReverseGeocodeTask extends AsyncTask<String, Void, Boolean> {

		String result = null;

		@Override
		protected Boolean doInBackground(String... urls) {
			String url = urls[0];

			OkHttpClient client = new OkHttpClient();

			Request request = new Request.Builder().url(url).build();

			try {
				result = client.newCall(request).execute().body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean useCache) {
			super.onPostExecute(useCache);
			if (result != null) {
				try {
					JSONObject jObject = new JSONObject(result);
					String stringStatus = jObject.getString("status");
					if (stringStatus.equalsIgnoreCase("OK")) {
						// Components of the first result are scanned in order, and a later match
						// overwrites an earlier one. Each types array is searched as text, so a
						// component typed ["locality","political"] sets city.
						JSONArray address_components = jObject.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
						for (int j = 0; j < address_components.length(); j++) {
							JSONObject jo = address_components.getJSONObject(j);
							if (jo.getJSONArray("types").toString().indexOf("country") != -1) {
								selectedCountryCode = jo.getString("short_name");
							}

							if (jo.getJSONArray("types").toString().indexOf("administrative_area_level_1") != -1) {
								state = jo.getString("long_name");
							}

							// Within one component administrative_area_level_2 takes precedence
							// over locality for the city.
							if (jo.getJSONArray("types").toString().indexOf("administrative_area_level_2") != -1) {
								city = jo.getString("long_name");
							} else if (jo.getJSONArray("types").toString().indexOf("locality") != -1) {
								city = jo.getString("long_name");
							}

						}
						AppLog.logError("state ", state);
						AppLog.logError("city ", city);
						// The values are logged before replacement but returned after it.
						city = replaceUnicodeChars(city);
						state = replaceUnicodeChars(state);
						// The picked point must lie in the receiver's country
						if (selectedCountryCode != null && selectedCountryCode.length() > 0 && countryCode != null && countryCode.length() > 0) {
							// Codes are compared ignoring case. On a mismatch the dialog only
							// closes itself and the activity stays open, so another point can be
							// tapped and confirmed.
							if (!countryCode.equalsIgnoreCase(selectedCountryCode)) {
								CommonObject titleModel = parser.getData().sba_error_other_error;
								CommonObject okBtnModel = parser.getData().ok;
								AlertDialog2 dlg = new AlertDialog2(SBMapsActivity.this, titleModel, okBtnModel);
								dlg.setConfirmListener(new AlertDialog2.ConfirmListener() {

									@Override
									public void onClick() {
										dlg.dismiss();
									}
								});

								dlg.show();
								return;
							}
						}

						// setResult must come before finish so the caller receives the CITY and
						// STATE extras.
						Intent returnIntent = new Intent();
						returnIntent.putExtra("CITY", city);
						returnIntent.putExtra("STATE", state);
						setResult(Activity.RESULT_OK, returnIntent);
						SBMapsActivity.this.finish();
						overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
					} else {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("CITY", city);
						returnIntent.putExtra("STATE", state);
						setResult(Activity.RESULT_OK, returnIntent);
						SBMapsActivity.this.finish();
						overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
					}
				} catch (JSONException e) {
					AppLog.logInfo("", e.getMessage());
				}
			} else {
				AppLog.logInfo("ServiceHandler", "Couldn't get any data from the url");
			}
		}
	}

	/**
	 * Walks the string by char index and swaps the single char at j for its mapped text; if the
	 * map held 0xE9 to e, "Orléans" would come back as "Orleans". After a swap the index moves one
	 * place on, so scanning continues inside the inserted text when that is longer than one char.
	 */
	private String replaceUnicodeChars(String input) {
		for (int j = 0; j < input.length(); j++) {
			Integer uniChar = input.codePointAt(j);
			if (unicodeReplacements.containsKey(uniChar)) {
				String replacement = unicodeReplacements.get(uniChar);
				input = input.substring(0, j) + replacement + input.substring(j + 1);
			}
		}
		return input;
	}

	// Each line of the asset holds a hex code point and its replacement text
	private void loadUnicodeMap() {
		AssetManager assetManager = getAssets();
		// If the asset cannot be opened or read, the exception is dropped and the map keeps only
		// what was loaded, so unmapped characters pass through replaceUnicodeChars unchanged.
		try {
			InputStream is = assetManager.open("map_unicode.csv");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			String line = "";
			// Blank lines are skipped; on any other line the first comma-separated token is parsed
			// as base 16, so the line E9,e maps 233 to "e".
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					StringTokenizer tokenizer = new StringTokenizer(line, ",");
					String uni = tokenizer.nextToken();
					String chr = tokenizer.nextToken();
					Integer uniInt = Integer.parseInt(uni, 16);
					unicodeReplacements.put(uniInt, chr);
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Appended as the key parameter to both the forward and reverse geocoding URLs.
	 */
	private static String getApiKey() {
		char[] key = "YOUR_API_KEY".toCharArray();
		return new String(key);
	}

	/**
	 * Each tap removes the previous marker before adding a new one, so at most one marker is on
	 * the map and selectedLatLng matches it.
	 */
	private void setMapClickListener() {
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				selectedLatLng = latLng;
				if (marker != null)
					marker.remove();
				marker = map.addMarker(new MarkerOptions().position(selectedLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
				marker.showInfoWindow();
			}
		});
	}

	/**
	 * Needs map and bounds already set. After the two animations toward the viewport's center, the
	 * final moveCamera fits the whole viewport with no padding.
	 */
	private void moveCameraToBounds() {
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 8));
		CameraPosition cameraPosition = new CameraPosition.Builder().target(bounds.getCenter()).zoom(1).build();
		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// My-location is turned on only when a location permission is held; otherwise both
		// permissions are requested under code 101, and onRequestPermissionsResult calls back
		// here.
		if (ContextCompat.checkSelfPermission(SBMapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SBMapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(SBMapsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
		} else {
			map.setMyLocationEnabled(true);
		}
		map.setTrafficEnabled(true);
		map.setIndoorEnabled(true);
		map.setBuildingsEnabled(true);
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(true);
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
	}

	/**
	 * A grant re-runs moveCameraToBounds so my-location gets enabled; bounds are already set,
	 * because the request only comes from that method. A denial for which the system no longer
	 * shows a rationale opens a dialog pointing the user to settings.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 101) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				moveCameraToBounds();
			} else if (!ActivityCompat.shouldShowRequestPermissionRationale(SBMapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				ObvoTraUtils.showPermissionDialog(SBMapsActivity.this, "Go to setting and enable location permission");
			}
		}
	}

	private void setHeaderTitle() {
		ObvoTraUtils.setViewText(navBar.getTextViewTiltle(), parser.getData().sba_header_map);
	}

	/**
	 * Also reached from the navigation bar's back icon through OnSlideClick.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.fragment_in_right, R.anim.fragment_out_left);
	}

	/**
	 * Order matters: the parser must exist before setHeaderTitle, and initData comes last so map
	 * setup starts after the views are ready. Saved city, state and codes are restored, but
	 * countryCode and countryName are read again from the intent in onMapReady.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);
		app = (CommonApplication) getApplication();
		parser = new ParserJson(SBMapsActivity.this, app.getOptLanguage());
		if (savedInstanceState != null) {
			city = savedInstanceState.getString("city");
			state = savedInstanceState.getString("state");
			countryCode = savedInstanceState.getString("countryCode");
			countryName = savedInstanceState.getString("countryName");
			selectedCountryCode = savedInstanceState.getString("selectedCountryCode");
		}
		loadUnicodeMap();
		initNavigationBar();
		initUI();
		setHeaderTitle();
		initData();
	}

	/**
	 * Both branches take the country code and name from the intent; they differ only in what is
	 * geocoded for the starting view.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		AppLog.logInfo("SBMapsActivity", "onMapReady : " + googleMap.toString());
		this.map = googleMap;
		if (isJapan == 0) {
			countryCode = getIntent().getStringExtra("COUNTRYCODE");
			countryName = getIntent().getStringExtra("COUNTRYNAME");
			geocodeAddress(countryName);
		} else {
			countryCode = getIntent().getStringExtra("COUNTRYCODE");
			countryName = getIntent().getStringExtra("COUNTRYNAME");
			geocodeAddress("Japan");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackPageView("ManageReceiver Address Map");
	}

	/**
	 * The map bounds and the chosen point are not saved, so after recreation the map is set up
	 * again and a new tap is needed.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("city", city);
		outState.putString("state", state);
		outState.putString("countryCode", countryCode);
		outState.putString("countryName", countryName);
		outState.putString("selectedCountryCode", selectedCountryCode);
	}

}
