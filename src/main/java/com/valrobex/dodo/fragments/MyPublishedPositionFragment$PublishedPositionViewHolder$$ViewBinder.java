/*
 * Binds the ten views of a published-position list row to the fields of
 * PublishedPositionViewHolder. bind finds each required view by id in source, casts it to the
 * field's type and assigns it. unbind sets the same ten fields to null.
 */
package com.valrobex.dodo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

public class MyPublishedPositionFragment$PublishedPositionViewHolder$$ViewBinder<T extends MyPublishedPositionFragment.PublishedPositionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the row layout must contain every one of these ids. The
   * description string names the field in the error raised when a view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.position_company_logo, "field 'positionCompanyLogo'");
    target.positionCompanyLogo = finder.castView(view, R.id.position_company_logo, "field 'positionCompanyLogo'");
    view = finder.findRequiredView(source, R.id.review_resume, "field 'reviewResume'");
    target.reviewResume = finder.castView(view, R.id.review_resume, "field 'reviewResume'");
    view = finder.findRequiredView(source, R.id.position_title, "field 'positionTitle'");
    target.positionTitle = finder.castView(view, R.id.position_title, "field 'positionTitle'");
    // Some field names differ from their ids: job_salary fills salaryText, city fills cityText,
    // degree fills degreeText and tags_container fills tagsLayout.
    view = finder.findRequiredView(source, R.id.job_salary, "field 'salaryText'");
    target.salaryText = finder.castView(view, R.id.job_salary, "field 'salaryText'");
    view = finder.findRequiredView(source, R.id.city, "field 'cityText'");
    target.cityText = finder.castView(view, R.id.city, "field 'cityText'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degreeText'");
    target.degreeText = finder.castView(view, R.id.degree, "field 'degreeText'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.tags_container, "field 'tagsLayout'");
    target.tagsLayout = finder.castView(view, R.id.tags_container, "field 'tagsLayout'");
    view = finder.findRequiredView(source, R.id.position_type, "field 'positionType'");
    target.positionType = finder.castView(view, R.id.position_type, "field 'positionType'");
    view = finder.findRequiredView(source, R.id.position_status, "field 'positionStatus'");
    target.positionStatus = finder.castView(view, R.id.position_status, "field 'positionStatus'");
  }

  /**
   * Releases the row's views. tagHelper is not a bound view and is left as it is.
   */
  @Override public void unbind(T target) {
    target.positionCompanyLogo = null;
    target.reviewResume = null;
    target.positionTitle = null;
    target.salaryText = null;
    target.cityText = null;
    target.degreeText = null;
    target.companyName = null;
    target.tagsLayout = null;
    target.positionType = null;
    target.positionStatus = null;
  }
}
