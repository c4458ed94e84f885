/*
 * Fills the position detail fragment's view fields from its layout and clears them again. bind
 * looks up each id through the ButterKnife finder, which throws when a view is missing or has
 * another class, and stores the view on the target. unbind sets the same thirty fields back to
 * null. Other classes in this package, such as ScrollAlphaListener, read these fields, so they
 * hold views only between bind and unbind.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;
import com.valrobex.dodo.views.widgets.ObservableScrollView;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets one binder fill any subclass of PositionDetailFragment, since every
 * field is reached through T.
 */
public class PositionDetailFragment$$ViewBinder<T extends PositionDetailFragment>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * paramObject is the source searched for ids, and paramT receives the views. Bindings run top to
   * bottom, so the first failing lookup aborts the rest and leaves the later fields unset.
   */
  @Override
  public void bind(ButterKnife.Finder paramFinder, T paramT, Object paramObject)
  {
    // findRequiredView supplies the view and castView checks it against ObservableScrollView. The
    // quoted field name is used only in the error message when either step fails.
    paramT.positionDetailScrollView = ((ObservableScrollView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_detail_scroll_view, "field 'positionDetailScrollView'"), R.id.position_detail_scroll_view, "field 'positionDetailScrollView'"));
    // The layout must declare a CircleImageView for this id, otherwise castView throws.
    paramT.positionCompanyLogo = ((CircleImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_company_logo, "field 'positionCompanyLogo'"), R.id.position_company_logo, "field 'positionCompanyLogo'"));
    paramT.positionTitle = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_title, "field 'positionTitle'"), R.id.position_title, "field 'positionTitle'"));
    paramT.companyName = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.company_name, "field 'companyName'"), R.id.company_name, "field 'companyName'"));
    // positionLocation is filled from the view with id company_city, so the field name and the id
    // differ here.
    paramT.positionLocation = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.company_city, "field 'positionLocation'"), R.id.company_city, "field 'positionLocation'"));
    paramT.positionSalary = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_salary, "field 'positionSalary'"), R.id.position_salary, "field 'positionSalary'"));
    paramT.conditionDegree = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.condition_degree, "field 'conditionDegree'"), R.id.condition_degree, "field 'conditionDegree'"));
    paramT.positionCategory = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_category, "field 'positionCategory'"), R.id.position_category, "field 'positionCategory'"));
    // The id appears twice on each line, once for the lookup and once for the cast error, so
    // renaming an id means changing both.
    paramT.employeeNumber = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_employee_number, "field 'employeeNumber'"), R.id.position_employee_number, "field 'employeeNumber'"));
    paramT.workType = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_work_type, "field 'workType'"), R.id.position_work_type, "field 'workType'"));
    // description takes the view with id description_text, and companyEmployeeCount below takes
    // company_employee_info.
    paramT.description = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.description_text, "field 'description'"), R.id.description_text, "field 'description'"));
    paramT.companyEmployeeCount = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.company_employee_info, "field 'companyEmployeeCount'"), R.id.company_employee_info, "field 'companyEmployeeCount'"));
    paramT.positionNameInfo = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_name_info, "field 'positionNameInfo'"), R.id.position_name_info, "field 'positionNameInfo'"));
    paramT.positionAddress = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_address, "field 'positionAddress'"), R.id.position_address, "field 'positionAddress'"));
    // These Button fields use the imported material widget Button, not android.widget.Button, so
    // the layout must declare that class for the cast to pass.
    paramT.postPosition = ((Button)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.post_position, "field 'postPosition'"), R.id.post_position, "field 'postPosition'"));
    // favoriteButton is bound to the id favorite, and viewInMap below to view_in_map.
    paramT.favoriteButton = ((Button)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.favorite, "field 'favoriteButton'"), R.id.favorite, "field 'favoriteButton'"));
    paramT.viewInMap = ((Button)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.view_in_map, "field 'viewInMap'"), R.id.view_in_map, "field 'viewInMap'"));
    // The publisher area is bound at two levels: the outer container and the inner layout
    // container, each with its own id.
    paramT.publisherContainer = ((RelativeLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_publisher_container, "field 'publisherContainer'"), R.id.position_publisher_container, "field 'publisherContainer'"));
    paramT.publisherLayoutContainer = ((RelativeLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_publisher_layout_container, "field 'publisherLayoutContainer'"), R.id.position_publisher_layout_container, "field 'publisherLayoutContainer'"));
    // tagLayout comes from job_detail_tag_layout and skillLayout from
    // condition_skill_tags_container; both must be LinearLayouts.
    paramT.tagLayout = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.job_detail_tag_layout, "field 'tagLayout'"), R.id.job_detail_tag_layout, "field 'tagLayout'"));
    paramT.skillLayout = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.condition_skill_tags_container, "field 'skillLayout'"), R.id.condition_skill_tags_container, "field 'skillLayout'"));
    // companyInfoContainer is cast to FrameLayout, while its inner container is cast to
    // RelativeLayout; each cast must match its own layout class.
    paramT.companyInfoContainer = ((FrameLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.company_info_container, "field 'companyInfoContainer'"), R.id.company_info_container, "field 'companyInfoContainer'"));
    paramT.companyInfoLayoutContainer = ((RelativeLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.company_info_layout_container, "field 'companyInfoLayoutContainer'"), R.id.company_info_layout_container, "field 'companyInfoLayoutContainer'"));
    // setPositionOutdated binds set_position_outdated, and editPositionDetail binds
    // edit_position_content.
    paramT.setPositionOutdated = ((Button)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.set_position_outdated, "field 'setPositionOutdated'"), R.id.set_position_outdated, "field 'setPositionOutdated'"));
    paramT.editPositionDetail = ((Button)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.edit_position_content, "field 'editPositionDetail'"), R.id.edit_position_content, "field 'editPositionDetail'"));
    // Two bottom bars are bound: defaultBottomLayout from bottom_action_linear_layout and
    // myPublishedLayout from bottom_action_linear_my_published_layout.
    paramT.defaultBottomLayout = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.bottom_action_linear_layout, "field 'defaultBottomLayout'"), R.id.bottom_action_linear_layout, "field 'defaultBottomLayout'"));
    paramT.myPublishedLayout = ((LinearLayout)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.bottom_action_linear_my_published_layout, "field 'myPublishedLayout'"), R.id.bottom_action_linear_my_published_layout, "field 'myPublishedLayout'"));
    // actionBarBackground is the ImageView whose alpha and visibility ScrollAlphaListener sets on
    // every scroll change.
    paramT.actionBarBackground = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.action_bar_background, "field 'actionBarBackground'"), R.id.action_bar_background, "field 'actionBarBackground'"));
    paramT.workTime = ((TextView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_work_time, "field 'workTime'"), R.id.position_work_time, "field 'workTime'"));
    // headerBackground comes from position_detail_header_bg. It is the last binding, so it stays
    // unset if any earlier lookup throws.
    paramT.headerBackground = ((ImageView)paramFinder.castView((View)paramFinder.findRequiredView(paramObject, R.id.position_detail_header_bg, "field 'headerBackground'"), R.id.position_detail_header_bg, "field 'headerBackground'"));
  }
  
  /**
   * Nulls each field that bind sets, in the same order, without changing the views themselves.
   */
  @Override
  public void unbind(T paramT)
  {
    // A field added to bind needs a matching line here, or the fragment keeps a reference to that
    // view after unbind.
    paramT.positionDetailScrollView = null;
    paramT.positionCompanyLogo = null;
    paramT.positionTitle = null;
    paramT.companyName = null;
    paramT.positionLocation = null;
    paramT.positionSalary = null;
    paramT.conditionDegree = null;
    paramT.positionCategory = null;
    paramT.employeeNumber = null;
    paramT.workType = null;
    paramT.description = null;
    paramT.companyEmployeeCount = null;
    paramT.positionNameInfo = null;
    paramT.positionAddress = null;
    paramT.postPosition = null;
    paramT.favoriteButton = null;
    paramT.viewInMap = null;
    paramT.publisherContainer = null;
    paramT.publisherLayoutContainer = null;
    paramT.tagLayout = null;
    paramT.skillLayout = null;
    paramT.companyInfoContainer = null;
    paramT.companyInfoLayoutContainer = null;
    paramT.setPositionOutdated = null;
    paramT.editPositionDetail = null;
    paramT.defaultBottomLayout = null;
    paramT.myPublishedLayout = null;
    paramT.actionBarBackground = null;
    paramT.workTime = null;
    paramT.headerBackground = null;
  }
}
