/*
 * Abstract binding for a left/right layout whose constructor stores thirteen views in public final
 * fields: arrows, avatars, note and content texts, speaker and message layouts, a note layout and
 * a ViewPager2. Several fields are renamed from their parameters, so the names in the constructor
 * signature are not the field names callers use.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentZitiaoRewriteListBinding extends ViewDataBinding {
    /**
     * Parameters follow the layout ids, e.g. layoutOriginalMessageSpeakerLeft is stored as
     * speakerLeftLayout and tvOriginalContentLeft as originalContentLeft.
     */
    public FragmentZitiaoRewriteListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView arrowLeft, android.widget.ImageView arrowRight, de.hdodenhof.circleimageview.CircleImageView avatarLeft, de.hdodenhof.circleimageview.CircleImageView avatarRight, android.widget.LinearLayout layoutOriginalMessage, android.widget.LinearLayout layoutOriginalMessageSpeakerLeft, android.widget.LinearLayout layoutOriginalMessageSpeakerRight, android.widget.LinearLayout layoutRewriteListNote, android.widget.TextView tvNoteLeft, android.widget.TextView tvNoteRight, android.widget.TextView tvOriginalContentLeft, android.widget.TextView tvOriginalContentRight, androidx.viewpager2.widget.ViewPager2 viewPager) {
        // Java requires the super call first, so every field is assigned after ViewDataBinding is
        // set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        this.avatarLeft = avatarLeft;
        this.avatarRight = avatarRight;
        this.originalMessageLayout = layoutOriginalMessage;
        this.speakerLeftLayout = layoutOriginalMessageSpeakerLeft;
        this.speakerRightLayout = layoutOriginalMessageSpeakerRight;
        this.rewriteListNoteLayout = layoutRewriteListNote;
        this.noteLeft = tvNoteLeft;
        this.noteRight = tvNoteRight;
        this.originalContentLeft = tvOriginalContentLeft;
        this.originalContentRight = tvOriginalContentRight;
        this.viewPager = viewPager;
    }

    /**
     * Fields are final, so each holds the view given at construction for the binding's whole life.
     */
    @NonNull
    public final android.widget.ImageView arrowLeft;

    @NonNull
    public final android.widget.ImageView arrowRight;

    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView avatarLeft;

    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView avatarRight;

    /**
     * The outer message layout; speakerLeftLayout and speakerRightLayout are passed separately,
     * from their own ids.
     */
    @NonNull
    public final android.widget.LinearLayout originalMessageLayout;

    @NonNull
    public final android.widget.LinearLayout speakerLeftLayout;

    @NonNull
    public final android.widget.LinearLayout speakerRightLayout;

    @NonNull
    public final android.widget.LinearLayout rewriteListNoteLayout;

    @NonNull
    public final android.widget.TextView noteLeft;

    @NonNull
    public final android.widget.TextView noteRight;

    @NonNull
    public final android.widget.TextView originalContentLeft;

    @NonNull
    public final android.widget.TextView originalContentRight;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

}
