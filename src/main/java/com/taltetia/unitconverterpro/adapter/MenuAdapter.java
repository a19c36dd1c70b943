/*
 * Binds menu entries to rows with a label and icon, and reports taps to an OnItemClickListener as
 * an adapter position. The click handler is attached during binding and only when a listener
 * exists. The listener should therefore be set before rows are bound, or the rows must be bound
 * again.
 */
package com.taltetia.unitconverterpro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.items.MenuItem;
import com.taltetia.unitconverterpro.listener.OnItemClickListener;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private List<MenuItem> menuItems;
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    /**
     * Takes effect only for rows bound after this call; rows already bound keep their previous
     * handler or none.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_menu, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItem item = menuItems.get(position);
        holder.label.setText(item.getLabel());
        // getIcon supplies a drawable resource id.
        holder.icon.setImageResource(item.getIcon());
        if (onItemClickListener != null) {
            holder.linearLayout.setOnClickListener(view -> {
                // The position is read at click time, not captured at bind, so it stays current if
                // items shift; RecyclerView reports -1 (NO_POSITION) while the row is mid-update.
                onItemClickListener.onClickItem(holder.getAdapterPosition());
            });
        }
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView label;
        ImageView icon;

        ViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linear_layout);
            label = view.findViewById(R.id.label);
            icon = view.findViewById(R.id.icon);
        }
    }


}
