/*
 * Spinner adapter that lists currency names, loaded once from Populate when the adapter is
 * created. getItem returns null and getItemId returns 0 for every position, so callers must
 * resolve a selection by its position.
 */
package com.taltetia.unitconverterpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.utils.Populate;

import java.util.List;

public class CustomSpinner extends BaseAdapter {
    private List<String> currencies = Populate.getCurrencies();
    private List<String> codes = Populate.getCurrencyCode();

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row on each call rather than reusing convertView; with a null root,
        // layout attributes on the row's root element are not applied.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_spinner_item, null);
        TextView country = item.findViewById(R.id.country);

        country.setText(currencies.get(position));

        return item;
    }
}
