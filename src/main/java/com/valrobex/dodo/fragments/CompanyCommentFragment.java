/*
 * Shows one company's comments in a pull-to-refresh list, fetches them from the comment API, and
 * lets the user add a comment through a separate posting screen. newInstance stores the company id
 * in the arguments. onCreateView reads that id, builds the views through setupViews and, when no
 * comment list came with the arguments, starts loadComments. The loading flag is shared between
 * loadComments and the request callbacks, so a second request cannot start until the first has
 * finished. A comment posted through PostCommentActivity comes back in onActivityResult and goes
 * to the top of the list without a reload, while an adapter observer keeps the empty-state view in
 * step with the item count.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.company.PostCommentActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.CompanyCommentModel;
import com.valrobex.dodo.util.DateFormatter;
import com.valrobex.dodo.views.adapters.CommentAdapter;
import com.valrobex.dodo.views.widgets.decoration.DividerItemDecoration;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompanyCommentFragment extends Fragment {
    /**
     * Comment models handed to the adapter; taken from the arguments when present, otherwise
     * started empty and filled by loadComments.
     */
    private ArrayList<CompanyCommentModel> comments;
    /**
     * An empty or null id stops onCreateView from building any view, and loadComments sends no
     * request without an id.
     */
    private String companyId = "";
    private RecyclerView commentsList;
    private Button submitButton;
    private CommentAdapter adapter;
    private RelativeLayout emptyView;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True while a comment request is in flight; loadComments sets it and the handler's onFinish
     * clears it, so repeated pull-to-refresh gestures do not stack requests.
     */
    boolean loading = false;

    public CompanyCommentFragment() {
    }

    /**
     * 新建一个对象，重要信息以Bundle形式打包
     *
     * @return CompanyCommentFragment
     */
    public static CompanyCommentFragment newInstance(String companyCommentsId) {
        CompanyCommentFragment f = new CompanyCommentFragment();

        // 加载Fragment所需要的信息
        Bundle args = new Bundle();
        args.putString("companyId", companyCommentsId);
        // The comment list is stored as null, so a fragment made by this method finds no preloaded
        // comments in onCreateView and fetches them from the server.
        args.putParcelableArrayList("companyCommentsModel", null);
        f.setArguments(args);

        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        companyId = getArguments().getString("companyId");
        // Returning null leaves the fragment with no view, which also skips setupViews and
        // loadComments.
        if (companyId == null || companyId.equals("")) return null;
        rootView = inflater.inflate(R.layout.fragment_company_comment, container, false);

        comments = getArguments().getParcelableArrayList("companyCommentsModel");
        // setupViews has to run before loadComments, because the request callbacks use the adapter
        // and the refresh layout that setupViews creates.
        if (comments != null) {
            setupViews();
        } else {
            comments = new ArrayList<>();
            setupViews();
            loadComments();
        }

        return rootView;
    }

    private void setupViews() {
        submitButton = (Button) rootView.findViewById(R.id.post_comment_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent i = new Intent(getActivity(), PostCommentActivity.class);
                i.putExtra("param_company_id", companyId);
                // Request code 1 is the only case handled in onActivityResult.
                startActivityForResult(i, 1);
            }
        });

        adapter = new CommentAdapter(getActivity(), comments);
        // Only full changes and inserts refresh the empty view: onChanged covers the reload in
        // loadComments, and onItemRangeInserted covers a newly posted comment.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                super.onChanged();
                updateEmptyView();
            }

            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyView();
            }
        });

        emptyView = (RelativeLayout) rootView.findViewById(R.id.no_comment);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.company_detail_no_comment);

        commentsList = (RecyclerView) rootView.findViewById(R.id.comments_list);
        commentsList.addItemDecoration(new DividerItemDecoration(getActivity()));
        commentsList.setHasFixedSize(true);
        commentsList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        commentsList.setItemAnimator(new DefaultItemAnimator());
        commentsList.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_accent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadComments();
            }
        });

        // Sets the starting state, so an empty list shows the no-comment view until data arrives.
        updateEmptyView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled posting screen leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Builds the new entry locally from the current user's profile and today's
                    // date, formatted by DateFormatter.formatYearMonth, instead of reloading from
                    // the server; the anonymous flag defaults to true when the extra is absent.
                    CompanyCommentModel commentModel = new CompanyCommentModel(
                            CurrentUser.getInstance().getUserId(),
                            CurrentUser.getInstance().getUserInfo().avatarUrl,
                            CurrentUser.getInstance().getUserInfo().getName(),
                            DateFormatter.formatYearMonth(new java.util.Date()),
                            data.getStringExtra("responseCommentText"),
                            data.getBooleanExtra("responseAnonymous", true));
                    // the newest comment goes on top
                    adapter.comments.add(0, commentModel);
                    // Inserting at position 0 fires the observer's onItemRangeInserted, which
                    // hides the empty view.
                    adapter.notifyItemInserted(0);
                    break;
            }
        }
    }

    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the company's comments with the id as the only request parameter and replaces the
     * shown list when the response arrives.
     */
    private void loadComments() {
        if (loading) return;
        loading = true;

        // With an empty id no request is sent.
        if (!companyId.equals("")) {
            Map<String, String> params = new HashMap<>();
            params.put("id", companyId);
            ApiClient.request("http://api.service.example/company/comment", params,
                    new JsonHttpResponseHandler() {

                        @Override
                        public final void onFinish() {
                            super.onFinish();
                            loading = false;
                            // The spinner is only reset while the fragment is still visible on
                            // screen.
                            if (isVisible()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public final void onSuccess(int statusCode, Header[] headers,
                                            JSONObject response) {
                            // A response that arrives while the fragment is not visible is
                            // dropped, and the current list stays as it was.
                            if (isVisible()) {
                                adapter.comments.clear();
                                try {
                                    JSONArray commentsArray = response
                                            .getJSONArray("comments");
                                    for (int i = 0; i < commentsArray.length(); i++) {
                                        JSONObject item = commentsArray.getJSONObject(i);
                                        // Each array item must carry user_id, user_avatar,
                                        // user_name, time, contents and an integer anonymous
                                        // field; anonymous 1 maps to true and any other number to
                                        // false, and a missing field jumps to the catch block.
                                        CompanyCommentModel commentModel = new CompanyCommentModel(item.getString("user_id"),
                                                item.getString("user_avatar"),
                                                item.getString("user_name"),
                                                item.getString("time"),
                                                item.getString("contents"),
                                                item.getInt("anonymous") == 1);
                                        comments.add(commentModel);
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getActivity(), R.string.company_detail_update_comment_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public final void onFailure(int statusCode, Header[] headers,
                                            Throwable throwable, JSONObject errorResponse) {
                            // getResources needs the fragment to be attached, hence the check; for
                            // a 500 status the toast reads the error text, a space, the error-code
                            // label and then 500 with no space in between.
                            if (getActivity() != null) {
                                String message = getResources().getString(R.string.company_detail_update_comment_error)
                                        + " " + getResources().getString(R.string.error_code) + statusCode;
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }
}
