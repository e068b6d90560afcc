package promotion;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** PromotionFragment's navigation arguments: the campaign as JSON. */
public final class PromotionFragmentArgs implements NavArgs {
    public final String campaign;

    public PromotionFragmentArgs(String campaign) {
        this.campaign = campaign;
    }

    /** NavArgsLazy builds the arguments through this method. */
    public static PromotionFragmentArgs fromBundle(Bundle bundle) {
        return new PromotionFragmentArgs(bundle.getString("campaign"));
    }
}
