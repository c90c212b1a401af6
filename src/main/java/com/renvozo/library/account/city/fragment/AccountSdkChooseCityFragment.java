/*
 * Shows the cities of one province as a tappable list and reports the tapped city to the hosting
 * activity. The province comes in as a serializable "PROVINCE" argument, which onCreate reads. Its
 * city list feeds the inner adapter that builds each row. A row click hands the matching city to
 * the activity through CityChooserListener. Selected and shown positions are written under
 * "curChoice" and "shownChoice" when state is saved and read back when the view is recreated.
 */
package com.renvozo.library.account.city.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvozo.library.account.R;
import com.renvozo.library.account.city.util.AccountSdkPlace;

import accountkit.library.account.core.common.RegionCheck;
import accountkit.library.account.ui.display.DensityUtil;

import java.util.ArrayList;

public class AccountSdkChooseCityFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static String TAG = AccountSdkChooseCityFragment.class.getName();

    /**
     * This is the province's own list reference, not a copy. The adapter reads this field on every
     * call, so reassigning it changes what the list shows.
     */
    public ArrayList<AccountSdkPlace.City> cities;
    /**
     * Last tapped row position. It starts at 0, is written by onItemClick, and survives recreation
     * under "curChoice".
     */
    public int selectedIndex = 0;
    /**
     * Carried through saved state under "shownChoice". The default of -1 applies when there is no
     * saved state.
     */
    public int shownIndex = -1;
    public CityChooserListener listener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement CityChooserListener. Otherwise a new
            // ClassCastException carrying the activity's description is thrown, so attaching fails
            // at once rather than on the first tap.
            listener = (CityChooserListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemClick"
            );
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding an AccountSdkPlace.Province under
        // "PROVINCE". The bundle and the province are dereferenced without null checks.
        Bundle bundle = this.getArguments();
        AccountSdkPlace.Province province = (AccountSdkPlace.Province) bundle.getSerializable("PROVINCE");

        cities = province.cityArrayList;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.accountsdk_city_select, container, false);
        ListView cityList = (ListView) rootView.findViewById(R.id.city_select_lv);
        CityAdapter adapter = new CityAdapter();
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(this);

        // Values are only restored when the view is recreated from saved state. A fresh view keeps
        // the field values, 0 and -1 unless already changed.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("curChoice", 0);
            shownIndex = savedInstanceState.getInt("shownChoice", -1);
        }

        cityList.setDivider(getActivity().getResources().getDrawable(R.drawable.accountsdk_list_divider));
        // dpToPx turns half a density-independent pixel into a pixel height for the current
        // screen, giving a hairline divider.
        cityList.setDividerHeight(DensityUtil.dpToPx(0.5f));
        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        selectedIndex = position;
        // A position at or past cities.size() still updates selectedIndex but notifies nobody.
        if (position < cities.size()) {
            AccountSdkPlace.City city = cities.get(position);

            if (listener != null) {
                listener.onCityPicked(city);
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
     * This is an inner class, so every call reads the fragment's current cities field. A null list
     * yields zero rows rather than an exception.
     */
    public class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(final int position) {
            return cities == null ? null : cities.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Returns 0 for a missing list, an out-of-range position or a null entry; otherwise it
            // returns the city's id. So an id of 0 does not by itself tell these cases apart.
            if (cities == null || cities.size() <= position) {
                return 0;
            }
            AccountSdkPlace.City province = cities.get(position);
            if (province == null) {
                return 0;
            }
            return province.id;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            CityViewHolder viewHolder;
            View resultView = null;
            // A row is inflated and its views looked up only when there is no recycled view. A
            // recycled row brings its holder back through the view tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                viewHolder = new CityViewHolder();
                resultView = LayoutInflater.from(getActivity()).inflate(R.layout.accountsdk_city_select_city_item, null);
                viewHolder.title = (TextView) resultView.findViewById(R.id.tvw_item_title);
                viewHolder.arrow = (View) resultView.findViewById(R.id.ivw_arrow);
                resultView.setTag(viewHolder);
            } else {
                resultView = convertView;
                viewHolder = (CityViewHolder) resultView.getTag();
            }

            Object data = getItem(position);
            AccountSdkPlace.City city = (AccountSdkPlace.City) data;
            // A null entry gets an empty title so a recycled row never keeps the previous city's
            // name.
            if (city != null) {
                viewHolder.title.setText(city.name);
            } else {
                viewHolder.title.setText("");
            }

            // When RegionCheck.isActive() the arrow is hidden. Otherwise its visibility is left as
            // the inflated layout or the recycled row had it, since nothing here sets it back.
            if (RegionCheck.isActive()) {
                viewHolder.arrow.setVisibility(View.GONE);
            }
            return resultView;
        }

        public class CityViewHolder {
            public TextView title;
            public View arrow;
        }
    }

    /**
     * The host activity implements this and receives the tapped city from onItemClick.
     */
    public interface CityChooserListener {

        void onCityPicked(AccountSdkPlace.City cityPicked);
    }
}
