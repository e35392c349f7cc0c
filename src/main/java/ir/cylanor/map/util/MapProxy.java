/*
 * Wraps two map engines, osmdroid and Neshan, behind one set of calls, and picks one per instance
 * from a preference read in the constructor; most methods branch on that choice. The constructor
 * injects dependencies and reads the map and service choices. initializeMaps must run next,
 * because it assigns the map view fields that the marker, camera and location methods dereference.
 * Map moves, reverse geocoding, search results and favorite taps all flow out through the single
 * MapListener set by setMapListener. Network calls go through CylanorService asynchronously, so
 * their results reach that listener later, and Nominatim addresses are trimmed by reverseString
 * before delivery.
 */
package ir.cylanor.map.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.responses.GeoCodingNominatimResponse;
import ir.cylanor.map.remote.responses.NeshanReverseResponse;
import ir.cylanor.map.remote.responses.NeshanSearchResponse;
import ir.cylanor.map.remote.responses.ReverseGeocodingNominatimResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.neshan.core.LngLat;
import org.neshan.layers.VectorElementEventListener;
import org.neshan.layers.VectorElementLayer;
import org.neshan.services.NeshanMapStyle;
import org.neshan.services.NeshanServices;
import org.neshan.styles.MarkerStyle;
import org.neshan.styles.MarkerStyleCreator;
import org.neshan.ui.ElementClickData;
import org.neshan.utils.BitmapUtils;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements GetLocationListener so that the LocationService created in the constructor can push
 * fixes into mGeoMyLocation, which getMyLocation returns whenever the map is not osm.
 */
public class MapProxy implements LocationService.GetLocationListener{

    // VARIABLES
    private static final String TAG = MapProxy.class.getSimpleName();
    /**
     * Must be the application object, because it is cast to CylanorApplication for injection; it
     * also serves resources, drawables and the permission check.
     */
    private Context mContext;

    /**
     * Both are filled by the injection call in the constructor before any preference is read; the
     * service issues every geocoding and search request.
     */
    @Inject SharedPreferences mSharedPreferences;
    @Inject CylanorService mCylanorService;

    /**
     * Provider names read once in the constructor. The code compares them only with "osm" and
     * "neshan", so any other value makes the matching branches do nothing. mStrMap selects the map
     * engine, mStrScrollReverseGeocoding serves addressType 0, mStrReverseGeocoding serves other
     * address types, and mStrGeocoding serves search.
     */
    private String mStrMap,
                   mStrScrollReverseGeocoding,
                   mStrReverseGeocoding,
                   mStrGeocoding,
                   mStrRouting;

    /**
     * The single receiver of map events; every delivery site checks it for null, so results that
     * arrive before setMapListener are dropped.
     */
    private MapListener mMapListener;

    /**
     * The osmdroid fields are assigned only when mStrMap is osm; the two marker fields keep the
     * latest source and destination markers so that removeMarker can find them.
     */
    private MapView mOsmMapView;
    private MyLocationNewOverlay mMyLocationNewOverlay;
    private GeoPoint mGeoMyLocation;
    private Marker mOsmSrcMarker, mOsmDesMarker;

    /**
     * The Neshan fields are assigned only when mStrMap is neshan; markerLayer holds source and
     * destination markers and favMarkerLayer holds favorites, so each can be changed without
     * touching the other.
     */
    private org.neshan.ui.MapView mNeshanMapView;
    private VectorElementLayer  markerLayer, favMarkerLayer;
    private org.neshan.vectorelements.Marker mNeshanSrcMarker, mNeshanDesMarker;

    /**
     * Exists only if fine location permission was granted at construction; otherwise nothing
     * updates mGeoMyLocation.
     */
    private LocationService mLocationService;


    // INTERFACE (CALLBACK TO RETRIEVE DATA FROM MAP EVENTS)
    public interface MapListener{
        void onMapAddressReady(String strAddress, int addressType);
        void onSearchReady(List<SearchItems> searchItems);
        void onMapScroll(GeoPoint geoCenterOfMap);
        void onFavoritesClick(int favPosition);
    }

    /**
     * The context must be the CylanorApplication instance because it is cast for injection. Map and
     * service choices are read only here, each falling back to a string resource, so a preference
     * change affects only a new MapProxy. Without fine location permission at this point, no
     * LocationService exists and mGeoMyLocation stays null.
     */
    public MapProxy(Context context){

        mContext = context;

        ((CylanorApplication) context).getmApiComponent().inject(this);

        // Each key falls back to a resource default, and the same default_map_services resource
        // backs all four service keys, so unset preferences give every service the same provider.
        mStrMap = mSharedPreferences.getString("CustomerMap",
                mContext.getString(R.string.default_map));
        mStrScrollReverseGeocoding = mSharedPreferences.getString("CustomerScrollReverseGeocoding",
                mContext.getString(R.string.default_map_services));
        mStrReverseGeocoding = mSharedPreferences.getString("CustomerReverseGeocoding",
                mContext.getString(R.string.default_map_services));
        mStrGeocoding = mSharedPreferences.getString("CustomerGeocoding",
                mContext.getString(R.string.default_map_services));
        mStrRouting = mSharedPreferences.getString("CustomerRouting",
                mContext.getString(R.string.default_map_services));

        // IF ACCESS FINE LOCATION HAS BEEN GRANTED
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            mLocationService = new LocationService(mContext, MapProxy.this);
    }

    /**
     * Call once, after construction and before any other map call. Only the view that matches
     * mStrMap is stored and the other view is hidden, so at most one map field is ever set. If
     * mStrMap matches neither value, both views stay visible and neither is stored.
     */
    public void initializeMaps(MapView homeOsmMapView, org.neshan.ui.MapView neshanMapView){
        // INITIALIZE MAP WITH RELATED
        // VIEW AND BEHAVIOUR
        if(mStrMap.equals("osm")){

            // TURN-OFF AND TURN-ON MAPS
            mOsmMapView = homeOsmMapView;
            neshanMapView.setVisibility(View.GONE);

            // Loads osmdroid's global settings from the default shared preferences before the tile
            // source and overlays are set on the view.
            Configuration.getInstance().load(mContext,
                    PreferenceManager.getDefaultSharedPreferences(mContext));

            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // disk and network access on that thread no longer trigger StrictMode penalties; the
            // policy stays in force after this method returns.
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // MAPNIK tiles with pinch zoom enabled and the on-screen zoom buttons disabled.
            mOsmMapView.setTileSource(TileSourceFactory.MAPNIK);
            mOsmMapView.setBuiltInZoomControls(false);
            mOsmMapView.setMultiTouchControls(true);

            // A GPS-backed overlay that draws the person icon at the device fix; for osm maps,
            // getMyLocation reads its last fix from here.
            mMyLocationNewOverlay = new MyLocationNewOverlay(new GpsMyLocationProvider(mContext),
                    mOsmMapView);
            // setPersonIcon takes a Bitmap, so the drawable resource is rendered through
            // getBitmapFromVectorDrawable first.
            mMyLocationNewOverlay.setPersonIcon(getBitmapFromVectorDrawable(R.drawable.current_location));
            mMyLocationNewOverlay.enableMyLocation();
            mOsmMapView.getOverlays().add(mMyLocationNewOverlay);

            // DelayedMapListener fires only after 100 ms without further events. A drag therefore
            // yields one center report and one reverse-geocoding request with addressType 0, not
            // one per frame.
            mOsmMapView.setMapListener(new DelayedMapListener(new org.osmdroid.events.MapListener() {
                @Override
                public boolean onScroll(ScrollEvent event) {
                    if(mMapListener != null) {
                        // The center is copied into a fresh point, then reported and reverse
                        // geocoded with type 0, which selects the scroll geocoding service.
                        GeoPoint geoCenterOfMap = Utility.getInitializeGeopoint();
                        mOsmMapView.getMapCenter(geoCenterOfMap);
                        mMapListener.onMapScroll(geoCenterOfMap);
                        getStringAddress(geoCenterOfMap, 0);
                    }
                    return false;
                }
                @Override
                public boolean onZoom(ZoomEvent event) {
                    // Zoom changes alone trigger neither a center report nor geocoding.
                    return false;
                }
            }, 100));

        } else if(mStrMap.equals("neshan")) {

            // TURN-OFF AND TURN-ON MAPS
            mNeshanMapView = neshanMapView;
            homeOsmMapView.setVisibility(View.GONE);

            markerLayer = NeshanServices.createVectorElementLayer();
            favMarkerLayer = NeshanServices.createVectorElementLayer();
            mNeshanMapView.getLayers().add(favMarkerLayer);
            mNeshanMapView.getLayers().add(markerLayer);
            // Neshan background map
            mNeshanMapView.getLayers().add(NeshanServices.createBaseMap(NeshanMapStyle.STANDARD_DAY));

            // Neshan splits what the osm listener does in one callback: onMapMoved reports the
            // center while the map moves, and onMapStable reverse geocodes once it stops. LngLat
            // stores longitude as X and latitude as Y, so Y is passed first to GeoPoint.
            mNeshanMapView.setMapEventListener(new org.neshan.ui.MapEventListener() {
                @Override
                public void onMapStable() {
                    GeoPoint geoCenterOfMap = new GeoPoint(mNeshanMapView.getFocalPointPosition().getY(),
                            mNeshanMapView.getFocalPointPosition().getX());
                    // No listener check here; the request is sent anyway, and only its response
                    // callbacks test mMapListener.
                    getStringAddress(geoCenterOfMap, 0);
                    super.onMapStable();
                }

                @Override
                public void onMapMoved() {
                    if(mMapListener != null){
                        GeoPoint geoCenterOfMap = new GeoPoint(mNeshanMapView.getFocalPointPosition().getY(),
                                mNeshanMapView.getFocalPointPosition().getX());
                        mMapListener.onMapScroll(geoCenterOfMap);
                    }
                    super.onMapMoved();
                }
            });
        }

    }

    /**
     * Replaces any previous listener; passing null stops all callbacks, because every delivery
     * site checks for null.
     */
    public void setMapListener(MapListener listener){
        mMapListener = listener;
    }

    // THIS METHOD GETS REVERSE CODED MAP TEXT FROM SERVER
    public void getStringAddress(GeoPoint geoPoint, int addressType) {

        // Type 0 picks the scroll service and any other value picks the general one. For example,
        // getStringAddress(p, 1) with CustomerReverseGeocoding set to neshan asks Neshan even if
        // scroll geocoding uses osm. The type is handed back unchanged in onMapAddressReady, so
        // the receiver can tell requests apart.
        String strReverseCoding = addressType == 0 ? mStrScrollReverseGeocoding : mStrReverseGeocoding;

        if (strReverseCoding.equals("osm")) {
            // Nominatim request with latitude before longitude; the reply's display name passes
            // through reverseString before it reaches the listener.
            Call<ReverseGeocodingNominatimResponse> call = mCylanorService.reverseGeoCoding(0,
                    geoPoint.getLatitude(), geoPoint.getLongitude());
            call.enqueue(new Callback<ReverseGeocodingNominatimResponse>() {
                @Override
                public void onResponse(Call<ReverseGeocodingNominatimResponse> call, Response<ReverseGeocodingNominatimResponse> response) {
                    // Only a successful response with a non-null display name reaches the
                    // listener; non-successful responses and network failures are silent, so no
                    // address arrives for them.
                    if (response.isSuccessful() && response.body().getDisplayName() != null) {
                        if (mMapListener != null)
                            mMapListener.onMapAddressReady(reverseString(response.body().getDisplayName()),
                                    addressType);
                    }
                }

                @Override
                public void onFailure(Call<ReverseGeocodingNominatimResponse> call, Throwable t) {
                }
            });

        } else if (strReverseCoding.equals("neshan")){
            // Counts the Neshan reverse requests made by this instance and logs the running total.
            Utility.printDebugLog("Counter is: " + ++counter);
            // The Neshan API key is read from a string resource on each call, and latitude
            // precedes longitude.
            Call<NeshanReverseResponse> call = mCylanorService.neshanReverseGeocoding(
                    mContext.getString(R.string.neshan_api_key),
                    geoPoint.getLatitude(),
                    geoPoint.getLongitude());
            call.enqueue(new Callback<NeshanReverseResponse>() {
                @Override
                public void onResponse(Call<NeshanReverseResponse> call, Response<NeshanReverseResponse> response) {
                    // The first returned address is delivered as the service formatted it, without
                    // reverseString.
                    if (response.isSuccessful() && response.body().getAddresses() != null) {
                        if (mMapListener != null)
                            mMapListener.onMapAddressReady(response.body().getAddresses().get(0).getFormatted(),
                                    addressType);
                    }
                }

                @Override
                public void onFailure(Call<NeshanReverseResponse> call, Throwable t) {
                }
            });
        }

    }

    /**
     * The zoom argument behaves differently per engine: osm keeps the current zoom when nZoomLevel
     * is 0 or less, while Neshan always applies it. animateToSpan depends on the osm behaviour
     * when it passes 0. On Neshan, zoom and move both use the same 1.5 duration argument.
     */
    public void animateTo(double dLat, double dLng, int nZoomLevel){

        if(mStrMap.equals("osm")){
            IMapController mapController = mOsmMapView.getController();
            if(nZoomLevel > 0)
                mapController.setZoom(nZoomLevel);
            GeoPoint startAfterSearchPoint = new GeoPoint(dLat, dLng);
            mapController.animateTo(startAfterSearchPoint);
        } else if(mStrMap.equals("neshan")) {
            mNeshanMapView.setZoom(nZoomLevel, 1.5f);
            // LngLat takes longitude first, the opposite order of GeoPoint.
            mNeshanMapView.setFocalPointPosition(new LngLat(dLng, dLat), 1.5f);
        }
    }

    /**
     * Jumps without animation: osm also forces zoom 18, while Neshan keeps its zoom and uses a 0
     * duration.
     */
    public void setCenter(double dLat, double dLng){

        if(mStrMap.equals("osm")){
            final IMapController mapController = mOsmMapView.getController();
            mapController.setZoom(18);
            GeoPoint startAfterSearchPoint = new GeoPoint(dLat, dLng);
            mapController.setCenter(startAfterSearchPoint);
        } else if(mStrMap.equals("neshan")) {
            mNeshanMapView.setFocalPointPosition(new LngLat(dLng, dLat), 0f);
        }
    }

    /**
     * nMarkerType 1 records the marker as source and 2 as destination. On osm any other type still
     * adds the marker but keeps no reference, so removeMarker cannot take it off; on Neshan other
     * types add nothing. A second source added without removing the first leaves both on the map,
     * because only the newest reference is kept.
     */
    public void addMarker(Double dLat, Double dLng, int nResId, int nMarkerType){

        if(mStrMap.equals("osm")) {

            Marker osmMarker = new Marker(mOsmMapView);
            // osm uses the drawable directly, whereas Neshan needs it converted to a bitmap.
            osmMarker.setIcon(mContext.getResources().getDrawable(nResId));
            GeoPoint geoPoint = new GeoPoint(dLat, dLng);
            osmMarker.setPosition(geoPoint);
            // Horizontal center and bottom anchor place the icon's bottom-center on the
            // coordinate.
            osmMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            mOsmMapView.getOverlays().add(osmMarker);
            mOsmMapView.invalidate();

            if(nMarkerType == 1){ // SOURCE MARKER
                mOsmSrcMarker = osmMarker;
            } else if(nMarkerType == 2){ // DESTINATION MARKER
                mOsmDesMarker = osmMarker;
            }

        } else if(mStrMap.equals("neshan")) {

            MarkerStyleCreator markStCr = new MarkerStyleCreator();
            // Route markers use size 50, larger than the size 40 used for favorites.
            markStCr.setSize(50f);

            Bitmap markerBitmap = getBitmapFromVectorDrawable(nResId);
            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(markerBitmap));
            // Creating new style for markers
            MarkerStyle markSt = markStCr.buildStyle();

            // PROCESS MARKER BASED ON IT
            // IS SOURCE OR DESTINATION
            if(nMarkerType == 1){ // SOURCE MARKER

                mNeshanSrcMarker =
                        new org.neshan.vectorelements.Marker(new LngLat(dLng, dLat), markSt);
                markerLayer.add(mNeshanSrcMarker);

            } else if(nMarkerType == 2){ // DESTINATION MARKER

                mNeshanDesMarker =
                        new org.neshan.vectorelements.Marker(new LngLat(dLng, dLat), markSt);
                markerLayer.add(mNeshanDesMarker);
            }

        }

    }

    /**
     * The osm branch passes the stored reference straight to the overlay list, while the Neshan
     * branch skips removal when no marker of that type was added. Neither clears the stored
     * reference, so a later call with the same type targets the same marker again.
     */
    public void removeMarker(int nMarkerType){

        if(mStrMap.equals("osm")) {

            if (nMarkerType == 1) { // SOURCE MARKER

                mOsmMapView.getOverlays().remove(mOsmSrcMarker);

            } else if (nMarkerType == 2) { // DESTINATION MARKER

                mOsmMapView.getOverlays().remove(mOsmDesMarker);
            }
            // Redraws so the removal shows at once.
            mOsmMapView.invalidate();
        } else if(mStrMap.equals("neshan")){

            if(nMarkerType == 1 && mNeshanSrcMarker != null){
                markerLayer.remove(mNeshanSrcMarker);
            }
            if(nMarkerType == 2 && mNeshanDesMarker != null){
                markerLayer.remove(mNeshanDesMarker);
            }

        }


    }

    // THIS METHOD GETS
    // GEOCODING FROM SERVER
    public void search(String strSearch){

        // Each call delivers a fresh list to onSearchReady; non-successful responses and failures
        // deliver nothing, so no empty list is sent for them.
        if(mStrGeocoding.equals("osm")) {

            Call<List<GeoCodingNominatimResponse>> call = mCylanorService.geoCoding(strSearch);
            call.enqueue(new Callback<List<GeoCodingNominatimResponse>>() {
                @Override
                public void onResponse(Call<List<GeoCodingNominatimResponse>> call, Response<List<GeoCodingNominatimResponse>> response) {
                    if (response.isSuccessful()) {
                        if (mMapListener != null)
                            mMapListener.onSearchReady(getSearchItems(response.body()));
                    }
                }

                @Override
                public void onFailure(Call<List<GeoCodingNominatimResponse>> call, Throwable t) {

                }

            });

        } else if(mStrGeocoding.equals("neshan")){

            // The request carries the key, the query text and a fixed latitude and longitude pair
            // that is identical for every search.
            Call<NeshanSearchResponse> call = mCylanorService.neshanGeocoding(
                    mContext.getString(R.string.neshan_api_key),
                    strSearch,
                    36.297395,
                    59.602997);
            call.enqueue(new Callback<NeshanSearchResponse>() {
                @Override
                public void onResponse(Call<NeshanSearchResponse> call, Response<NeshanSearchResponse> response) {
                    // The body goes to getNeshanSearchItems unchanged once the response is
                    // successful and a listener exists.
                    if(response.isSuccessful() && mMapListener != null) {
                        mMapListener.onSearchReady(getNeshanSearchItems(response.body()));
                    }
                }
                @Override
                public void onFailure(Call<NeshanSearchResponse> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Builds one SearchItems per Nominatim result, each with the gray location icon, the display
     * name rewritten by reverseString, and latitude and longitude converted with Double.valueOf.
     * Result order follows the response order.
     */
    private List<SearchItems> getSearchItems(List<GeoCodingNominatimResponse> response){

        List<SearchItems> searchItemsList = new ArrayList<>();

        for (GeoCodingNominatimResponse searchItem : response){
            searchItemsList.add(new SearchItems(mContext.getResources().getDrawable(R.drawable.gray_location),
                    reverseString(searchItem.getDisplayName()),
                    Double.valueOf(searchItem.getLat()), Double.valueOf(searchItem.getLon())));
        }

        return searchItemsList;
    }

    /**
     * Skips items whose address is null or empty, so the result can be shorter than the response
     * and its indices need not match the response's. Location Y is latitude and X is longitude,
     * which matches the argument order used for SearchItems in the osm branch.
     */
    private List<SearchItems> getNeshanSearchItems(NeshanSearchResponse response){

        List<SearchItems> searchItemsList = new ArrayList<>();

        for(int n=0; n<response.getItems().size(); n++){

            if(response.getItems().get(n).getAddress() == null ||
                    response.getItems().get(n).getAddress().equals(""))
                continue;

            searchItemsList.add(new SearchItems(mContext.getResources().getDrawable(R.drawable.gray_location),
                    response.getItems().get(n).getAddress(),
                    response.getItems().get(n).getLocation().getY(),
                    response.getItems().get(n).getLocation().getX()));
        }

        return searchItemsList;
    }

    // DRAWS A DRAWABLE RESOURCE INTO A NEW BITMAP
    private android.graphics.Bitmap getBitmapFromVectorDrawable(int drawableId) {
        // The drawable must have a positive intrinsic width and height, because they size the
        // bitmap and Bitmap.createBitmap rejects zero or negative dimensions.
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);

        // Before Lollipop the drawable is wrapped with DrawableCompat and mutated, so changes to
        // this instance stay off the shared resource state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds equal to the whole canvas make the drawable fill the bitmap exactly.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Each call replaces the favorites shown before. The index later passed to onFavoritesClick is
     * a position in myFavoritePlaces, so a tap maps back to a place only while the caller keeps
     * that list in the same order.
     */
    public void addFavoritePlaceOverlays(final List<MyFavoritePlaces> myFavoritePlaces){

        if(mStrMap.equals("osm")) {

            List<OverlayItem> overlayItems = new ArrayList<>();

            for (MyFavoritePlaces place : myFavoritePlaces) {

                GeoPoint point = new GeoPoint(place.getLatitude(), place.getLongitude());
                OverlayItem overlayItem = new OverlayItem(place.getTitle(), place.getAddress(), point);
                overlayItem.setMarker(mContext.getResources().getDrawable(R.drawable.ic_map_favorites));
                overlayItems.add(overlayItem);
            }

            ItemizedIconOverlay itemizedIconOverlay =
                    new ItemizedOverlayWithFocus(mContext, overlayItems,
                            new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                                @Override
                                public boolean onItemSingleTapUp(int index, OverlayItem item) {
                                    // A single tap reports the item's index and returns true to
                                    // consume the tap; long press is left unhandled.
                                    if (mMapListener != null)
                                        mMapListener.onFavoritesClick(index);
                                    return true;
                                }

                                @Override
                                public boolean onItemLongPress(int index, OverlayItem item) {
                                    return false;
                                }
                            });

            // The variable is typed as ItemizedIconOverlay, so it is cast back to reach
            // setFocusItemsOnTap.
            ItemizedOverlayWithFocus itemizedOverlayWithFocus = (ItemizedOverlayWithFocus) itemizedIconOverlay;
            // With focus on tap off, tapping a favorite only reports its index and does not mark
            // the item as focused.
            itemizedOverlayWithFocus.setFocusItemsOnTap(false);
            // Clearing removes every overlay, including the source and destination markers. Only
            // the favorites and the my-location overlay are put back, in that order. mOsmSrcMarker
            // and mOsmDesMarker still refer to the removed markers.
            mOsmMapView.getOverlays().clear();
            mOsmMapView.getOverlays().add(itemizedOverlayWithFocus);
            mOsmMapView.getOverlays().add(mMyLocationNewOverlay);
        } else if(mStrMap.equals("neshan")) {

            MarkerStyleCreator markStCr = new MarkerStyleCreator();
            // Favorites use size 40, smaller than the size 50 used for route markers.
            markStCr.setSize(40f);

            Bitmap featuredPlaceBitmap = getBitmapFromVectorDrawable(R.drawable.ic_map_favorites);
            markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(featuredPlaceBitmap));
            // Creating new style for markers
            MarkerStyle markSt = markStCr.buildStyle();

            // Clearing first makes this call replace the previous favorites instead of adding to
            // them; markerLayer is left untouched.
            favMarkerLayer.clear();
            for(MyFavoritePlaces place : myFavoritePlaces) {
                favMarkerLayer.add(new org.neshan.vectorelements.Marker(new LngLat(place.getLongitude(), place.getLatitude()), markSt));
            }
            // The listener is set again on each call, so it always searches the latest list.
            favMarkerLayer.setVectorElementEventListener(new VectorElementEventListener() {
                @Override
                public boolean onVectorElementClicked(ElementClickData elementClickData) {
                    // Matches a click to a place by comparing positions after both are narrowed to
                    // float, so values that differ only beyond float precision count as equal.
                    // Every place whose narrowed position equals the click position is reported,
                    // so two favorites at one point both fire.
                    for(int n=0; n<myFavoritePlaces.size(); n++){
                        if((float)elementClickData.getElementClickPos().getX() ==
                                (float)myFavoritePlaces.get(n).getLongitude() &&
                                (float)elementClickData.getElementClickPos().getY() ==
                                        (float)myFavoritePlaces.get(n).getLatitude()){
                            if(mMapListener != null)
                                mMapListener.onFavoritesClick(n);
                        }
                    }
                    // The click is not consumed here; the return value comes from the base
                    // listener.
                    return super.onVectorElementClicked(elementClickData);
                }
            });
        }

    }

    /**
     * Called by LocationService; keeps the latest fix, which getMyLocation returns for any map
     * other than osm.
     */
    @Override
    public void updateLocation(Location location) {
        mGeoMyLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
    }

    /**
     * An error clears the stored fix, so getMyLocation returns null until the next update.
     */
    @Override
    public void location_Error(String e) {
        mGeoMyLocation = null;
    }

    /**
     * For osm, the overlay's last fix is returned; for every other map value, the fix from
     * LocationService is returned. The initial Utility point is always overwritten, so it never
     * reaches the caller. The non-osm value is null without permission, before a first fix, or
     * after an error.
     */
    public GeoPoint getMyLocation(){

        GeoPoint myLoc = Utility.getInitializeGeopoint();
        if(mStrMap.equals("osm")){
            myLoc = mMyLocationNewOverlay.getMyLocation();
        } else {
            myLoc = mGeoMyLocation;
        }

        return myLoc;
    }

    public void selectCurrentPosition(){
    }

    /**
     * Only the osm map reports real state, taken from its scroller; every other map value yields
     * true.
     */
    public boolean isScrollFinished(){
        if(mStrMap.equals("osm")) {
            return mOsmMapView.getScroller().isFinished();
        } else if(mStrMap.equals("neshan")){
            // TO DO: CHECK FOR NESHAN MAP
            return true;
        }
        return true;
    }

    /**
     * The osm branch zooms to three times the latitude and longitude differences. It then projects
     * the midpoint to the screen, moves 250 pixels down and converts back, and
     * geoPointFromScreenCoords subtracts the status bar height, so the net shift is 250 minus that
     * height. Animating with zoom 0 keeps the new zoom and leaves the pair above center. If the
     * midpoint falls off screen, no animation runs. Example: latitudes 36.30 and 36.32 give a span
     * of 0.06. Neshan centers 0.04 degrees south of the destination at zoom 12.
     */
    public void animateToSpan(GeoPoint srcGeoPoint, GeoPoint desGeoPoint){

        if(mStrMap.equals("osm")) {

            // AUTOMATICALLY ZOOM/POSITION MAP
            // BASED ON SRC AND DES MARKERS
            double dLatSpanCoef = 3, dlngSpanCoef = dLatSpanCoef;
            mOsmMapView.getController().zoomToSpan(Math.abs(desGeoPoint.getLatitude()
                    - srcGeoPoint.getLatitude()) * dLatSpanCoef,
                    (desGeoPoint.getLongitude() - srcGeoPoint.getLongitude()) * dlngSpanCoef);

            // GETTING CENTER POINT AND ADJUST MAP TO CENTER OF BOUNDINGBOX
            Point middleOfSrcAndDesPoint = pointFromGeoPoint(new GeoPoint(
                    (desGeoPoint.getLatitude() + srcGeoPoint.getLatitude()) / 2,
                    (desGeoPoint.getLongitude() + srcGeoPoint.getLongitude()) / 2));
            GeoPoint middleOfSrcAndDesGeoPoint = null;
            if (middleOfSrcAndDesPoint != null)
                middleOfSrcAndDesGeoPoint = geoPointFromScreenCoords(
                        middleOfSrcAndDesPoint.x,
                        middleOfSrcAndDesPoint.y + 250);

            // CENTER THE REGION BETWEEN SRC AND DES
            if (middleOfSrcAndDesGeoPoint != null)
                animateTo(middleOfSrcAndDesGeoPoint.getLatitude(), middleOfSrcAndDesGeoPoint.getLongitude(), 0);

        } else if(mStrMap.equals("neshan")){

            // TO DO: CHECK FOR NESHAN MAP
            animateTo(desGeoPoint.getLatitude() - 0.04, desGeoPoint.getLongitude(), 12);
        }

    }
    /**
     * Projects the coordinate to pixels, then subtracts the projection of the view's top-left
     * corner to get a position relative to the view. Example: a point projected to (1200, 900)
     * with the corner at (1000, 700) gives (200, 200), kept only if the view is at least that wide
     * and high. Points outside 0..width and 0..height, edges included as inside, return null. For
     * non-osm maps a new Point at (0, 0) is returned.
     */
    public Point pointFromGeoPoint(GeoPoint geoPoint) {

        if(mStrMap.equals("osm")) {
            Point coordinate = new Point();
            Projection proj = mOsmMapView.getProjection();
            proj.toPixels(geoPoint, coordinate);

            GeoPoint geoPointTopLeft = (GeoPoint) proj.fromPixels(0, 0);

            Point pointFromTopLeft = new Point();
            proj.toPixels(geoPointTopLeft, pointFromTopLeft);

            coordinate.x -= pointFromTopLeft.x;
            coordinate.y -= pointFromTopLeft.y;

            if (coordinate.x > mOsmMapView.getWidth() || coordinate.y > mOsmMapView.getHeight() ||
                    coordinate.x < 0 || coordinate.y < 0) {
                return null;
            }

            return coordinate;
        } else if(mStrMap.equals("neshan")){
            // TO DO: CHECK FOR NESHAN MAP
        }

        return new Point();
    }
    /**
     * y is treated as a screen coordinate. The platform status_bar_height dimension is looked up
     * by name, and if it isn't found the id is 0 and no offset is applied. Example: with a
     * 72-pixel status bar, y = 600 converts as fromPixels(x, 528). The result is null when y minus
     * the bar is negative, or when x or y lies beyond the view's size.
     */
    private GeoPoint geoPointFromScreenCoords(int x, int y) {

        // GET STATUS BAR HEIGHT
        int statusBarHeight = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0)
            statusBarHeight = mContext.getResources().getDimensionPixelOffset(resourceId);

        if (x < 0 || y - statusBarHeight < 0 || x > mOsmMapView.getWidth() ||
                y > mOsmMapView.getHeight())
            return null;

        return (GeoPoint) mOsmMapView.getProjection().fromPixels(x, y - statusBarHeight);
    }

    /**
     * Incremented only by Neshan reverse geocoding requests, for the debug log.
     */
    private int counter = 0;
    /**
     * Splits a Nominatim display name on comma-space and strips U+200F and U+200E direction marks.
     * It then moves an index i back from the end past trailing parts it recognizes, and joins the
     * rest in reverse order with the Arabic comma. Example: ["Street", "District", "9183",
     * country] drops the country and the postal code and returns "District، Street". If any step
     * indexes before the first part, the caught ArrayIndexOutOfBoundsException leaves the empty
     * result.
     */
    private String reverseString(String strRevString){

        // Empty input returns at once, before any splitting.
        if(strRevString.equals("")){
            return "";
        }

        String strReturnString = "";

        try {

            String[] parts = strRevString.split(", ");
            int n = parts.length;
            for (int i = 0; i < n; i++) {
                parts[i] = parts[i].replaceAll("\u200F", "");
                parts[i] = parts[i].replaceAll("\u200E", "");
            }

            int i;
            // COUNTRY
            i = n - 1 >= 0 ? (comparePersianStrings(parts[n - 1], "ایران") ? n - 1 : n) : n;

            // POSTAL CODE
            try {
                // A part that parses as a long is taken as the postal code and skipped; a parse
                // failure leaves i unchanged.
                Long.parseLong(parts[i - 1]);
                --i;
            } catch (NumberFormatException e) {
            }

            // PHONE CODE (I.E: 051-39)
            try {
                // Only the text before the first hyphen must parse as an int, so a part like
                // 051-39 is skipped, and so is a plain integer part left by the previous step.
                String[] hyphenParts = parts[i - 1].split("-");
                Integer.parseInt(hyphenParts[0]);
                --i;
            } catch (NumberFormatException e) {
            }

            // PROVINCE
            i = i - 1 >= 0 ? (comparePersianStrings(parts[i - 1], "استان خراسان رضوی") ? i - 1 : i) : i;

            // CITY
            i = i - 1 >= 0 ? (comparePersianStrings(parts[i - 1], "شهرستان مشهد") ? i - 1 : i) : i;

            // THIRD CITY FORMATTING
            i = i - 1 >= 0 ? (comparePersianStrings(parts[i - 1], "مشهد") ? i - 1 : i) : i;

            // REGION
            i = i - 1 >= 0 ? (hasRegion(parts[i - 1]) ? i - 1 : i) : i;

            // MAIN STRING
            if (i > 0) {
                // Starts from parts[i - 1] and walks down to parts[0], so the first input part,
                // usually the most specific, ends up last.
                StringBuilder sb = new StringBuilder(parts[i - 1]);
                for (int partIndex = i - 2; partIndex >= 0; --partIndex) {
                    sb.append("، ").append(parts[partIndex]);
                }
                strReturnString = sb.toString();
            }

        } catch (ArrayIndexOutOfBoundsException e){
        }

        return strReturnString;
    }
    /**
     * Counts matching characters only when the lengths are equal; a full count means the two
     * strings agree character for character. Both strings are written to the debug log on every
     * call.
     */
    private boolean comparePersianStrings(String s1, String s2){

        Utility.printDebugLog(TAG + ": s1 is: " + s1 + " and s2 is: " + s2);
        boolean result = false;
        int count = 0;
        if(s1.length() == s2.length()){
            for(int n=0; n<s1.length(); n++){
                if(s1.charAt(n) == s2.charAt(n)){
                    ++count;
                }
            }
        }
        if(count == s1.length()){
            result = true;
        }
        return result;
    }
    /**
     * A prefix test: it is true when the first characters of strWord equal the region literal
     * character for character, so longer words that start with it match too.
     */
    private boolean hasRegion(String strWord){
        boolean result = false;
        String strWordToSearch = "ناحیه";
        // A WORD SHORTER THAN THE PREFIX CANNOT START WITH IT
        if(strWord.length() < strWordToSearch.length()){
            return false;
        }
        int count = 0;
        for(int n=0; n<strWordToSearch.length(); n++){
            if(strWord.charAt(n) == strWordToSearch.charAt(n)){
                ++count;
            }
        }
        if(count == strWordToSearch.length()){
            result = true;
        }
        return result;
    }
}
