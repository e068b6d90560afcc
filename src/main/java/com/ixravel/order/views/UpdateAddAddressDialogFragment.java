/*
 * Translates its labels, prefills the phone and note from an existing address, and turns four
 * icons into a single-choice label picker. The save, confirm and skip buttons all call the same
 * listener with the trimmed phone, the trimmed note and the chosen label; they differ only in the
 * skipped and confirmed flags. The close button only dismisses. Callers set onSaveListener, and
 * address for an update, before the view is created.
 */
package com.ixravel.order.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseDialogFragment;
import butterknife.ButterKnife;
import com.krispykreme.android.R;
import com.ixravel.solosdk.api.models.objects.Address;
import core.CustomerSession;
import texts.TextTranslator;

/**
 * Asks for an address's phone number, note to the driver and bookmark label, and hands them to its
 * OnSaveListener: save, confirm (save and use it for the order) or skip.
 */
public class UpdateAddAddressDialogFragment extends BaseDialogFragment {

    public interface OnSaveListener {
        /**
         * The two flags are never both true: save sends false and false, confirm sends false and
         * true, and skip sends true and false.
         */
        void onSave(String phone, String instructions, String label, boolean skipped, boolean confirmed);
    }

    /**
     * Not null-checked: each of the three buttons calls it directly.
     */
    public OnSaveListener onSaveListener;
    /** The address being changed, or null for a new one. */
    public Address address;
    /**
     * Holds one of the four label strings used below; the initial click in onViewCreated sets it
     * again.
     */
    public String selectedLabel = "Home";

    /**
     * Nothing in this class assigns the view fields; onViewCreated uses them as already set once
     * onCreateView has run.
     */
    public ConstraintLayout container;
    public ConstraintLayout content;
    public CardView card;
    public CardView phoneNumberContainer;
    public ImageButton close;
    public TextView title;
    public TextView phoneNumberLabel;
    public TextView phoneNumberPrefix;
    public TextView phoneNumberError;
    public TextView noteLabel;
    public EditText phoneNumber;
    public EditText note;
    public Button save;
    public Button skip;
    public Button confirm;
    public ImageView ivHome;
    public ImageView ivWork;
    public ImageView ivFriendsHouse;
    public ImageView ivHangout;
    public TextView tvHome;
    public TextView tvWork;
    public TextView tvFriendsHouse;
    public TextView tvHangout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_update_add_address, parent, false);
        // Binding runs here, before onViewCreated reads any of the view fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomerSession session = CustomerSession.getInstance();
        // A null address picks the "add" title key and fallback; otherwise the "update" ones are
        // used.
        TextTranslator.setTranslatedText(address == null ? "add_address" : "update_address", address == null ? "Add address" : "Update address", title);
        TextTranslator.setTranslatedText("phone_number", "Phone number", phoneNumberLabel);
        TextTranslator.setTranslatedText("note_to_driver_caps", "NOTE TO DRIVER", noteLabel);
        save.setText(session.getTranslation("save_now_caps", "SAVE NOW"));
        confirm.setText(session.getTranslation("confirm_caps", "CONFIRM"));
        skip.setText(session.getTranslation("skip", "SKIP"));
        TextTranslator.setTranslatedText("home", "Home", tvHome);
        TextTranslator.setTranslatedText("work", "Work", tvWork);
        TextTranslator.setTranslatedText("friends_house", "Friends House", tvFriendsHouse);
        TextTranslator.setTranslatedText("hangout", "Hangout", tvHangout);
        // Only an existing address prefills the phone and note; a new one starts empty.
        if (address != null) {
            phoneNumber.setText(address.getAttributes().getTelephone());
            note.setText(address.getAttributes().getInstructions());
        }
        // icons and labels are parallel arrays: index i of one matches index i of the other.
        ImageView[] icons = {ivHome, ivWork, ivFriendsHouse, ivHangout};
        String[] labels = {"Home", "Work", "Friends House", "Hangout"};
        for (int i = 0; i < icons.length; i++) {
            String label = labels[i];
            // Each listener captures its own label. A click stores that label and marks only the
            // clicked icon as selected, setting the other three to unselected.
            icons[i].setOnClickListener(v -> {
                selectedLabel = label;
                for (ImageView icon : icons) {
                    icon.setBackgroundResource(icon == v ? R.drawable.background_circle_selected : R.drawable.background_circle_unselected);
                }
            });
        }
        String current = address == null ? null : address.getAttributes().getLabel();
        // The stored label picks the starting icon. An unknown or missing label gives indexOf -1,
        // which is raised to 0, so Home is chosen; "Work" gives 1. performClick runs the listener,
        // which sets selectedLabel and the backgrounds.
        icons[Math.max(0, java.util.Arrays.asList(labels).indexOf(current))].performClick();
        close.setOnClickListener(v -> dismiss());
        save.setOnClickListener(v -> send(false, false));
        confirm.setOnClickListener(v -> send(false, true));
        skip.setOnClickListener(v -> send(true, false));
    }

    private void send(boolean skipped, boolean confirmed) {
        // The phone and note are trimmed before they are passed on, and empty values are sent as
        // they are.
        onSaveListener.onSave(phoneNumber.getText().toString().trim(), note.getText().toString().trim(), selectedLabel, skipped, confirmed);
    }
}
