/*
 * Hosts a list of system messages whose item layout, binding, click handling and loading are all
 * supplied by a delegate. newInstance stores the delegate and its class name. If the delegate
 * field is empty, onCreate rebuilds it by reflection from that name; onCreateView then builds the
 * list and asks the delegate to load. The adapter wraps each item in a shared template that shows
 * the message time and lets the delegate fill an inner container. buildInConversationMap maps
 * fixed string keys to factories that produce the fragment for each built-in conversation.
 */
package com.valrobex.dodo.fragments.conversation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.utils.DateUtil;
import com.valrobex.dodo.views.adapters.RecyclerViewArrayAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 系统会话页面
 */

public class BuildInConversationFragment<T extends BuildInConversationFragment.BuildInMessageModel> extends Fragment {

    /**
     * Created in initViews; it receives items only when loadData succeeds.
     */
    private BuildInConversationAdapter adapter = null;

    /**
     * Set directly by newInstance; after the fragment is recreated from its arguments only the
     * class name survives, and onCreate restores the delegate before initViews needs it.
     */
    private BuildInConversationDelegate<T> delegate = null;

    private static final String TAG = "BuildInConversation";

    private static final String ARG_DELEGATE_CLASS = "delegate_class";

    /**
     * 创建实例并传入 delegate 对象
     * @param delegate 被使用的delegate
     * @return BuildInConversation实例
     */
    public static BuildInConversationFragment newInstance(BuildInConversationDelegate delegate) {
        BuildInConversationFragment fragment = new BuildInConversationFragment();
        fragment.delegate = delegate;
        Bundle args = new Bundle();
        // Only the class name is saved, so any state the delegate carries is lost on recreation
        // and a fresh default instance takes its place.
        args.putString(ARG_DELEGATE_CLASS, delegate.getClass().getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped for fragments made by newInstance, whose delegate is already set.
        if (delegate == null && getArguments() != null) {
            delegate = createDelegate(getArguments().getString(ARG_DELEGATE_CLASS));
        }
    }

    @SuppressWarnings("unchecked")
    private BuildInConversationDelegate<T> createDelegate(String className) {
        try {
            // Requires an accessible no-argument constructor; a missing class, a failing
            // constructor or a type that does not implement the delegate interface ends in
            // IllegalStateException.
            return (BuildInConversationDelegate<T>) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create delegate " + className, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_build_in_conversation,container,false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View v) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BuildInConversationAdapter(delegate);
        recyclerView.setAdapter(adapter);

        // Loading starts every time the view is created, so rebuilding the view (for example on
        // return from the back stack) fetches the list again.
        delegate.loadData(new ResultCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> data) {
                adapter.setDataSet(data);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // On failure the list stays empty and only the error text is logged.
                Log.e(TAG,error);
            }
        });
    }

    public interface BuildInConversationDelegate<T> {

        int getContentViewLayoutResourceId();

        void onBindViewHolder(View view, T t);

        void onItemClick(View view,T t);

        /**
         * 从接口加载数据
         * @param callback 回调，执行成功后返回 list，失败则传回错误码及相关提示
         */
        void loadData(ResultCallback<List<T>> callback);
    }

    /**
     * 系统会话 adapter
     */
    private class BuildInConversationAdapter
            extends RecyclerViewArrayAdapter<T, BuildInMessageViewHolder> {

        private BuildInConversationDelegate<T> buildInConversationDelegate = null;

        //初始化 buildInConversationDelegate
        public BuildInConversationAdapter(@NonNull BuildInConversationDelegate<T> buildInConversationDelegate) {
            // Starts with no data; setDataSet supplies the items later.
            super(null);
            this.buildInConversationDelegate = buildInConversationDelegate;
        }

        @Override
        public BuildInMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_build_in_message_template, parent, false);
            // Each holder gets the delegate's content layout inflated once, at creation, so every
            // row in one fragment shares a single content layout and the adapter uses no view
            // types.
            return new BuildInMessageViewHolder(view, buildInConversationDelegate.getContentViewLayoutResourceId());
        }

        @Override
        public void onBindViewHolder(BuildInMessageViewHolder holder, int position) {
            // 获得会话
            final T model = getItem(position);
            // 填充VIEW
            holder.time.setText(DateUtil.getRelativeTime(new Date(model.time)));
            // The delegate receives the content container, not the whole row, and fills the
            // children inflated into it.
            buildInConversationDelegate.onBindViewHolder(holder.contentViewHolder, model);
            // The listener is replaced on every bind so a recycled holder reports the model it
            // currently shows.
            holder.contentViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buildInConversationDelegate.onItemClick(v,model);
                }
            });
        }
    }

    /**
     * 显示系统会话的ViewHolder
     * 展示时间信息并提供 contentViewHolder 实现灵活的展示
     */
    protected class BuildInMessageViewHolder extends RecyclerView.ViewHolder {

        protected TextView time = null;
        protected ViewGroup contentViewHolder = null;

        public BuildInMessageViewHolder(View itemView, int contentViewLayoutId) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            // The delegate layout is inflated straight into this container and attached as its
            // child.
            contentViewHolder = (ViewGroup) itemView.findViewById(R.id.content_container);
            // inflate 出来子类的ViewGroup
            LayoutInflater.from(itemView.getContext()).inflate(contentViewLayoutId, contentViewHolder);
        }
    }

    /**
     * time holds milliseconds since the epoch, since the adapter passes it to new Date(long).
     */
    protected static abstract class BuildInMessageModel {
        long time;
    }

    public interface StartBuildInConversationListener {
        Fragment getFragment();
    }

    /**
     * Six fixed entries; each getFragment call builds a new fragment with a fresh delegate, and a
     * lookup for any other key returns null.
     */
    public static final HashMap<String, StartBuildInConversationListener> buildInConversationMap = new HashMap<String, StartBuildInConversationListener>() {{
        put("0000af09592f4530b69dd1cdd1f221f0", new StartBuildInConversationListener() {
            @Override
            public Fragment getFragment() {
                return BuildInConversationFragment.newInstance(new PlatformHelperConversation.PlatformHelperConversationDelegate());
            }
        });
        put("51bfd34c407f40c0a07990cc5889d217", new StartBuildInConversationListener() {
            @Override
            public Fragment getFragment() {
                return BuildInConversationFragment.newInstance(new JobApplicationProgressConversation.JobApplicationProgressConversationDelegate());
            }
        });
        put("25b3709e141b4d4c84b8c2ba7dfe8a43", new StartBuildInConversationListener() {
            @Override
            public Fragment getFragment() {
                return BuildInConversationFragment.newInstance(new RecommendRequestConversation.RecommendRequestConversationDelegate());
            }
        });
        put("08120168732c4222b624101fa9a2363e", new StartBuildInConversationListener() {
            @Override
            public Fragment getFragment() {
                return BuildInConversationFragment.newInstance(new RecruitmentHelperConversation.RecruitmentHelperConversationDelegate());
            }
        });
        put("d927de298ad04d00b36e9ff93bde62d7", new StartBuildInConversationListener() {
            @Override
            public Fragment getFragment() {
                return BuildInConversationFragment.newInstance(new AddFriendRequestConversation.AddFriendRequestConversationDelegate());
            }
        });
        put("7b0467e72786439d8f1b3d9f6f8e6c23", new StartBuildInConversationListener() {
            @Override
            public Fragment getFragment() {
                return BuildInConversationFragment.newInstance(new CompanyNewsConversation.CompanyNewsConversationDelegate());
            }
        });
    }};

}
