/*
 * Shows label and value pairs from two parallel lists, matched by index. Each value is formatted
 * through Calculations.formatNumber with the decimal count and separators set by
 * setNumberOfDecimal. Until that call the count is 0 and both separators are null, so it should be
 * made before rows are bound. The row count follows labels, so results must hold at least as many
 * entries.
 */
package com.taltetia.unitconverterpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.activities.Calculations;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class CalculationAdapter extends RecyclerView.Adapter<CalculationAdapter.ViewHolder> {

    private List<String> labels;
    private List<Double> results;
    private int numberOfDecimal;
    private String decimalSeparator;
    private String groupSeparator;

    public CalculationAdapter(List<String> labels, List<Double> results) {
        this.labels = labels;
        this.results = results;
    }

    /**
     * Only affects rows bound afterwards; this method does not itself refresh rows already on
     * screen.
     */
    public void setNumberOfDecimal(int num, String groupSeparator, String decimalSeparator) {
        this.numberOfDecimal = num;
        this.groupSeparator = groupSeparator;
        this.decimalSeparator = decimalSeparator;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_calculation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.label.setText(labels.get(position));
        // The double at the same index as the label, formatted with the current settings.
        holder.value.setText(Calculations.formatNumber(results.get(position), numberOfDecimal, groupSeparator, decimalSeparator));
    }


    @Override
    public int getItemCount() {
        // Sized by labels; a shorter results list would throw in onBindViewHolder for the extra
        // positions.
        return labels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView label, value;

        ViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.label);
            value = view.findViewById(R.id.value);
        }
    }

    private DecimalFormat getDecimalFormat() {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(numberOfDecimal);
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator.charAt(0));
        df.setGroupingUsed(true);
        symbols.setGroupingSeparator(groupSeparator.charAt(0));
        df.setDecimalFormatSymbols(symbols);
        return df;
    }


}
