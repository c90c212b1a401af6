/*
 * Wires the app's view models and repositories into Koin dependency injection. View model
 * definitions pull their constructor arguments from the shared graph through get(), so they rely
 * on definitions declared in repositoryModule. Repositories and the BillboardApi service are
 * singletons, so every consumer in one Koin container shares the same instance.
 */
package com.renvozo.manhattan.di

import com.renvozo.manhattan.model.api.RetrofitClient
import com.renvozo.manhattan.model.repository.BannerRepository
import com.renvozo.manhattan.model.repository.BillboardRepository
import com.renvozo.manhattan.model.repository.BonusRepository
import com.renvozo.manhattan.model.repository.ClassifyRepository
import com.renvozo.manhattan.model.repository.ConfigRepository
import com.renvozo.manhattan.model.repository.EmojiRepository
import com.renvozo.manhattan.model.repository.FriendShipFollowFansListRepository
import com.renvozo.manhattan.model.repository.FriendShipFollowUnFollowRepository
import com.renvozo.manhattan.model.repository.InvitationRepository
import com.renvozo.manhattan.model.repository.MusicRepository
import com.renvozo.manhattan.model.repository.NotificationRepository
import com.renvozo.manhattan.model.repository.SearchRepository
import com.renvozo.manhattan.model.repository.TimRepository
import com.renvozo.manhattan.model.repository.TopicRepository
import com.renvozo.manhattan.model.repository.UserRepository
import com.renvozo.manhattan.model.repository.ZitiaoRepository
import com.renvozo.manhattan.model.repository.ZitiaoXtoolRepository
import com.renvozo.manhattan.viewmodel.*
import network.api.base.service.billboard.BillboardApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin's viewModel DSL ties each instance to its ViewModelStoreOwner, so it outlives configuration
 * changes but is not shared between different owners.
 */
val viewModelModule = module {
    viewModel { MainViewModel(get()) }
    viewModel { ZitiaoXtoolViewModel(get()) }
    viewModel { UserViewModel(get()) }
    viewModel { FriendShipFollowUnFollowViewModel(get()) }
    viewModel { FriendShipFollowFansListViewModel(get()) }
    viewModel { EmojiViewModel(get()) }
    // Each get() resolves by the type of its constructor parameter position, so two get() calls
    // fetch two different dependencies.
    viewModel { ClassifyViewModel(get(), get()) }
    viewModel { BannerViewModel(get()) }
    viewModel { TimViewModel(get()) }
    viewModel { TopicViewModel(get(), get()) }
    viewModel { NotificationsViewModel(get()) }
    viewModel { ConfigViewModel(get()) }
    viewModel { BillboardViewModel(get()) }
    viewModel { BonusViewModel(get()) }
    viewModel { SearchViewModel(get()) }
    viewModel { ZiTiaoViewModel(get(), get()) }
}

/**
 * A single is built lazily on first request and then reused for the life of the container.
 */
val repositoryModule = module {
    // Retrofit-backed API service shared by the repositories
    single { RetrofitClient.instance.createService(BillboardApi::class.java) }
    // Repositories are built with no arguments, so Koin injects nothing into them here.
    single { InvitationRepository() }
    single { NotificationRepository() }
    single { BillboardRepository() }
    single { FriendShipFollowUnFollowRepository() }
    single { FriendShipFollowFansListRepository() }
    single { BonusRepository() }
    single { ClassifyRepository() }
    single { SearchRepository() }
    single { UserRepository() }
    single { ZitiaoRepository() }
    single { ZitiaoXtoolRepository() }
    single { ConfigRepository() }
    single { TopicRepository() }
    single { EmojiRepository() }
    single { BannerRepository() }
    single { TimRepository() }
    single { MusicRepository() }
}

/**
 * Loading both modules together lets each get() in viewModelModule find repositoryModule's
 * definitions; a missing type fails only when that view model is first requested.
 */
val modules = listOf(viewModelModule, repositoryModule)
