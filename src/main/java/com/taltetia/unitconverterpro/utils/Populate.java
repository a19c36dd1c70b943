/*
 * Supplies the currency table to the currency page, both as parallel lists and as a JSON string of
 * fallback rates. Each getter walks the same fixed array from first row to last. As a result,
 * position i names the same currency in the name list, the code list and the model list, and each
 * call returns a new list. getDefaultCurrency turns the third column into numbers and serialises
 * them with Gson in the Currency shape that saved rates use.
 */
package com.taltetia.unitconverterpro.utils;

import com.taltetia.unitconverterpro.models.Currency;
import com.taltetia.unitconverterpro.models.CurrencyModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The currencies that the currency page offers, in the spinners' order: name, code (the key of the
 * rates) and an approximate rate per 1 USD, used until the rates service has answered.
 */
public class Populate {
    /**
     * Column positions inside each row of CURRENCIES; every row must hold at least three strings
     * in this order, or the lookups throw ArrayIndexOutOfBoundsException.
     */
    private static final int NAME = 0;
    private static final int CODE = 1;
    private static final int RATE = 2;
    /**
     * Rates are kept as strings and parsed only when the default JSON is built. The United States
     * Dollar row holds "1", which makes USD the reference for all the other rates. Adding a
     * currency takes one new row here, and it then appears in every list at the position where it
     * is inserted.
     */
    private static final String[][] CURRENCIES = {
            {"Afghan Afghani", "AFN", "68"},
            {"Albanian Lek", "ALL", "93"},
            {"Algerian Dinar", "DZD", "134"},
            {"Angolan Kwanza", "AOA", "912"},
            {"Argentine Peso", "ARS", "1010"},
            {"Armenian Dram", "AMD", "392"},
            {"Aruban Florin", "AWG", "1.79"},
            {"Australian Dollar", "AUD", "1.56"},
            {"Azerbaijani Manat", "AZN", "1.7"},
            {"Bahamian Dollar", "BSD", "1"},
            {"Bahraini Dinar", "BHD", "0.376"},
            {"Bangladeshi Taka", "BDT", "120"},
            {"Barbadian Dollar", "BBD", "2"},
            {"Belarusian Ruble", "BYN", "3.27"},
            {"Belize Dollar", "BZD", "2"},
            {"Bermudian Dollar", "BMD", "1"},
            {"Bhutanese Ngultrum", "BTN", "84.8"},
            {"Bolivian Boliviano", "BOB", "6.91"},
            {"Bosnia-Herzegovina Convertible Mark", "BAM", "1.86"},
            {"Botswana Pula", "BWP", "13.6"},
            {"Brazilian Real", "BRL", "6.05"},
            {"British Pound", "GBP", "0.79"},
            {"Brunei Dollar", "BND", "1.34"},
            {"Bulgarian Lev", "BGN", "1.86"},
            {"Burundian Franc", "BIF", "2950"},
            {"Cambodian Riel", "KHR", "4030"},
            {"Canadian Dollar", "CAD", "1.42"},
            {"Cape Verdean Escudo", "CVE", "105"},
            {"Cayman Islands Dollar", "KYD", "0.83"},
            {"Central African CFA Franc", "XAF", "625"},
            {"CFP Franc", "XPF", "113"},
            {"Chilean Peso", "CLP", "975"},
            {"Chinese Yuan", "CNY", "7.27"},
            {"Colombian Peso", "COP", "4380"},
            {"Comorian Franc", "KMF", "469"},
            {"Congolese Franc", "CDF", "2850"},
            {"Costa Rican Colon", "CRC", "508"},
            {"Cuban Peso", "CUP", "24"},
            {"Czech Koruna", "CZK", "23.9"},
            {"Danish Krone", "DKK", "7.1"},
            {"Djiboutian Franc", "DJF", "178"},
            {"Dominican Peso", "DOP", "60.5"},
            {"East Caribbean Dollar", "XCD", "2.7"},
            {"Egyptian Pound", "EGP", "50.6"},
            {"Eritrean Nakfa", "ERN", "15"},
            {"Ethiopian Birr", "ETB", "124"},
            {"Euro", "EUR", "0.952"},
            {"Falkland Islands Pound", "FKP", "0.79"},
            {"Fijian Dollar", "FJD", "2.28"},
            {"Gambian Dalasi", "GMD", "71"},
            {"Georgian Lari", "GEL", "2.8"},
            {"Ghanaian Cedi", "GHS", "15.4"},
            {"Gibraltar Pound", "GIP", "0.79"},
            {"Guatemalan Quetzal", "GTQ", "7.7"},
            {"Guernsey Pound", "GGP", "0.79"},
            {"Guinean Franc", "GNF", "8620"},
            {"Guyanese Dollar", "GYD", "209"},
            {"Haitian Gourde", "HTG", "131"},
            {"Honduran Lempira", "HNL", "25.3"},
            {"Hong Kong Dollar", "HKD", "7.78"},
            {"Hungarian Forint", "HUF", "393"},
            {"Icelandic Krona", "ISK", "139"},
            {"Indian Rupee", "INR", "84.8"},
            {"Indonesian Rupiah", "IDR", "15900"},
            {"Iranian Rial", "IRR", "42000"},
            {"Iraqi Dinar", "IQD", "1310"},
            {"Israeli New Shekel", "ILS", "3.58"},
            {"Jamaican Dollar", "JMD", "157"},
            {"Japanese Yen", "JPY", "152"},
            {"Jersey Pound", "JEP", "0.79"},
            {"Jordanian Dinar", "JOD", "0.709"},
            {"Kazakhstani Tenge", "KZT", "520"},
            {"Kenyan Shilling", "KES", "129"},
            {"Kuwaiti Dinar", "KWD", "0.307"},
            {"Kyrgyzstani Som", "KGS", "86.9"},
            {"Lao Kip", "LAK", "21900"},
            {"Lebanese Pound", "LBP", "89500"},
            {"Lesotho Loti", "LSL", "18"},
            {"Liberian Dollar", "LRD", "180"},
            {"Libyan Dinar", "LYD", "4.9"},
            {"Macanese Pataca", "MOP", "8"},
            {"Malagasy Ariary", "MGA", "4680"},
            {"Malawian Kwacha", "MWK", "1735"},
            {"Malaysian Ringgit", "MYR", "4.45"},
            {"Maldivian Rufiyaa", "MVR", "15.4"},
            {"Manx Pound", "IMP", "0.79"},
            {"Mauritanian Ouguiya", "MRU", "39.8"},
            {"Mauritian Rupee", "MUR", "46.8"},
            {"Mexican Peso", "MXN", "20.2"},
            {"Moldovan Leu", "MDL", "18.2"},
            {"Mongolian Tugrik", "MNT", "3400"},
            {"Moroccan Dirham", "MAD", "10"},
            {"Mozambican Metical", "MZN", "63.9"},
            {"Myanmar Kyat", "MMK", "2100"},
            {"Namibian Dollar", "NAD", "18"},
            {"Nepalese Rupee", "NPR", "135.7"},
            {"Netherlands Antillean Guilder", "ANG", "1.79"},
            {"New Taiwan Dollar", "TWD", "32.4"},
            {"New Zealand Dollar", "NZD", "1.72"},
            {"Nicaraguan Cordoba", "NIO", "36.8"},
            {"Nigerian Naira", "NGN", "1550"},
            {"North Korean Won", "KPW", "900"},
            {"North Macedonian Denar", "MKD", "58.6"},
            {"Norwegian Krone", "NOK", "11.1"},
            {"Offshore Chinese Yuan", "CNH", "7.28"},
            {"Omani Rial", "OMR", "0.385"},
            {"Pakistani Rupee", "PKR", "278"},
            {"Panamanian Balboa", "PAB", "1"},
            {"Papua New Guinean Kina", "PGK", "4"},
            {"Paraguayan Guarani", "PYG", "7800"},
            {"Peruvian Sol", "PEN", "3.74"},
            {"Philippine Peso", "PHP", "58.6"},
            {"Polish Zloty", "PLN", "4.06"},
            {"Qatari Riyal", "QAR", "3.64"},
            {"Romanian Leu", "RON", "4.74"},
            {"Russian Ruble", "RUB", "103"},
            {"Rwandan Franc", "RWF", "1380"},
            {"Saint Helena Pound", "SHP", "0.79"},
            {"Salvadoran Colon", "SVC", "8.75"},
            {"Samoan Tala", "WST", "2.8"},
            {"Sao Tome and Principe Dobra", "STN", "23.3"},
            {"Saudi Riyal", "SAR", "3.76"},
            {"Serbian Dinar", "RSD", "111"},
            {"Seychellois Rupee", "SCR", "13.9"},
            {"Sierra Leonean Leone", "SLE", "22.7"},
            {"Singapore Dollar", "SGD", "1.34"},
            {"Solomon Islands Dollar", "SBD", "8.4"},
            {"Somali Shilling", "SOS", "571"},
            {"South African Rand", "ZAR", "18"},
            {"South Korean Won", "KRW", "1430"},
            {"South Sudanese Pound", "SSP", "2600"},
            {"Special Drawing Rights", "XDR", "0.76"},
            {"Sri Lankan Rupee", "LKR", "290"},
            {"Sudanese Pound", "SDG", "601"},
            {"Surinamese Dollar", "SRD", "35.3"},
            {"Swazi Lilangeni", "SZL", "18"},
            {"Swedish Krona", "SEK", "10.9"},
            {"Swiss Franc", "CHF", "0.89"},
            {"Syrian Pound", "SYP", "13000"},
            {"Tajikistani Somoni", "TJS", "10.9"},
            {"Tanzanian Shilling", "TZS", "2420"},
            {"Thai Baht", "THB", "34.2"},
            {"Tongan Paanga", "TOP", "2.37"},
            {"Trinidad and Tobago Dollar", "TTD", "6.79"},
            {"Tunisian Dinar", "TND", "3.15"},
            {"Turkish Lira", "TRY", "34.8"},
            {"Turkmenistani Manat", "TMT", "3.5"},
            {"Ugandan Shilling", "UGX", "3680"},
            {"Ukrainian Hryvnia", "UAH", "41.6"},
            {"United Arab Emirates Dirham", "AED", "3.673"},
            {"United States Dollar", "USD", "1"},
            {"Uruguayan Peso", "UYU", "43.5"},
            {"Uzbekistani Som", "UZS", "12850"},
            {"Vanuatu Vatu", "VUV", "119"},
            {"Venezuelan Bolivar", "VES", "47.5"},
            {"Vietnamese Dong", "VND", "25400"},
            {"West African CFA Franc", "XOF", "625"},
            {"Yemeni Rial", "YER", "250"},
            {"Zambian Kwacha", "ZMW", "27.4"},
            {"Zimbabwean Gold", "ZWG", "25.5"}
    };

    /**
     * Returns the names in table order, so index 0 is "Afghan Afghani".
     */
    public static List<String> getCurrencies() {
        return column(NAME);
    }

    /**
     * Codes come in the same order as getCurrencies, so getCurrencyCode().get(i) is the rates key
     * for the name at i; for i = 0 that is "AFN".
     */
    public static List<String> getCurrencyCode() {
        return column(CODE);
    }

    /**
     * Pairs each name with its code in one object per row, again in table order; a fresh model is
     * built for every row on each call.
     */
    public static List<CurrencyModel> getCurrencyModel() {
        List<CurrencyModel> models = new ArrayList<>();
        for (String[] currency : CURRENCIES) {
            models.add(new CurrencyModel(currency[NAME], currency[CODE]));
        }
        return models;
    }

    /**
     * A LinkedHashMap keeps the codes in table order in the output. If a code appeared twice, the
     * later row's rate would replace the earlier one while keeping the first position.
     */
    public static String getDefaultCurrency() {
        Map<String, Double> rates = new LinkedHashMap<>();
        for (String[] currency : CURRENCIES) {
            // Double.valueOf turns "68" into 68.0 and "0.952" into 0.952; a rate that is not a
            // number would throw NumberFormatException here, and no JSON would be returned.
            rates.put(currency[CODE], Double.valueOf(currency[RATE]));
        }
        // Gson writes the object's field by name, so the string has the form
        // {"rates":{"AFN":68.0,"ALL":93.0,...}}, the same form a saved Currency has.
        return new Gson().toJson(new Currency(rates));
    }

    /**
     * Copies one column of every row into a new ArrayList, so callers may change the returned list
     * without touching the table.
     */
    private static List<String> column(int index) {
        List<String> values = new ArrayList<>();
        for (String[] currency : CURRENCIES) {
            values.add(currency[index]);
        }
        return values;
    }
}
