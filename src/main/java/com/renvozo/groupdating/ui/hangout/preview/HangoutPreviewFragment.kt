/*
 * Shows one hangout's details from values stored in the fragment's arguments Bundle. `newInstance`
 * writes each value under its key constant, using null or -1 for "absent", and `fromHangout` maps
 * a `HangoutBean` onto it. The lazy properties read the values back with the same sentinels as
 * defaults. `initView` fills the binding and hides each section whose value is absent, pins a
 * fixed marker map, lists the team with the creator first and sets up the image banner. The map
 * view's lifecycle is kept in step by forwarding the fragment's own callbacks to it.
 */
package com.renvozo.groupdating.ui.hangout.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.FragmentHangoutPreviewBinding
import com.renvozo.groupdating.libcore.base.BaseVMFragment
import com.renvozo.groupdating.model.bean.Buyer
import com.renvozo.groupdating.model.bean.HangoutBean
import com.renvozo.groupdating.model.bean.TeamInfoBean
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import ui.hangout.preview.listeners.BannerClickListener
import ui.hangout.preview.listeners.MapClickListener
import ui.hangout.preview.listeners.PreviewUserClickListener

/**
 * 显示出游详情页面的 Fragment。
 */
class HangoutPreviewFragment :
    BaseVMFragment<FragmentHangoutPreviewBinding>(R.layout.fragment_hangout_preview) {

    /**
     * Each argument property is read lazily on first access; `requireArguments` throws if the
     * fragment has no arguments, which `newInstance` always supplies.
     */
    private val name: String? by lazy {
        requireArguments().getString(KEY_NAME)
    }

    private val place: String? by lazy {
        requireArguments().getString(KEY_PLACE)
    }

    val address: String? by lazy {
        requireArguments().getString(KEY_ADDRESS)
    }

    private val explain: String? by lazy {
        requireArguments().getString(KEY_EXPLAIN)
    }

    private val images: List<String>? by lazy {
        requireArguments().getStringArray(KEY_IMAGES)?.asList()
    }

    /**
     * -1 means "no time" and matches the default `newInstance` writes, so a missing key and an
     * explicit -1 behave the same.
     */
    private val dateTime: Long by lazy {
        requireArguments().getLong(KEY_DATE_TIME, -1L)
    }

    private val createUid: Long by lazy {
        requireArguments().getLong(KEY_CREATE_UID, -1L)
    }

    val longitude: String? by lazy {
        requireArguments().getString(KEY_LONGITUDE)
    }

    val latitude: String? by lazy {
        requireArguments().getString(KEY_LATITUDE)
    }

    private val team: TeamInfoBean? by lazy {
        // A null entry stays null through this nullable cast; a stored value of another type would
        // throw `ClassCastException`.
        requireArguments().getSerializable(KEY_TEAM) as TeamInfoBean?
    }

    private val buyer: Int by lazy {
        requireArguments().getInt(KEY_BUYER, -1)
    }

    override fun initView() {
        binding.poiText = name
        // `address` fills the `dateText`/`dateView` slot. Each of these four text sections is
        // filled and shown only when its value is present, otherwise set to GONE so it takes no
        // space.
        if (address != null) {
            binding.dateText = address
            binding.dateView.visibility = View.VISIBLE
        } else {
            binding.dateView.visibility = View.GONE
        }
        if (explain != null) {
            binding.buyerText = explain
            binding.buyerView.visibility = View.VISIBLE
        } else {
            binding.buyerView.visibility = View.GONE
        }
        if (dateTime != -1L) {
            binding.titleText = HangoutViewModel.createDateFormat().format(dateTime)
            binding.titleView.visibility = View.VISIBLE
        } else {
            binding.titleView.visibility = View.GONE
        }
        // -1 means no rule was given; any other code is turned into display text by
        // `Buyer.getText`.
        if (buyer != -1) {
            binding.subtitleText = Buyer.getText(buyer, resources)
            binding.subtitleView.visibility = View.VISIBLE
        } else {
            binding.subtitleView.visibility = View.GONE
        }
        if (longitude != null && latitude != null) {
            binding.mapCard.visibility = View.VISIBLE
            binding.mapTitle.visibility = View.VISIBLE
            val position = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
            binding.mapView.map.addMarker(MarkerOptions().position(position))
            // Centres the camera on the marker at zoom 17, with no tilt and no rotation.
            binding.mapView.map.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        position,
                        17f,
                        0f,
                        0f
                    )
                )
            )
            // With gestures and zoom buttons off, the map stays fixed on the marker; taps go only
            // to `MapClickListener`.
            binding.mapView.map.uiSettings.setAllGesturesEnabled(false)
            binding.mapView.map.uiSettings.isZoomControlsEnabled = false
            binding.mapView.map.setOnMapClickListener(MapClickListener(this))
        } else {
            binding.mapCard.visibility = View.GONE
            binding.mapTitle.visibility = View.GONE
        }
        val users = team?.userList
        val createUid = createUid
        // The team section needs a known creator and at least one member; otherwise both its title
        // and list are hidden.
        if (createUid != -1L && users != null && users.isNotEmpty()) {
            if (users.size > 1) {
                // Sorts `userList` in place, so the team bean's own list is reordered too. The
                // sort is stable: members [A, B, C] with creator C become [C, A, B].
                users.sortWith(HangoutPreviewFragment.CreatorFirstComparator(createUid))
            }
            binding.teamTitle.visibility = View.VISIBLE
            binding.teamAvatarList.visibility = View.VISIBLE
            binding.teamAvatarList.layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
            // The adapter and the click listener share the same sorted list instance.
            val adapter = HangoutPreviewTeamAdapter(users, createUid)
            adapter.setOnItemClickListener(PreviewUserClickListener(users, this))
            binding.teamAvatarList.adapter = adapter
        } else {
            binding.teamTitle.visibility = View.GONE
            binding.teamAvatarList.visibility = View.GONE
        }
        val urls = images
        // The banner is initialised only when an image array was passed.
        if (urls != null) {
            val banner = binding.banner
            val indicator = binding.bannerIndicator
            banner.init(requireActivity(), indicator, urls)
            banner.setOnBannerListener(BannerClickListener(this, urls))
        }
        // The calendar reuses the same -1 check as the title, so the two are shown or hidden
        // together.
        if (dateTime != -1L) {
            binding.calendarView.visibility = View.VISIBLE
            binding.calendarView.setDateTime(dateTime)
        } else {
            binding.calendarView.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // AMap's `MapView` needs its lifecycle callbacks forwarded. It gets `onCreate` with the
        // saved state here, and the overrides below forward `onResume`, `onPause`,
        // `onSaveInstanceState` and `onDestroy`.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding.mapView.onCreate(savedInstanceState)
        return view
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map is destroyed with the fragment's view, since it belongs to that view rather than
        // to the fragment instance.
        binding.mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    companion object {

        /**
         * 从指定的 [hangout] 和 [team] 中创建一个 [HangoutPreviewFragment] 实例。
         */
        fun fromHangout(hangout: HangoutBean, team: TeamInfoBean?, createUid: Long): HangoutPreviewFragment {
            // A null `startTime` or `buyer` becomes -1 so it lands on the same "absent" sentinel;
            // latitude is taken from the bean's `latitudes` field.
            return newInstance(
                name = hangout.name,
                place = hangout.place,
                address = hangout.address,
                explain = hangout.explain,
                dateTime = hangout.startTime ?: -1L,
                images = hangout.pic?.toTypedArray(),
                longitude = hangout.longitude,
                latitude = hangout.latitudes,
                team = team,
                createUid = createUid,
                buyer = hangout.buyer ?: -1
            )
        }

        /**
         * 创建一个 [HangoutPreviewFragment] 实例。
         *
         * @param name 出游名称。
         * @param place 出游 POI。
         * @param address 出游地点。
         * @param explain 出游说明。
         * @param images 出游相关图片。
         * @param dateTime 出游时间。
         * @param longitude 经度。
         * @param latitude 纬度。
         * @param team 出游关联的组队。
         * @param createUid 出游创建者 ID。
         * @param buyer 买单规则。
         */
        fun newInstance(
            name: String? = null,
            place: String? = null,
            address: String? = null,
            explain: String? = null,
            images: Array<String>? = null,
            dateTime: Long = -1L,
            longitude: String? = null,
            latitude: String? = null,
            team: TeamInfoBean? = null,
            createUid: Long = -1L,
            buyer: Int = -1
        ): HangoutPreviewFragment {
            // The defaults match the read-side defaults, so any parameter left out ends up hidden
            // in `initView`.
            return HangoutPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_NAME, name)
                    putString(KEY_PLACE, place)
                    putString(KEY_ADDRESS, address)
                    putString(KEY_EXPLAIN, explain)
                    putStringArray(KEY_IMAGES, images)
                    putLong(KEY_DATE_TIME, dateTime)
                    putString(KEY_LONGITUDE, longitude)
                    putString(KEY_LATITUDE, latitude)
                    putSerializable(KEY_TEAM, team)
                    putLong(KEY_CREATE_UID, createUid)
                    putInt(KEY_BUYER, buyer)
                }
            }
        }

        /**
         * These keys are shared by `newInstance` and the lazy readers; both sides must use the
         * same constant.
         */
        private const val KEY_NAME = "name"
        private const val KEY_PLACE = "place"
        private const val KEY_ADDRESS = "address"
        private const val KEY_EXPLAIN = "explain"
        private const val KEY_IMAGES = "images"
        private const val KEY_DATE_TIME = "date_time"
        private const val KEY_CREATE_UID = "create_uid"
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_TEAM = "team"
        private const val KEY_BUYER = "buyer"
    }

    /**
     * Orders the creator, matched by uid, ahead of all other members and treats everyone else as
     * equal.
     */
    private class CreatorFirstComparator(private val createUid: Long) : Comparator<UserBean> {

        override fun compare(o1: UserBean, o2: UserBean): Int {
            // `compareValues` puts false before true, so the arguments are swapped. With o1 as
            // creator and o2 not, `compareValues(false, true)` gives -1 and the creator sorts
            // first; two non-creators give 0.
            return compareValues(o2.uid == createUid, o1.uid == createUid)
        }
    }
}
