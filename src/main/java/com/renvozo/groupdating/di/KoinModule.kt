/*
 * Declares the Koin dependency graph: one module builds each screen's view model, and the other
 * registers the API service and the repositories as singletons. Each get() is resolved by the
 * constructor parameter's type when the view model is first created, so both modules must be
 * loaded before any view model is requested.
 */
package com.renvozo.groupdating.di

import app.api.ApiClient
import com.renvozo.groupdating.model.repository.EmojiRepository
import com.renvozo.groupdating.model.repository.HangoutRepository
import com.renvozo.groupdating.model.repository.LocationRepository
import com.renvozo.groupdating.model.repository.PoiRepository
import com.renvozo.groupdating.model.repository.RecommendRepository
import com.renvozo.groupdating.model.repository.TeamRepository
import com.renvozo.groupdating.model.repository.TimRepository
import com.renvozo.groupdating.model.repository.UserRepository
import com.renvozo.groupdating.ui.chat.GroupViewModel
import com.renvozo.groupdating.ui.conversation.ConversationViewModel
import com.renvozo.groupdating.ui.emoji.EmojiViewModel
import com.renvozo.groupdating.ui.hangout.HangoutViewModel
import com.renvozo.groupdating.ui.home.MainViewModel
import com.renvozo.groupdating.ui.match.MatchViewModel
import com.renvozo.groupdating.ui.match.balance.MatchBalanceViewModel
import com.renvozo.groupdating.ui.poi.PoiViewModel
import com.renvozo.groupdating.ui.profile.UserViewModel
import com.renvozo.groupdating.ui.team.TeamViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Definitions declared with viewModel are bound to the Android ViewModel owner, so an owner gets
 * the same instance back across configuration changes.
 */
val viewModelModule = module {
    viewModel { MainViewModel(get()) }
    viewModel { UserViewModel(get()) }
    viewModel { MatchViewModel(get()) }
    viewModel { TeamViewModel(get(), get()) }
    // GroupViewModel takes no constructor dependencies.
    viewModel { GroupViewModel() }
    viewModel { ConversationViewModel(get()) }
    // Each get() resolves one constructor argument from loaded definitions by its type; a type
    // with no definition fails only when the view model is created.
    viewModel { MatchBalanceViewModel(get(), get(), get()) }
    viewModel { EmojiViewModel(get()) }
    viewModel { HangoutViewModel(get(), get(), get()) }
    viewModel { PoiViewModel(get(), get()) }
}

val repositoryModule = module {
    // As a single, getService() runs at most once, on first request, and all consumers share that
    // service.
    single { ApiClient.getService() }
    // The repositories are built with no arguments, so Koin does not pass them the ApiClient
    // service.
    single { TimRepository() }
    single { UserRepository() }
    single { TeamRepository() }
    single { LocationRepository() }
    single { RecommendRepository() }
    single { EmojiRepository() }
    single { HangoutRepository() }
    single { PoiRepository() }
}

/**
 * Combines both modules so they can be loaded together.
 */
val allModules = listOf(viewModelModule, repositoryModule)
