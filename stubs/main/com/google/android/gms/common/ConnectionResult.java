// Stand-in for Google Play services' ConnectionResult (only passed to the failure listener).
package com.google.android.gms.common;

public class ConnectionResult {
}
