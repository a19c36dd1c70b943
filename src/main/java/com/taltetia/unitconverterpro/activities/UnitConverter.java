/*
 * Builds the app's main screen as a three-page ViewPager: the category grid first, then the
 * currency converter, then the AI chat, each titled from a string resource. The options menu
 * either opens the Setting activity or clears the chat. Clearing goes through the AI page instance
 * that onCreate keeps, then records an analytics event carrying the saved device id.
 */
package com.taltetia.unitconverterpro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.taltetia.unitconverterpro.App;
import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.adapter.SectionPageAdapter;
import com.taltetia.unitconverterpro.fragments.AiFragment;
import com.taltetia.unitconverterpro.fragments.MenuFragment;
import com.taltetia.unitconverterpro.fragments.UpdatedCurrencyFragment;
import com.taltetia.unitconverterpro.utils.Constants;

/**
 * Main screen: the category grid, the currency converter and the AI chat as pages, with Settings
 * and Clear chat in the options menu.
 */
public class UnitConverter extends AppCompatActivity {
    /**
     * Set in onCreate and used by the Clear chat item; it is the same instance handed to the
     * adapter, so deleting through it acts on the chat page.
     */
    AiFragment aiFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_converter);

        aiFragment = new AiFragment();
        SectionPageAdapter adapter = new SectionPageAdapter(getSupportFragmentManager());
        adapter.addFragment(new MenuFragment(), getString(R.string.converter));
        adapter.addFragment(new UpdatedCurrencyFragment(), getString(R.string.currency));
        adapter.addFragment(aiFragment, getString(R.string.ai_chat));

        ViewPager viewPager = findViewById(R.id.view_pager);
        // All three pages stay created, so Clear chat reaches the AI page from any page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, Setting.class));
            return true;
        } else if (item.getItemId() == R.id.clear_chat) {
            // The chat is cleared before logging, so the event is sent only after deleteAll
            // returns without throwing.
            aiFragment.deleteAll();
            Bundle data = new Bundle();
            data.putString("device", App.getSavedDeviceId());
            App.logAnalyticsEvent(Constants.ANALYTICS_DELETE_CHATS, data);
            return true;
        }
        // Items other than these two fall through to the default handling, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
