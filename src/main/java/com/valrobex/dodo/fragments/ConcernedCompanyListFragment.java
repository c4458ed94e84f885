/*
 * Shows a list of company items passed in as fragment arguments, in a refreshable recycler view.
 * The items travel as a parcelable list in the argument Bundle, are read back when the view is
 * built, and go into an adapter that binds each item to a row holding a logo, name, category and
 * scale label. Tapping a row opens the company detail screen for that item's id. An empty-list
 * decoration shows placeholder text when there are no rows.
 */
package com.valrobex.dodo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.model.ConcernedCompanyListItemModel;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.views.adapters.BaseListAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ConcernedCompanyListFragment extends RefreshableRecyclerFragment<ConcernedCompanyListItemModel> {

    /**
     * Bundle key under which newInstance stores the item list and onCreateView reads it back.
     */
    private static final String ARG_PARAM_CONCERNED_COMPANY_ITEM_MODEL_LIST = "param_concerned_company_item_model_list";

    private CompanyListAdapter adapter;

    /**
     * The list goes into the argument Bundle rather than a field, so the fragment can read it
     * again after the system recreates it.
     */
    public static ConcernedCompanyListFragment newInstance(ArrayList<ConcernedCompanyListItemModel> companyListItemModels) {
        ConcernedCompanyListFragment fragment = new ConcernedCompanyListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM_CONCERNED_COMPANY_ITEM_MODEL_LIST, companyListItemModels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first, so the adapter and decoration below are attached
        // to a list that already exists.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        List<ConcernedCompanyListItemModel> itemModelList;
        itemModelList = getArguments().getParcelableArrayList(ARG_PARAM_CONCERNED_COMPANY_ITEM_MODEL_LIST);
        // A missing argument list becomes an empty list, so the adapter never holds null and the
        // empty-text placeholder shows instead.
        if (itemModelList == null) {
            itemModelList = new LinkedList<>();
        }
        // The adapter gets the same list object that came out of the arguments; nothing here
        // copies it.
        adapter = new CompanyListAdapter(getActivity(), itemModelList);
        setAdapter(adapter);
        // The decoration draws the text set on the next line when the list has no rows.
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        setEmptyText(getString(R.string.empty_followed_company));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Keeps its own reference to the item list passed to the base adapter, and reads rows from it
     * by position in onBindViewHolder.
     */
    public static final class CompanyListAdapter extends BaseListAdapter {
        Context context;
        private List<ConcernedCompanyListItemModel> items;

        public CompanyListAdapter(Context context, List<ConcernedCompanyListItemModel> itemList) {
            super(itemList);
            this.context = context;
            this.items = itemList;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_concerned_company, parent, false);
            return new CompanyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, so this cast always sees a
            // CompanyViewHolder.
            CompanyViewHolder holder1 = (CompanyViewHolder) holder;
            if (holder1 != null) {
                final ConcernedCompanyListItemModel model = items.get(position);

                holder1.name.setText(model.name);
                holder1.category.setText(model.category.name);
                holder1.employeeNumber.setText(model.scale.name);
                final String logo = model.logo;
                // The generated avatar is set at once so a recycled row never keeps the previous
                // company's logo. It is also the error image if the download fails.
                final Drawable placeHolderDrawable = LogoHelper.createAvatarDrawable(context,model.id,model.name);
                holder1.logo.setImageDrawable(placeHolderDrawable);
                // An empty logo string skips the network load, and the generated avatar stays in
                // place.
                if (!logo.equals("")) {
                    // While loading, the row shows the resource placeholder, and the image is
                    // resized to the item picture dimension on both sides and centred inside.
                    Picasso.with(context).load(logo).placeholder(R.drawable.picture_holder).error(placeHolderDrawable)
                            .resizeDimen(R.dimen.position_item_picture_size, R.dimen.position_item_picture_size).centerInside()
                            .into(holder1.logo, null);
                }
                // The listener captures this row's model, so the detail screen receives the id of
                // the company that was bound here, sent under the "companyId" extra.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CompanyDetailActivity.class);
                        intent.putExtra("companyId", model.id);
                        context.startActivity(intent);
                    }
                });
                // The model is stored on the row view so code that holds only the view can reach
                // the bound item.
                holder1.itemView.setTag(model);

            }
        }

    }

    public static final class CompanyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView logo;
        public TextView name;
        public TextView category;
        public TextView employeeNumber;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.company_logo);
            name = (TextView) itemView.findViewById(R.id.company_name);
            category = (TextView) itemView.findViewById(R.id.company_category);
            employeeNumber = (TextView) itemView.findViewById(R.id.employee_number);
        }
    }
}
