/*
 * Shows job positions as cards in a RecyclerView, optionally preceded by a header row that links
 * to the user's own published positions. When the header is enabled it takes adapter position 0
 * and list item i appears at position i+1, and getItemCount, setItems and onBindViewHolder all
 * account for this. Binding fills each card from its PositionListItemModel and attaches the click
 * listeners. These open details, open the company or position from the logo, and open resume
 * status, and in the logged-in main screen a long press offers favourite or dislike. The helper
 * listener classes read the context field directly.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.dodo.DoDoApplication;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.MainActivity;
import com.valrobex.dodo.util.CompactNumber;
import com.valrobex.dodo.util.LogoHelper;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.model.EducationModel;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.model.PositionTypeModel;
import com.valrobex.dodo.views.widgets.TagListView;
import com.squareup.picasso.Picasso;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 说明:职位相关的Adapter
 */

public final class PositionAdapter extends BaseListAdapter<PositionListItemModel, RecyclerView.ViewHolder> {

    /**
     * Package-private so the listener classes can start activities from it.
     */
    Context context;
    private int headerLayout;

    /**
     * The same list object as the base class items whenever a non-null list is passed, so
     * additions through either reference are seen by both.
     */
    private List<PositionListItemModel> positions;
    /**
     * Only the three-argument constructor sets this; it decides both the extra row count and the
     * view type of position 0.
     */
    public boolean hasHeader = false;

    public PositionAdapter(Context context, List<PositionListItemModel> position) {
        super(position);
        this.context = context;
        this.positions = position;
    }

    // The extra parameter only selects this constructor, which enables the header item
    public PositionAdapter(Context mContext, List<PositionListItemModel> data, byte withHeader) {
        super(data);
        this.context = mContext;
        this.positions = data;
        this.hasHeader = true;
        this.headerLayout = R.layout.item_position_list_header;
    }

    public static final class PositionHolder extends RecyclerView.ViewHolder {
        public CircleImageView logo;
        public TextView title;
        public TextView companyName;
        public TextView salary;
        public TextView city;
        public TextView degree;
        public TextView typeText;
        public TextView label;
        public TextView distance;
        public Button status;
        public LinearLayout tagsContainer;
        public CardView card;

        public PositionHolder(View itemView) {
            super(itemView);
            logo = (CircleImageView) itemView.findViewById(R.id.position_company_logo);
            title = (TextView) itemView.findViewById(R.id.position_title);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            salary = (TextView) itemView.findViewById(R.id.job_salary);
            city = (TextView) itemView.findViewById(R.id.city);
            distance = (TextView) itemView.findViewById(R.id.distance);
            status = (Button) itemView.findViewById(R.id.position_status);
            tagsContainer=(LinearLayout) itemView.findViewById(R.id.tags_container);
            degree=(TextView) itemView.findViewById(R.id.degree);
            typeText=(TextView) itemView.findViewById(R.id.type);
            label=(TextView) itemView.findViewById(R.id.position_label);
            card=(CardView) itemView.findViewById(R.id.toSelfPositions);
        }
    }

    /**
     * Type 0 marks the header and type 1 a position card; without a header every row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return (hasHeader && position==0)?0:1;
    }

    @Override
    public int getItemCount() {
        // For example, 4 positions with a header give 5 rows.
        return hasHeader? positions.size()+1: positions.size();
    }

    @Override
    public final void setItems( List<PositionListItemModel> newItems) {
        if (newItems != null) {
            // Uses getItemCount rather than the list size so the header is counted: with a header
            // and 4 positions the new items start at adapter position 5, and without one at 4.
            int startIndex = getItemCount(); // the start position of load more items
            int itemsCount = newItems.size(); // the count of load more items
            positions.addAll(newItems);
            notifyItemRangeInserted(startIndex, itemsCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(hasHeader && viewType==0){
            View itemView = LayoutInflater.from(context).inflate(headerLayout, parent, false);
            // The header layout is also wrapped in a PositionHolder; only its card field is used
            // when binding.
            return new PositionHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_position, parent, false);
            return new PositionHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PositionHolder positionHolder = (PositionHolder) holder;
        if (positionHolder != null) {
            PositionListItemModel item;
            if(hasHeader) {
                // The header row only gets the listener for the user's published positions and
                // returns before any item data is read.
                boolean headerPosition = getItemViewType(position) == 0;
                if (headerPosition) {
                    positionHolder.card.setOnClickListener(new MyPublishedClickListener(this));
                    return;
                } else {
                    // Shifts back by one to skip the header, so adapter position 1 reads list item
                    // 0.
                    item = positions.get(position - 1);
                }
            }else{
                item = positions.get(position);
            }
            positionHolder.title.setText(StringUtils.highlightKeyword(item.title));
            positionHolder.companyName.setText(item.companyName);
            positionHolder.salary.setText(item.salary.formatSalary(context));
            positionHolder.city.setText(item.city.name);
            // The degree and type lines are hidden when their ids are null, so a recycled card
            // does not keep a previous row's text.
            if (item.educationId != null) {
                positionHolder.degree.setVisibility(View.VISIBLE);
                positionHolder.degree.setText(EducationModel.fromValue(item.educationId).name);
            } else {
                positionHolder.degree.setVisibility(View.GONE);
            }
            if (item.type != null) {
                positionHolder.typeText.setVisibility(View.VISIBLE);
                positionHolder.typeText.setText(PositionTypeModel.fromValue(item.type).name);
            } else {
                positionHolder.typeText.setVisibility(View.GONE);
            }
            // At most one label is shown. The company label with a red border wins when a company
            // id is present, then the provider label with a green border, otherwise none.
            if(!StringUtils.isNullOrEmpty(item.companyId)){
                positionHolder.label.setVisibility(View.VISIBLE);
                positionHolder.label.setText(DoDoApplication.getAppContext().getString(R.string.position_company_label));
                positionHolder.label.setBackgroundResource(R.drawable.red_border);
            }else if(item.providerLabel!=null){
                positionHolder.label.setVisibility(View.VISIBLE);
                positionHolder.label.setText(DoDoApplication.getAppContext().getString(R.string.position_provider_label));
                positionHolder.label.setBackgroundResource(R.drawable.green_border);
            }else{
                positionHolder.label.setVisibility(View.GONE);
            }
            // A remark takes the status button's place and hides the distance. Without a remark,
            // the distance shows only when it is greater than 0, formatted by CompactNumber into
            // the position_distance string.
            if (item.remark != null) {
                positionHolder.status.setVisibility(View.VISIBLE);
                positionHolder.status.setText(item.remark);
                positionHolder.status.setOnClickListener(new ResumeStatusClickListener(this, item));
                positionHolder.distance.setVisibility(View.GONE);


            }else if(Integer.valueOf(item.distance) > 0) {
                positionHolder.status.setVisibility(View.GONE);
                positionHolder.distance.setVisibility(View.VISIBLE);
                positionHolder.distance.setText(String.format(context.getResources().getString(R.string.position_distance), CompactNumber.formatCount(Integer.valueOf(item.distance))));
            }else{
                positionHolder.status.setVisibility(View.GONE);
                positionHolder.distance.setVisibility(View.GONE);
            }
            String logoUrl = item.logo;
            // The generated avatar is shown at once and also serves as Picasso's error image, so a
            // failed download leaves the avatar in place.
            Drawable avatar= LogoHelper.createAvatarDrawable(context, item.companyId, item.companyName);
            positionHolder.logo.setImageDrawable(avatar);
            // Only a non-empty logo URL is loaded; the image is resized to a square of the item
            // picture dimension and centred inside it.
            if (!logoUrl.equals("")) {
                Picasso imageLoader = Picasso.with(context);
                imageLoader.load(logoUrl).placeholder(R.drawable.picture_holder).error(avatar).resizeDimen( R.dimen.position_item_picture_size, R.dimen.position_item_picture_size).centerInside().into(positionHolder.logo, null);
            }
            // The whole card opens position details, while the logo opens company details when a
            // company id exists.
            positionHolder.itemView.setOnClickListener(new PositionDetailClickListener(this, item));
            positionHolder.logo.setOnClickListener(new CompanyOrPositionClickListener(this, item));
            // The favourite or dislike long press is only wired when the context's class is named
            // MainActivity and MainActivity.loggedIn is true.
            if ("MainActivity".equals(context.getClass().getSimpleName()) && MainActivity.loggedIn) {
                positionHolder.itemView.setOnLongClickListener(new FavoriteLongClickListener(this, item));
            }
            // A new TagListView is built on each bind and shown in the container; a null or empty
            // tag list hides the container.
            if(item.tags!=null && item.tags.size()>0){
                positionHolder.tagsContainer.setVisibility(View.VISIBLE);
                TagListView tagListView=new TagListView(context,item.tags);
                tagListView.show(positionHolder.tagsContainer,null);
            }else{
                positionHolder.tagsContainer.setVisibility(View.GONE);
            }
            // Stores the bound model on the row view so it can be read back with getTag().
            positionHolder.itemView.setTag(item);
        }
    }

}
