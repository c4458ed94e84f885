/*
 * Renders CompanyListModel entries as cards from famous_company_list_item_card, one card per
 * company, and opens CompanyDetailActivity with the company id when a card is tapped. Each bind
 * loads the logo through LogoHelper using the application context and passes the name through
 * StringUtils.highlightKeyword for the title. It also fills the city, type and category and a
 * formatted open-position count. The item count comes from the held list and is zero when that
 * list is null.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.model.CompanyListModel;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public final class FamousCompanyAdapter extends BaseListAdapter {
    private List<CompanyListModel> companies;

    Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FamousCompanyHolder famousCompanyHolder = (FamousCompanyHolder) holder;
        final CompanyListModel companyModel = this.companies.get(position);
        // Logo loading is handed entirely to LogoHelper, which receives the view, the logo URL and
        // the company name.
        LogoHelper.loadAvatar(DoDoApplication.getAppContext(), famousCompanyHolder.logo, companyModel.logo, "", companyModel.name);
        famousCompanyHolder.title.setText(StringUtils.highlightKeyword(companyModel.name));
        famousCompanyHolder.city.setText(companyModel.city.name);
        famousCompanyHolder.type.setText(companyModel.type.name);
        // The count is substituted into the famous_company_position_count string resource via
        // String.format, so that resource must hold a placeholder matching the count's type.
        famousCompanyHolder.positionCount.setText(String.format(this.context.getString(R.string.famous_company_position_count), companyModel.positionCount));
        famousCompanyHolder.category.setText(companyModel.category.name);
        // The listener is rebound on each bind, so the captured companyModel follows the row after
        // recycling.
        famousCompanyHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent uintent = new Intent(context, CompanyDetailActivity.class);
                uintent.putExtra("companyId", companyModel.id);
                context.startActivity(uintent);
            }
        });
    }

    @Override
    public final int getItemCount() {
        // A null list yields zero, so RecyclerView sees an empty adapter instead of failing on
        // size().
        return this.companies == null ? 0 : this.companies.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.famous_company_list_item_card, parent, false);
        return new FamousCompanyHolder(v);
    }

    public FamousCompanyAdapter(Context context, List<CompanyListModel> companies) {
        super(companies);

        this.companies = companies;
        this.context = context;
    }


    /**
     * Caches the card's child views once per created row for reuse across binds.
     */
    public static final class FamousCompanyHolder extends RecyclerView.ViewHolder {
        public CircleImageView logo;
        public TextView title;
        public TextView city;
        public TextView type;
        public TextView positionCount;
        public TextView category;

        public FamousCompanyHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.logo);
            title = (TextView) itemView.findViewById(R.id.title);
            city = (TextView) itemView.findViewById(R.id.city);
            type = (TextView) itemView.findViewById(R.id.type);
            positionCount = (TextView) itemView.findViewById(R.id.position_count);
            category = (TextView) itemView.findViewById(R.id.category);
        }
    }
}
