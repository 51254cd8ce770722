/*
 * Unlike Android's Geocoder, this gives one fixed address for any point and ignores maxResults.
 */
package host;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder (Robolectric has none): it names the street at any point. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    @Implementation
    protected void __constructor__(Context context, Locale locale) {
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Nariman Point, Mumbai");
        return Collections.singletonList(address);
    }
}
