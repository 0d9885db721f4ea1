/*
 * Extends Retrofit's Callback without adding methods, so implementers supply onResponse and
 * onFailure.
 */
package com.dalrodor.library.net;

import retrofit2.Callback;

public interface NetKeyCallback<T> extends Callback<T> {

}
