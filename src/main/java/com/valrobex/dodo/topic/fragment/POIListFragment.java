/*
 * Lists points of interest and returns the one the user taps to the hosting activity as its
 * result. createAdapter starts the adapter with an empty list. For each row, onBindViewHolder
 * fills in the name and address with fallbacks for blank values and shows a check mark on the
 * selected entry. A tap puts the choice into a result Intent under key_poi, sets RESULT_OK and
 * finishes the activity. An entry the user typed in is returned as null.
 */
package com.valrobex.dodo.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.model.POIModel;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class POIListFragment extends NewRecyclerListFragment {
    @NonNull
    @Override
    public final RecyclerView.Adapter createAdapter() {
        return new POIAdapter(new ArrayList<POIModel>());
    }

    public static POIListFragment newInstance() {
        return new POIListFragment();
    }

    public class POIDetailViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.poi_name)
        public TextView nameTextView;
        @Bind(R.id.poi_address)
        public TextView addressTextView;
        @Bind(R.id.poi_selected)
        public ImageView selectedView;
        @Bind(R.id.poi_container)
        public LinearLayout poiLayout;

        public POIDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected final class POIAdapter extends BaseListAdapter {

        /**
         * The same list object handed to the base adapter, kept here so rows can be read with
         * models.get(position).
         */
        private List<POIModel> models;


        public POIAdapter(@Nullable List<POIModel> list) {
            super(list);
            models = list;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final POIDetailViewHolder viewHolder = (POIDetailViewHolder) holder;
            // Reads the model by position from the shared list, so the position must be within
            // that list's size.
            final POIModel model = models.get(position);
            String name = model.name;
            // A blank name, such as null or only spaces, is shown as the unknown_position string,
            // so the row never looks empty.
            if (StringUtils.isBlank(name)) {
                name = getString(R.string.unknown_position);
            }
            viewHolder.nameTextView.setText(name);
            String address = model.address;
            // A blank address is replaced by an empty string, so the address line is shown empty
            // rather than showing spaces.
            if (StringUtils.isBlank(address)) {
                address = "";
            }
            viewHolder.addressTextView.setText(address);
            // The mark is GONE rather than INVISIBLE, and both branches are always set so a
            // recycled row never keeps an old check mark.
            if (model.selected)
                viewHolder.selectedView.setVisibility(View.VISIBLE);
            else
                viewHolder.selectedView.setVisibility(View.GONE);

            viewHolder.poiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // An entry typed in by the user is returned as no POI
                    POIModel selectedPOI = model.userInput ? null : model;

                    // The caller reads key_poi from the result Intent and receives either this
                    // model or null.
                    intent.putExtra("key_poi", selectedPOI);
                    // RESULT_OK is set in both cases, so a null key_poi still counts as a
                    // completed choice.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use poi_detail_view, inflated against the parent for layout params but not
            // attached to it.
            return new POIDetailViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.poi_detail_view, parent, false));
        }
    }
}
