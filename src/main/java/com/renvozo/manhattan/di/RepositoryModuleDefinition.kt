/*
 * Registers the repositories and one API service as Koin singletons, so each get() for these types
 * elsewhere receives a shared instance. Each single is created lazily on its first request and
 * then reused for the container's lifetime. The repositories are built with no arguments, so none
 * of them draws on other definitions, and the order of registration does not affect how they are
 * constructed. The BillboardApi binding builds nothing itself: it hands out whatever
 * RetrofitClient.service returns on first resolution.
 */
package com.renvozo.manhattan.di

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
import com.renvozo.manhattan.kt.model.repository.RankingRepository
import app.base.core.network.api.BillboardApi
import com.renvozo.manhattan.model.api.RetrofitClient
import org.koin.core.module.Module

/**
 * Typed as a Module receiver lambda, which is the shape Koin's module builder accepts. Each single
 * binds its explicit type argument, so a ViewModel definition that calls get() for, say,
 * UserRepository is given this one instance.
 */
val RepositoryModuleDefinition: Module.() -> Unit = {

    single<BillboardApi> { RetrofitClient.service }
    single<InvitationRepository> { InvitationRepository() }
    single<NotificationRepository> { NotificationRepository() }
    single<BillboardRepository> { BillboardRepository() }
    single<RankingRepository> { RankingRepository() }
    single<FriendShipFollowUnFollowRepository> { FriendShipFollowUnFollowRepository() }
    single<FriendShipFollowFansListRepository> { FriendShipFollowFansListRepository() }
    single<BonusRepository> { BonusRepository() }
    single<ClassifyRepository> { ClassifyRepository() }
    single<SearchRepository> { SearchRepository() }
    single<UserRepository> { UserRepository() }
    single<ZitiaoRepository> { ZitiaoRepository() }
    single<ZitiaoXtoolRepository> { ZitiaoXtoolRepository() }
    single<ConfigRepository> { ConfigRepository() }
    single<TopicRepository> { TopicRepository() }
    single<EmojiRepository> { EmojiRepository() }
    single<BannerRepository> { BannerRepository() }
    single<TimRepository> { TimRepository() }
    single<MusicRepository> { MusicRepository() }

}
