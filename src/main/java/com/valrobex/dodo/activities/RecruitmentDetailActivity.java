/*
 * Loads one recruitment event by the id passed in the intent and shows it in a
 * RecruitmentDetailFragment, with a share menu item that acts only once the detail has loaded. The
 * screen starts with a loading layout and switches to an error layout when no id is given. When
 * the request succeeds, the loading layout is replaced by a fragment container, and the detail
 * field is the state shared between the request callback and the share action.
 */
package com.valrobex.dodo.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.fragments.RecruitmentDetailFragment;
import com.valrobex.dodo.model.RecruitmentDetailModel;
import com.valrobex.dodo.util.TextOnlyShareCallback;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class RecruitmentDetailActivity extends BaseActivity2
{
	private String recruitmentId;
	private int recruitmentType;
	RecruitmentDetailModel detail;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_content);
		recruitmentId = getIntent().getStringExtra("param_recruitment_id");
		// The type defaults to 1, and type 2 changes the action bar title. The share prefix,
		// however, is chosen from detail.type, not from this extra.
		recruitmentType = getIntent().getIntExtra("param_recruitment_type",1);
		if (recruitmentId == null) {
			setContentView(R.layout.loading_error);
		} else {
			if (getSupportActionBar() != null){
				if (recruitmentType == 2 ){
					getSupportActionBar().setTitle(R.string.title_activity_double_search);
				}
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			HashMap<String,String> params = new HashMap<>();
			params.put("id",recruitmentId);
			ApiClient.request(ApiUrls.eventDetailUrl, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// If the detail object is missing, the JSONException is printed and the
						// error layout is shown. detail remains null as well, so sharing does
						// nothing.
						detail = RecruitmentDetailModel.fromJson(response.getJSONObject("detail"));
						setContentView(R.layout.fragment_container);
						RecruitmentDetailFragment fragment = RecruitmentDetailFragment.newInstance(detail);
						try {
							// The commit is allowed after the activity state is saved, so the
							// fragment is still added when the reply arrives in the background.
							getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						slider.lock();
					} catch (JSONException e) {
						e.printStackTrace();
						setContentView(R.layout.loading_error);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
					super.onFailure(statusCode, headers, errorResponse, throwable);
					// A network failure only shows a toast, and the loading layout stays on
					// screen.
					Toast.makeText(RecruitmentDetailActivity.this,R.string.network_error_content,Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorJson) {
					onFailure(statusCode, headers, String.valueOf(errorJson), throwable);
				}
			});
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_recruitment_detail,menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			// Share does nothing until the detail request has succeeded.
			if (detail != null) {
				String url = getString(R.string.share_conferenc_url, detail.id);
				String name ;
				// Type 1 gets the first bracketed prefix and any other type the second, followed
				// by the event title.
				if (detail.type == 1){
					name = "【宣讲会】 ";
				}else {
					name = "【双选会】 ";
				}
				name += detail.title;
				String content = getString(R.string.share_conferenc_content);
				// The share SDK is initialised on every share. The same event URL is used both as
				// the title link and as the content link.
				ShareSDK.initSDK(this);
				OnekeyShare oks = new OnekeyShare();
				oks.setTitle(name);
				oks.setTitleUrl(url);
				oks.setSiteUrl("www.jobnet.example");
				oks.setText(content);
				oks.setImageUrl(getString(R.string.zhiquan_logo));
				oks.setUrl(url);
				oks.setShareContentCustomizeCallback(new TextOnlyShareCallback());
				oks.show(this);
			}
		}
		// The item is always passed on to the superclass, including after the share panel is
		// shown.
		return super.onOptionsItemSelected(item);
	}
}
