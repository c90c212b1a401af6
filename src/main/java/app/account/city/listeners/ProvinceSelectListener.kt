/*
 * Handles a tap on a province row. It moves the list one or two levels down, or, for a province
 * with no cities, publishes a place made of the stored country and that province.
 */
package app.account.city.listeners

import android.view.View
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.city.viewmodel.ChooseCityViewModel

/**
 * 省级列表item点击处理 ：1、点击item，如果有下级，展开下级；2、如果无下级，则回传所选地区
 */
internal class ProvinceSelectListener(
    private val adapter: ChooseCityViewModel.AddressAdapter,
    private val province: AccountSdkPlace.Province
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (province.cities?.isNotEmpty()==true){
            adapter.viewModel.province = province
            // With exactly one city that has counties, the city level is skipped. The city is
            // stored so that a later county tap can include it in the published place.
            if (province.cities.size==1){//只有一个，默认下个界面选中该下级
                if (province.cities[0].counties?.isNotEmpty()==true){//直接进入区县列表
                    //处理区县列表
                    adapter.viewModel.city = province.cities[0]
                    adapter.items = province.cities[0].counties
                    adapter.notifyDataSetChanged()
                }else{//只有一个城市，没有区县
                    // A single city without counties is still listed, so the user taps it and
                    // CitySelectListener publishes it.
                    adapter.items = province.cities
                    adapter.notifyDataSetChanged()
                }
            }else{
                //处理市级列表
                adapter.items = province.cities
                adapter.notifyDataSetChanged()
            }
        }else{
            adapter.viewModel.placeLiveData.value = AccountSdkPlace(
                adapter.viewModel.country, province, null
            )
        }
    }
}
