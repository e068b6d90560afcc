/*
 * Fills the DateViewHolder's tvDate field by finding the tv_date view in the row and casting it to
 * TextView; unbind does no work.
 */
package com.ixravel.loyalty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.krispykreme.android.R;

import butterknife.internal.Utils;

public class DateViewHolder_ViewBinding implements Unbinder {
    @Override // butterknife.Unbinder
    public void unbind() {
    }

    public DateViewHolder_ViewBinding(DateViewHolder target, View source) {
        // findRequiredView fails, naming field 'tvDate', if the layout has no tv_date view.
        target.tvDate = Utils.castView(Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'", TextView.class);
    }
}
