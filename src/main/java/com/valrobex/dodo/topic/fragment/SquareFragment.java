/*
 * Builds a screen from three independently loaded parts: a banner slider, at most two recruitment
 * events and at most ten featured companies, each fetched by its own HTTP request started in
 * onCreateView. The request handlers look up their containers through rootView, so they depend on
 * onCreateView having inflated the layout before any response arrives. While the fragment is
 * started, a local broadcast of the event-filter-change action makes loadRecruitments run again
 * and rebuild the recruitment rows. Taps on rows, banners and "more" links open detail, list or
 * browser activities.
 */
package com.valrobex.dodo.topic.fragment;

import cz.msebera.android.httpclient.Header;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.activities.FamousCompanyListActivity;
import com.valrobex.dodo.activities.RecruitmentMeetingActivity;
import com.valrobex.dodo.activities.RecruitmentDetailActivity;
import com.valrobex.dodo.activities.company.CompanyDetailActivity;
import com.valrobex.dodo.activities.position.PositionListActivity;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.api.CallbackResponseHandler;
import com.valrobex.dodo.model.CompanyListModel;
import com.valrobex.dodo.model.RecruitmentDetailModel;
import com.valrobex.dodo.topic.model.BannerModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.LogoHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.daimajia.slider.library.SliderLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class SquareFragment extends Fragment {
  /**
   * Kept so the asynchronous response handlers can find the list containers after onCreateView has
   * returned.
   */
  View rootView;

  SliderLayout bannerSlider;
  private TextView moreRecruitmentView;
  private TextView moreCompanyView;
  private RelativeLayout recruitmentContainer;
  private RelativeLayout companyContainer;
  /**
   * Replaced on each successful featured-company response; only the first ten entries are shown.
   */
  ArrayList<CompanyListModel> companies;
  private ArrayList<RecruitmentDetailModel> recruitments;

  // 本地广播接收器
  private BroadcastReceiver filterChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.dodo.local_broadcast.event_filter_change_notification")) {
        loadRecruitments();
      }
    }
  };

  @Override
  public void onStart() {
    super.onStart();
    // Registered in onStart and removed in onStop, so a filter change broadcast while the fragment
    // is stopped does not trigger a reload here.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(filterChangeReceiver, new IntentFilter("com.dodo.local_broadcast.event_filter_change_notification"));
  }

  @Override
  public void onStop() {
    super.onStop();
    LocalBroadcastManager.getInstance(getActivity())
        .unregisterReceiver(filterChangeReceiver);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Not attached to the container, because the fragment framework attaches the view this method
    // returns.
    rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_square, container, false);
    // 绑定origin views
    bannerSlider = (SliderLayout) rootView.findViewById(R.id.slider);
    moreRecruitmentView = (TextView) rootView.findViewById(R.id.more_recruitment);
    moreCompanyView = (TextView) rootView.findViewById(R.id.more_company);
    recruitmentContainer = (RelativeLayout) rootView.findViewById(R.id.recruitment_container);
    companyContainer = (RelativeLayout) rootView.findViewById(R.id.company_container);
    // 获取默认招聘会列表
    loadRecruitments();
    // 获取vip公司列表
    ApiClient.get(ApiUrls.vipListUrl, new JsonHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
          // A missing "list" key or any other parse or view error is caught below and only
          // printed, which leaves the company rows unbuilt.
          companies = CompanyListModel.fromJsonArray(response.getJSONArray("list"));
          LinearLayout container = (LinearLayout) rootView.findViewById(R.id.company_list);
          if (companies != null && companies.size() > 0) {
            // Caps the rows at ten, e.g. 14 companies give 10 rows and 3 companies give 3.
            int size = companies.size() > 10 ? 10 : companies.size();
            for (int i = 0; i < size; ++i) {
              View companyItemView = LayoutInflater.from(getActivity()).inflate(R.layout.recruitment_company_item, container, false);
              CircleImageView companyLogo = (CircleImageView) companyItemView.findViewById(R.id.company_logo);
              TextView companyName = (TextView) companyItemView.findViewById(R.id.company_name);
              TextView positionCount = (TextView) companyItemView.findViewById(R.id.position_count);
              LogoHelper.loadAvatar(getActivity(), companyLogo, companies.get(i).logo, "", companies.get(i).name);

              companyName.setText(companies.get(i).name);
              positionCount.setText(String.format(getContext().getString(R.string.company_vip_list_position_count), companies.get(i).positionCount));
              // The id is copied into a final local so each row's click listener opens its own
              // company and not the one from the last loop pass.
              final String companyId = companies.get(i).id;
              companyItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
                  intent.putExtra("companyId", companyId);
                  startActivity(intent);
                }
              });
              container.addView(companyItemView);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(getActivity(), R.string.network_error_content, Toast.LENGTH_LONG).show();
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A JSON error body is turned into a string ("null" when absent) and sent to the string
        // overload, so both failure paths show the same network-error toast.
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
      }
    });
    // 获取广告条
    bannerSlider.setVisibility(View.GONE);
    Callback callback = new Callback() {
      @Override
      public void onSuccess(Object response) {
        // Relies on the callback delivering a List of BannerModel; any other object would fail
        // this cast.
        List<BannerModel> banners = (List<BannerModel>) response;
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        for (BannerModel model : banners) {
          final BannerModel finalModel = model;
          final com.daimajia.slider.library.SliderTypes.DefaultSliderView sliderView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(getActivity());
          // a slide takes a single image source, scaled to fit
          String imageUrl = model.image;
          sliderView.image(imageUrl);
          sliderView.setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit);
          final String bannerLink = model.link;
          // Only WEB and POSITION_LIST banners get a click action; a banner of any other type
          // shows its image but does nothing when tapped.
          if (model.type.equals(BannerModel.BannerType.WEB)) {
            sliderView.setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
              @Override
              public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {

                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                // The banner link becomes the browser URL. The analytics event records the link,
                // the user id and a combined "link/userId" value such as "L/42".
                intent.putExtra("Param_URL", bannerLink);
                intent.putExtra("param_title", getString(R.string.events));
                intent.putExtra("param_self_adaption", true);
                HashMap<String, String> map = new HashMap<>();
                map.put("banner_link", finalModel.link);
                map.put("user_id", CurrentUser.getInstance().getUserId());
                map.put("banner_link/user_id", finalModel.link + "/" + CurrentUser.getInstance().getUserId());
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "banner_click", map);
                startActivity(intent);
              }
            });
          } else if (model.type.equals(BannerModel.BannerType.POSITION_LIST)) {
            sliderView.setOnSliderClickListener(new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
              @Override
              public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
                Intent intent = new Intent(getActivity(), PositionListActivity.class);
                // For this type the banner link is used as the query for the position list, not as
                // a URL.
                intent.putExtra("param_position_list_query", bannerLink);
                HashMap<String, String> map = new HashMap<>();
                map.put("banner_link", finalModel.link);
                map.put("user_id", CurrentUser.getInstance().getUserId());
                map.put("banner_link/user_id", finalModel.link + "/" + CurrentUser.getInstance().getUserId());
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "banner_click", map);
                startActivity(intent);
              }
            });
          }
          bannerSlider.addSlider(sliderView);
        }
        // Transition, animation and cycle settings are applied only when there is more than one
        // banner; a single banner stays static.
        if (banners.size() > 1) {
          bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
          bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
          bannerSlider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
          bannerSlider.setDuration(4000);
        }
        // Shown only when at least one slider was added.
        if (banners.size() == 0) {
          bannerSlider.setVisibility(View.GONE);
        } else {
          bannerSlider.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onFailure(int code, String message) {
        // no banners: hide the slider
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setVisibility(View.GONE);
      }
    };
    // Unlike the other two requests, the banner response is handled through the Callback defined
    // above.
    ApiClient.get("https://api.campus-jobs.example/topic/banner", new CallbackResponseHandler(callback));
    // The "more" label and the whole section container open the same list activity, and the
    // company section below is wired the same way.
    moreRecruitmentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), RecruitmentMeetingActivity.class);
        startActivity(intent);
      }
    });
    recruitmentContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), RecruitmentMeetingActivity.class);
        startActivity(intent);
      }
    });
    moreCompanyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), FamousCompanyListActivity.class);
        startActivity(intent);
      }
    });
    companyContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), FamousCompanyListActivity.class);
        startActivity(intent);
      }
    });
    return rootView;
  }

  /**
   * 加载招聘会列表
   */
  private void loadRecruitments() {
    // Query parameters are the user id, the saved province filter and the saved school filter,
    // which is null when no school was ever stored.
    HashMap<String, String> map = new HashMap<>();
    map.put("user_id", CurrentUser.getInstance().getUserId());
    map.put("province", AppPreferences.getInstance().getEventFilterProvince());
    map.put("school", AppPreferences.getInstance().preferences.getString("param_event_filter_school", null));
    ApiClient.get(ApiUrls.eventListUrl, map, new JsonHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
          recruitments = RecruitmentDetailModel.fromJsonArray(response.getJSONArray("list"));
          LinearLayout container = (LinearLayout) rootView.findViewById(R.id.recruitment_list);
          // Cleared first because this runs again on every filter change; without it, rows from
          // the previous filter would stay above the new ones.
          container.removeAllViews();
          if (recruitments != null && recruitments.size() > 0) {
            // Shows at most two events, e.g. 5 results give 2 rows and 1 result gives 1.
            int count = recruitments.size() > 2 ? 2 : recruitments.size();
            for (int i = 0; i < count; ++i) {
              View recruitmentItemView = LayoutInflater.from(getActivity()).inflate(R.layout.recruitment_list_item, container, false);
              TextView title = (TextView) recruitmentItemView.findViewById(R.id.title);
              CircleImageView logo = (CircleImageView) recruitmentItemView.findViewById(R.id.logo);
              TextView startTime = (TextView) recruitmentItemView.findViewById(R.id.start_time);
              TextView viewNumber = (TextView) recruitmentItemView.findViewById(R.id.view_number);
              TextView location = (TextView) recruitmentItemView.findViewById(R.id.location);
              title.setText(recruitments.get(i).title);
              LogoHelper.loadAvatar(getActivity(), logo, recruitments.get(i).logo, "", recruitments.get(i).title);
              startTime.setText(recruitments.get(i).startTime);
              // The view counter is hidden on every recruitment row.
              viewNumber.setVisibility(View.GONE);
              location.setText(recruitments.get(i).location);
              final String recruitmentId = recruitments.get(i).id;
              // The event type is sent along with the id, so the detail screen receives both.
              final int recruitmentType = recruitments.get(i).type;
              recruitmentItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Intent intent = new Intent(getActivity(), RecruitmentDetailActivity.class);
                  intent.putExtra("param_recruitment_id", recruitmentId);
                  intent.putExtra("param_recruitment_type", recruitmentType);
                  startActivity(intent);
                }
              });
              container.addView(recruitmentItemView);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(getActivity(), R.string.network_error_content, Toast.LENGTH_LONG).show();
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Routes JSON error bodies through the string overload so the same toast appears on either
        // kind of failure.
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
      }
    });
  }
}
