/*
 * Shows the conversion categories as a three-column grid and loads one native ad into the layout's
 * template view. Tapping a cell logs the item to analytics, stores its numeric id and opens the
 * Calculations activity with that id as the "id" extra. The id, not the grid position, is what
 * gets passed on.
 */
package com.taltetia.unitconverterpro.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.unitconverterpro.App;
import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.activities.Calculations;
import com.taltetia.unitconverterpro.adapter.MenuAdapter;
import com.taltetia.unitconverterpro.items.MenuItem;
import com.taltetia.unitconverterpro.utils.Constants;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment {

    private List<MenuItem> menuItems;
    /**
     * Last tapped category id; set in the click listener just before goAhead reads it.
     */
    private int id;



    private void initAds(View v) {
        // The ad unit comes from the native_banner string resource; the callback fills the
        // template only when an ad loads.
        AdLoader adLoader = new AdLoader.Builder(getContext(), getString(R.string.native_banner))
                .forNativeAd(nativeAd -> {

                    ColorDrawable colorDrawable
                            = new ColorDrawable(4095);
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();

                    // Looked up in the view passed in, which is the layout inflated by
                    // onCreateView.
                    TemplateView template = v.findViewById(R.id.native_banner);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);

                }).build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        // Ads are requested before the grid is built; the template is filled later, when the load
        // completes.
        initAds(view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Display order and ids differ: position 0 is angle with id 15, and area at position 1 has
        // id 0.
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(15, getString(R.string.angle), R.drawable.angle));
        menuItems.add(new MenuItem(0, getString(R.string.area), R.drawable.area));
        menuItems.add(new MenuItem(1, getString(R.string.cooking), R.drawable.cooking));
        menuItems.add(new MenuItem(3, getString(R.string.energy), R.drawable.energy));
        menuItems.add(new MenuItem(14, getString(R.string.force), R.drawable.force));
        menuItems.add(new MenuItem(17, getString(R.string.frequency), R.drawable.force));
        menuItems.add(new MenuItem(4, getString(R.string.fuel_consumption), R.drawable.speed));
        menuItems.add(new MenuItem(5, getString(R.string.length), R.drawable.length));
        menuItems.add(new MenuItem(6, getString(R.string.weight), R.drawable.weight));
        menuItems.add(new MenuItem(7, getString(R.string.power), R.drawable.power));
        menuItems.add(new MenuItem(8, getString(R.string.pressure), R.drawable.pressure));
        menuItems.add(new MenuItem(9, getString(R.string.speed), R.drawable.speed));
        menuItems.add(new MenuItem(2, getString(R.string.storage), R.drawable.data));
        menuItems.add(new MenuItem(10, getString(R.string.temperature), R.drawable.temperature));
        menuItems.add(new MenuItem(11, getString(R.string.time), R.drawable.time));
        menuItems.add(new MenuItem(12, getString(R.string.torque), R.drawable.torque));
        menuItems.add(new MenuItem(13, getString(R.string.volume), R.drawable.volume));

        MenuAdapter adapter = new MenuAdapter(menuItems);
        // The listener maps the tapped position back through menuItems, so changing the list order
        // changes which id a cell sends.
        adapter.setOnItemClickListener(pos -> {
            logMenuItemSelection(menuItems.get(pos));

            id = menuItems.get(pos).getId();
            goAhead();
        });

        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Logs the id, the label and the device id under the conversions event.
     */
    private void logMenuItemSelection(MenuItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", item.getId());
        bundle.putString("label", item.getLabel());
        bundle.putString("device", App.getSavedDeviceId());

        App.logAnalyticsEvent(Constants.ANALYTICS_CONVERSIONS, bundle);
    }

    private void goAhead() {
        Intent intent = new Intent(getContext(), Calculations.class);
        // Calculations receives the id under the "id" key.
        intent.putExtra("id", id);
        startActivity(intent);

    }

}
