/*
 * Shows a full-screen dialog that explains how loyalty points are earned, expire and are limited
 * for a chosen tier. The caller must set loyalty, tiers and, if wanted, tierName before the view
 * is created, because onViewCreated reads them. The steps run in this order: first title, button
 * and promotional text are translated, then the expiry line is filled from the loyalty attributes,
 * then a tier is chosen by name and its collect rules are turned into the description. onStart
 * then sets up the window, and the OKAY button dismisses the dialog.
 */
package com.ixravel.loyalty;

import uihelpers.DialogWindowHelper;
import uihelpers.TextTranslator;
import uihelpers.WindowFlagsHelper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import core.CustomerSession;
import app.PriceFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.krispykreme.android.R;
import com.ixravel.solosdk.api.models.objects.CollectRules;
import com.ixravel.solosdk.api.models.objects.Loyalty;
import com.ixravel.solosdk.api.models.objects.Tier;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LearnPointsDialog extends DialogFragment {


    @BindView(R.id.btnOkay)
    public MaterialButton btnOkay;

    @BindView(com.checkout.R.id.title)
    public TextView title;

    @BindView(R.id.description)
    public TextView description;

    @BindView(R.id.expiry)
    public TextView expiry;

    @BindView(R.id.promotional_products)
    public TextView promotionalProducts;

    /**
     * This must be non-null by the time onViewCreated runs, since the expiry days are read from
     * its attributes.
     */
    public Loyalty loyalty;
    public Tier selectedTier;
    /**
     * Compared with each tier name without regard to case; the empty default matches only a tier
     * with an empty name.
     */
    public String tierName = "";
    /**
     * Must hold at least one tier when no name matches, since the fallback reads the last entry.
     */
    public List<Tier> tiers = new ArrayList<>();

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            DialogWindowHelper.setLayout(dialog, width, height).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            TypedValue val = new TypedValue();
            WindowFlagsHelper.addFlags(dialog, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS).setStatusBarColor(val.data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment

        View view = inflater.inflate(R.layout.fragment_dialog_learn_points, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextTranslator.translateText("how_to_earn_points_label", "HOW DO I EARN POINTS?", title);
        TextTranslator.translateButton("okay_caps", "OKAY", btnOkay);
        TextTranslator.translateText("promotional_products_may", "Promotional products may not be included in the loyalty points collection.", promotionalProducts);

        // With pointsExpireInDays 30 the default reads "The points expire in 30 day(s)."
        expiry.setText(CustomerSession.getInstance().getTranslation("the_points_expire_in", "The points expire in (x) day(s).").replace("(x)", String.valueOf(loyalty.getAttributes().getPointsExpireInDays())));

        // The loop does not stop at a match, so if several tiers share the name the last one wins;
        // a tier already chosen in an earlier view creation stays unless a new match replaces it.
        for (Tier tier : this.tiers) {
            if (tier.getName().equalsIgnoreCase(this.tierName)) {
                this.selectedTier = tier;
            }
        }
        // Fall back to the last tier when no tier matches the given name
        if(this.selectedTier == null){
            // For example, with tiers [A, B, C] and tierName "" no name matches and C is used.
            this.selectedTier = this.tiers.get(this.tiers.size() - 1);
        }

        CollectRules collectRules = selectedTier.getCollectRules();
        // Without collect rules the description keeps whatever text the layout gives it.
        if (collectRules != null) {
            Integer customPoint = collectRules.getEarnPoint();
            String points = CustomerSession.getInstance().getTranslation("how_to_earn_points_message", "You can earn points by ordering food from this app. You will earn (x) points for every (y) (z) you spend.");
            // If earnPoint is null, "(x)" is left in the text as it is.
            if (customPoint != null) {
                points = points.replace("(x)", String.valueOf(customPoint));
            }
            // " (z)" is removed together with its leading space so no double space remains; with
            // earnPoint 10 the default becomes "You will earn 10 points for every <formatted
            // perSar> you spend."
            points = points.replace("(y)", PriceFormatter.INSTANCE.formatPrice(collectRules.getPerSar(), true)).replace(" (z)", "");
            description.setText(points);
        }


        btnOkay.setOnClickListener(v -> dismiss());

    }
}
