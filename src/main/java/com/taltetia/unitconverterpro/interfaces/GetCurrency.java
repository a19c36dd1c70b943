/*
 * Retrofit GET endpoint whose address is passed per call, with the response body parsed into a
 * Currency.
 */
package com.taltetia.unitconverterpro.interfaces;

import com.taltetia.unitconverterpro.models.Currency;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetCurrency {

    @GET
    Call<Currency> getCurrency(@Url String url);
}
