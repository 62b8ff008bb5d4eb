/*
 * Stand-in for Google sign-in, which needs Google Play services and the network: it signs nobody
 * in itself.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
