/*
 * Shows a one-off popup dialog built from the popup held in the customer session. The view is
 * inflated with a theme picked from the session's main color, then filled with the popup's label,
 * image and optional action button. The popup is read once, at construction, and kept for the
 * fragment's life. Pressing the action button dismisses the dialog and publishes the popup's
 * action type and value as a fragment result under a fixed request key. Any dismissal clears the
 * session popup and pops the navigation back stack.
 */
package com.ixravel.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import base.BaseDialogFragment;

import binding.PopupBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.krispykreme.android.R;
import com.ixravel.solosdk.api.models.objects.Popup;

import core.CustomerSession;

import kotlin.Pair;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public final class PopupFragment extends BaseDialogFragment {

    /**
     * Request key under which the action result is published; PromotionFragment also publishes its
     * own result under this key.
     */
    @NotNull
    public static final String ARGS_KEY_FRAGMENT_RESULT = "fragmentResult";
    /**
     * Bundle keys for the popup's action value and action type inside the published result.
     */
    @NotNull
    public static final String ARGS_KEY_ACTION_VALUE = "action_value";
    @NotNull
    public static final String ARGS_KEY_ACTION_TYPE = "action_type";

    /**
     * Holds the views found in onCreateView and is null before that and after onDestroy, so reads
     * go through getBinding, which throws when it is null.
     */
    @Nullable
    private PopupBinding _binding;

    /**
     * The reference is taken once at construction; onDismiss later sets the session's popup to
     * null, but this field keeps its reference, so sendActionResult can still read it.
     */
    @NotNull
    private final Popup popup;


    public PopupFragment() {
        popup = CustomerSession.getInstance().getPopup();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        String theme = CustomerSession.getInstance().getColorMain();
        // Strips every '#' so the color can form part of a style name; for example "#FF6600" gives
        // the style name "T_FF6600".
        String result = StringsKt.replace(theme, "#", "", false);
        // The style is looked up by name at run time, so each main color needs a matching
        // T_-prefixed style resource; getIdentifier returns 0 when none exists.
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), requireContext().getResources().getIdentifier("T_" + result, "style", requireContext().getPackageName()));

        // Inflating through a clone of the inflater bound to the themed context makes this layout
        // pick up that theme without changing the host's theme.
        LayoutInflater themeInflater = inflater.cloneInContext(contextThemeWrapper);

        View view = themeInflater.inflate(R.layout.fragment_dialog_popup, container, false);
        // i tracks the ID currently being looked up, so the exception below can name the first
        // required view that is missing.
        int i = R.id.btn_action;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_action);

        if (button != null) {
            i = R.id.card;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.card);
            if (frameLayout != null) {
                // The layout root itself is the ConstraintLayout handed to the binding; the card
                // and content views are only checked for presence and are not kept.
                ConstraintLayout root = (ConstraintLayout) view;
                i = R.id.content;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.content);
                if (constraintLayout != null) {
                    i = R.id.image;
                    ShapeableImageView image = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.image);
                    if (image != null) {
                        i = R.id.shimmer;
                        ShimmerFrameLayout shimmer = (ShimmerFrameLayout) ViewBindings.findChildViewById(view, R.id.shimmer);
                        if (shimmer != null) {
                            i = R.id.tv_label;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_label);
                            if (textView != null) {
                                _binding = new PopupBinding(root, button, image, shimmer, textView);

                                // Clears the window background and lets content lay out behind the
                                // status bar, which is made transparent, so only the card is drawn
                                // over the screen; nothing is changed when there is no dialog or
                                // window yet.
                                Dialog dialog = getDialog();
                                if (dialog != null) {
                                    Window window = dialog.getWindow();
                                    if (window != null) {
                                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                        window.setStatusBarColor(Color.TRANSPARENT);
                                    }

                                }


                                return getBinding().root;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups returned null; the resource name of the ID then
        // held in i goes into the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The action button is only shown when label, action type and action value are all present
        getBinding().btnAction.setVisibility((popup.getButtonLabel() != null && !StringsKt.isBlank(popup.getButtonLabel())
                && popup.getActionType() != null && !StringsKt.isBlank(popup.getActionType())
                && popup.getActionValue() != null && !StringsKt.isBlank(popup.getActionValue())) ? View.VISIBLE : View.GONE);

        // The label is hidden only when it is null or empty; unlike the button test, a label made
        // only of whitespace is still shown.
        getBinding().tvLabel.setVisibility((popup.getLabel() == null || popup.getLabel().length() == 0) ? View.GONE : View.VISIBLE);
        getBinding().tvLabel.setText(popup.getLabel());
        getBinding().btnAction.setText(popup.getButtonLabel());
        // The listener below is the only code here that hides the shimmer, so without an image URI
        // the shimmer keeps its layout visibility.
        if (popup.getImageUri() != null) {
            Context context = getContext();
            if (context != null)
                Glide.with(this)
                        .load(popup.getImageUri())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(new RequestOptions())
                        .listener(new RequestListener<Drawable>() {
                            // Both outcomes hide the shimmer; returning false lets Glide go on to
                            // apply the loaded image, or its error handling, to the target.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Drawable> target, boolean isFirstResource) {
                                getBinding().shimmer.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(@Nullable Drawable resource, @Nullable Object model, @Nullable Target<Drawable> target, @Nullable DataSource dataSource, boolean isFirstResource) {
                                getBinding().shimmer.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(getBinding().image);
        }

        // The click only has an effect when the button is visible, which requires a non-blank
        // label, action type and action value.
        getBinding().btnAction.setOnClickListener(v -> sendActionResult());

    }

    /**
     * Throws an Error, not an exception, if called before onCreateView has built the binding or
     * after onDestroy has cleared it.
     */
    private final PopupBinding getBinding() {
        if (_binding == null) {
            throw new Error("binding should not be null");
        }
        return _binding;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Done in onStart, once the dialog window exists, to stretch the window to full
                // width while its height follows the content; the soft keyboard pans the window
                // instead of resizing it.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    @Override
    public void onDestroy() {
        // After this, any access through getBinding throws.
        _binding = null;
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);

        try {
            // setPopup declares JSONException, which is only printed here, so the back stack is
            // still popped afterwards.
            CustomerSession.getInstance().setPopup(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on every dismissal, whether from the action button or from the user closing the
        // dialog, so the dialog's destination always leaves the back stack.
        NavHostFragment.findNavController(this).popBackStack();
    }

    private void sendActionResult() {
        // dismiss leads to onDismiss, which clears the session popup and pops the back stack,
        // before the result is set; the type and value still come from the popup field, which
        // keeps its reference.
        dismiss();
        FragmentKt.setFragmentResult(this, ARGS_KEY_FRAGMENT_RESULT,
                BundleKt.bundleOf(
                        new Pair(ARGS_KEY_ACTION_TYPE, popup.getActionType()),
                        new Pair(ARGS_KEY_ACTION_VALUE, popup.getActionValue())
                )
        );
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
