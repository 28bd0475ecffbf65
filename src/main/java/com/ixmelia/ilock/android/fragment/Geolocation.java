/*
 * A settings screen for one geofence: the user picks a point on a map and a radius, chooses entry
 * and exit events with per-relay options, loads and saves these settings on the control unit over
 * REST, and registers this phone for geolocation events. onCreateView binds the views, builds the
 * Play services client, labels the relay checkboxes from the local DB, requests the stored
 * settings, wires every listener and asks for the map asynchronously. The settings response and
 * onMapReady both end in addSelectedPointToMap, so whichever of them arrives second draws the
 * point. The shared state is selectedPoint, where (0,0) means no point, together with the
 * segmented group, whose checked button is the only record of the radius. The API client is
 * connected in onStart and disconnected in onStop.
 */
package com.ixmelia.ilock.android.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixmelia.ilock.android.R;
import com.ixmelia.ilock.android.fragment.util.AbstractFragment;
import com.ixmelia.ilock.android.fragment.util.AbstractResponseHandler;
import com.ixmelia.ilock.android.fragment.util.GeolocationEventType;
import com.ixmelia.ilock.android.fragment.util.Util;
import com.ixmelia.ilock.android.geolocation.LocationController;
import com.ixmelia.ilock.android.model.SystemEntity;
import com.ixmelia.ilock.android.rest.Header;
import com.ixmelia.ilock.android.rest.RestService;
import com.ixmelia.ilock.android.rest.dto.GeoSettingsData;
import com.ixmelia.ilock.android.rest.dto.GeolocationClientData;
import com.ixmelia.ilock.android.rest.dto.RelayDescription;
import com.ixmelia.ilock.android.service.DB;
import com.ixmelia.ilock.android.service.GeolocationService;
import com.ixmelia.ilock.android.util.GeofenceManager;
import com.ixmelia.ilock.android.util.NotificationChannels;
import com.ixmelia.ilock.android.util.Notifications;
import com.ixmelia.ilock.android.util.Option;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Collections;
import java.util.List;

/**
 * Registers itself as the map-ready callback and as both client callbacks, so the map and location
 * results come back to this instance.
 */
public class Geolocation extends AbstractFragment implements OnMapReadyCallback,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = Geolocation.class.getName();
	private SystemEntity systemEntity;
	private GoogleMap mMap;
	private SupportMapFragment mapFragment;
	private Marker selectedPointMarker;
	/**
	 * Used only as a latitude and longitude holder; a new Location starts at 0,0, which the rest
	 * of the class reads as no point selected.
	 */
	private Location selectedPoint = new Location("selectedPoint");
	private DrawerLayout drawerLayout;
	/**
	 * Kept so a radius change can resize the drawn circle without redrawing the whole map; it is
	 * null whenever nothing is drawn.
	 */
	private Circle selectedPointCircle;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Starts as an empty immutable list so it is never null before onCreateView reads the relays
	 * from the DB.
	 */
	private List<RelayDescription> relays = Collections.emptyList();

	@BindView(R.id.mapWrapper)
	RelativeLayout mapWrapper;
	@BindView(R.id.wejscie_checkbox)
	CheckBox wejscie;
	/**
	 * Four exit-relay boxes in relay order, so relay number n lives at index n - 1; the settings
	 * DTO maps onto indexes 0 to 3 in the same order.
	 */
	@BindViews({ R.id.wyjscie_checkbox_r1, R.id.wyjscie_checkbox_r2, R.id.wyjscie_checkbox_r3, R.id.wyjscie_checkbox_r4 })
	List<CheckBox> wyjscia_r;
	/**
	 * Entry-relay boxes, indexed the same way as wyjscia_r.
	 */
	@BindViews({ R.id.wejscie_checkbox_r1, R.id.wejscie_checkbox_r2, R.id.wejscie_checkbox_r3, R.id.wejscie_checkbox_r4 })
	List<CheckBox> wejscia_r;
	@BindView(R.id.wyjscie_checkbox)
	CheckBox wyjscie;
	@BindView(R.id.potwierdzenie)
	CheckBox potwierdzenie;
	@BindView(R.id.aktywnosc_geo)
	CheckBox aktywnosc;
	@BindView(R.id.zapisz)
	Button zapisz;
	@BindView(R.id.wyczysc)
	Button wyczysc;
	@BindView(R.id.przypisz)
	Button przypisz;
	@BindView(R.id.imageView2)
	ImageView imageView2;
	@BindView(R.id.scroll)
	ScrollView scroll;
	@BindView(R.id.szukaj)
	ImageView szukaj;
	@BindView(R.id.segmented2)
	SegmentedGroup segmentedGroup;


	@BindString(R.string.przypisanie_urzadzenia)
	String geo_przypisanie_urzadzenia;
	@BindString(R.string.geo_active_without_security_token)
	String geo_active_without_security_token;
	@BindString(R.string.geo_already_assigned)
	String geo_already_assigned;
	@BindString(R.string.geo_inactive_user)
	String geo_inactive_user;
	@BindString(R.string.geo_activate_for_device)
    String geo_activate_for_device;
	@BindString(R.string.uwaga)
	String uwaga;
	@BindString(R.string.geo_general_info)
	String geo_general_info;
	@BindString(R.string.anuluj)
	String anuluj;
	@BindString(R.string.geo_zalacz)
	String geo_zalacz;
	@BindString(R.string.geo_usun)
	String geo_usun;
	@BindString(R.string.odnow)
	String odnow;
	@BindString(R.string.ok)
	String ok;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ButterKnife must bind the views before anything below touches a field or a bound string.
		View view = inflater.inflate(R.layout.geolocation_settings, container, false);
		ButterKnife.bind(this, view);

		// The bound strings are injected by bind, so this dialog can use them right away.
		displayInfo(uwaga, geo_general_info);

		drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		// The map starts at half the drawer height; onMapClick switches it between this value and
		// the full height.
		mapWrapper.getLayoutParams().height = drawerLayout.getHeight() / 2;
		//ustawienia przycisku refresh
		Button refreshButton = (Button) getActivity().findViewById(R.id.refreshButton);
		// The refresh button belongs to the activity, so its listener is replaced each time this
		// view is created.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage ("Czy chcesz aktywować dokładną lokalizację przez 60min?")
						.setTitle("iLOCK Notification");
				builder.setPositiveButton("Odswiez", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// 60*60 = 3600 is passed as the duration for active location.
						GeofenceManager.startActiveLocation(getContext(), 60*60);
					}
				});
				builder.setNegativeButton("Wylacz", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The negative choice stops GeolocationService directly.
						Intent intent = new Intent(getContext(), GeolocationService.class);
						(getContext()).stopService(intent);
					}
				});
				builder.setNeutralButton("Anuluj", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		// Built only once for each fragment instance, so a recreated view reuses the client and
		// its callbacks are not registered twice.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}
		// ustawianie opisów na checkboxach

		relays = DB.getInstance(getActivity()).getRelays();
		// Relay numbers are 1-based: relay 3 labels the boxes at index 2 of both lists, and a
		// relay number outside 1 to 4 would make get() throw.
		if (!relays.isEmpty()) {
			for (int i = 0; i < relays.size(); i++) {
				wejscia_r.get(relays.get(i).getRelay() - 1).setText(relays.get(i).getDescription());
				wyjscia_r.get(relays.get(i).getRelay() - 1).setText(relays.get(i).getDescription());
			}
		}

		// The map may not be ready when the settings arrive. addSelectedPointToMap then leaves the
		// point to onMapReady.
		getSettingsFromControlUnit();
		// These wire listeners and defaults; initSegment checks the 100 radius button until a
		// settings response selects another one.
		initMap();
		initSegment();
		initCheckBoxes();
		initSearch();
		initButtons();

		mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		// The map arrives later in onMapReady; until then mMap stays null and every drawing step
		// skips the map.
		mapFragment.getMapAsync(this);

		// Provider and power states are only logged, for diagnosing location delivery.
		LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		Log.v(TAG, "PASSIVE: " + String.valueOf(locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)));
		Log.v(TAG, "GPS: " + String.valueOf(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)));
		Log.v(TAG, "NETWORK: " + String.valueOf(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)));

		PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

		// isDeviceIdleMode exists only from API 23, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.v(TAG, "IDLE MODE: " + String.valueOf(powerManager.isDeviceIdleMode()));
			Log.v(TAG, "POWER SAVE MODE: " + String.valueOf(powerManager.isPowerSaveMode()));
			Log.v(TAG, "INTERACTIVE: " + String.valueOf(powerManager.isInteractive()));
		}

		return view;
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		Log.v(TAG, "GoogleApiClient connected");
		// The callback can arrive after the fragment is detached, when there is no context for the
		// permission check.
		if (getContext() == null)
			return;
		// Either fine or coarse permission is enough; with neither, the camera is simply not
		// moved.
		if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

		// the map may not be ready yet; onMapReady moves the camera in that case
		if (lastLocation != null && this.mMap != null) {
			// Zoom 15 is the same level used by onMapReady and the address search.
			this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15));
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.v(TAG, "GoogleApiClient connection suspended");
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		Log.v(TAG, "GoogleApiClient connection failed");
	}

	/**
	 * Fetches the system's geofence settings and, when the body parses, copies them into the
	 * checkboxes, the radius buttons, selectedPoint and the "iLOCK_GEO" preferences, then redraws.
	 * An unparsable body leaves the screen unchanged.
	 */
	private void getSettingsFromControlUnit() {
		RestService.get("geolocation/getSystemGeolocation", new AbstractResponseHandler(getActivity(), this) {
			@Override
			public void onSucc(int statusCode, Header[] headers, byte[] content) {

				SharedPreferences.Editor spEdit = getActivity().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE).edit();
				Option<GeoSettingsData> opt = Util.toObject(content, GeoSettingsData.class);
				if (opt.isPresent()) {
					GeoSettingsData sd = opt.getValue();
					aktywnosc.setChecked(sd.isActive());
					potwierdzenie.setChecked(sd.isConfirmation());
					// Only ENTRY, EXIT and BOTH are handled; any other type leaves both boxes as
					// they were.
					switch (sd.getType()){
						case ENTRY:
							wejscie.setChecked(true);
							wyjscie.setChecked(false);
							break;
						case EXIT:
							wejscie.setChecked(false);
							wyjscie.setChecked(true);
							break;
						case BOTH:
							wejscie.setChecked(true);
							wyjscie.setChecked(true);
							break;
					}
					wejscia_r.get(0).setChecked(sd.isEntry_relay1());
					wejscia_r.get(1).setChecked(sd.isEntry_relay2());
					wejscia_r.get(2).setChecked(sd.isEntry_relay3());
					wejscia_r.get(3).setChecked(sd.isEntry_relay4());

					wyjscia_r.get(0).setChecked(sd.isExit_relay1());
					wyjscia_r.get(1).setChecked(sd.isExit_relay2());
					wyjscia_r.get(2).setChecked(sd.isExit_relay3());
					wyjscia_r.get(3).setChecked(sd.isExit_relay4());


					selectedPoint.setLatitude(sd.getLatitude());
					selectedPoint.setLongitude(sd.getLongitude());

					// Only 100, 150, 200 and 250 select a button; a radius of 175.0 becomes 175,
					// matches no case and keeps the current selection.
					setSelectedRadius((int) sd.getRadius());

					// Coordinates are stored as floats, so the preferences hold a less precise
					// point than selectedPoint.
					spEdit.putFloat("geoLatitude", (float) sd.getLatitude()).commit();
					spEdit.putFloat("geoLongitude", (float) sd.getLongitude()).commit();
					spEdit.putFloat("geoRadius", (float) sd.getRadius()).commit();
					spEdit.putBoolean("geoConfirmation", sd.isConfirmation()).commit();
					spEdit.putString("geoEntryType", sd.getType().name()).commit();
					// A running LocationController judges fixes against the point just stored.
					LocationController.updateSelectedPoint(getActivity());

					// setChecked does not fire the click listeners in initCheckBoxes, so the relay
					// boxes' visibility has to be set here by hand.
					wejscia_visibility(wejscie.isChecked());
					wyjscia_visibility(wyjscie.isChecked());
					addSelectedPointToMap();

				}

			}
		});
	}

	private void initButtons() {
		wyczysc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs a drawn marker; with no point shown there is nothing to clear and the user
				// is told so.
				if (mMap != null && selectedPointMarker != null) {

					mMap.clear();
					selectedPointCircle = null;
					selectedPointMarker = null;
					disableOnPoint();
					// Resets the radius buttons to the 100 default.
					setSelectedRadius(100);

					// 0,0 is the no-point value that addSelectedPointToMap checks; nothing is sent
					// to the control unit until save.
					selectedPoint.setLatitude(0);
					selectedPoint.setLongitude(0);

					aktywnosc.setChecked(false);
					disableOnPoint();
					displayInfo(getString(R.string.info), getString(R.string.selected_point_cleared));

				} else {
					displayInfo(getString(R.string.info), getString(R.string.no_location_selected));
				}
			}
		});

		zapisz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final SharedPreferences sp = getActivity().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
				// "-" stands in when this phone has no stored token.
				String geoToken = sp.getString("geoToken", "-");

				// The token check runs in parallel with the save below and only raises a
				// notification; it does not stop the save.
				RestService.post("geolocation/checkMyGeoToken", new GeolocationClientData(geoToken),
						new AbstractResponseHandler(getActivity(), Geolocation.this) {
							@Override
							public void onSucc(int statusCode, Header[] headers, byte[] content) {
								Option<GeolocationClientData> opt = Util.toObject(content, GeolocationClientData.class);

								// Notifies when the body does not parse, the returned token is
								// null, or it differs from the stored one.
								if (!opt.isPresent() || !(opt.getValue().getToken() != null &&
                                        opt.getValue().getToken().equals(sp.getString("geoToken","-")))) {
								    Notifications.sendNotification(getActivity(), getResources().getString(R.string.ilockNotificationTitle),
											getResources().getString(R.string.geolocationTokenIsNotActive), NotificationChannels.INFO);
								}
							}
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
								super.onFailure(statusCode, headers, content, error);
								Notifications.sendNotification(getActivity(), getResources().getString(R.string.ilockNotificationTitle),
										getResources().getString(R.string.geolocationWentWrong), NotificationChannels.INFO);
							}
						});


				// Both boxes give BOTH, only wejscie gives ENTRY, only wyjscie gives EXIT, and
				// neither gives NONE.
				GeolocationEventType geoType = GeolocationEventType.NONE;
				if (wejscie.isChecked() && wyjscie.isChecked()) {
					geoType = GeolocationEventType.BOTH;
				} else if (wejscie.isChecked() && !wyjscie.isChecked()) {
					geoType = GeolocationEventType.ENTRY;
				} else if (!wejscie.isChecked() && wyjscie.isChecked()) {
					geoType = GeolocationEventType.EXIT;
				}

				// A snapshot of the screen at click time; the radius comes from the checked
				// segment button.
				final GeoSettingsData geoSettingsData = new GeoSettingsData(aktywnosc.isChecked(), potwierdzenie.isChecked(),
						geoType, selectedPoint.getLatitude(), selectedPoint.getLongitude(), getSelectedRadius(),
						wejscia_r.get(0).isChecked(), wejscia_r.get(1).isChecked(), wejscia_r.get(2).isChecked(),
						wejscia_r.get(3).isChecked(), wyjscia_r.get(0).isChecked(), wyjscia_r.get(1).isChecked(),
						wyjscia_r.get(2).isChecked(), wyjscia_r.get(3).isChecked()
				);

				// An inactive configuration is sent even without a point; on success the geofences
				// are removed and the settings are read back.
				if (!aktywnosc.isChecked()) {
					displayInfo(getString(R.string.info), getString(R.string.geo_off));

					RestService.post("geolocation/setSystemGeolocation", geoSettingsData, new AbstractResponseHandler(getActivity(), Geolocation.this) {
						@Override
						public void onSucc(int statusCode, Header[] headers, byte[] content) {
							GeofenceManager.removeGeofences(getContext(), mGoogleApiClient);
							getSettingsFromControlUnit();
						}
					});

				} else {
					// An active configuration needs a drawn marker, not just a non-zero
					// selectedPoint.
					if (selectedPointMarker != null) {
						List<Address> addresses = getAddress(new LatLng(selectedPoint.getLatitude(), selectedPoint.getLongitude()));
						if (addresses != null && addresses.size() > 0) {
							// Joins the non-null parts of the first result in the order country
							// code, sub-admin area, thoroughfare, sub-thoroughfare, each followed
							// by a space.
							StringBuilder fullAddress = new StringBuilder();
							Address address = addresses.get(0);
							if (address.getCountryCode() != null)
								fullAddress.append(address.getCountryCode() + " ");
							if (address.getSubAdminArea() != null)
								fullAddress.append(address.getSubAdminArea() + " ");
							if (address.getThoroughfare() != null)
								fullAddress.append(address.getThoroughfare() + " ");
							if (address.getSubThoroughfare() != null)
								fullAddress.append(address.getSubThoroughfare() + " ");
							displayInfo(getString(R.string.info), getString(R.string.addres_found) + " " + fullAddress.toString() + "\n" + getString(R.string.save_point_info));

						} else {
							displayInfo(getString(R.string.info), getString(R.string.addres_not_found) + " " + getString(R.string.save_point_info));
						}
						// After a successful save, the settings are reloaded and this phone's
						// client record is fetched; geofences are added only if that record is
						// active.
						RestService.post("geolocation/setSystemGeolocation", geoSettingsData, new AbstractResponseHandler(getActivity(), Geolocation.this) {

							@Override
							public void onSucc(int statusCode, Header[] headers, byte[] content) {
								getSettingsFromControlUnit();

								RestService.get("geolocation/getMyGeolocation", new AbstractResponseHandler(getActivity(), Geolocation.this) {
									@Override
									public void onSucc(int statusCode, Header[] headers, byte[] content) {
										SharedPreferences sp = getActivity().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
										SharedPreferences.Editor spEdit = sp.edit();
										Option<GeolocationClientData> opt = Util.toObject(content, GeolocationClientData.class);

										if (opt.isPresent() && opt.getValue().isActive()) {
											GeofenceManager.addGeofences(getContext().getApplicationContext(), mGoogleApiClient);
										}
									}
								});
							}
						});
					} else {
						displayInfo(getString(R.string.info), getString(R.string.no_location_selected));
					}
				}
			}
		});
		// Fetches this phone's client record and offers renewal, removal or activation depending
		// on it; no dialog appears if the body does not parse.
		przypisz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RestService.get("geolocation/getMyGeolocation", new AbstractResponseHandler(getActivity(), Geolocation.this) {

					@Override
					public void onSucc(int statusCode, Header[] headers, byte[] content) {
						final SharedPreferences sp = getActivity().getSharedPreferences("iLOCK_GEO", Context.MODE_PRIVATE);
						final SharedPreferences.Editor spEdit = sp.edit();
						Option<GeolocationClientData> opt = Util.toObject(content, GeolocationClientData.class);

						if(opt.isPresent()){
							final GeolocationClientData tokenOpt = opt.getValue();
							AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

							builder.setTitle(geo_przypisanie_urzadzenia);


							// The record counts as this phone's only when it is active and its
							// device name equals Build.MODEL.
							if(tokenOpt.isActive() && tokenOpt.getDeviceName().equals(android.os.Build.MODEL)){
								// A stored token that differs from the server's, or a missing one
								// (the dashed default), means the registration exists but this
								// phone lacks its token.
								if(!tokenOpt.getToken().equals(sp.getString("geoToken", "------------"))){
									builder.setMessage(geo_active_without_security_token);
									builder.setPositiveButton(odnow, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Renewing posts an active record for this model,
											// stores the token the server returns and adds the
											// geofences.
											final GeolocationClientData gcd = new GeolocationClientData();
											gcd.setActive(true);
											gcd.setDeviceName(android.os.Build.MODEL);
											RestService.post("geolocation/setMyGeolocation", gcd, new AbstractResponseHandler(getActivity(), Geolocation.this) {
												@Override
												public void onSucc(int statusCode, Header[] headers, byte[] content) {
													Option<GeolocationClientData> opt = Util.toObject(content, GeolocationClientData.class);
													if(opt.isPresent()){
														spEdit.putString("geoToken", opt.getValue().getToken()).commit();
														GeofenceManager.addGeofences(getContext().getApplicationContext(), mGoogleApiClient);
													}
												}
											});
										}
									});
									builder.setNegativeButton(anuluj, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});

								} else {
									builder.setMessage(geo_already_assigned);
									builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									});
									builder.setNegativeButton(geo_usun, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Removal first clears the local side (geofences,
											// stored token, token checking and repeating location
											// requests) and then reports the inactive record to
											// the server.
											final GeolocationClientData gcd = new GeolocationClientData();
											gcd.setActive(false);
											gcd.setDeviceName(android.os.Build.MODEL);
											GeofenceManager.removeGeofences(getContext(), mGoogleApiClient);

											sp.edit().remove("geoToken").commit();
											GeofenceManager.removeTokenChecking();

											GeofenceManager.stopRepetitiveLocationRequest(getContext());
											RestService.post("geolocation/setMyGeolocation", gcd, new AbstractResponseHandler(getActivity(), Geolocation.this) {
												@Override
												public void onSucc(int statusCode, Header[] headers, byte[] content) {

												}
											});
										}
									});
								}
							}else{
								// Any inactive record, or one for a different model, leads to the
								// activation offer.
								builder.setMessage(geo_inactive_user);
								builder.setPositiveButton(geo_activate_for_device, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Activation mirrors renewal: post an active record, keep
										// the returned token, add the geofences.
										final GeolocationClientData gcd = new GeolocationClientData();
										gcd.setActive(true);
										gcd.setDeviceName(android.os.Build.MODEL);

										RestService.post("geolocation/setMyGeolocation", gcd, new AbstractResponseHandler(getActivity(), Geolocation.this) {

											@Override
											public void onSucc(int statusCode, Header[] headers, byte[] content) {
												Option<GeolocationClientData> opt = Util.toObject(content, GeolocationClientData.class);
												if(opt.isPresent()){
													spEdit.putString("geoToken", opt.getValue().getToken()).commit();
													GeofenceManager.addGeofences(getContext().getApplicationContext(), mGoogleApiClient);
												}
											}
										});
									}
								});
								builder.setNegativeButton(anuluj, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								});
							}
							builder.create().show();
						}
					}
				});
			}
		});
	}

	/**
	 * Forward-geocodes the typed text, takes the first match, moves the camera there and draws it
	 * as the new point.
	 */
	private void initSearch() {
		szukaj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Context context = getActivity();
				LayoutInflater inflater = getActivity().getLayoutInflater();
				final View layout = inflater.inflate(R.layout.geolocation_address, null);
				AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).
						setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								EditText address = (EditText) layout.findViewById(R.id.address);
								List<Address> addresses = getLocation(address.getText().toString());
								// Nothing changes when there is no match or the map is not ready
								// yet.
								if (addresses != null && addresses.size() > 0 && mMap != null) {
									selectedPoint.setLatitude(addresses.get(0).getLatitude());
									selectedPoint.setLongitude(addresses.get(0).getLongitude());
									mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selectedPoint.getLatitude(), selectedPoint.getLongitude()), 15));
									addSelectedPointToMap();
								}
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								dialog.dismiss();
							}
						}).setTitle(R.string.geo_wprowadzanie_adresu).create();
				// Shows the keyboard as soon as the dialog opens.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				dialog.show();
			}
		});
	}

	private void initCheckBoxes() {
		// Click listeners fire only on user taps, not on setChecked from loaded settings.
		aktywnosc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aktywnosc.isChecked()) {
					enableOnPoint();
				} else {
					disableOnPoint();
				}
			}
		});
		// Shows or hides the entry-relay boxes exactly like wejscia_visibility, then reapplies the
		// confirmation rule.
		wejscie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wejscie.isChecked()) {
					for (CheckBox checkBox : wejscia_r) {
						checkBox.setEnabled(true);
						checkBox.setVisibility(View.VISIBLE);
					}

				} else {
					for (CheckBox checkBox : wejscia_r) {
						checkBox.setEnabled(false);
						checkBox.setVisibility(View.GONE);
					}
				}
				checkConfirmationCheckBox();
			}
		});
		// The same for the exit-relay boxes.
		wyjscie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wyjscie.isChecked()) {
					for (CheckBox checkBox : wyjscia_r) {
						checkBox.setEnabled(true);
						checkBox.setVisibility(View.VISIBLE);
					}
				} else {
					for (CheckBox checkBox : wyjscia_r) {
						checkBox.setEnabled(false);
						checkBox.setVisibility(View.GONE);
					}
				}
				checkConfirmationCheckBox();
			}
		});
	}

	/**
	 * imageView2 is a transparent overlay above the map inside the ScrollView; it keeps the
	 * ScrollView from taking map gestures.
	 */
	private void initMap() {
		imageView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					// Returning false passes the touch through to the map underneath while the
					// ScrollView is told not to intercept.
					case MotionEvent.ACTION_DOWN:
						// Disallow ScrollView to intercept touch events.
						scroll.requestDisallowInterceptTouchEvent(true);
						// Disable touch on transparent view
						return false;

					// On release the ScrollView may intercept again and the event is consumed
					// here.
					case MotionEvent.ACTION_UP:
						// Allow ScrollView to intercept touch events.
						scroll.requestDisallowInterceptTouchEvent(false);
						return true;

					case MotionEvent.ACTION_MOVE:
						scroll.requestDisallowInterceptTouchEvent(true);
						return false;

					default:
						return true;
				}
			}
		});
	}

	private void initSegment() {
		setSelectedRadius(100);
		// Resizes the existing circle in place; with no circle the new radius is used at the next
		// draw.
		segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
				if (selectedPointCircle != null)
					selectedPointCircle.setRadius(getSelectedRadius());
			}
		});
	}

	/**
	 * Confirmation can be changed only while at least one of entry or exit is checked.
	 */
	private void checkConfirmationCheckBox() {
		if (!wejscie.isChecked() && !wyjscie.isChecked())
			potwierdzenie.setEnabled(false);
		else
			potwierdzenie.setEnabled(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop; onConnected runs once the connection is made.
		mGoogleApiClient.connect();
	}

	@Override
	public void onStop() {
		// Connected again by the next onStart.
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 matches requestPermissions in onMapReady; either result reloads the
		// settings and asks for the map again, so onMapReady repeats its permission check.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			getSettingsFromControlUnit();
			mapFragment.getMapAsync(this);
		} else {
			getSettingsFromControlUnit();
			mapFragment.getMapAsync(this);
		}
	}

	@Override
	public void onMapReady(GoogleMap mMap) {
		// Without fine or coarse permission the map is not stored, so mMap stays null and nothing
		// is drawn until a later onMapReady call.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		this.mMap = mMap;
		// The my-location layer needs location permission, which is why the check comes first.
		this.mMap.setMyLocationEnabled(true);
		this.mMap.getUiSettings().setMapToolbarEnabled(true);
		this.mMap.getUiSettings().setZoomControlsEnabled(true);


		this.mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng latLng) {
				// A long press moves the selected point and redraws the marker and circle there.
				selectedPoint.setLatitude(latLng.latitude);
				selectedPoint.setLongitude(latLng.longitude);

				if (mMap != null) {
					mMap.clear();
					addSelectedPointToMap();
				}
			}
		});

		this.mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {

				// Each tap switches the map between half and full drawer height; requestLayout
				// applies the new height.
				mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mMap.getCameraPosition()));
				if (mapWrapper.getLayoutParams().height == drawerLayout.getHeight() / 2)
					mapWrapper.getLayoutParams().height = drawerLayout.getHeight();
				else
					mapWrapper.getLayoutParams().height = drawerLayout.getHeight() / 2;
				mapWrapper.requestLayout();
			}
		});


		// If the client is not connected yet, onConnected moves the camera later.
		if (mGoogleApiClient.isConnected()) {
			Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

			if (lastLocation != null) {
				this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15));
			}
		}
		// The settings may have arrived before the map: their point is drawn now.
		addSelectedPointToMap();
	}

	/**
	 * Clears the map and draws a marker and circle at selectedPoint with the current radius, then
	 * updates which controls are enabled.
	 */
	private void addSelectedPointToMap() {

		LatLng selectedPointLatLng = new LatLng(selectedPoint.getLatitude(), selectedPoint.getLongitude());

		// Clearing removes the old marker and circle, so each call leaves at most one of each.
		if (mMap != null)
			mMap.clear();

		// A point at exactly (0,0) means no point is selected, since clearing writes 0,0. With no
		// map yet, nothing is drawn and the activity box is kept: onMapReady draws the point.
		if (selectedPointLatLng.latitude == 0 && selectedPointLatLng.longitude == 0) {
			aktywnosc.setChecked(false);
			disableOnPoint();

		} else if (mMap != null) {
			// utworzenie nowego marker'a
			selectedPointMarker = mMap.addMarker(new MarkerOptions().position(selectedPointLatLng).title("iLOCK"));

			// utworzenie nowego okręgu
			selectedPointCircle = mMap.addCircle(new CircleOptions()
					.center(selectedPointLatLng)
					.radius(getSelectedRadius())
					.fillColor(Color.argb(32, 0, 128, 255))
					.strokeWidth((float) 2.5)
					.strokeColor(Color.argb(128, 0, 128, 255)));
			// Controls are enabled only if the activity box is also checked; otherwise
			// enableOnPoint falls through to disableOnPoint.
			enableOnPoint();
		}


	}

	/**
	 * Converts the checked button to a radius in meters: radioButton1 gives 150, radioButton2
	 * gives 200, radioButton3 gives 250, and radioButton0 or no selection gives 100.
	 */
	private int getSelectedRadius() {
		int buttonId = segmentedGroup.getCheckedRadioButtonId();
		int radius = 100;
		switch (buttonId) {
			case R.id.radioButton1:
				radius = 150;
				break;
			case R.id.radioButton2:
				radius = 200;
				break;
			case R.id.radioButton3:
				radius = 250;
				break;
		}
		return radius;
	}

	/**
	 * The reverse of getSelectedRadius; any other value leaves the selection as it is, and the
	 * argument is returned unchanged.
	 */
	private int setSelectedRadius(int radius) {
		switch (radius) {
			case 100:
				segmentedGroup.check(R.id.radioButton0);
				break;
			case 150:
				segmentedGroup.check(R.id.radioButton1);
				break;
			case 200:
				segmentedGroup.check(R.id.radioButton2);
				break;
			case 250:
				segmentedGroup.check(R.id.radioButton3);
				break;
		}
		return radius;
	}

	/**
	 * A single-button dialog for notices; the OK handler only closes it.
	 */
	private void displayInfo(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message)
				.setTitle(title);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns at most one address; gives null for (0,0), the no-point value, and for any geocoder
	 * exception.
	 */
	public List<Address> getAddress(LatLng latLng) {
		try {
			Geocoder geocoder = new Geocoder(getActivity());
			if (latLng.latitude != 0 || latLng.longitude != 0) {
				return geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns at most one match, null on any exception, and possibly an empty list when nothing is
	 * found.
	 */
	public List<Address> getLocation(String addressText) {
		try {
			Geocoder geocoder = new Geocoder(getActivity());
			return geocoder.getFromLocationName(addressText, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checked shows and enables the entry-relay boxes; unchecked disables them and sets them to
	 * GONE so they take no space.
	 */
	private void wejscia_visibility(boolean isChecked) {
		if (isChecked) {
			for (CheckBox checkBox : wejscia_r) {
				checkBox.setEnabled(true);
				checkBox.setVisibility(View.VISIBLE);
			}
		} else {
			for (CheckBox checkBox : wejscia_r) {
				checkBox.setEnabled(false);
				checkBox.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The same for the exit-relay boxes.
	 */
	private void wyjscia_visibility(boolean isChecked) {
		if (isChecked) {
			for (CheckBox checkBox : wyjscia_r) {
				checkBox.setEnabled(true);
				checkBox.setVisibility(View.VISIBLE);
			}
		} else {
			for (CheckBox checkBox : wyjscia_r) {
				checkBox.setEnabled(false);
				checkBox.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * All controls are enabled only when a marker is drawn and the activity box is checked; then
	 * the relay boxes follow their entry or exit box.
	 */
	private void enableOnPoint() {
		if (selectedPointMarker != null && aktywnosc.isChecked()) {
			wyczysc.setEnabled(true);
			zapisz.setEnabled(true);
			wejscie.setEnabled(true);
			wyjscie.setEnabled(true);
			potwierdzenie.setEnabled(true);
			przypisz.setEnabled(true);

			wejscia_visibility(wejscie.isChecked());
			wyjscia_visibility(wyjscie.isChecked());

		} else {
			disableOnPoint();
		}
	}

	/**
	 * Save stays enabled exactly when the activity box is unchecked, so turning geolocation off
	 * can always be saved, while an active setup without a point cannot. Relay visibility is left
	 * as it is; only the enabled state changes.
	 */
	private void disableOnPoint() {
		wyczysc.setEnabled(false);
		wejscie.setEnabled(false);
		wyjscie.setEnabled(false);
		potwierdzenie.setEnabled(false);
		przypisz.setEnabled(false);

		if (!aktywnosc.isChecked()) {
			zapisz.setEnabled(true);
		} else {
			zapisz.setEnabled(false);
		}
		for (CheckBox checkBox : wyjscia_r) {
			checkBox.setEnabled(false);
		}
		for (CheckBox checkBox : wejscia_r) {
			checkBox.setEnabled(false);
		}
	}
}
