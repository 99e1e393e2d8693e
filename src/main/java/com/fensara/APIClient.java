/*
 * Hands out a Retrofit client, making a new RetrofitInstance on every call.
 */
package com.fensara;

import retrofit2.Retrofit;

public class APIClient {

    public static Retrofit getClient() {
        return new RetrofitInstance().getRetrofitInstance();
    }
}
