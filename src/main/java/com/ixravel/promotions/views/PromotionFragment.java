/*
 * Shows one promotion campaign's detail screen. The campaign arrives as JSON in the navigation
 * arguments and is parsed in onCreate; onViewCreated then renders its name, description, image and
 * rule list. The redeem button is relabelled as a remove button when the session's current
 * campaign has the same ID. It is wired to a click handler only when PromotionRulesChecker reports
 * the rules as met; otherwise an unmet-requirements action runs against a BaseActivity host.
 * returnActionResult publishes a chosen action under the popup's request key and leaves the
 * screen.
 */
package com.ixravel.promotions.views;

import adapters.RulesAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.os.BundleKt;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentKt;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;
import androidx.navigation.NavArgsLazy;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import binding.PromotionBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.krispykreme.android.R;
import com.ixravel.base.BaseActivity;
import com.ixravel.popup.PopupFragment;
import com.ixravel.solosdk.api.models.objects.Campaign;
import com.ixravel.solosdk.api.models.objects.PromotionRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import core.CustomerSession;

import listeners.OrderTypeClickListener;

import localization.TextTranslator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import promotion.PromotionFragmentArgs;
import promotion.UnmetRequirementsAction;

import rules.PromotionRulesChecker;

import util.GsonProvider;

public final class PromotionFragment extends BaseFragment {

    public PromotionBinding binding;

    /**
     * Builds PromotionFragmentArgs from the fragment's arguments on first access;
     * ArgumentsProvider throws if the fragment was created without arguments.
     */
    @NotNull
    public final NavArgsLazy argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(PromotionFragmentArgs.class), new ArgumentsProvider(this));

    /**
     * Set in onCreate from the argument JSON; it is null when that JSON parses to nothing, and
     * every read below checks for that.
     */
    @Nullable
    public Campaign campaign;

    /**
     * Replaced in onViewCreated by the campaign's rules, or by an empty list when any link in the
     * chain to them is null.
     */
    @Nullable
    public List<? extends PromotionRules> promotionRules = new ArrayList<>();

    /**
     * The adapter is created on the first getValue with an empty rules array and then reused, so
     * onViewCreated fills that same instance.
     */
    @NotNull
    public final Lazy rulesAdapter = LazyKt.lazy(RulesAdapterFactory.INSTANCE);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parsing here, before any view exists, makes campaign ready for onViewCreated; a
        // malformed JSON string makes Gson throw at this point.
        PromotionFragmentArgs args = (PromotionFragmentArgs) argsLazy.getValue();
        this.campaign = GsonProvider.getGson().fromJson(args.campaign, Campaign.class);


    }

    @NotNull
    @Override
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //inflate layout
        View view = inflater.inflate(R.layout.fragment_promotion, container, false);
        // i holds the ID being looked up so that a missing view is reported by name; the appbar,
        // content scroll view and coordinator are checked for presence but not passed to the
        // binding.
        int i = R.id.appbar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appbar);
        if (appBarLayout != null) {
            i = R.id.avail;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.avail);
            if (materialButton != null) {
                i = R.id.content_main;
                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.content_main);
                if (nestedScrollView != null) {
                    i = R.id.coordinator_layout;
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.coordinator_layout);
                    if (coordinatorLayout != null) {
                        i = R.id.digital_desc;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.digital_desc);
                        if (textView != null) {
                            i = R.id.digital_name;
                            TextView textView1 = (TextView) ViewBindings.findChildViewById(view, R.id.digital_name);
                            if (textView1 != null) {
                                i = R.id.image;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
                                if (imageView != null) {
                                    i = R.id.image_shimmer;
                                    ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(view, R.id.image_shimmer);
                                    if (shimmerFrameLayout != null) {
                                        i = R.id.recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                                        if (recyclerView != null) {
                                            i = R.id.requirements_label;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.requirements_label);
                                            if (textView2 != null) {
                                                this.binding = new PromotionBinding((ConstraintLayout) view, materialButton, textView, textView1, imageView, shimmerFrameLayout, recyclerView, textView2);
                                                ConstraintLayout constraintLayout1 = this.binding.root;
                                                return (View) constraintLayout1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If reading the rules throws, the assignment does not happen and promotionRules keeps its
        // earlier value.
        try {
            promotionRules = campaign != null && campaign.getPromotion() != null && campaign.getPromotion().getAttributes() != null
                    ? campaign.getPromotion().getAttributes().getRules() : null;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A campaign without rules becomes an empty list, so both the adapter and the requirements
        // check below get a collection rather than null.
        if (promotionRules == null)
            this.promotionRules = new ArrayList<>();


        //render rules
        if (this.promotionRules != null) {
            // The list is copied into an array because the adapter keeps its rules as an array;
            // notifyDataSetChanged makes it redraw after the array is replaced.
            PromotionRules[] promotionRulesArr = new PromotionRules[promotionRules.size()];
            promotionRulesArr = promotionRules.toArray(promotionRulesArr);

            RulesAdapter adapter = (RulesAdapter) rulesAdapter.getValue();
            adapter.promotionRules = promotionRulesArr;
            adapter.notifyDataSetChanged();
            binding.recyclerView.setAdapter((RulesAdapter) rulesAdapter.getValue());
        }

        // Text is set through the translator by key, and each call also passes an English default
        // string.
        TextTranslator.setText("requirements", " Requirements", binding.requirementsLabel);
        TextTranslator.setButtonText("redeem_this_promo_caps", "REDEEM THIS PROMO", binding.avail);

        // With no campaign or no campaign attributes, both texts are set to null.
        binding.digitalName.setText(this.campaign != null && this.campaign.getAttributes() != null ? this.campaign.getAttributes().getName() : null);
        binding.digitalDesc.setText(this.campaign != null && this.campaign.getAttributes() != null ? this.campaign.getAttributes().getDescription() : null);

        String imageUrl = this.campaign != null && this.campaign.getAttributes() != null ? this.campaign.getAttributes().getImageUri() : null;
        // Uses the shared default image when the URL is null, empty, or the literal text "null" in
        // any letter case.
        if (imageUrl == null || StringsKt.equals(imageUrl, "null", true) || imageUrl.length() == 0) {
            imageUrl = "https://cdn.media-host.example/system/default-image.png";
        } else {
            // Lowercasing first makes the file-name check case-insensitive, so any URL already
            // pointing at the default image file is replaced by the one shared default URL.
            String lowerCase = imageUrl.toLowerCase(Locale.getDefault());
            if (StringsKt.contains(lowerCase, "default-image.png", false)) {
                imageUrl = "https://cdn.media-host.example/system/default-image.png";
            }
        }

        // Reads the display width so the image can be sized as a square spanning the screen; if
        // reading the metrics throws, dm keeps its zero fields and the image is sized 0 by 0.
        Activity activity = this.requireActivity();
        DisplayMetrics dm = new DisplayMetrics();
        if(activity != null)
        try {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        }catch (Exception e){
            e.printStackTrace();
        }

        int width = dm.widthPixels;

        // Sets width and height on the view's existing layout params before Glide loads into it.
        binding.image.getLayoutParams().width = width;
        binding.image.getLayoutParams().height = width;

        RequestBuilder requestBuilder = (
                (RequestBuilder) (
                        (RequestBuilder) Glide.with(this).load(imageUrl)
                                .skipMemoryCache(false))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener() {
                    // On failure the image is made invisible, keeping its space, and the shimmer
                    // is shown in its place; on success the shimmer is removed. Returning false in
                    // both cases lets Glide carry on with its normal handling of the target.
                    @Override
                    public final boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target target, boolean isFirstResource) {
                        PromotionFragment.this.binding.image.setVisibility(View.INVISIBLE);
                        PromotionFragment.this.binding.imageShimmer.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        PromotionFragment.this.binding.image.setVisibility(View.VISIBLE);
                        PromotionFragment.this.binding.imageShimmer.setVisibility(View.GONE);
                        return false;
                    }
                });
        requestBuilder.into(binding.image);


        if (this.promotionRules == null)
            return;

        // Ref.BooleanRef is a mutable holder, so the click listener is handed a flag object rather
        // than a copied boolean.
        Ref.BooleanRef remove = new Ref.BooleanRef();

        // The campaign counts as already applied when its ID equals the session campaign's ID; for
        // example, if both IDs are 42, remove becomes true and the button reads REMOVE PROMO.
        if (CustomerSession.getInstance().getCampaign() != null && Objects.equals(this.campaign != null ? this.campaign.getId() : null, CustomerSession.getInstance().getCampaign().getId())) {
            remove.element = true;
            TextTranslator.setButtonText("remove_promo_caps", "REMOVE PROMO", binding.avail);
        }

        // Only when the rules are met does the button get an OrderTypeClickListener, built with
        // the remove flag and this fragment; otherwise its click listener is set to null.
        if (PromotionRulesChecker.meetsRequirements(promotionRules)) {
            binding.avail.setOnClickListener(new OrderTypeClickListener(remove, this, 6));
        } else {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                // The unmet-requirements action runs only when the host activity is a
                // BaseActivity; with any other host it is skipped, but the click listener is still
                // cleared.
                BaseActivity baseActivity = fragmentActivity instanceof BaseActivity ? (BaseActivity) fragmentActivity : null;
                UnmetRequirementsAction action = new UnmetRequirementsAction(this);
                if (baseActivity != null) {
                    action.invoke(baseActivity);
                }
            }
            binding.avail.setOnClickListener(null);
        }
    }

    /**
     * Publishes the given action under the popup's request key with the single bundle key
     * "action", rather than the popup's type and value keys, then leaves the screen by popping the
     * back stack.
     */
    public final void returnActionResult(@NotNull String action) {
        FragmentKt.setFragmentResult(this, PopupFragment.ARGS_KEY_FRAGMENT_RESULT, BundleKt.bundleOf(new Pair("action", action)));
        NavHostFragment.findNavController(this).popBackStack();
    }
}
