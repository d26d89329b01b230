/*
 * Holds a latitude and longitude as two final doubles that can be written to and read back from a
 * Parcel, and prints them as "lat,lng". writeToParcel and CREATOR must agree on order: latitude
 * first, then longitude.
 */
package obrevik.tech.googlelocationpicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude and longitude that travels between activities in intent extras.
 */
public class OLatLng implements Parcelable {
    private final double lat;
    private final double lng;

    public OLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return lat + "," + lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    public static final Creator<OLatLng> CREATOR = new Creator<OLatLng>() {
        @Override
        public OLatLng createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readDouble yields the latitude,
            // which was written first.
            return new OLatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public OLatLng[] newArray(int size) {
            return new OLatLng[size];
        }
    };
}
