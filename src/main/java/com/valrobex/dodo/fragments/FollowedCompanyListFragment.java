/*
 * Shows a scrolling list of companies that the caller passes in as a parcelable list inside the
 * fragment's arguments. newInstance stores that list, and onCreateView reads it back and wraps it
 * in the nested adapter, which becomes the list's adapter. For each row, the adapter fills the
 * holder's name, location and follow-count views and sets a generated logo, which a downloaded
 * image then replaces. Tapping a row opens the company detail screen for that row's company id.
 * The adapter and its base class are both given the same list object, and addItem and
 * removeAllItems change that list in place.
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
import com.valrobex.dodo.views.adapters.RecyclerViewArrayAdapter;
import com.valrobex.dodo.views.widgets.decoration.EmptyListPlaceholder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FollowedCompanyListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowedCompanyListFragment extends RecyclerListFragment<ConcernedCompanyListItemModel> {
    /**
     * newInstance stores the list under this key and onCreateView reads it back, so both must use
     * the same key.
     */
    private static final String ARG_PARAM_CONCERNED_COMPANY_ITEM_MODEL_LIST = "param_concerned_company_item_model_list";
    @SuppressWarnings("unused")
    public final static String TAG = "FollowedCompanyListFragment";

    /**
     * Set in onCreateView, so it is null before the fragment's view has been created.
     */
    private FollowedCompanyListItemAdapter adapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment {#link FollowedCompanyListFragment}.
     */
    public static FollowedCompanyListFragment newInstance(ArrayList<ConcernedCompanyListItemModel> positionListItemModels) {
        // onCreateView calls getArguments() without a null check, so instances must be created
        // through this method rather than the bare constructor.
        FollowedCompanyListFragment fragment = new FollowedCompanyListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM_CONCERNED_COMPANY_ITEM_MODEL_LIST, positionListItemModels);
        fragment.setArguments(args);
        return fragment;
    }

    public FollowedCompanyListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view first, and the inherited setAdapter,
        // addItemDecoration and setEmptyText calls are made after it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        List<ConcernedCompanyListItemModel> concernedCompanyListItemModels = getArguments().getParcelableArrayList(ARG_PARAM_CONCERNED_COMPANY_ITEM_MODEL_LIST);
        // A missing list becomes an empty one, so the adapter never receives null and the list
        // simply starts with no rows.
        if (concernedCompanyListItemModels == null) {
            concernedCompanyListItemModels = new LinkedList<>();
        }
        adapter = new FollowedCompanyListItemAdapter(getActivity(), concernedCompanyListItemModels);
        setAdapter(adapter);
        addItemDecoration(new EmptyListPlaceholder(getActivity()));
        // The text is handed to the base class for the case where the list has no rows.
        setEmptyText("\u6ca1\u6709\u5173\u6ce8\u7684\u516c\u53f8");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Provide views to RecyclerView with data form DataSet
     * Reference the views for each data item
     */
    public static class ConcernedCompanyListItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once when the holder is created, so binding a recycled row does not
         * search the view tree again.
         */
        public CircleImageView companyLogo;
        public TextView companyName;
        public TextView location;
        public TextView followNumber;

        /**
         * Provide a reference to the views for each data item
         * Complex data items maybe need more than one view per item,
         * and you provide access to all the views for a data item in a view holder
         *
         * @param itemView The root view of the company item
         */

        public ConcernedCompanyListItemViewHolder(View itemView) {
            super(itemView);
            companyLogo = (CircleImageView) itemView.findViewById(R.id.company_logo);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            location = (TextView) itemView.findViewById(R.id.company_location);
            followNumber = (TextView) itemView.findViewById(R.id.follow_number);
        }
    }

    public static class FollowedCompanyListItemAdapter extends RecyclerViewArrayAdapter<ConcernedCompanyListItemModel, ConcernedCompanyListItemViewHolder> {
        /**
         * Used to inflate rows, to load logos with Picasso and to start the detail activity.
         */
        private Context context;
        /**
         * This is the same object passed to super, so addItem and removeAllItems change the data
         * the base adapter sees.
         */
        private List<ConcernedCompanyListItemModel> dataSet;

        public FollowedCompanyListItemAdapter(Context context, List<ConcernedCompanyListItemModel> dataSet) {
            super(dataSet);
            this.context = context;
            this.dataSet = dataSet;
        }

        @Override
        public ConcernedCompanyListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view
            View view = LayoutInflater.from(context).inflate(R.layout.item_concerned_company, parent, false);
            return new ConcernedCompanyListItemViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ConcernedCompanyListItemViewHolder holder, int position) {
            // replace the content of a view(invoked by the layout manager)
            if (holder != null) {
                // The position indexes directly into the kept list.
                final ConcernedCompanyListItemModel itemModel = dataSet.get(position);
                holder.companyName.setText(itemModel.getCompanyName());
                holder.location.setText(itemModel.getLocation());
                holder.followNumber.setText(itemModel.getFollowNumber());
                final String logoUrl = itemModel.getLogoUrl();
                // The generated drawable built from the id and name is shown at once and is reused
                // as Picasso's error image if the download fails.
                Drawable companyLogoTextDrawable = LogoHelper.createAvatarDrawable(context, itemModel.getCompanyId(), itemModel.getCompanyName());
                holder.companyLogo.setImageDrawable(companyLogoTextDrawable);
                // An empty URL skips the network load, so such a row keeps only the generated
                // drawable.
                if (!logoUrl.equals("")) {
                    // While the image loads, the placeholder picture replaces the generated
                    // drawable. The image is resized to the square size given by one dimension
                    // resource and centred inside it.
                    Picasso.with(context).
                            load(logoUrl).
                            placeholder(R.drawable.picture_holder)
                            .error(companyLogoTextDrawable)
                            .resizeDimen(R.dimen.position_item_picture_size, R.dimen.position_item_picture_size)
                            .centerInside()
                            .into(holder.companyLogo);
                }
                // The listener is reset on every bind because holders are recycled, and it
                // captures this bind's itemModel so the click opens the company currently shown in
                // the row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CompanyDetailActivity.class);
                        // The detail activity receives the id under the "companyId" key.
                        intent.putExtra("companyId", itemModel.getCompanyId());
                        context.startActivity(intent);
                    }
                });
                // The tag lets code that holds only the row view get back its model.
                holder.itemView.setTag(itemModel);
            }
        }

        public void addItem(ConcernedCompanyListItemModel model) {
            dataSet.add(model);
            // The whole list is refreshed after a single append.
            notifyDataSetChanged();
        }

        public void removeAllItems() {
            // Unlike addItem, this sends no change notification to the adapter.
            dataSet.clear();
        }
    }
}
