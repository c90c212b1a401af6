/*
 * Lets the user pick a location, made up of country, province and city, from an indexed list. It
 * loads Chinese provinces from an asset JSON file and adds two pinned sections: a current-location
 * row and an other-countries row. It asks for location permission and, once the request's success
 * callback runs, starts a location lookup with a timeout. A pick builds a LocalGeoModel, posts it
 * as an EventLocationGeoChoice through p.d.a.c.b() and finishes; a province that has cities opens
 * a city screen instead. The activity also subscribes to that same event and closes whenever one
 * arrives.
 */
package com.renvozo.manhattan.ui.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ActivityProfileChoiceCountryBinding;
import com.renvozo.manhattan.repository.event.EventLocationGeoChoice;
import com.renvozo.manhattan.repository.model.LocalGeoModel;
import com.renvozo.manhattan.repository.model.LocalGeoSubCityModel;
import com.renvozo.manhattan.repository.model.LocalGeoSubCountryModel;
import com.renvozo.manhattan.repository.model.LocalGeoSubProvinceModel;
import com.renvozo.manhattan.ui.BaseActivityJava;
import app.clipboard.ToastUtils;

import d.b0.a.d_2;
import d.b0.a.k.g;
import d.j.a.a.g0;
import d.j.a.a.h;
import d.j.a.a.m_2;
import d.j.a.a.w;
import m.b.a.q_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileChoiceLocationActivityJava extends BaseActivityJava {
    public static final String TAG = ProfileChoiceLocationActivityJava.class.getSimpleName();
    public ActivityProfileChoiceCountryBinding binding;
    public CountryAdapter adapter;
    public ArrayList<LocalGeoSubProvinceModel> provinceList;
    public ArrayList<LocalGeoSubProvinceModel> locationList;
    public ArrayList<LocalGeoSubProvinceModel> otherCountryList;

    public String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public String[] selectedLocation;

    public q_2 currentLocationSection;
    public q_2 overseasSection;


    /**
     * Starts the screen with no extras; its result comes back only as a posted event.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, ProfileChoiceLocationActivityJava.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with p.d.a.c.b().c(this) in onDestroy; onEventChoiceLocationSelected depends on
        // this call.
        p.d.a.c.b().b(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile_choice_country);
        binding.topActionBar.setTitleText("国家与地区");
        binding.topActionBar.setOnClickListenerBack(v -> {
            finish();
        });

        // 初始化配置
        d.o.c.a.c.b builder = d.o.c.a.c.a();
        builder.a(d.o.c.b.b.a.a.a.a(this));
        d.o.c.a.c.a(builder);

        // Code -100 marks this row as the current-location placeholder; the adapter checks it to
        // draw the location icon.
        locationList = new ArrayList<>();
        LocalGeoSubProvinceModel localGeoSubProvinceModel = new LocalGeoSubProvinceModel();
        localGeoSubProvinceModel.setCode(-100);
        localGeoSubProvinceModel.setProvinceName("定位中...");

        locationList.add(localGeoSubProvinceModel);

        otherCountryList = new ArrayList<>();
        LocalGeoSubProvinceModel otherCountryModel = new LocalGeoSubProvinceModel();
        otherCountryModel.setProvinceName("其他国家");
        otherCountryList.add(otherCountryModel);


        // If the asset read throws IOException, this empty list stays in place and the adapter
        // shows no provinces.
        provinceList = new ArrayList<>();
        try {
            InputStreamReader inputReader = new InputStreamReader(getAssets().open("selector_province_city_cn.json"), "UTF-8");

            BufferedReader bufReader = new BufferedReader(inputReader);

            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            // readLine strips line breaks and the lines are joined with no separator, which is
            // harmless for JSON.
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufReader.close();
            inputReader.close();
            provinceList = m_2.a(stringBuilder.toString(), new ProvinceListTypeToken(this).getType());
        } catch (IOException e) {
            Log.w(TAG, e);
        }


        // 设置布局管理器
        binding.indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        binding.indexableLayout.setCompareMode(0);
        adapter = new CountryAdapter(this);
        binding.indexableLayout.setAdapter(adapter);
        adapter.a(provinceList);

        // Every row in every section is a LocalGeoSubProvinceModel, so this cast holds for each
        // list given to the adapter.
        adapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            Log.d(TAG, "OnItemContentClickListener : " + entity.toString() + "  currentPosition : " + currentPosition);
            LocalGeoSubProvinceModel provinceEntity = (LocalGeoSubProvinceModel) entity;
            // Position 1 is taken as the current-location row and position 3 as the
            // other-countries row. The checks go by position only, so adding or reordering
            // sections or header rows changes which rows they catch.
            if (currentPosition == 1) {
                // selectedLocation is read as country, province and city at indexes 0, 1 and 2, so
                // when it is set it needs at least three entries.
                if (selectedLocation != null) {

                    LocalGeoSubCountryModel countryModel = new LocalGeoSubCountryModel();
                    countryModel.setCountryName(selectedLocation[0]);

                    LocalGeoSubProvinceModel provinceModel = new LocalGeoSubProvinceModel();
                    provinceModel.setProvinceName(selectedLocation[1]);

                    LocalGeoSubCityModel cityModel = new LocalGeoSubCityModel();
                    cityModel.setName(selectedLocation[2]);

                    LocalGeoModel localGeoModel = new LocalGeoModel();
                    localGeoModel.setCountry(countryModel);
                    localGeoModel.setProvince(provinceModel);
                    localGeoModel.setCity(cityModel);

                    EventLocationGeoChoice event = new EventLocationGeoChoice();
                    event.setGeo(localGeoModel);
                    p.d.a.c.b().a(event);
                    this.finish();
                } else {
                    ToastUtils.show("定位失败，请选择位置信息");
                }
            } else if (currentPosition == 3) {//选择的其他国家
                ProfileChoiceLocationSecondCountryActivityJava.start((Context) this);
            } else {
                // 选择的国内省份
                if (h.a(provinceEntity.getCityList())) {
                    LocalGeoSubCountryModel countryModel = new LocalGeoSubCountryModel();
                    countryModel.setCountryName("中国");

                    LocalGeoSubProvinceModel provinceModel = new LocalGeoSubProvinceModel();
                    provinceModel.setProvinceName(provinceEntity.getProvinceName());

                    LocalGeoSubCityModel cityModel = new LocalGeoSubCityModel();
                    // A province-only pick still sends a city model, with a null name, rather than
                    // no city at all.
                    cityModel.setName(null);

                    LocalGeoModel localGeoModel = new LocalGeoModel();
                    localGeoModel.setCountry(countryModel);
                    localGeoModel.setProvince(provinceModel);
                    localGeoModel.setCity(cityModel);

                    EventLocationGeoChoice event = new EventLocationGeoChoice();
                    event.setGeo(localGeoModel);
                    p.d.a.c.b().a(event);

                    this.finish();

                } else {
                    ProfileChoiceLocationSecondCityActivityJava.start(this, provinceEntity.getProvinceName(), provinceEntity.getCityList());
                }
            }
        });
        // 设置数据
        binding.indexableLayout.a();
        overseasSection = new q_2<>(adapter, "*", "海外", otherCountryList);
        binding.indexableLayout.a(overseasSection);
        currentLocationSection = new q_2<>(adapter, "*", "当前位置", locationList);
        binding.indexableLayout.a(currentLocationSection);

        requestLocationPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        p.d.a.c.b().c(this);
    }

    /**
     * Closes this screen for any EventLocationGeoChoice delivered on the main thread, including
     * the ones this activity posts just before it calls finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChoiceLocationSelected(EventLocationGeoChoice event) {
        finish();
    }


    /**
     * Builds a permission request for fine and coarse location and fills three callbacks: b_3
     * shows a rationale dialog, c starts the location lookup, and d_4 handles a refusal. Every
     * cancel button calls this method again, so the user is asked again rather than let out of the
     * flow.
     */
    public final void requestLocationPermission() {
        d.b0.a.k.i.a runtime = ((d.b0.a.c) d.b0.a.b.a(this)).a();
        g request = ((d.b0.a.k.h) runtime).a(locationPermissions);
        d_2<List> rationale = (context, permissions, executor) -> {
            Log.d(TAG, "rationale : " + permissions);
            new AlertDialog.Builder(context)
                    .setTitle("权限申请")
                    .setMessage("这里需要申请" + (String) permissions.get(0))
                    .setPositiveButton("好的", (dialog, which) -> ((d.b0.a.k.e) executor).a())
                    .setNegativeButton("取消", (dialog, which) -> {
                        requestLocationPermission();
                    })
                    .create()
                    .show();
        };
        d.b0.a.k.a permissionRequest = (d.b0.a.k.a) request;
        permissionRequest.b_3 = rationale;
        permissionRequest.c = permissions -> {

            i.a.a.h.b collectOption = new i.a.a.h.b();
            i.a.a.e locationClient = new i.a.a.e(this, collectOption, true, null);
            i.a.a.g.e.b locationSession = new i.a.a.g.e.b(locationClient.a_4);
            i.a.a.e.b locationRequest = new i.a.a.e.b(locationClient, locationSession);
            locationRequest.start(new LocationCallback(this));

            // Clears any pending messages first, so repeated runs of this callback leave a single
            // timeout instead of stacked ones.
            handler.removeCallbacksAndMessages(null);
            // 10 秒后执行超时处理
            handler.postDelayed(new LocationTimeoutTask(this), 10 * 1000);

        };
        permissionRequest.d_4 = permissions -> {
            // When this flag is true, the dialog offers the app's settings page instead of simply
            // asking again.
            boolean hasAlwaysDeniedFlag = d.b0.a.b.a(this, permissions);
            if (hasAlwaysDeniedFlag) {
                Log.d(TAG, "hasAlwaysDeniedPermission : " + permissions);
                new AlertDialog.Builder(this)
                        .setTitle("权限获取失败")
                        .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                        .setPositiveButton("好的", (dialog, which) -> {

                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // Builds a "package:" URI from g0.a()'s package name, which the
                            // details-settings action needs to open this app's page.
                            Uri uri = Uri.fromParts("package", g0.a().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            requestLocationPermission();
                        })
                        .create()
                        .show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("开启权限说什么才能正常使用哦")
                        .setMessage("开启权限说什么才能正常使用哦")
                        .setPositiveButton("好的", (dialog, which) -> {

                            requestLocationPermission();
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            requestLocationPermission();
                        })
                        .create()
                        .show();
            }
        };
        // Nothing is requested until start() runs, so all three callbacks must be set before this
        // line.
        permissionRequest.start();
    }


    /**
     * Supplies two kinds of views: b and the String binder make and fill header rows from the
     * sidebar layout, while a(ViewGroup) and the entity binder make and fill content rows.
     */
    public class CountryAdapter extends m.b.a.d_2 {
        public LayoutInflater inflater;

        public CountryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder b(ViewGroup parent) {
            final View indexView = inflater.inflate(R.layout.view_indexable_layout_sidebar, parent, false);
            return new SidebarViewHolder(indexView);

        }

        @Override
        public RecyclerView.ViewHolder a(ViewGroup parent) {
            final View countryView = inflater.inflate(R.layout.view_indexable_layout_country, parent, false);
            return new CountryViewHolder(countryView);
        }

        @Override
        public void a(RecyclerView.ViewHolder holder, String string) {
            final SidebarViewHolder indexHolder = (SidebarViewHolder) holder;
            indexHolder.titleView.setText(string);
        }

        @Override
        public void a(RecyclerView.ViewHolder holder, m.b.a.e entity) {
            final LocalGeoSubProvinceModel localGeoSubProvinceModel = (LocalGeoSubProvinceModel) entity;
            final CountryViewHolder nameHolder = (CountryViewHolder) holder;
            nameHolder.nameView.setText(localGeoSubProvinceModel.getProvinceName());
            // Shows the arrow only for provinces that fail the h.a test on their city list, the
            // same rows the click handler sends to the city screen.
            nameHolder.arrowView.setVisibility(h.a(localGeoSubProvinceModel.getCityList()) ? View.GONE : View.VISIBLE);

            if (localGeoSubProvinceModel.getCode() == -100) {
                nameHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(
                        getDrawable(R.drawable.ic_location),
                        null, null, null
                );
                nameHolder.nameView.setCompoundDrawablePadding(w.a(10.0F));
            } else {
                // Clears the drawables because view holders are recycled: a holder last used for
                // the -100 row would otherwise keep its location icon.
                nameHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null, null, null
                );
            }

        }

        public class CountryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView arrowView;

            public CountryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                arrowView = itemView.findViewById(R.id.iv_arrow);
            }
        }

        public class SidebarViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public SidebarViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_tittle);
            }
        }
    }
}
