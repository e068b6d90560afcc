/*
 * Shows a full-screen dialog that tells the customer how many loyalty points the current order
 * will earn. onCreateView inflates the layout and binds close and tvPoints, so onViewCreated can
 * then fill tvPoints from a CustomerSession translation and make close dismiss the dialog. onStart
 * runs after the view exists and sets up the dialog window: it matches the parent size, has a
 * transparent background, pans for the soft keyboard, draws behind the system bars, and closes on
 * an outside tap.
 */
package com.ixravel.loyalty;

import uihelpers.DialogWindowHelper;
import uihelpers.WindowFlagsHelper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.DialogFragment;

import core.CustomerSession;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.krispykreme.android.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EarnablePointsDialog extends DialogFragment {


    @BindView(R.id.close)
    public AppCompatImageButton close;

    @BindView(R.id.tvPoints)
    public TextView tvPoints;

    public static final int DEFAULT_VALUE = 0;


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is embedded rather than shown as a dialog, and
        // then all window setup is skipped.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            DialogWindowHelper.setLayout(dialog, width, height).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // val is never resolved, so val.data stays 0, which as an ARGB status bar colour is
            // fully transparent.
            TypedValue val = new TypedValue();
            WindowFlagsHelper.addFlags(dialog, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS).setStatusBarColor(val.data);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment

        View view = inflater.inflate(R.layout.fragment_dialog_earnable_points, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDismiss(@androidx.annotation.NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every "(x)" in the translated text is replaced with the session's earnable points; for
        // example, 25 points turns the default into "You will earn 25 points once your order is
        // completed."
        String points = CustomerSession.getInstance().getTranslation("earn_points_for_complete_order", "You will earn (x) points once your order is completed.").replace("(x)", String.valueOf(CustomerSession.getInstance().getEarnablePoints("")));
        tvPoints.setText(points);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the Dialog itself rather than through the fragment's dismiss
                // method.
                getDialog().dismiss();
            }
        });

    }
}
