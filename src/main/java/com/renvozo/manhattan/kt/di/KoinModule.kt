/*
 * Wires the app's dependency graph with Koin: view models are built on request, and repositories
 * plus one Retrofit-built API service are kept as singletons. Each view model's constructor
 * arguments are found by type, at creation time, among the definitions loaded together through
 * koinModules.
 */
package com.renvozo.manhattan.kt.di

import app.data.remote.api.service.http.ApiService
import com.renvozo.manhattan.kt.model.api.RetrofitClient
import com.renvozo.manhattan.kt.model.repository.BonusRepository
import com.renvozo.manhattan.kt.model.repository.FriendShipFollowFansListRepository
import com.renvozo.manhattan.kt.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.kt.model.repository.InvitationRepository
import com.renvozo.manhattan.kt.model.repository.NotificationRepository
import com.renvozo.manhattan.kt.model.repository.RankingRepository
import com.renvozo.manhattan.kt.model.repository.RecommendRepository
import com.renvozo.manhattan.kt.model.repository.SearchRepository
import com.renvozo.manhattan.kt.model.repository.UserRepository
import com.renvozo.manhattan.kt.model.repository.ZitiaoRepository
import com.renvozo.manhattan.kt.ui.account.AccountEditViewModel
import com.renvozo.manhattan.kt.ui.bonus.BonusViewModel
import com.renvozo.manhattan.kt.ui.home.MainViewModel
import com.renvozo.manhattan.kt.ui.notification.NotificationDetailViewModel
import com.renvozo.manhattan.kt.ui.notification.NotificationViewModel
import com.renvozo.manhattan.kt.ui.rank.RankingViewModel
import com.renvozo.manhattan.kt.ui.rank.user.RankingUserViewModel
import com.renvozo.manhattan.kt.ui.recommend.RecommendViewModel
import com.renvozo.manhattan.kt.ui.search.SearchViewModel
import com.renvozo.manhattan.kt.ui.startup.StartupViewModel
import com.renvozo.manhattan.kt.ui.user.ProfileViewModel
import com.renvozo.manhattan.kt.ui.user.UserHomePagerViewModel
import com.renvozo.manhattan.kt.vm.FriendShipFollowFansListViewModel
import com.renvozo.manhattan.kt.vm.FriendShipFollowUnFollowViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * A viewModel definition makes a new instance whenever the Android ViewModel store asks for one,
 * so each owning screen keeps its own; each get() is matched against registered definitions by the
 * parameter's type.
 */
val viewModelModule = module {
    viewModel { StartupViewModel(get()) }
    viewModel { NotificationViewModel(get()) }
    viewModel { NotificationDetailViewModel(get()) }
    viewModel { MainViewModel(get()) }
    // Each get() resolves on its own by parameter type, so both types need a definition in a
    // loaded module or creation fails.
    viewModel { RankingViewModel(get(), get()) }
    viewModel { RankingUserViewModel(get()) }
    viewModel { FriendShipFollowUnFollowViewModel(get()) }
    viewModel { FriendShipFollowFansListViewModel(get()) }
    viewModel { BonusViewModel(get()) }
    viewModel { RecommendViewModel(get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { AccountEditViewModel(get()) }
    viewModel { ProfileViewModel(get(), get()) }
    viewModel { UserHomePagerViewModel(get(), get()) }
}

/**
 * single definitions are built lazily on the first request and then reused, so all view models
 * asking for the same type share one instance.
 */
val repositoryModule = module {
    // API service instance built by the shared Retrofit client
    single { RetrofitClient.instance.create(ApiService::class.java) }

    // These repositories take no constructor arguments, so this module passes none of its other
    // definitions, such as the API service, into them.
    single { InvitationRepository() }
    single { NotificationRepository() }
    single { RankingRepository() }
    single { FriendShipFollowUnFollowRepository() }
    single { FriendShipFollowFansListRepository() }
    single { BonusRepository() }
    single { RecommendRepository() }
    single { SearchRepository() }
    single { UserRepository() }
    single { ZitiaoRepository() }
}

/**
 * Both modules must be loaded together, since view model definitions depend on types defined only
 * in the repository module.
 */
val koinModules = listOf(
    viewModelModule,
    repositoryModule
)
