/*
 * Shows a summary of a trip between an origin and a destination passed in the launching Intent. It
 * asks the Mapbox Directions service for a driving route and draws that route, with its time and
 * distance, on a Google map. Control starts in onCreate, which reads the extras and waits for
 * getMapAsync. onMapReady stores the map, enables the confirm button and starts getRoute, whose
 * async callback fills the text views, adds both markers and hands the response to printRoute. The
 * confirm button snapshots the map, writes the image to a cache file through saveImage and shares
 * it with a Google Maps directions link through a WhatsApp package.
 */
package obrevik.tech.gruademoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import obrevik.tech.googlelocationpicker.OLatLng;
import obrevik.tech.gruademoto.Util.CrashHandler;
import obrevik.tech.gruademoto.Util.MetodosUtil;
import obrevik.tech.gruademoto.Util.Notifi;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The map, the two inflated marker views and the two coordinates are state shared by the lifecycle
 * callbacks, the route callback and the button listener.
 */
public class AResumenPedido extends AppCompatActivity implements OnMapReadyCallback {

    private LinearLayout lyContenedor;
    private TextView tvPlaceName;
    private TextView tvPlaceNameDest;
    private Button btnConfirmar2;
    private SupportMapFragment mapFragment;
    private GoogleMap mGoogleMap;
    private View viewDestination;
    private View viewOrigin;
    private TextView tvTiempo;
    private TextView tvKm;

    /**
     * Set once in onCreate from the ORI and DES extras. getRoute and the share link read them
     * without null checks, so both extras must be present.
     */
    OLatLng latLngOrigen = null;
    OLatLng latLngDestino = null;
    /**
     * These two views sit inside viewDestination, not in the activity layout, so their text is
     * only seen once that view is rendered into the destination marker bitmap.
     */
    private TextView tvMinMarker;
    private TextView tvKmMarker;
    private String destinoStr = "";
    private String origenStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aresumen_pedido);
        // Replaces the process-wide default handler, so from here on an uncaught exception on any
        // thread goes to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));


        // getExtras() is dereferenced directly, so launching this activity with no extras throws
        // here, and a missing ORI or DES only fails later when the coordinates are read.
        latLngOrigen = getIntent().getExtras().getParcelable("ORI");
        latLngDestino = getIntent().getExtras().getParcelable("DES");
        destinoStr = getIntent().getExtras().getString("DESSTR");
        origenStr = getIntent().getExtras().getString("ORISTR");

        initViews(null);

        // The map arrives asynchronously in onMapReady; until then mGoogleMap is null.
        mapFragment.getMapAsync(this);


        tvPlaceNameDest.setText(destinoStr);
        tvPlaceName.setText(origenStr);


        // Stays disabled until onMapReady, because the click handler calls mGoogleMap.snapshot and
        // needs a non-null map.
        btnConfirmar2.setEnabled(false);


        btnConfirmar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a Google Maps directions URL with each point written as lat,lng, for
                // example origin=-33.45,-70.66, and driving as the travel mode.
                final String url = "https://www.google.com/maps/dir/?api=1&origin=" + latLngOrigen.getLat() +","+ latLngOrigen.getLng() + "&destination=" + latLngDestino.getLat() +","+ latLngDestino.getLng() + "&travelmode=driving";
                Logger.i(url);
                // The snapshot is delivered later to the callback, so saving and sharing both
                // happen inside it.
                mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        Uri bitmapUri = saveImage(bitmap);

                        if (bitmapUri != null) {

                            // The standard package is tried before the business one; if neither is
                            // installed, nothing is shared and no message is shown.
                            if (appInstalledOrNot("com.whatsapp")) {
                                shareImageUri(bitmapUri, "com.whatsapp", url);
                            } else if (appInstalledOrNot("com.whatsapp.w4b")) {
                                shareImageUri(bitmapUri, "com.whatsapp.w4b", url);
                            }
                        }else{
                            Logger.i("Uri es null");
                            Notifi.toastn(AResumenPedido.this,"No se pudo compartir la captura del mapa");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Setting the map before enabling the button and starting the route makes every later use
        // of mGoogleMap see a non-null map.
        mGoogleMap = googleMap;
        btnConfirmar2.setEnabled(true);
        getRoute();
    }

    /**
     * Writes the bitmap as a PNG to cache/images/shared_image.png, overwriting any previous
     * capture, and turns that file into a content URI through FileProvider so another app can read
     * it. Returns null when writing fails with IOException. The authority string must match a
     * provider declared by the app, or getUriForFile throws.
     */
    private Uri saveImage(Bitmap bitmap) {
        File imagesFolder = new File(getCacheDir(), "images");
        Uri uri = null;
        try {
            // The result of mkdirs is not needed, because opening the stream below throws if the
            // folder cannot be used.
            imagesFolder.mkdirs();
            File file = new File(imagesFolder, "shared_image.png");

            try (FileOutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                stream.flush();
            }
            uri = FileProvider.getUriForFile(AResumenPedido.this, "com.mydomain.fileprovider", file);

        } catch (IOException e) {
            Logger.e("",e);
        }
        return uri;
    }

    //Shares the image uri together with the message through the given package
    private void shareImageUri(Uri uri, String packageName, String mensaje) {
        PackageManager pm = getPackageManager();

        try {
            pm.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Sends the image as EXTRA_STREAM and the link as EXTRA_TEXT, limited to packageName and
        // wrapped in a chooser titled "Share with".
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, mensaje);
        startActivity(Intent.createChooser(intent, "Share with"));

    }

    //Checks whether the given package is installed
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not known to the
            // PackageManager, and that is the only way this method returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Requests one driving route from origin to destination and handles the answer in an async
     * Retrofit callback. Retrofit delivers that callback on Android's main thread, which is where
     * the views and the map are updated.
     */
    private void getRoute() {

        // Point takes longitude first, which is the reverse of the getLat/getLng order of OLatLng.
        Point destination = Point.fromLngLat(latLngDestino.getLng(), latLngDestino.getLat());
        Point origin = Point.fromLngLat(latLngOrigen.getLng(), latLngOrigen.getLat());


        Logger.i("getRoute init");

        // OVERVIEW_FULL asks for the route geometry at full resolution, and printRoute draws that
        // geometry. The base URL can be overridden with the mapbox.url system property and
        // otherwise is the public Mapbox API.
        MapboxDirections client = MapboxDirections.builder()
                .origin(origin)
                .destination(destination)
                .overview(DirectionsCriteria.OVERVIEW_FULL)
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .accessToken(getString(R.string.tocken_mapbox))
                .baseUrl(System.getProperty("mapbox.url", "https://api.mapbox.com"))
                .build();


        client.enqueueCall(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {

                // Both early returns skip printRoute, which reads routes().get(0) and so needs at
                // least one route.
                if (response.body() == null) {
                    Logger.w("No routes found, make sure you set the right user and access token.");
                    return;
                } else if (response.body().routes().size() < 1) {
                    Logger.w("No routes found");
                    return;
                }


                try {

                    // duration() is in seconds and distance() in meters. For example, 1500 s gives
                    // 25 minutes plus the fixed 3, so 28 is shown as "Tiempo de viaje 28 min.",
                    // and 12340 m gives "12.34 km".
                    Double minutos = response.body().routes().get(0).duration() / 60;
                    minutos = minutos + 3;
                    Double km = response.body().routes().get(0).distance() / 1000;
                    // A route longer than 100 km shows an out-of-coverage error and returns from
                    // onResponse, so neither the markers nor the route line are drawn.
                    if(km>100){
                        Notifi.toastError(AResumenPedido.this,"Zona fuera de cobertura");
                        return;
                    }else {
                        // String.format uses the default locale, so the decimal separator may be a
                        // comma.
                        tvTiempo.setText("Tiempo de viaje " + String.format("%.0f", minutos) + " min.");
                        tvKm.setText(String.format("%.2f", km) + " km");

                        // The marker labels must be set before createDrawableFromView renders
                        // viewDestination, because the bitmap captures the text as it is at that
                        // moment.
                        tvMinMarker.setText(String.format("%.0f", minutos));
                        tvKmMarker.setText(String.format("%.2f", km) + " km");

                        MarkerOptions destinoMarker = new MarkerOptions().
                                position(new LatLng(destination.latitude(), destination.longitude()));
                        MarkerOptions origenMarker = new MarkerOptions().
                                position(new LatLng(origin.latitude(), origin.longitude()));

                        // The anchor puts the marker's map position at the left edge of the
                        // bitmap, 20% of its height down from the top.
                        destinoMarker
                                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(AResumenPedido.this, viewDestination)))
                                .anchor(0.0f, 0.2f);

                        origenMarker
                                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(AResumenPedido.this, viewOrigin)))
                                .anchor(0.0f, 0.2f);

                        mGoogleMap.addMarker(destinoMarker);
                        mGoogleMap.addMarker(origenMarker);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                printRoute(response);

            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable throwable) {
                Log.e("","",throwable);
                Logger.e(throwable, "");
            }
        });

    }

    /**
     * Decodes the route's encoded polyline at precision 6 (coordinates scaled by 10^6), draws it
     * as a 10-pixel line with round joints and caps, and animates the camera so every point fits
     * inside 40 dp of padding. It reads routes().get(0), so callers must first check that a route
     * exists.
     */
    private void printRoute(Response<DirectionsResponse> response) {

        DirectionsRoute currentRoute = response.body().routes().get(0);

        List<Point> points = new ArrayList<>();
        LineString lineString = LineString.fromPolyline(currentRoute.geometry(), 6);
        List<Point> coordinates = lineString.coordinates();
        List<LatLng> polyLineList = new ArrayList<>();
        // The bounds grow to cover each decoded point; build() throws IllegalStateException if no
        // point was included.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();


        for (Point point : coordinates) {
            builder.include(new LatLng(point.latitude(), point.longitude()));
            polyLineList.add(new LatLng(point.latitude(), point.longitude()));

        }

        Polyline polyline = mGoogleMap.addPolyline(new PolylineOptions()
                .addAll(polyLineList)
                .width(10)
                        .color(getResources().getColor(R.color.colorPrimaryDark))
        );
        polyline.setJointType(JointType.ROUND);
        polyline.setStartCap(new RoundCap());
        polyline.setEndCap(new RoundCap());
        polyline.setStartCap(new RoundCap());


        // With all gestures off, the camera stays on the fitted route, and that is the view the
        // snapshot later captures.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);

        // Shift camera to correct position
        int padding = Math.round(MetodosUtil.dpToPixels(AResumenPedido.this, 40));

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        mGoogleMap.animateCamera(cu);


    }

    /**
     * Looks up every view through the activity. The two marker layouts are inflated without a
     * parent, so they are never shown directly and only serve as templates that
     * createDrawableFromView renders to bitmaps.
     */
    public void initViews(View view) {

        lyContenedor = findViewById(R.id.lyARcontenedor);
        tvPlaceName = findViewById(R.id.tvARPplacename);
        tvPlaceNameDest = findViewById(R.id.tvARPplacenameDest);
        tvKm = findViewById(R.id.tvARPkm);
        tvTiempo = findViewById(R.id.tvARPtiempo);
        btnConfirmar2 = findViewById(R.id.btnARPconfirmar2);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapARP);
        viewDestination = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.custom_marker_destination, null);
        viewOrigin = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.custom_marker_origin, null);
        tvMinMarker = viewDestination.findViewById(R.id.tvCMminutos);
        tvKmMarker = viewDestination.findViewById(R.id.tvCMkm);

    }

    /**
     * Renders a detached view to a bitmap. It reads the screen size, measures and lays out the
     * view within it, then draws into an ARGB_8888 bitmap of the measured width and height. The
     * context must be an Activity, because it is cast to reach the window manager.
     */
    private Bitmap createDrawableFromView(Context context, View view) {

        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        view.setLayoutParams(new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);

        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;

    }

}
