/*
 * Shows the current user's saved positions in a list fragment and fetches them from the server
 * when the screen opens and on each pull-to-refresh. onCreate installs the fragment and points its
 * refresh listener at loadFavorites. loadFavorites builds a RequestThread: parseResponse turns the
 * response's list array into item models, and the callbacks drive the fragment's refreshing
 * indicator and its data. The loadTask field is the guard against overlapping requests. While a
 * request is in flight, further calls do nothing, and success or failure clears the field so the
 * next refresh can start a new request.
 */
package com.valrobex.dodo.activities.user;

import android.os.Bundle;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.fragments.PositionListFragment;
import com.valrobex.dodo.model.PositionListItemModel;
import com.valrobex.dodo.model.SalaryModel;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.views.widgets.wheel.provincecitywheel.CityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritePositionActivity extends BaseActivity2{

    /**
     * Created once in onCreate and used by every request callback without a null check, so it must
     * be set before loadFavorites runs.
     */
    private PositionListFragment listFragment;

    /**
     * Non-null only while a request is running; loadFavorites checks it so that a second request
     * is not started.
     */
    private RequestThread<List<PositionListItemModel>> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // Starts with an empty list so the fragment can show its empty hint until the first
        // response arrives.
        listFragment = PositionListFragment.newInstance(new ArrayList<PositionListItemModel>());
        listFragment.setEmptyHint(getString(R.string.empty_favorite));
        listFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                // A user-triggered refresh passes false, so the request is started with a delay of
                // 0.
                loadFavorites(false);
            }
        };

        if (getSupportFragmentManager() != null){
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();

            // The first load passes true and runs only when a fragment manager is available, right
            // after the list fragment has been placed.
            loadFavorites(true);
        }

    }

    /**
     * Starts one favorite-list request for the current user, or does nothing if one is already
     * running. The flag picks the delay handed to RequestThread: true gives 250 and false gives 0.
     */
    public final void loadFavorites(boolean delayForRefreshIconShowing){
        if (loadTask == null) {
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("user_id", CurrentUser.getInstance().getUserId());

            loadTask = new RequestThread<List<PositionListItemModel>>(this, "http://api.jobs.example/v2/position/favorite", params, delayForRefreshIconShowing ? 250 : 0) {
                @Override
                protected List<PositionListItemModel> parseResponse(JSONObject responseObject) throws JSONException {
                    // getJSONArray throws JSONException if list is missing or is not an array, and
                    // parseResponse passes that exception on to its caller.
                    JSONArray array = responseObject.getJSONArray("list");

                    List<PositionListItemModel> models = new ArrayList<PositionListItemModel>(array.length());

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The fields id, company_logo, title, company_name, salary and city_id are
                        // required and throw if absent. company_id and type use the opt getters,
                        // which fall back to an empty string and 0.
                        PositionListItemModel model = new PositionListItemModel(
                                object.getString("id"),
                                object.optString("company_id"),
                                object.getString("company_logo"),
                                object.getString("title"),
                                object.getString("company_name"),
                                SalaryModel.fromJson(object.getJSONObject("salary")),
                                CityManager.getCityById(object.getString("city_id")),
                                object.optInt("type")
                        );
                        // Index i always equals the current size of the list, so each model is
                        // appended in response order.
                        models.add(i, model);
                    }

                    return models;
                }

                @Override
                protected void onSuccess(List<PositionListItemModel> positionListItemModels) {
                    listFragment.onDataLoaded(positionListItemModels, false);
                    listFragment.setRefreshing(false);

                    // Cleared after the fragment has been updated, so a new refresh can start only
                    // once this result is shown.
                    loadTask = null;

                }

                @Override
                protected void onPrepare() {
                    listFragment.setRefreshing(true);
                }

                @Override
                protected void onFailure() {
                    listFragment.setRefreshing(false);
                    // Null data with the error flag set lets the fragment show its failure state
                    // instead of a list.
                    listFragment.onDataLoaded(null, true);

                    loadTask = null;
                }
            };
            loadTask.start();
        }
    }
}
