/*
 * Fills the header row holder's seven view fields from a view hierarchy and clears them again.
 * bind looks up each id through the finder as a required view and casts it to the field's type.
 * unbind sets the same seven fields back to null so the holder stops pointing at those views.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class MyWealthFragment$WealthHeaderViewHolder$$ViewBinder<T extends MyWealthFragment.WealthHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, naming the quoted field in its message,
        // so a layout missing any of these ids stops binding at that lookup.
        view = (View) finder.findRequiredView(source, R.id.current_currency, "field 'currentCurrency'");
        target.currentCurrency = finder.castView(view, R.id.current_currency, "field 'currentCurrency'");
        view = (View) finder.findRequiredView(source, R.id.bill_detail, "field 'billDetail'");
        target.billDetail = finder.castView(view, R.id.bill_detail, "field 'billDetail'");
        view = (View) finder.findRequiredView(source, R.id.bill_rank, "field 'billRank'");
        target.billRank = finder.castView(view, R.id.bill_rank, "field 'billRank'");
        view = (View) finder.findRequiredView(source, R.id.my_wealth_header_background, "field 'myWealthHeaderBackground'");
        target.myWealthHeaderBackground = finder.castView(view, R.id.my_wealth_header_background, "field 'myWealthHeaderBackground'");
        view = (View) finder.findRequiredView(source, R.id.scan, "field 'scan'");
        target.scan = finder.castView(view, R.id.scan, "field 'scan'");
        view = (View) finder.findRequiredView(source, R.id.print, "field 'print'");
        target.print = finder.castView(view, R.id.print, "field 'print'");
        // The help field is bound to the wealth_help id, not to an id named help, so renaming
        // either side must keep this pair in step.
        view = (View) finder.findRequiredView(source, R.id.wealth_help, "field 'help'");
        target.help = finder.castView(view, R.id.wealth_help, "field 'help'");
    }

    @Override
    public void unbind(T target) {
        target.currentCurrency = null;
        target.billDetail = null;
        target.billRank = null;
        target.myWealthHeaderBackground = null;
        target.scan = null;
        target.print = null;
        target.help = null;
    }
}
