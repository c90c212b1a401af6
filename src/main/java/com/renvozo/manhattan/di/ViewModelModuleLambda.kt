package com.renvozo.manhattan.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/** Registers every view model of the app as a factory definition. */
class ViewModelModuleLambda : (Module) -> Unit {
    /**
     * Runs once per module load and adds one view-model definition for each listed view model. The
     * definitions are independent of each other, and their order only sets the sequence in which
     * they are added. Each is resolved by its class alone (no qualifier), so no class here may be
     * listed twice; its *ViewModelDefinition builds it with the repositories it takes.
     */
    override fun invoke(moduleDefinition: Module) {
        moduleDefinition.viewModel(definition = GeneralFollowUnFollowViewModelDefinition)
        moduleDefinition.viewModel(definition = GeneralFollowFansListViewModelDefinition)
        moduleDefinition.viewModel(definition = InvitationViewModelDefinition)
        moduleDefinition.viewModel(definition = BillboardViewModelDefinition)
        moduleDefinition.viewModel(definition = BonusViewModelDefinition)
        moduleDefinition.viewModel(definition = UserChampionViewModelDefinition)
        moduleDefinition.viewModel(definition = UserTimConversationViewModelDefinition)
        moduleDefinition.viewModel(definition = MainVariousViewModelDefinition)
        moduleDefinition.viewModel(definition = NotificationDetailViewModelDefinition)
        moduleDefinition.viewModel(definition = AccountEditViewModelDefinition)
        moduleDefinition.viewModel(definition = MusicViewModelDefinition)
        moduleDefinition.viewModel(definition = ChatViewModelDefinition)
        moduleDefinition.viewModel(definition = UserPickViewModelDefinition)
        moduleDefinition.viewModel(definition = MainViewModelDefinition)
        moduleDefinition.viewModel(definition = UserHomePagerViewModelDefinition)
        moduleDefinition.viewModel(definition = ZitiaoEditViewModelDefinition)
        moduleDefinition.viewModel(definition = ZitiaoSelectViewModelDefinition)
        moduleDefinition.viewModel(definition = ZitiaoSelectSortViewModelDefinition)
        moduleDefinition.viewModel(definition = EmojiViewModelDefinition)
        moduleDefinition.viewModel(definition = GeneralLikeDislikeViewModelDefinition)
        moduleDefinition.viewModel(definition = NotificationViewModelDefinition)
        moduleDefinition.viewModel(definition = SearchViewModelDefinition)
        moduleDefinition.viewModel(definition = ProfileViewModelDefinition)
        moduleDefinition.viewModel(definition = ZitiaoDetailsViewModelDefinition)
        moduleDefinition.viewModel(definition = ZitiaoPublishViewModelDefinition)
        moduleDefinition.viewModel(definition = StartupViewModelDefinition)
        moduleDefinition.viewModel(definition = RankingUserViewModelDefinition)
    }

    companion object {
        @JvmField
        val INSTANCE = ViewModelModuleLambda()
    }
}
