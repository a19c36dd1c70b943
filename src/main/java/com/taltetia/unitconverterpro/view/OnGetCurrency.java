/*
 * Callback contract for receiving loaded Currency data or an error message.
 */
package com.taltetia.unitconverterpro.view;

import com.taltetia.unitconverterpro.models.Currency;

public interface OnGetCurrency {
    void onGetCurrency(Currency currency);

    void onCurrencyError(String errorMessage);
}
