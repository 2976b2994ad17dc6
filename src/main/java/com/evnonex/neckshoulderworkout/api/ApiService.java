/*
 * Declares two Retrofit GET endpoints resolved against the client's base URL: one returns the
 * cross-promotion app lists, the other version numbers.
 */
package com.evnonex.neckshoulderworkout.api;

import com.evnonex.neckshoulderworkout.crosspromotion.CrossPromotionList;
import com.evnonex.neckshoulderworkout.crosspromotion.VersionList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {

    @GET("mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json")
    Call<CrossPromotionList> getMyJSON();

    @GET("mobilestores/https/cross_promo_photoapps/verison.json")
    Call<VersionList> getVersion();
}
