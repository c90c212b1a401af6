/*
 * Shows the provinces of one country, passed in under "COUNTRY", as a tappable list and hands the
 * tapped province to the host activity via ProvinceChooserListener. onCreate takes the country's
 * province list, which the inner adapter turns into rows. A row shows a forward arrow for
 * provinces that have cities, but only when city choosing is on. A click forwards the tapped
 * province. "curChoice" and "shownChoice" are saved with the fragment's state and restored when
 * its view is recreated.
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

import com.renvozo.library.account.R;
import com.renvozo.library.account.city.util.AccountSdkPlace;

import accountkit.library.account.core.common.RegionCheck;
import accountkit.library.account.core.config.ConfigManager;
import accountkit.library.account.ui.display.DensityUtil;

import java.util.ArrayList;

public class AccountSdkChooseProvinceFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static String TAG = AccountSdkChooseProvinceFragment.class.getName();

    /**
     * This is the country's own province list, not a copy. The adapter reads it on every call.
     */
    public ArrayList<AccountSdkPlace.Province> provinces;
    /**
     * Saved under "curChoice" and read back on view recreation. onItemClick in this class does not
     * write it.
     */
    public int selectedIndex = 0;
    /**
     * Kept through saved state under "shownChoice", defaulting to -1 when nothing was saved.
     */
    public int shownIndex = -1;
    public ProvinceChooserListener listener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement ProvinceChooserListener. Otherwise attaching
            // throws a ClassCastException that names the activity.
            listener = (ProvinceChooserListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemClick"
            );
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments holding an AccountSdkPlace.Country under
        // "COUNTRY". Both the bundle and the country are dereferenced without null checks.
        Bundle bundle = this.getArguments();
        AccountSdkPlace.Country country = (AccountSdkPlace.Country) bundle.getSerializable("COUNTRY");

        provinces = country.provinceArrayList;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.accountsdk_city_select, container, false);
        ListView provienceList = (ListView) rootView.findViewById(R.id.city_select_lv);
        ProvinceAdapter adapter = new ProvinceAdapter();
        provienceList.setAdapter(adapter);
        provienceList.setOnItemClickListener(this);

        // Values are only restored from saved state when the view is recreated; a fresh view keeps
        // the current field values.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("curChoice", 0);
            shownIndex = savedInstanceState.getInt("shownChoice", -1);
        }

        provienceList.setDivider(getActivity().getResources().getDrawable(R.drawable.accountsdk_list_divider));
        // A half-dp divider converted to pixels for the current screen density.
        provienceList.setDividerHeight(DensityUtil.dpToPx(0.5f));

        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // A position at or past provinces.size() is ignored and no listener is called.
        if (position < provinces.size()) {
            AccountSdkPlace.Province province = provinces.get(position);

            if (listener != null) {
                listener.onProvincePicked(province);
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
     * This is an inner class, so it always reads the fragment's current provinces field. A null
     * list produces zero rows.
     */
    public class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinces == null ? 0 : provinces.size();
        }

        @Override
        public Object getItem(final int position) {
            return provinces == null ? null : provinces.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Returns 0 when the list is missing, the position is out of range or the entry is
            // null; otherwise it returns the province's id.
            if (provinces == null || provinces.size() <= position) {
                return 0;
            }

            AccountSdkPlace.Province province = provinces.get(position);
            if (province == null) {
                return 0;
            }
            return province.id;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ProvinceView viewHolder;
            View resultView = null;
            // A new row is inflated only when convertView is null. A recycled row gets its holder
            // back from the view tag instead of looking the views up again.
            if (convertView == null) {
                viewHolder = new ProvinceView();
                resultView = LayoutInflater.from(getActivity()).inflate(R.layout.accountsdk_city_select_city_item, null);
                viewHolder.title = (TextView) resultView.findViewById(R.id.tvw_item_title);
                viewHolder.arrow = (ImageView) resultView.findViewById(R.id.ivw_arrow);
                resultView.setTag(viewHolder);
            } else {
                resultView = convertView;
                viewHolder = (ProvinceView) resultView.getTag();
            }

            Object data = getItem(position);
            AccountSdkPlace.Province province = (AccountSdkPlace.Province) data;
            // A null entry gets an empty title so a reused row does not keep an old province name.
            if (province != null) {
                viewHolder.title.setText(province.name);
            } else {
                viewHolder.title.setText("");
            }
            // The arrow is hidden with GONE when RegionCheck is active or a config exists with
            // chooseCityEnabled false. A null config counts as enabled.
            if (RegionCheck.isActive() || (ConfigManager.getConfig() ==
                    null ? false :
                    !ConfigManager.getConfig().chooseCityEnabled)) {
                //到下一级的小箭头
                viewHolder.arrow.setVisibility(View.GONE);
            } else {//需要选择市
                // A province with three cities shows the arrow. One with zero cities, a null city
                // list or a null entry gets INVISIBLE, which keeps the arrow's space in the row.
                if (province != null && province.cityArrayList != null) {
                    viewHolder.arrow.setVisibility(province.cityArrayList.size() >
                            0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    viewHolder.arrow.setVisibility(View.INVISIBLE);
                }
            }
            return resultView;
        }


        public class ProvinceView {
            public TextView title;
            public ImageView arrow;
        }
    }

    /**
     * The host activity implements this; onItemClick passes it the tapped province.
     */
    public interface ProvinceChooserListener {

        void onProvincePicked(AccountSdkPlace.Province provincePicked);
    }

}
