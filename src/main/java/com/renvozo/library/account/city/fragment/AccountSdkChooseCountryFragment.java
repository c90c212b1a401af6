/*
 * Loads a country list chosen by the current language tag and shows it as a tappable list; a click
 * reports the country to the host activity. Loading happens in onAttach under PlaceDataStore.LOCK,
 * filling one of PlaceDataStore's per-language lists. The fragment then keeps a reference to that
 * list rather than a copy. The inner adapter draws each row and shows a forward arrow only when
 * city choosing is enabled and the country has provinces. Selected and shown positions survive
 * view recreation through "curChoice" and "shownChoice". The host activity must implement
 * CountryChooserListener.
 */
package com.renvozo.library.account.city.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.R;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.util.AccountLanauageUtil;

import accountkit.library.account.core.common.RegionCheck;
import accountkit.library.account.core.city.data.PlaceDataStore;
import accountkit.library.account.core.config.ConfigManager;
import accountkit.library.account.ui.display.DensityUtil;

import java.util.List;

public class AccountSdkChooseCountryFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static String TAG = AccountSdkChooseCountryFragment.class.getName();

    /**
     * This is the same list object PlaceDataStore holds for the chosen language. Any change made
     * to that list elsewhere appears in this fragment's rows too.
     */
    public List<AccountSdkPlace.Country> countries;
    public int selectedIndex = 0;
    public int shownIndex = -1;
    public CountryChooserListener listener;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // After super.onAttach, getActivity returns the attaching activity. It is passed as the
        // context for loading the country data.
        final FragmentActivity fragmentActivity = getActivity();

        // Pick the country list matching the current language and load it
        List<AccountSdkPlace.Country> loaded;
        // Reading the language, choosing the shared list and loading into it all happen under one
        // lock. Any other code that syncs on PlaceDataStore.LOCK is therefore kept out while the
        // list is filled.
        synchronized (PlaceDataStore.LOCK) {
            String language = AccountLanauageUtil.getLanguageTag();
            // Matches are exact apart from case. "zh-Hans" gives the simplified list and the CN
            // resource. "zh-Hant" and "zh-Hant-HK" both give the traditional list and the TW
            // resource. Anything else, such as "en-US", gives the English list. A null tag also
            // falls through to English, because equalsIgnoreCase on the constant returns false for
            // null.
            if ("zh-Hans".equalsIgnoreCase(language)) {
                loaded = PlaceDataStore.simplifiedChineseCountries;
                PlaceDataStore.loadCountries(fragmentActivity, loaded, "AccountSdk_CityCode_CN");
            } else if ("zh-Hant".equalsIgnoreCase(language)) {
                loaded = PlaceDataStore.traditionalChineseCountries;
                PlaceDataStore.loadCountries(fragmentActivity, loaded, "AccountSdk_CityCode_TW");
            } else if ("zh-Hant-HK".equalsIgnoreCase(language)) {
                loaded = PlaceDataStore.traditionalChineseCountries;
                PlaceDataStore.loadCountries(fragmentActivity, loaded, "AccountSdk_CityCode_TW");
            } else {
                loaded = PlaceDataStore.englishCountries;
                PlaceDataStore.loadCountries(fragmentActivity, loaded, "AccountSdk_CityCode_EN");
            }
        }
        // Assigned after the lock is released; from here on the fragment reads the shared list
        // without holding the lock.
        countries = loaded;
        try {
            // The cast comes after the load, so a host that does not implement
            // CountryChooserListener still triggers the load before the ClassCastException is
            // thrown.
            listener = (CountryChooserListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemClick"
            );
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.accountsdk_city_select, container, false);
        ListView countryList = (ListView) rootView.findViewById(R.id.city_select_lv);
        CountryAdapter adapter = new CountryAdapter();
        countryList.setAdapter(adapter);
        countryList.setOnItemClickListener(this);

        // Values are only restored on recreation; otherwise the fields keep their current values,
        // which start at 0 and -1.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("curChoice", 0);
            shownIndex = savedInstanceState.getInt("shownChoice", -1);
        }

        countryList.setDivider(getActivity().getResources().getDrawable(R.drawable.accountsdk_list_divider));
        countryList.setDividerHeight(DensityUtil.dpToPx(0.5f));
        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        selectedIndex = position;
        // A position at or past countries.size() still updates selectedIndex but calls no
        // listener.
        if (position < countries.size()) {
            AccountSdkPlace.Country country = countries.get(position);

            if (listener != null) {
                listener.onCountryPicked(country);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("curChoice", selectedIndex);
        outState.putInt("shownChoice", shownIndex);
    }


    /**
     * This is an inner class, so it reads the fragment's countries field on every call. A null
     * list gives zero rows.
     */
    public class CountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return countries == null ? 0 : countries.size();
        }

        @Override
        public Object getItem(final int position) {
            return countries == null ? null : countries.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Returns 0 for a missing list, an out-of-range position or a null entry; otherwise it
            // returns the country's id.
            if (countries == null || countries.size() <= position) {
                return 0;
            }
            AccountSdkPlace.Country country = countries.get(position);
            if (country == null) {
                return 0;
            }
            return country.id;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            CountryViewHolder viewHolder;
            View resultView = null;
            // A row is inflated only when there is no recycled view. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                viewHolder = new CountryViewHolder();
                resultView = LayoutInflater.from(getActivity()).inflate(R.layout.accountsdk_city_select_city_item, null);
                viewHolder.title = (TextView) resultView.findViewById(R.id.tvw_item_title);
                viewHolder.arrow = (ImageView) resultView.findViewById(R.id.ivw_arrow);
                resultView.setTag(viewHolder);
            } else {
                resultView = convertView;
                viewHolder = (CountryViewHolder) resultView.getTag();
            }

            Object data = getItem(position);
            AccountSdkPlace.Country country = (AccountSdkPlace.Country) data;
            // A null entry gets an empty title so a recycled row does not show the previous
            // country's name.
            if (country != null) {
                viewHolder.title.setText(country.name);
            } else {
                viewHolder.title.setText("");
            }

            // A null config counts as choosing enabled. For example, with RegionCheck inactive and
            // no config, the arrow depends on the provinces. A config with chooseCityEnabled false
            // hides it with GONE.
            if (RegionCheck.isActive() || (ConfigManager.getConfig() ==
                    null ? false :
                    !ConfigManager.getConfig().chooseCityEnabled)) {
                //到下一级的小箭头
                viewHolder.arrow.setVisibility(View.GONE);
            } else {//需要选择省市
                // A country with at least one province shows the arrow. An empty or null province
                // list, or a null entry, makes it INVISIBLE. INVISIBLE still keeps its space, so
                // titles stay aligned across rows.
                if (country != null && country.provinceArrayList != null) {

                    viewHolder.arrow.setVisibility(country.provinceArrayList.size() >
                            0 ? View.VISIBLE : View.INVISIBLE);

                } else {
                    viewHolder.arrow.setVisibility(View.INVISIBLE);
                }
            }
            return resultView;
        }

        public class CountryViewHolder {
            public TextView title;
            public ImageView arrow;
        }
    }

    /**
     * The host activity implements this; onItemClick passes it the tapped country.
     */
    public interface CountryChooserListener {
        void onCountryPicked(AccountSdkPlace.Country countryPicked);
    }
}
