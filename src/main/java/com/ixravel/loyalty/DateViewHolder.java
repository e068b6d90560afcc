/*
 * Serves as the holder for a date row in a RecyclerView: the constructor binds the tv_date
 * TextView into tvDate through ButterKnife and keeps the presenter it is given. It also implements
 * LoyaltyView, but every callback body is empty, so presenter calls routed to this holder change
 * nothing on screen.
 */
package com.ixravel.loyalty;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.krispykreme.android.R;
import com.ixravel.solosdk.api.models.objects.Loyalty;
import com.ixravel.solosdk.api.models.objects.LoyaltyPointsPosRedemption;
import com.ixravel.solosdk.api.models.objects.LoyaltyTransaction;
import com.ixravel.solosdk.api.models.objects.Tier;

import loyaltycontract.LoyaltyPresenter;
import loyaltycontract.LoyaltyView;

import java.util.ArrayList;

public class DateViewHolder extends RecyclerView.ViewHolder implements LoyaltyView {

    /**
     * Only the constructor assigns this field; setPresenter below leaves it as it is.
     */
    public LoyaltyPresenter presenter;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    public DateViewHolder(LoyaltyPresenter presenter, View parent) {
        super(parent);
        // Binding happens before the presenter is stored, so tvDate is already filled in as soon
        // as the holder is built.
        ButterKnife.bind(this, parent);
        this.presenter = presenter;

    }

    @Override
    public final void onTransactionsLoaded(boolean success, ArrayList<LoyaltyTransaction> loyaltyTransactions) {

    }

    @Override
    public final void setupTranslations() {

    }

    /**
     * The body is empty, so a presenter passed here is not stored.
     */
    @Override
    public final void setPresenter(LoyaltyPresenter presenter) {

    }

    @Override
    public final void onPosRedemption(LoyaltyPointsPosRedemption posRedemption) {

    }

    @Override
    public final void onLoyaltyLoaded(Loyalty loyalty, String rewardTier) {

    }

    @Override
    public final void showError(String error) {

    }

    @Override
    public final void showMessage(String error) {

    }

    @Override
    public final void setupFonts() {

    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void onTierLoaded(Tier tier, int nextTierPoints, int daysToExpire, int sarAmount) {

    }
}
