/*
 * Uses one list view and one array adapter, refilled per level from the parsed region tree.
 * province, city and level are the shared state. onItemPicked stores the choice and calls
 * showLevel for the next level, showLevel refills the list and calls updateTabs, and the tabs call
 * showLevel directly to go back. Regions are read once, in the constructor, before the province
 * level is first shown.
 */
package com.ql.shor.qlive_widget.address_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.ql.shor.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Region picker: province, then city, then district, from the region list in res/raw. Picking a
 * district reports "province + city + district" joined without separators; a tab above the list
 * goes back to its level.
 */
public class QLiveAddressPickerView extends LinearLayout {

    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int DISTRICT = 2;

    /**
     * Stays empty when the raw resource cannot be read or parses to null.
     */
    private List<Province> provinces = new ArrayList<>();
    private Province province;
    private City city;
    /**
     * The level the list currently shows; it decides how a tapped row is read.
     */
    private int level = PROVINCE;

    /**
     * Indexed by the level constants, so PROVINCE, CITY and DISTRICT are also tab positions.
     */
    private final TextView[] tabs = new TextView[3];
    private final ListView listView;
    private final ArrayAdapter<String> listAdapter;
    private ISelectAddressListener listener;

    public QLiveAddressPickerView(Context context) {
        this(context, null);
    }

    public QLiveAddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_address_picker, this);
        tabs[PROVINCE] = findViewById(R.id.widget_address_tab_province);
        tabs[CITY] = findViewById(R.id.widget_address_tab_city);
        tabs[DISTRICT] = findViewById(R.id.widget_address_tab_district);
        listView = findViewById(R.id.widget_address_list);
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(listAdapter);

        findViewById(R.id.widget_address_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel();
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            // A tab jumps to its level. A tab whose parent level has no choice yet does nothing,
            // because showLevel refuses it.
            tabs[i].setOnClickListener(v -> showLevel(tabLevel));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> onItemPicked(position));

        // Must run before showLevel so that the first list holds the provinces.
        loadRegions(context);
        showLevel(PROVINCE);
    }

    public void setSelectAddressListener(ISelectAddressListener listener) {
        this.listener = listener;
    }

    private void loadRegions(Context context) {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.widget_address), StandardCharsets.UTF_8)) {
            List<Province> list = GsonUtil.getInstance().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
            if (list != null) {
                provinces = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemPicked(int position) {
        if (level == PROVINCE) {
            province = provinces.get(position);
            // A new province clears the city, so districts of the old province cannot be reopened.
            city = null;
            showLevel(CITY);
        } else if (level == CITY) {
            // List positions map straight to indexes, since showLevel adds the names in the same
            // order.
            city = province.city.get(position);
            showLevel(DISTRICT);
        } else {
            String district = city.area.get(position);
            if (listener != null) {
                // Example: province A, city B and district C give "ABC". The picker stays on the
                // district level afterwards.
                listener.onSelectAddress(province.name + city.name + district);
            }
        }
    }

    /**
     * Lists the choices of a level; a level whose parent is not chosen yet cannot be shown.
     */
    private void showLevel(int newLevel) {
        if ((newLevel == CITY && province == null) || (newLevel == DISTRICT && city == null)) {
            return;
        }
        level = newLevel;
        List<String> names = new ArrayList<>();
        if (level == PROVINCE) {
            for (Province p : provinces) {
                names.add(p.name);
            }
        } else if (level == CITY) {
            for (City c : province.city) {
                names.add(c.name);
            }
        } else {
            names.addAll(city.area);
        }
        listAdapter.clear();
        listAdapter.addAll(names);
        // Scrolls back to the top for the new list.
        listView.setSelection(0);
        updateTabs();
    }

    private void updateTabs() {
        // Names for the tabs of finished levels. The district slot is never shown, since tab 2 is
        // visible only while it is the current level.
        String[] chosen = {province != null ? province.name : null, city != null ? city.name : null, null};
        for (int i = 0; i < tabs.length; i++) {
            // Tabs before the current level show the chosen name, the current tab shows a hint in
            // the primary colour, and later tabs are hidden.
            if (i > level) {
                tabs[i].setVisibility(View.GONE);
                continue;
            }
            tabs[i].setVisibility(View.VISIBLE);
            boolean current = i == level;
            tabs[i].setText(current ? getContext().getString(R.string.widget_select_hint) : chosen[i]);
            tabs[i].setTextColor(ContextCompat.getColor(getContext(), current ? R.color.widget_btn_primary : R.color.widget_text_main));
        }
    }

    public interface ISelectAddressListener {
        void onSelectAddress(String address);

        void cancel();
    }

    /**
     * The shape Gson parses the region JSON into, so the field names must match the file's keys.
     */
    static class Province {
        String name;
        List<City> city;
    }

    static class City {
        String name;
        List<String> area;
    }
}
