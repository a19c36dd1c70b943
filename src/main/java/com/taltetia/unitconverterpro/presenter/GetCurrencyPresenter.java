/*
 * Fetches exchange rates over HTTP and reports them to an OnGetCurrency listener. getCurrency
 * builds a Retrofit client with Gson parsing on every call and enqueues the request, so it returns
 * before any result arrives. Each request ends in exactly one listener call: onGetCurrency when
 * the body has rates, otherwise onCurrencyError.
 */
package com.taltetia.unitconverterpro.presenter;

import android.util.Log;

import com.taltetia.unitconverterpro.interfaces.GetCurrency;
import com.taltetia.unitconverterpro.models.Currency;
import com.taltetia.unitconverterpro.view.OnGetCurrency;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetCurrencyPresenter {
    OnGetCurrency onGetCurrency;
    /**
     * Base URL for the rates request, from the system property "rates.url" when set; the relative
     * path is supplied per call.
     */
    private final String BASE_URL = System.getProperty("rates.url", "https://rates-service.example");


    public GetCurrencyPresenter(OnGetCurrency onGetCurrency) {
        this.onGetCurrency = onGetCurrency;
    }

    public void getCurrency() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        GetCurrency getCurrency = retrofit.create(GetCurrency.class);
        // The leading slash makes Retrofit resolve the path from the host root of BASE_URL,
        // dropping any path in the base address.
        Call<Currency> call = getCurrency.getCurrency("/exchange");
        call.enqueue(new Callback<Currency>() {
            @Override
            public void onResponse(Call<Currency> call, Response<Currency> response) {
                Currency currency = response.body();
                // response.body() is null for non-success HTTP statuses, so those replies and
                // replies without rates get the fixed error message.
                if (currency != null && currency.getRates() != null) {
                    Log.i("Currency", new Gson().toJson(currency));
                    onGetCurrency.onGetCurrency(currency);
                } else {
                    onGetCurrency.onCurrencyError("something went wrong!!");
                }
            }

            @Override
            public void onFailure(Call<Currency> call, Throwable t) {
                // Reached on network or conversion failure, and the listener gets the throwable's
                // message.
                onGetCurrency.onCurrencyError(t.getLocalizedMessage());
            }
        });
    }
}
