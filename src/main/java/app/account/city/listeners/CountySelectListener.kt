/*
 * When a county row is tapped, publishes the full place, combining the country, province and city
 * stored by earlier taps with the tapped county.
 */
package app.account.city.listeners

import android.view.View
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.city.viewmodel.ChooseCityViewModel

internal class CountySelectListener(
    private val adapter: ChooseCityViewModel.AddressAdapter,
    private val county: AccountSdkPlace.County
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.viewModel.placeLiveData.value = AccountSdkPlace(
            adapter.viewModel.country, adapter.viewModel.province, adapter.viewModel.city, county
        )
    }
}
