// Stand-in for Google Play services' ConnectionResult (can't be had here): the app only names the type.
package com.google.android.gms.common;

public class ConnectionResult {
}
