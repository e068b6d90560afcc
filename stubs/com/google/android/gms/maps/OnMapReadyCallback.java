// Stand-in for Google Play services Maps (it needs Play services at run time).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
