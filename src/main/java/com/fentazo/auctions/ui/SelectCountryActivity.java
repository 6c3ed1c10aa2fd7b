package com.fentazo.auctions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.MenuDrawerActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Picks a country from the device's list of countries, in the device language, sorted by name.
 * The result carries the country's display name and its ISO code.
 */
public class SelectCountryActivity extends MenuDrawerActivity implements AdapterView.OnItemClickListener {

    public static final String KEY_COUNTRY_NAME = "key_country_name";
    public static final String KEY_COUNTRY_CODE = "key_country_code";

    private final List<Locale> mCountries = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuDrawerEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.activity_title_select_country);

        for (String code : Locale.getISOCountries()) {
            mCountries.add(new Locale("", code));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(mCountries, new Comparator<Locale>() {
            @Override
            public int compare(Locale a, Locale b) {
                return collator.compare(a.getDisplayCountry(), b.getDisplayCountry());
            }
        });

        List<String> names = new ArrayList<>();
        for (Locale country : mCountries) {
            names.add(country.getDisplayCountry());
        }

        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(true);
        ((ViewGroup) findViewById(R.id.fragment)).addView(listView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Locale country = mCountries.get(position);
        Intent result = new Intent();
        result.putExtra(KEY_COUNTRY_NAME, country.getDisplayCountry());
        result.putExtra(KEY_COUNTRY_CODE, country.getCountry());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
