/*
 * Full-screen list of countries with dial codes, loaded from a string array and sorted by their
 * localized name. shown is the list the adapter displays: it starts with every country, and each
 * edit of the search field refills it through filter. Tapping a row dismisses the dialog and
 * reports that row. The back button cancels the dialog, and its cancel listener reports onCancel.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbezo.gp.listener.LoginListener;
import com.zalbezo.gp.utils.MResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 国家/地区区号选择：列表可按名称、国家代码或区号搜索。
 * The pick is reported as onResult(dial code digits, country name); closing without a pick as
 * onCancel().
 */
class CountryPickerDialog implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

    private final Activity activity;
    private final LoginListener listener;
    private final Dialog dialog;
    /**
     * Full sorted list, fixed after construction; every search starts from it.
     */
    private final List<Country> countries;
    /**
     * The same list object the adapter holds, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<Country> shown = new ArrayList<Country>();
    private final ArrayAdapter<Country> adapter;

    CountryPickerDialog(Activity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Names use the device locale at the time the dialog is built.
        countries = load(activity.getResources().getStringArray(
                MResource.getIdByName(activity, "array", "country_dial_codes")), Locale.getDefault());
        dialog = new Dialog(activity, MResource.getIdByName(activity, "style", "Dialog_Fullscreen"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "dialog_country_picker"));
        shown.addAll(countries);
        adapter = new ArrayAdapter<Country>(activity, android.R.layout.simple_list_item_1, shown);
        ListView list = dialog.findViewById(MResource.getIdByName(activity, "id", "country_list"));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        ((EditText) dialog.findViewById(MResource.getIdByName(activity, "id", "country_search"))).addTextChangedListener(this);
        dialog.findViewById(MResource.getIdByName(activity, "id", "country_back")).setOnClickListener(this);
        // Reached by the back key or the back button's cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                CountryPickerDialog.this.listener.onCancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // 关闭
        dialog.cancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the filtered list, not countries.
        Country country = shown.get(position);
        // Dismiss, not cancel, so onCancel doesn't fire after onResult.
        dialog.dismiss();
        listener.onResult(country.dialCode, country.name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Refilled from the full list on every edit, so deleting characters brings entries back.
        shown.clear();
        shown.addAll(filter(countries, s.toString()));
        adapter.notifyDataSetChanged();
    }

    /**
     * @param entries "ISO|dial code" pairs, e.g. "KR|82"
     * @return the countries sorted by their name in the given locale
     */
    static List<Country> load(String[] entries, final Locale locale) {
        List<Country> list = new ArrayList<Country>();
        for (String entry : entries) {
            // Each entry needs both parts; without a "|" the lookup of parts[1] throws.
            String[] parts = entry.split("\\|");
            // Display name of the ISO region in the given locale, for example JP gives Japan in an
            // English locale.
            String name = new Locale("", parts[0]).getDisplayCountry(locale);
            list.add(new Country(parts[0], parts[1], name));
        }
        Collections.sort(list, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                // Case-insensitive order by name; Collections.sort is stable, so equal names keep
                // the array's order.
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return list;
    }

    /**
     * Empty query: all. Digits (a leading "+" is allowed): dial codes that start with them.
     * Otherwise: names containing the query, or the two-letter code itself, ignoring case.
     */
    static List<Country> filter(List<Country> all, String query) {
        // Trimmed, so surrounding spaces don't change the match.
        String q = query.trim();
        if (q.isEmpty()) {
            return new ArrayList<Country>(all);
        }
        // For "+8", digits is "8" and byCode is true, so 81, 82, 86 and the like match; a lone "+"
        // leaves digits empty and is matched as text.
        String digits = q.startsWith("+") ? q.substring(1) : q;
        boolean byCode = !digits.isEmpty() && digits.matches("[0-9]+");
        // Locale.ROOT keeps lowercasing independent of the device locale, for example the Turkish
        // dotless i.
        String lower = q.toLowerCase(Locale.ROOT);
        List<Country> result = new ArrayList<Country>();
        for (Country c : all) {
            // For the text "kr", KR matches by its code, and so does every name that contains
            // "kr".
            if (byCode ? c.dialCode.startsWith(digits)
                    : c.name.toLowerCase(Locale.ROOT).contains(lower) || c.iso.equalsIgnoreCase(q)) {
                result.add(c);
            }
        }
        return result;
    }

    static final class Country {
        final String iso;
        final String dialCode;
        final String name;

        Country(String iso, String dialCode, String name) {
            this.iso = iso;
            this.dialCode = dialCode;
            this.name = name;
        }

        @Override
        public String toString() {
            // List row text, for example "Japan  +81", with two spaces.
            return name + "  +" + dialCode;
        }
    }
}
