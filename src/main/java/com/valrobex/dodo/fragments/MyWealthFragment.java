/*
 * Shows the user's wealth screen as a list with one header row, holding the currency count and
 * shortcut buttons, followed by one row per task that earns currency. createAdapter builds a
 * WealthAdapter from an empty WealthTaskModel, and appendItems later swaps in the task list and
 * redraws. The header buttons open the history, rank and print-shop pages or the help dialog, or
 * start the scanner after a camera permission request made through BaseActivity. The button on
 * each unfinished task row checks the server for missing profile or resume items, shares an
 * invitation, or opens the task's own activity. The currency dialog appears by itself once, on the
 * first visit, tracked by a flag in AppPreferences.
 */
package com.valrobex.dodo.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;
import com.valrobex.dodo.activities.SimpleScannerActivity;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.activities.user.WealthHistoryActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.ConfirmInfoCallback;
import com.valrobex.dodo.api.UserApi;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.model.WealthTaskModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.ShareHelper;
import com.valrobex.dodo.views.adapters.ListUpdater;
import com.valrobex.dodo.views.adapters.SectionedAdapter;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;

public final class MyWealthFragment extends NewRecyclerListFragment {


    /**
     * Text passed to ShareHelper.shareInvitation when a SHARE task is tapped; it is read at click
     * time, so a value assigned after the rows are bound still applies.
     */
    public String shareContent;

    /**
     * Holds the adapter built by createAdapter so the fragment can reach it later; it stays null
     * until createAdapter runs.
     */
    public WealthAdapter wealthAdapter;


    @Override
    public final RecyclerView.Adapter createAdapter() {
        // The model is newly constructed, so the header starts with whatever wealth a new
        // WealthTaskModel holds; a null task list becomes an empty one in the adapter constructor.
        wealthAdapter = new WealthAdapter(new WealthTaskModel());
        return wealthAdapter;
    }


    public static MyWealthFragment newInstance() {
        return new MyWealthFragment();
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.default_white)).build());
        // The flag defaults to true when it was never written, so the dialog appears on the first
        // visit; it is then stored as false with apply, which writes asynchronously, so later
        // visits skip the dialog.
        if (AppPreferences.getInstance().preferences.getBoolean("is_first_enter_wealth", true)) {
            showCurrencyDescription();
            AppPreferences.getInstance().preferences.edit().putBoolean("is_first_enter_wealth", false).apply();
        }
    }




    /**
     * Adapter for two sections: getFirstCount fixes the first at the single header row, and
     * getSecondCount sizes the second from items. Each section has its own create and bind
     * overrides, one for the header and one for task rows.
     */
    public final class WealthAdapter extends SectionedAdapter implements ListUpdater<WealthTaskModel.TaskItem> {
        private ArrayList<WealthTaskModel.TaskItem> items;
        /**
         * Currency figure shown in the header; it is taken once from the model's wealth and
         * appendItems does not change it.
         */
        public int currency;
        public WealthAdapter(@NonNull WealthTaskModel model) {
            // Keeps the model's own list object rather than a copy, so clearing or filling items
            // also changes model.tasks.
            items = model.tasks;
            if (items == null) {
                items = new ArrayList<>();
            }
            currency = model.wealth;
        }

        @Override
        public final void setItems(List<WealthTaskModel.TaskItem> items) {

        }

        @Override
        public final void appendItems(List<WealthTaskModel.TaskItem> items) {
            // Replaces the contents: the old rows are cleared first, so afterwards items holds
            // exactly the passed rows, or none when null is passed. notifyDataSetChanged then
            // rebinds every row, the header included.
            this.items.clear();
            if (items == null) {
                items = new ArrayList<>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        protected final int getFirstCount() {
            return 1;
        }

        @Override
        protected final int getSecondCount() {
            // An empty list leaves the header as the only row.
            return items == null ? 0 : items.size();
        }

        @Override
        protected final RecyclerView.ViewHolder createFirstViewHolder(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wealth_header, parent, false);
            return new WealthHeaderViewHolder(view);
        }

        @Override
        protected final RecyclerView.ViewHolder createSecondViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_wealth_item, parent, false);
            return new WealthItemViewHolder(view);
        }

        @Override
        protected final void bindFirstViewHolder(RecyclerView.ViewHolder holder, int position) {
            WealthHeaderViewHolder firstHolder = (WealthHeaderViewHolder) holder;
            final FragmentActivity activity = getActivity();
            // position is ignored because the first section holds only the header. Every listener
            // below is reassigned on each bind, replacing the ones a reused holder carried.
            firstHolder.currentCurrency.setText(String.valueOf(this.currency));

            firstHolder.help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCurrencyDescription();
                }
            });

            firstHolder.billDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WealthHistoryActivity.class));
                }
            });
            firstHolder.billRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    // The rank page opens in BrowserActivity, with the current user id placed in
                    // the query string.
                    intent.putExtra("Param_URL",
                            String.format("http://www.sample-host.example/wealthRank?id=%s&number=%s", CurrentUser.getInstance().getUserId(), "20"));
                    intent.putExtra("param_title", getString(R.string.bill_rank));
                    startActivity(intent);
                }
            });

            firstHolder.scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ask for the camera permission first, then open the scanner
                    String[] permission = new String[]{
                            Manifest.permission.CAMERA
                    };
                    // Runs when BaseActivity reports a permission result. It checks only that the
                    // request code is 222, the code used in the request below, and returns true to
                    // mark that result as handled, or false for any other request.
                    BaseActivity.OnRequestPermissionResult permissionResult = new BaseActivity.OnRequestPermissionResult() {
                        @Override
                        public boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                            if (requestCode == 222) {
                                // The scanner is started from the activity, so the result for
                                // request 1243 goes to the activity's onActivityResult, not to
                                // this fragment.
                                getActivity().startActivityForResult(new Intent(getActivity(), SimpleScannerActivity.class), 1243);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    };
                    FragmentActivity parent = getActivity();
                    // Permission requests go through BaseActivity.requestPermissions, so tapping
                    // scan in any other host activity throws IllegalStateException.
                    if (parent != null && parent instanceof BaseActivity) {
                        ((BaseActivity) parent).requestPermissions(222, permission, permissionResult);
                    } else {
                        throw new IllegalStateException("Parent activity should be an instance of BaseActivity");
                    }
                }
            });
            firstHolder.print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    Double latitude = AppPreferences.getInstance().getLatitude();
                    Double longitude = AppPreferences.getInstance().getLongitude();
                    String url;
                    // Longitude comes before latitude, and %f prints six decimals: with a dot
                    // locale, 116.4 becomes 116.400000. If formatting throws
                    // IllegalFormatException or NullPointerException, a short toast is shown and
                    // no page opens.
                    try {
                        url = String.format("%s?longitude=%f&latitude=%f",
                                "http://print.sample-host.example/printShops", longitude, latitude);
                    } catch (IllegalFormatException | NullPointerException e) {
                        Toast.makeText(activity, "获取当前位置失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.putExtra("Param_URL", url);
                    intent.putExtra("param_title", getString(R.string.print_shop));
                    startActivity(intent);
                }
            });

        }

        @Override
        protected final void bindSecondViewHolder(RecyclerView.ViewHolder holder, int position) {
            WealthItemViewHolder secondHolder = (WealthItemViewHolder) holder;
            final Context context = getActivity();
            final WealthTaskModel.TaskItem task = items.get(position);
            // iconRes must hold a resource id as decimal text; Integer.parseInt throws
            // NumberFormatException for anything else.
            Picasso.with(context).load(Integer.parseInt(task.iconRes)).into(secondHolder.image, null);
            secondHolder.title.setText(task.title);
            // points is substituted into the wealth_award_placeholder string with String.format,
            // so that string's format specifier must match the type of points.
            secondHolder.award.setText(String.format(context.getString(R.string.wealth_award_placeholder), task.points));
            secondHolder.action.setText(task.actionLabel);
            // Completed tasks get a grey, disabled button. The else branch sets both properties
            // back, which a reused holder needs after it has shown a completed task.
            if (task.completed) {
                secondHolder.action.setBackgroundResource(R.drawable.bg_bt_grey_color);
                secondHolder.action.setEnabled(false);
            } else {
                secondHolder.action.setBackgroundResource(R.drawable.bg_bt_raise_color_primary);
                secondHolder.action.setEnabled(true);
                // Final copy of the holder so that the callbacks below can grey out this button
                // once the server reports nothing left to fill in.
                final WealthItemViewHolder itemHolder = secondHolder;
                secondHolder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Task types that have no case in this switch do nothing when tapped.
                        switch (task.type) {
                            case BASIC_INFO: {
                                // Takes a null or empty list from the server to mean that all
                                // basic info is filled in, so it shows a snackbar and disables the
                                // button; if any items remain, it opens the task's target activity
                                // so the user can complete them.
                                Callback incompleteItemsCallback = new Callback() {
                                    @Override
                                    public void onSuccess(Object value) {
                                        if (getView() == null) return; // the screen was left before the answer
                                        ArrayList list = (ArrayList) value;
                                        if (list == null || list.size() == 0) {
                                            Snackbar.make(getView(), R.string.user_info_complete_refresh_to_get_currency, Snackbar.LENGTH_LONG).show();
                                            itemHolder.action.setBackgroundResource(R.drawable.bg_bt_grey_color);
                                            itemHolder.action.setEnabled(false);
                                        } else {
                                            startActivity(new Intent(getActivity(), task.targetActivity));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        // The error is shown only while the fragment still has a
                                        // view, because Snackbar needs one to attach to.
                                        if (getView() != null)
                                            Snackbar.make(getView(), R.string.loading_error, Snackbar.LENGTH_LONG).show();
                                    }
                                };
                                HashMap<String, String> params = new HashMap<>();
                                params.put("id", CurrentUser.getInstance().getUserId());
                                // Posts the current user id; the response reaches
                                // incompleteItemsCallback through ConfirmInfoCallback.
                                ApiClient.post("http://api.sample-host.example/user/confirm/info", params, new ConfirmInfoCallback(incompleteItemsCallback));
                            }
                            break;
                            case RESUME: {
                                // Same handling as BASIC_INFO with a resume-specific message, but
                                // the list comes from UserApi.getIncompleteItems instead of the
                                // confirm-info post.
                                Callback incompleteItemsCallback = new Callback() {
                                    @Override
                                    public void onSuccess(Object value) {
                                        if (getView() == null) return; // the screen was left before the answer
                                        ArrayList list = (ArrayList) value;
                                        if (list == null || list.size() == 0) {
                                            Snackbar.make(getView(), R.string.resume_complete_refresh_to_get_currency, Snackbar.LENGTH_LONG).show();
                                            itemHolder.action.setBackgroundResource(R.drawable.bg_bt_grey_color);
                                            itemHolder.action.setEnabled(false);
                                        } else {
                                            startActivity(new Intent(getActivity(), task.targetActivity));
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        if (getView() != null)
                                            Snackbar.make(getView(), R.string.loading_error, Snackbar.LENGTH_LONG).show();
                                    }
                                };
                                UserApi.getIncompleteItems(incompleteItemsCallback);
                            }
                            break;
                            case SHARE: {
                                ShareHelper.shareInvitation(context, shareContent);
                            }
                            break;
                            case AVATAR: {
                                // Starts the task's activity from the context captured when the
                                // row was bound.
                                context.startActivity(new Intent(context, task.targetActivity));
                            }
                            break;
                        }
                    }
                });
            }
        }
    }

    /**
     * ButterKnife.bind in the constructor fills every annotated field from itemView, so the fields
     * are set before bindFirstViewHolder uses them.
     */
    public class WealthHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.current_currency)
        public TextView currentCurrency;
        @Bind(R.id.bill_detail)
        public TextView billDetail;
        @Bind(R.id.bill_rank)
        public TextView billRank;
        @Bind(R.id.my_wealth_header_background)
        public LinearLayout myWealthHeaderBackground;
        @Bind(R.id.scan)
        public TextView scan;
        @Bind(R.id.print)
        public TextView print;
        @Bind(R.id.wealth_help)
        public ImageView help;

        public WealthHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class WealthItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        CircleImageView image;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.award)
        TextView award;
        @Bind(R.id.action)
        Button action;


        WealthItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows the currency description in a dialog, with the string resource rendered as HTML; it
     * runs on the first visit and when the header's help icon is tapped.
     */
    final void showCurrencyDescription() {
        new MaterialDialog.Builder(getActivity()).title(R.string.currency_description_title).content(Html.fromHtml(getString(R.string.currency_description))).show();
    }


}
