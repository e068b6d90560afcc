/*
 * Shows a non-cancelable dialog for choosing an order type, styled with the session's main brand
 * color. onCreateView inflates the layout with a theme derived from that color, looks up the
 * required views and stores them in the binding. onViewCreated then sets the translated title and
 * adds one card per order type from the brand attributes. Each card's container is tagged with its
 * OrderType and given an OrderTypeClickListener. getBinding throws if it is called before
 * onCreateView has set the binding or after onDestroy has cleared it.
 */
package com.ixravel.order.views;

import androidx.viewbinding.ViewBindings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.card.MaterialCardView;
import com.krispykreme.android.R;
import com.ixravel.solosdk.api.models.objects.OrderType;



import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import binding.FragmentDialogOrderTypeBinding;


import core.CustomerSession;

import listeners.OrderTypeClickListener;

import base.BaseDialogFragment;

public final class OrderTypeDialogFragment extends BaseDialogFragment {

    public static final int ZERO = 0;

    @Nullable
    public FragmentDialogOrderTypeBinding binding;

    public OrderTypeDialogFragment() {
    }

    @Override
    @Nullable
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String colorMain = CustomerSession.getInstance().getColorMain();
        // getColorMain must return non-null here or replace throws; stripping '#' turns a value
        // like "#1A2B3C" into "1A2B3C".
        colorMain = colorMain.replace("#", "");
        // The theme is looked up by name in this app's package, so "1A2B3C" resolves the style
        // "T_1A2B3C"; getIdentifier yields 0 when no such style exists.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(this.getActivity(), this.requireContext().getResources().getIdentifier("T_" + colorMain, "style", this.requireContext().getPackageName())));
        View root = themedInflater.inflate(R.layout.fragment_dialog_order_type, container, false);
        // Id of the required view currently being looked up, reported if it is missing
        int missingViewId = com.checkout.R.id.content;
        LinearLayout content = (LinearLayout)ViewBindings.findChildViewById(root, com.checkout.R.id.content);
        if (content!=null)
        {
            // missingViewId is reassigned before each lookup, so whichever lookup fails is the id
            // reported by the throw below.
            missingViewId = R.id.tv_title;
            TextView title = (TextView)ViewBindings.findChildViewById(root, R.id.tv_title);
            if (title!=null){
                this.binding = new FragmentDialogOrderTypeBinding((ConstraintLayout) root, content, title);
                // Window styling applies only when this fragment is hosted in a dialog with a
                // window; setCancelable(false) stops back presses and outside taps from dismissing
                // it.
                Dialog dialog = this.getDialog();
                if (dialog!=null) {
                    Window window = dialog.getWindow();
                    if (window!=null) {
                        this.setCancelable(false);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Lets the content lay out behind a transparent status bar.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }
                }
                return (ConstraintLayout)this.getBinding().container;
            }
        }
        // Reached only when the content or title lookup returned null.
        String missingId = root.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)this.getBinding().text).setText(CustomerSession.getInstance().getTranslation("select_order_type", "SELECT ORDER TYPE"));
        // Cards are added in the iteration order of the brand's order types.
        Iterable orderTypes = CustomerSession.getInstance().getBrand().getAttributes().getOrderTypes();

        for (OrderType orderType : (Iterable<OrderType>) orderTypes) {
            String stringOrDefault;
            // With no activity (fragment detached) no card is added for this type.
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                // attachToRoot is false, so the parent only supplies layout params; the view is
                // added explicitly below.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.dialog_item_order_type, this.getBinding().linearLayout, false);
                MaterialCardView card = (MaterialCardView)itemView.findViewById(R.id.card);
                ConstraintLayout itemContainer = (ConstraintLayout)itemView.findViewById(company.tap.gosellapi.R.id.container);
                // The tag lets the clicked container carry the OrderType it represents.
                itemContainer.setTag(orderType);
                itemContainer.setOnClickListener(new OrderTypeClickListener(card, this, itemContainer));
                ImageView icon = (ImageView)itemView.findViewById(com.checkout.R.id.icon);
                TextView label = (TextView)itemView.findViewById(R.id.label);
                // parseColor expects the raw value with its '#' and throws
                // IllegalArgumentException on a malformed color.
                icon.setColorFilter(Color.parseColor(CustomerSession.getInstance().getColorMain()));
                CustomerSession session;
                if (orderType == OrderType.DELIVERY){
                icon.setImageResource(R.drawable.ic_order_type_delivery);
                session = CustomerSession.getInstance();
                // Delivery and pickup call getTranslation without a fallback, while curbside and
                // dine-in pass a default text.
                stringOrDefault = session.getTranslation("delivery");
                label.setText(stringOrDefault);

                }else if (orderType == OrderType.CURBSIDE){
                icon.setImageResource(R.drawable.ic_order_type_curbside);
                session = CustomerSession.getInstance();

                stringOrDefault = session.getTranslation("curbside_pickup_caps", "CURBSIDE");
                label.setText(stringOrDefault);
                }
                else if(orderType == OrderType.PICKUP){
                icon.setImageResource(R.drawable.ic_order_type_pickup);
                session = CustomerSession.getInstance();
                stringOrDefault = session.getTranslation("pickup");
                label.setText(stringOrDefault);
                }
                else if(orderType == OrderType.DINE_IN){
                icon.setImageResource(R.drawable.ic_order_type_dinein);
                session = CustomerSession.getInstance();
                stringOrDefault = session.getTranslation("dine_in_tab_label", "Dine In");
                label.setText(stringOrDefault);
                }


                LinearLayout rootLayout = this.getBinding().linearLayout;
                rootLayout.addView(itemView);
            }
        }

    }

    @Override
    public final void onDestroy() {
        // Clearing the binding here means any later getBinding call throws.
        this.binding = null;
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog!=null) {
            Window window = dialog.getWindow();
            if (window!=null) {
                // Width fills the screen and height wraps the card list; the transparent
                // background is set again here because onStart runs each time the dialog becomes
                // visible.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }

    }

    /**
     * Returns the non-null binding, throwing an Error instead of returning null so misuse fails
     * fast.
     */
    public final FragmentDialogOrderTypeBinding getBinding() {
        FragmentDialogOrderTypeBinding current = this.binding;
        if (current==null) {
            throw new Error("binding should not be null");
        }
        return current;
    }

}
