/*
 * Shows campus recruitment events in two tabs, talks and job fairs, each a list fragment paged
 * from the event-list endpoint. On startup the activity adds both fragments, fetches the location
 * list to build a two-tab drop-down filter (location and time), and refreshes the talks tab. Any
 * filter change reloads the visible tab and sends a local broadcast. Every list load goes through
 * loadEvents, which allows only one request at a time and queues refreshes that arrive while one
 * is running. The province and school filters are saved to preferences on each load and read back
 * whenever a tab is refreshed from scratch.
 */
package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.constants.ApiUrls;
import com.valrobex.dodo.fragments.NewRecyclerListFragment;
import com.valrobex.dodo.fragments.RecruitmentListFragment;
import com.valrobex.dodo.model.RecruitmentDetailModel;
import com.valrobex.dodo.model.resume.RecruitmentLocationModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;
import com.valrobex.dodo.util.StringUtils;
import com.valrobex.dodo.views.adapters.DropDownMenu;
import com.valrobex.dodo.views.adapters.GirdDropDownAdapter;
import com.valrobex.dodo.views.adapters.ListDropDownAdapter;
import com.valrobex.dodo.views.adapters.RecruitmentAdapter;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateMidnight;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the filter state shared by the drop-down listeners and loadEvents, so a change made in any
 * menu applies to whichever tab loads next.
 */
public class RecruitmentMeetingActivity extends BaseActivity2 {
    /* 宣讲会/双选会界面标签切换按钮 */
    ImageButton recruitmentButton;
    ImageButton doubleSelectButton;

    /**
     * The back button and its surrounding container both just finish the activity.
     */
    private ImageButton backButton;
    private RelativeLayout backContainer;

    /**
     * Hosts the location and time filter tabs, whose views are built only after the location
     * request succeeds.
     */
    DropDownMenu dropDownMenu;

    /* 宣讲会/双选会 fragment*/
    RecruitmentListFragment recruitmentFragment = null;
    RecruitmentListFragment doubleSelectFragment = null;

    /* 下拉菜单内容 */
    ArrayList<RecruitmentLocationModel> provinces = null;
    /**
     * Default tab headers; the first is also written back as the label when the user picks the
     * all-locations entry.
     */
    String[] tabTitles = {"全部地点", "时间"};
    /**
     * Starts with only the all entry so the province list still has one row if the location
     * response is empty; entry i+1 then matches provinces[i].
     */
    String[] provinceNames = {"全部"};
    /**
     * Rebuilt by loadSchools for the chosen province, with the all entry at index 0 and school
     * names after it.
     */
    String[] schoolNames;
    String[] timeOptions = {"过去", "未来", "选择时间"};
    GirdDropDownAdapter schoolAdapter;
    ListDropDownAdapter provinceAdapter;
    GirdDropDownAdapter timeAdapter;
    /**
     * Both indexes count the leading all entry, so 0 means no province or school filter and n
     * means provinces[n-1] or schools[n-1].
     */
    int selectedProvinceIndex = 0;
    int selectedSchoolIndex = 0;
    /**
     * province holds a location id, school holds a school name, and date holds a yyyy-MM-dd string
     * or null; a null or empty value leaves that filter out of the request.
     */
    String province,school,date;
    /* 2 = 过去, 1 = 未来 */
    int tense = 1;
    /**
     * Drop-down content views in the same order as tabTitles: the province/school picker, then the
     * time list.
     */
    List<View> tabViews;

    /**
     * Non-null while a list request is in flight; loadEvents uses it as a lock so only one request
     * runs at a time.
     */
    private RequestThread<LinkedList<RecruitmentDetailModel>> listRequest = null;
    /**
     * Paging cursors kept apart per tab, taken from the last response's last field; "0" asks for
     * the first page.
     */
    private String lastCursor = "0";
    private String lastDoubleSelectCursor = "0";
    /**
     * Fragments whose refresh arrived while a request was running, served in order by
     * runPendingLoad; load-more calls are never queued here.
     */
    private ArrayList<RecruitmentListFragment> pendingFragments = new ArrayList<>();

    /**
     * Lets the job-fair tab refresh only the first time it is shown; later switches show its
     * current list without reloading.
     */
    boolean reloadable = true;
    /* 1 = 宣讲会, 2 = 双选会 */
    int currentTab = 1;

    /**
     * Builds the tabs and listeners, starts the location request, then refreshes the talks tab
     * with the saved filters; the location response can arrive after that first load starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_content);
        setContentView(R.layout.activity_recruitment_meeting);

        recruitmentButton = (ImageButton) findViewById(R.id.recruitment);
        doubleSelectButton = (ImageButton)findViewById(R.id.double_select);
        backButton = (ImageButton)findViewById(R.id.back);
        backContainer = (RelativeLayout)findViewById(R.id.back_container);
        dropDownMenu = (DropDownMenu)findViewById(R.id.dropDownMenu);

        recruitmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecruitmentTab();
            }
        });
        // Switching to job fairs mirrors showRecruitmentTab, and also triggers that tab's first
        // load.
        doubleSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().show(doubleSelectFragment)
                        .hide(recruitmentFragment).commit();
                recruitmentButton.setImageResource(R.drawable.recruitment_not_active);
                doubleSelectButton.setImageResource(R.drawable.double_select_active);
                currentTab = 2;
                if (reloadable) {
                    refreshFragment(doubleSelectFragment);
                    reloadable = false;
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both fragments start empty and are filled only through loadEvents.
        recruitmentFragment = RecruitmentListFragment.newInstance(new ArrayList<RecruitmentDetailModel>());
        doubleSelectFragment = RecruitmentListFragment.newInstance(new ArrayList<RecruitmentDetailModel>());

        // Adds both fragments to the same container, then shows talks and hides job fairs so only
        // one is visible.
        try {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, recruitmentFragment)
                    .add(R.id.fragment_container ,doubleSelectFragment)
                    .commit();
            showRecruitmentTab();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        // Pull-to-refresh on either tab reloads its first page without the delay; scrolling to the
        // end asks for the next page from that tab's cursor.
        recruitmentFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadEvents(false,false,recruitmentFragment);
            }
        };
        doubleSelectFragment.refreshListener = new NewRecyclerListFragment.RefreshListener() {
            @Override
            public void onRefresh() {
                loadEvents(false,false,doubleSelectFragment);
            }
        };
        recruitmentFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadEvents(true,false,recruitmentFragment);
            }
        };
        doubleSelectFragment.loadMoreListener = new NewRecyclerListFragment.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadEvents(true,false,doubleSelectFragment);
            }
        };

        // Fetches provinces and their schools; all the filter views and their click listeners are
        // built in this callback, so the drop-down has no content until it succeeds.
        ApiClient.request(ApiUrls.eventLocationUrl,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    provinces = RecruitmentLocationModel.fromJsonArray(response.getJSONArray("provinces"));
                    View provinceView = getLayoutInflater().inflate(R.layout.custom_layout,null);
                    ListView lvMenu= ButterKnife.findById(provinceView, R.id.lv_menu);
                    final ListView lvSubject = ButterKnife.findById(provinceView,R.id.lv_subject);

                    // Rebuilds the province names and restores the saved selection; the saved
                    // province is matched by id and its school list is built right away so the
                    // picker opens on it.
                    if(provinces != null && provinces.size()>0){
                        provinceNames = new String[provinces.size()+1];
                        provinceNames[0] = "全部";
                        String lastProvince = AppPreferences.getInstance().getEventFilterProvince();
                        String lastSchool = AppPreferences.getInstance().preferences.getString("param_event_filter_school", null);
                        for(int i=0;i<provinces.size();i++){
                            provinceNames[i+1] = provinces.get(i).name;
                            if(!StringUtils.isNullOrEmpty(lastProvince)
                                    && lastProvince.equals(provinces.get(i).id)){
                                selectedProvinceIndex = i+1;
                                ArrayList<String> lastProvinceSchools = provinces.get(i).schools;
                                if(!StringUtils.isNullOrEmpty(lastSchool) && lastProvinceSchools != null){
                                    // indexOf gives -1 for a missing school, so the +1 falls back
                                    // to 0 (all); with schools [A, B, C] and saved B the index is
                                    // 2, and schoolNames[2] is B.
                                    selectedSchoolIndex = lastProvinceSchools.indexOf(lastSchool) + 1;
                                }
                                loadSchools(i);
                                lvSubject.setAdapter(schoolAdapter);
                            }
                        }
                    }
                    // The province list is built from provinceNames even when no provinces
                    // arrived, leaving just the all row.
                    provinceAdapter = new ListDropDownAdapter(RecruitmentMeetingActivity.this, Arrays.asList(provinceNames));
                    lvMenu.setAdapter(provinceAdapter);
                    provinceAdapter.setCheckItem(selectedProvinceIndex);

                    ListView timeView = new ListView(RecruitmentMeetingActivity.this);
                    timeAdapter = new GirdDropDownAdapter(RecruitmentMeetingActivity.this,Arrays.asList(timeOptions));
                    timeView.setDividerHeight(0);
                    timeView.setAdapter(timeAdapter);

                    tabViews = new ArrayList<>();
                    tabViews.add(provinceView);
                    tabViews.add(timeView);

                    // The all-locations row clears both filters and reloads at once; any other row
                    // only sets the province and shows its schools, and the list reloads after a
                    // school is picked.
                    lvMenu.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0){
                                dropDownMenu.setTabText(tabTitles[0]);
                                RecruitmentMeetingActivity.this.province = null;
                                RecruitmentMeetingActivity.this.school = null;
                                if(currentTab == 1) {
                                    loadEvents(false, false, recruitmentFragment);
                                }
                                else {
                                    loadEvents(false, false, doubleSelectFragment);
                                }
                                Intent notifyIntent = new Intent();
                                notifyIntent.setAction("com.dodo.local_broadcast.event_filter_change_notification");
                                LocalBroadcastManager.getInstance(RecruitmentMeetingActivity.this).sendBroadcast(notifyIntent);
                                dropDownMenu.closeMenu();
                                return;
                            }
                            // Row positions are one past the provinces index because row 0 is the
                            // all entry; the school choice resets to all before loadSchools reads
                            // it.
                            provinceAdapter.setCheckItem(position);
                            RecruitmentMeetingActivity.this.province = provinces.get(position-1).id;
                            selectedSchoolIndex = 0;
                            loadSchools(position-1);
                            lvSubject.setAdapter(schoolAdapter);
                        }
                    });

                    // Picking a school reloads the visible tab; row 0 removes the school filter
                    // and labels the tab with the checked province name instead.
                    lvSubject.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                            schoolAdapter.setCheckItem(position);
                            if (position == 0) {
                                RecruitmentMeetingActivity.this.school = null;
                                dropDownMenu.setTabText(provinceNames[provinceAdapter.checkItemPosition]);
                            }
                            else {
                                RecruitmentMeetingActivity.this.school = schoolNames[position];
                                dropDownMenu.setTabText(school);
                            }
                            if(currentTab == 1) {
                                loadEvents(false, false, recruitmentFragment);
                            }
                            else {
                                loadEvents(false, false, doubleSelectFragment);
                            }
                            Intent notifyIntent = new Intent();
                            notifyIntent.setAction("com.dodo.local_broadcast.event_filter_change_notification");
                            LocalBroadcastManager.getInstance(RecruitmentMeetingActivity.this).sendBroadcast(notifyIntent);
                            dropDownMenu.closeMenu();
                        }
                    });

                    // Rows 0 (past) and 1 (future) clear any chosen date and set tense; row 2
                    // opens a date picker, and its chosen date replaces tense in the request.
                    timeView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                            timeAdapter.setCheckItem(position);
                            if (position == 0 || position == 1) {
                                RecruitmentMeetingActivity.this.date = null;
                                dropDownMenu.setTabText(timeOptions[position]);
                                if (position == 0) {
                                    tense = 2;
                                }
                                else {
                                    tense = 1;
                                }
                                if(currentTab == 1) {
                                    loadEvents(false, false, recruitmentFragment);
                                }
                                else {
                                    loadEvents(false, false, doubleSelectFragment);
                                }
                                Intent notifyIntent = new Intent();
                                notifyIntent.setAction("com.dodo.local_broadcast.event_filter_change_notification");
                                LocalBroadcastManager.getInstance(RecruitmentMeetingActivity.this).sendBroadcast(notifyIntent);
                                dropDownMenu.closeMenu();
                            }
                            else {
                                // The picker opens on today's date; Calendar.MONTH is zero-based,
                                // as the picker expects.
                                Calendar now = Calendar.getInstance();
                                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                        // The picker returns a zero-based month while DateMidnight
                                        // takes 1 to 12, so a monthOfYear of 2 becomes month 3.
                                        DateMidnight choosedDay = new DateMidnight(year, monthOfYear+1, dayOfMonth);
                                        RecruitmentMeetingActivity.this.date = choosedDay.toString("yyyy-MM-dd");
                                        dropDownMenu.setTabText(RecruitmentMeetingActivity.this.date);
                                        if(currentTab == 1) {
                                            loadEvents(false, false, recruitmentFragment);
                                        }
                                        else {
                                            loadEvents(false, false, doubleSelectFragment);
                                        }
                                        Intent notifyIntent = new Intent();
                                        notifyIntent.setAction("com.dodo.local_broadcast.event_filter_change_notification");
                                        LocalBroadcastManager.getInstance(RecruitmentMeetingActivity.this).sendBroadcast(notifyIntent);
                                        dropDownMenu.closeMenu();
                                    }
                                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                                dpd.show(RecruitmentMeetingActivity.this.getFragmentManager(), "Datepickerdialog");
                            }
                        }
                    });

                    FrameLayout contentView = (FrameLayout) getLayoutInflater().inflate(R.layout.fragment_container,null);
                    // The drop-down needs a content view, but the lists live in the activity's own
                    // fragment container, so this one stays hidden.
                    contentView.setVisibility(View.GONE);

                    dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), tabViews, contentView);

                    // After the menu is built, the location tab is labelled with the restored
                    // school, or with the province if no school was saved;
                    // schools[selectedSchoolIndex-1] undoes the all-entry offset.
                    if(selectedProvinceIndex != 0){
                        try{
                            ArrayList<String> provinceSchools = provinces.get(selectedProvinceIndex-1).schools;
                            if(selectedSchoolIndex == 0 || provinceSchools == null || provinceSchools.size() <= 0){
                                dropDownMenu.setTabText(provinces.get(selectedProvinceIndex-1).name);
                            }
                            else {
                                dropDownMenu.setTabText(provinceSchools.get(selectedSchoolIndex-1));
                            }
                        }
                        catch (Exception ignored){
                            ignored.printStackTrace();
                        }
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
                super.onFailure(statusCode,headers,responseString,throwable);
            }
        });
        // The first load runs with the smooth flag, so the request gets a delay of 250.
        refreshFragment(recruitmentFragment);
    }

    /**
     * 将所筛选学校的名字加入到学校列表的适配器中
     * @param position 所选地区的下标
     */
    private void loadSchools(int position){
        // Reads selectedSchoolIndex to pick the checked row, so callers must set it before
        // calling; a province with no schools gets only the all row.
        ArrayList<String> provinceSchools = provinces.get(position).schools;
        if(provinceSchools != null && provinceSchools.size()>0){
            schoolNames = new String[provinceSchools.size()+1];
            schoolNames[0] = "全部";
            for(int i=0;i<provinceSchools.size();i++){
                schoolNames[i+1] = provinceSchools.get(i);
            }
        }
        else{
            schoolNames = new String[]{"全部"};
        }
        // A new adapter is made on each call, so callers must set it on the school list again, as
        // both call sites do.
        schoolAdapter = new GirdDropDownAdapter(RecruitmentMeetingActivity.this,Arrays.asList(schoolNames));
        schoolAdapter.checkedBackgroundColor = getResources().getColor(R.color.check_bg);
        schoolAdapter.setCheckItem(selectedSchoolIndex);

    }

    /**
     * Shows talks and hides job fairs, updating both button icons; it does not reload the list.
     */
    final void showRecruitmentTab(){
        getSupportFragmentManager().beginTransaction().show(recruitmentFragment).hide(doubleSelectFragment).commit();
        recruitmentButton.setImageResource(R.drawable.recruitment_active);
        doubleSelectButton.setImageResource(R.drawable.double_select_not_active);
        currentTab = 1;
    }

    /**
     * Replaces the in-memory province and school with the saved values before a full reload, so a
     * tab refreshed this way uses the last filters that loadEvents saved.
     */
    private void refreshFragment(RecruitmentListFragment fragment){

        province = AppPreferences.getInstance().getEventFilterProvince();
        school = AppPreferences.getInstance().preferences.getString("param_event_filter_school", null);

        loadEvents(false,true,fragment);
    }

    /**
     * loadMore asks for the next page from the tab's cursor, while false reloads the first page;
     * smooth only adds a start delay; the fragment decides the type parameter and which cursor is
     * used.
     */
    final void loadEvents(final boolean loadMore,boolean smooth, final RecruitmentListFragment fragment) {
        if(fragment == null){
            return;
        }
        // While another request runs, a refresh is queued once per fragment and a load-more is
        // dropped; the scroll listener asks for the page again later.
        if(listRequest != null){
            if (!loadMore && !pendingFragments.contains(fragment)) {
                pendingFragments.add(fragment);
            }
            return;
        }
        // The request combines the current user, any non-empty filters and the event type; the
        // filter values are shared by both tabs.
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", CurrentUser.getInstance().getUserId());

        if (!StringUtils.isNullOrEmpty(province)) {
            params.put("province", province);
        }
        if (!StringUtils.isNullOrEmpty(school)) {
            params.put("school", school);
        }
        // A chosen date takes the place of tense, so tense is sent only when no date is set.
        if (!StringUtils.isNullOrEmpty(date)) {
            params.put("date",date);
        }
        else {
            params.put("tense", String.valueOf(tense));
        }
        // Type 2 selects job fairs and type 1 selects talks, matching the currentTab values.
        params.put("type", String.valueOf(fragment == doubleSelectFragment ? 2 : 1));
        // Saves the filters on every load, including nulls when they are cleared, so
        // refreshFragment later reads back what this request used.
        AppPreferences.getInstance().preferences.edit().putString("param_event_filter_province", province).apply();
        AppPreferences.getInstance().preferences.edit().putString("param_event_filter_school", school).apply();
        String cursor = fragment == doubleSelectFragment ? lastDoubleSelectCursor : lastCursor;
        // An empty cursor (optString gives "" when the response has no last field) falls back to
        // "0", so load-more then fetches the first page again.
        if (loadMore && !cursor.equals("")) {
            params.put("last",cursor);
        }
        else{
            params.put("last","0");
        }
        // The delay is passed to RequestThread together with the URL and parameters.
        int delay = smooth?250:0;
        // Each callback captures loadMore and fragment, so results always go to the tab that
        // asked, even if the user has switched tabs since.
        listRequest = new RequestThread<LinkedList<RecruitmentDetailModel>>(this,ApiUrls.eventListUrl,params,delay) {
            @Override
            protected LinkedList<RecruitmentDetailModel> parseResponse(JSONObject response) throws JSONException {
                LinkedList<RecruitmentDetailModel> result = new LinkedList<>();
                // The cursor is stored while the response is parsed, before onSuccess, so the next
                // load-more for this tab continues from it.
                if (fragment == doubleSelectFragment) {
                    lastDoubleSelectCursor = response.optString("last");
                }
                else {
                    lastCursor = response.optString("last");
                }
                // A response without a list array throws JSONException, so no list is returned.
                JSONArray array = response.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    result.add(RecruitmentDetailModel.fromJson(array.getJSONObject(i)));
                }
                return result;
            }
            @Override
            protected void onSuccess(LinkedList<RecruitmentDetailModel> data) {
                // A non-empty next page is appended; an empty one calls startLoadingMore instead.
                // A first-page load replaces the list and stops the refresh spinner.
                if (loadMore) {
                    if(data.isEmpty()){
                        fragment.startLoadingMore();
                    }
                    else {
                        fragment.appendData(data);
                    }
                } else {
                    fragment.setRefreshing(false);
                    fragment.onDataLoaded(data, false);
                }
                // The lock is released before runPendingLoad, otherwise the queued load would just
                // queue itself again.
                listRequest = null;
                runPendingLoad();
            }
            @Override
            protected void onPrepare() {
                // Only full reloads show the refresh spinner; paging leaves it off.
                if (!loadMore) {
                    fragment.setRefreshing(true);
                }
            }
            @Override
            protected void onFailure() {
                // Unlocks first and catches errors while clearing the list, so a failure still
                // lets queued loads run.
                listRequest = null;
                try {
                    fragment.setRefreshing(false);
                    fragment.onDataLoaded(null, true);
                    ((RecruitmentAdapter)fragment.adapter).setItems(null);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                runPendingLoad();
            }
        };
        listRequest.start();
    }

    /**
     * Starts one queued refresh in arrival order; when it ends, its success or failure calls this
     * again, so the queue drains one request at a time.
     */
    private void runPendingLoad() {
        if (!pendingFragments.isEmpty()) {
            // Queued entries are always full reloads, since loadEvents only queues calls with
            // loadMore false.
            loadEvents(false, false, pendingFragments.remove(0));
        }
    }
}
