package com.renvozo.manhattan.di

import com.renvozo.manhattan.ui.account.AccountEditViewModel
import com.renvozo.manhattan.ui.billboard.BillboardViewModel
import com.renvozo.manhattan.ui.bonus.BonusViewModel
import com.renvozo.manhattan.ui.common.vm.GeneralFollowFansListViewModel
import com.renvozo.manhattan.ui.common.vm.GeneralFollowUnFollowViewModel
import com.renvozo.manhattan.ui.common.vm.GeneralLikeDislikeViewModel
import com.renvozo.manhattan.ui.community.MainVariousViewModel
import com.renvozo.manhattan.ui.emoji.EmojiViewModel
import com.renvozo.manhattan.ui.home.MainViewModel
import com.renvozo.manhattan.ui.im.ChatViewModel
import com.renvozo.manhattan.ui.invitation.InvitationViewModel
import com.renvozo.manhattan.ui.music.MusicViewModel
import com.renvozo.manhattan.ui.notification.NotificationDetailViewModel
import com.renvozo.manhattan.ui.notification.NotificationViewModel
import com.renvozo.manhattan.ui.search.SearchViewModel
import com.renvozo.manhattan.ui.user.userpick.UserPickViewModel
import com.renvozo.manhattan.ui.user.vm.ProfileViewModel
import com.renvozo.manhattan.ui.user.vm.UserChampionViewModel
import com.renvozo.manhattan.ui.user.vm.UserHomePagerViewModel
import com.renvozo.manhattan.ui.user.vm.UserTimConversationViewModel
import com.renvozo.manhattan.ui.vip.ZitiaoDetailsViewModel
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoEditViewModel
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoPublishViewModel
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectSortViewModel
import com.renvozo.manhattan.ui.xtool.vm.ZitiaoSelectViewModel

import f0.f.c.e.b
import f0.f.c.e.c
import f0.f.c.h.a

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind

/** Registers every view model of the app as a factory definition. */
class ViewModelModuleLambda : Lambda<Unit>(1), (a) -> Unit {
    /**
     * Runs once per module load and adds one factory definition for each listed view model. The
     * definitions are independent of each other, and their order only sets the sequence in which
     * they are added.
     */
    override fun invoke(moduleDefinition: a) {
        val definitions = b.a
        val registry = moduleDefinition.a_4
        val options: c = moduleDefinition.a(false, false)
        // This one empty list serves as the secondary-type list of every definition, so each view
        // model is bound only under its own class and never under a supertype or interface.
        val emptyTypes = emptyList<KClass<*>>()
        // Koin's Factory kind makes each lookup build a new instance rather than reuse a shared
        // one. Every definition below uses this same kind.
        var kind: Kind = Kind.Factory

        // A null qualifier means each view model is resolved by its class alone, so no class here
        // may be listed twice. The factory lambda calls the no-argument constructor and ignores
        // the scope and parameters Koin offers, so none of these view models gets injected
        // dependencies. A view model that needs constructor arguments needs its own lambda.
        var definition = BeanDefinition(registry, GeneralLikeDislikeViewModel::class, null, { GeneralLikeDislikeViewModel() }, kind, emptyTypes, options)
        registry.a(definition)
        a0.x.t.a.n.m.c1.a.A0(definition)

        // Each definition reads the registry again and asks for a fresh options value with the
        // same two false flags as the first one. To add a view model, copy one of these blocks
        // whole and change only the class.
        val registry1 = moduleDefinition.a_4
        val options1: c = moduleDefinition.a(false, false)
        val definition1 = BeanDefinition(registry1, GeneralFollowUnFollowViewModel::class, null, { GeneralFollowUnFollowViewModel() }, kind, emptyTypes, options1)
        registry1.a(definition1)
        a0.x.t.a.n.m.c1.a.A0(definition1)

        val registry2 = moduleDefinition.a_4
        val options2: c = moduleDefinition.a(false, false)
        val definition2 = BeanDefinition(registry2, GeneralFollowFansListViewModel::class, null, { GeneralFollowFansListViewModel() }, kind, emptyTypes, options2)
        registry2.a(definition2)
        a0.x.t.a.n.m.c1.a.A0(definition2)

        val registry3 = moduleDefinition.a_4
        val options3: c = moduleDefinition.a(false, false)
        val definition3 = BeanDefinition(registry3, InvitationViewModel::class, null, { InvitationViewModel() }, kind, emptyTypes, options3)
        registry3.a(definition3)
        a0.x.t.a.n.m.c1.a.A0(definition3)

        val registry4 = moduleDefinition.a_4
        val options4: c = moduleDefinition.a(false, false)
        val definition4 = BeanDefinition(registry4, MainViewModel::class, null, { MainViewModel() }, kind, emptyTypes, options4)
        registry4.a(definition4)
        a0.x.t.a.n.m.c1.a.A0(definition4)

        val registry5 = moduleDefinition.a_4
        val options5: c = moduleDefinition.a(false, false)
        val definition5 = BeanDefinition(registry5, BillboardViewModel::class, null, { BillboardViewModel() }, kind, emptyTypes, options5)
        registry5.a(definition5)
        a0.x.t.a.n.m.c1.a.A0(definition5)

        val registry6 = moduleDefinition.a_4
        val options6: c = moduleDefinition.a(false, false)
        val definition6 = BeanDefinition(registry6, BonusViewModel::class, null, { BonusViewModel() }, kind, emptyTypes, options6)
        registry6.a(definition6)
        a0.x.t.a.n.m.c1.a.A0(definition6)

        val registry7 = moduleDefinition.a_4
        val options7: c = moduleDefinition.a(false, false)
        val definition7 = BeanDefinition(registry7, UserChampionViewModel::class, null, { UserChampionViewModel() }, kind, emptyTypes, options7)
        registry7.a(definition7)
        a0.x.t.a.n.m.c1.a.A0(definition7)

        val registry8 = moduleDefinition.a_4
        val options8: c = moduleDefinition.a(false, false)
        val definition8 = BeanDefinition(registry8, UserTimConversationViewModel::class, null, { UserTimConversationViewModel() }, kind, emptyTypes, options8)
        registry8.a(definition8)
        a0.x.t.a.n.m.c1.a.A0(definition8)

        val registry9 = moduleDefinition.a_4
        val options9: c = moduleDefinition.a(false, false)
        val definition9 = BeanDefinition(registry9, MainVariousViewModel::class, null, { MainVariousViewModel() }, kind, emptyTypes, options9)
        registry9.a(definition9)
        a0.x.t.a.n.m.c1.a.A0(definition9)

        val registry10 = moduleDefinition.a_4
        val options10: c = moduleDefinition.a(false, false)
        val definition10 = BeanDefinition(registry10, SearchViewModel::class, null, { SearchViewModel() }, kind, emptyTypes, options10)
        registry10.a(definition10)
        a0.x.t.a.n.m.c1.a.A0(definition10)

        val registry11 = moduleDefinition.a_4
        val options11: c = moduleDefinition.a(false, false)
        val definition11 = BeanDefinition(registry11, NotificationViewModel::class, null, { NotificationViewModel() }, kind, emptyTypes, options11)
        registry11.a(definition11)
        a0.x.t.a.n.m.c1.a.A0(definition11)

        val registry12 = moduleDefinition.a_4
        val options12: c = moduleDefinition.a(false, false)
        val definition12 = BeanDefinition(registry12, NotificationDetailViewModel::class, null, { NotificationDetailViewModel() }, kind, emptyTypes, options12)
        registry12.a(definition12)
        a0.x.t.a.n.m.c1.a.A0(definition12)

        val registry13 = moduleDefinition.a_4
        val options13: c = moduleDefinition.a(false, false)
        val definition13 = BeanDefinition(registry13, ProfileViewModel::class, null, { ProfileViewModel() }, kind, emptyTypes, options13)
        registry13.a(definition13)
        a0.x.t.a.n.m.c1.a.A0(definition13)

        val registry14 = moduleDefinition.a_4
        val options14: c = moduleDefinition.a(false, false)
        val definition14 = BeanDefinition(registry14, AccountEditViewModel::class, null, { AccountEditViewModel() }, kind, emptyTypes, options14)
        registry14.a(definition14)
        a0.x.t.a.n.m.c1.a.A0(definition14)

        val registry15 = moduleDefinition.a_4
        val options15: c = moduleDefinition.a(false, false)
        val definition15 = BeanDefinition(registry15, UserHomePagerViewModel::class, null, { UserHomePagerViewModel() }, kind, emptyTypes, options15)
        registry15.a(definition15)
        a0.x.t.a.n.m.c1.a.A0(definition15)

        val registry16 = moduleDefinition.a_4
        val options16: c = moduleDefinition.a(false, false)
        val definition16 = BeanDefinition(registry16, ZitiaoDetailsViewModel::class, null, { ZitiaoDetailsViewModel() }, kind, emptyTypes, options16)
        registry16.a(definition16)
        a0.x.t.a.n.m.c1.a.A0(definition16)

        val registry17 = moduleDefinition.a_4
        val options17: c = moduleDefinition.a(false, false)
        val definition17 = BeanDefinition(registry17, ZitiaoEditViewModel::class, null, { ZitiaoEditViewModel() }, kind, emptyTypes, options17)
        registry17.a(definition17)
        a0.x.t.a.n.m.c1.a.A0(definition17)

        val registry18 = moduleDefinition.a_4
        val options18: c = moduleDefinition.a(false, false)
        val definition18 = BeanDefinition(registry18, MusicViewModel::class, null, { MusicViewModel() }, kind, emptyTypes, options18)
        registry18.a(definition18)
        a0.x.t.a.n.m.c1.a.A0(definition18)

        val registry19 = moduleDefinition.a_4
        val options19: c = moduleDefinition.a(false, false)
        val definition19 = BeanDefinition(registry19, ZitiaoPublishViewModel::class, null, { ZitiaoPublishViewModel() }, kind, emptyTypes, options19)
        registry19.a(definition19)
        a0.x.t.a.n.m.c1.a.A0(definition19)

        val registry20 = moduleDefinition.a_4
        val options20: c = moduleDefinition.a(false, false)
        val definition20 = BeanDefinition(registry20, ZitiaoSelectViewModel::class, null, { ZitiaoSelectViewModel() }, kind, emptyTypes, options20)
        registry20.a(definition20)
        a0.x.t.a.n.m.c1.a.A0(definition20)

        val registry21 = moduleDefinition.a_4
        val options21: c = moduleDefinition.a(false, false)
        val definition21 = BeanDefinition(registry21, ZitiaoSelectSortViewModel::class, null, { ZitiaoSelectSortViewModel() }, kind, emptyTypes, options21)
        registry21.a(definition21)
        a0.x.t.a.n.m.c1.a.A0(definition21)

        val registry22 = moduleDefinition.a_4
        val options22: c = moduleDefinition.a(false, false)
        val definition22 = BeanDefinition(registry22, ChatViewModel::class, null, { ChatViewModel() }, kind, emptyTypes, options22)
        registry22.a(definition22)
        a0.x.t.a.n.m.c1.a.A0(definition22)

        val registry23 = moduleDefinition.a_4
        val options23: c = moduleDefinition.a(false, false)
        val definition23 = BeanDefinition(registry23, EmojiViewModel::class, null, { EmojiViewModel() }, kind, emptyTypes, options23)
        registry23.a(definition23)
        a0.x.t.a.n.m.c1.a.A0(definition23)

        val registry24 = moduleDefinition.a_4
        val options24: c = moduleDefinition.a(false, false)
        val definition24 = BeanDefinition(registry24, UserPickViewModel::class, null, { UserPickViewModel() }, kind, emptyTypes, options24)
        registry24.a(definition24)
        a0.x.t.a.n.m.c1.a.A0(definition24)
    }

    companion object {
        @JvmField
        val INSTANCE = ViewModelModuleLambda()
    }
}
