/*
 * Hosts a moments feed: it embeds a MomentsListFragment, fetches pages of statuses from the server
 * into it, and runs the reply box and the daily check-in banner that sit over the list. Only one
 * RequestThread runs at a time, held in fetchTask; refresh, load-more and reply actions from the
 * list reach back here through small listener classes that read and write this fragment's
 * package-visible fields. The banner follows checkedIn, which is set from the server, from the
 * check-in web page's result, and by a timer that re-checks at midnight. Without a target ID the
 * feed is requested for the current user's ID, with one for that ID.
 */
package com.valrobex.dodo.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import cz.msebera.android.httpclient.Header;

import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BrowserActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.topic.model.TopicStatusModel;
import com.valrobex.dodo.util.AppPreferences;
import com.valrobex.dodo.util.RequestThread;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态主界面，内含MomentsListFragment显示朋友圈列表
 */
public final class MomentsFragment extends Fragment {
    public boolean hasMore;
    /**
     * 目标用户ID
     */
    private String targetId = null;
    /**
     * 拉取动态列表用的标志参数
     */
    private int lastId = 0;
    /**
     * 拉取任务
     */
    private RequestThread<LinkedList<TopicStatusModel>> fetchTask = null;
    /**
     * 回复输入框容器
     */
    View commentContainer = null;
    /**
     * 回复输入框
     */
    EditText commentInput = null;
    /**
     * 回复-发送按钮
     */
    ImageButton sendButton = null;
    /**
     * 当前被回复的动态
     */
    TopicStatusModel currentStatus = null;
    /**
     * ID of the status the reply box was last opened for; MomentsStatusListener compares the next
     * status's id with it to decide whether to clear the input, and a successful comment resets it
     * to null.
     */
    String lastStatusUserId = null;
    /**
     * Current reply text, written by CommentTextWatcher and SendCommentClickListener and used as
     * the posted comment's content; null after a successful send.
     */
    String draftText = null;
    /**
     * 签到容器
     */
    View checkInContainer = null;
    /**
     * While true the check-in banner stays hidden. It starts true when arguments are present and
     * is later set by checkIn's response and by the web page's result.
     */
    private boolean checkedIn = false;
    /**
     * 跟时间相关，确定是否要显示签到
     */
    private Handler handler = null;
    /**
     * Created once and kept across view re-creation; cancelled in onDestroy so a scheduled
     * midnight re-check does not run afterwards.
     */
    private Timer timer = null;
    /**
     * 动态列表界面
     */
    MomentsListFragment listFragment;

    /**
     * 创建朋友圈界面
     *
     * @param targetId 目标用户
     */
    public static MomentsFragment newInstance(String targetId) {
        // Arguments are always set here, so a fragment made this way takes the arguments branch of
        // onCreate even when targetId is null.
        MomentsFragment momentsFragment = new MomentsFragment();
        Bundle args = new Bundle();
        args.putString("param_target_id", targetId);
        momentsFragment.setArguments(args);
        return momentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a user's own moments: the user is kept in the arguments, so that a screen made again lists them again
        if (getArguments() != null) {
            targetId = getArguments().getString("param_target_id");
            // With arguments present the banner is never shown, because onCreateView then skips
            // checkIn.
            checkedIn = true;
            hasMore = false;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // 初始化容器
        View baseContainer = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_moments, viewGroup, false);
        // 为评论组件容器赋值
        // 动态列表上发送评论的输入框
        commentContainer = baseContainer.findViewById(R.id.comment_container);
        // EditText
        commentInput = (EditText) baseContainer.findViewById(R.id.text);
        // 按钮
        sendButton = (ImageButton) baseContainer.findViewById(R.id.send);
        checkInContainer = baseContainer.findViewById(R.id.check_in_container);
        // 设置组件监听器
        // 点击输入框容器
        this.commentContainer.setOnClickListener(new CommentContainerClickListener(this));
        // EditText的提示内容
        this.commentInput.setHint(R.string.comment_hint);
        // 编辑文字监听器
        this.commentInput.addTextChangedListener(new CommentTextWatcher(this));
        // 输入框焦点监听器
        this.commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
        // 发送按钮
        this.sendButton.setOnClickListener(new SendCommentClickListener(this));

        // The list fragment reports refresh, load-more and reply actions back through these
        // listeners, each of which holds this fragment.
        listFragment = MomentsListFragment.newInstance();
        listFragment.refreshListener = new MomentsRefreshListener(this);
        listFragment.loadMoreListener = new MomentsLoadMoreListener(this);
        listFragment.statusListener = new MomentsStatusListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, listFragment).commit();

        // The banner starts hidden; checkIn's response shows it through updateCheckInView only if
        // checkedIn comes back false.
        checkInContainer.setVisibility(View.GONE);
        if (!checkedIn && checkInContainer != null) {
            checkIn();
        } else {
            checkedIn = true;
            // Already checked in: the layout's banner is swapped for a detached View, so later
            // updateCheckInView and listener calls only change a view that is never displayed.
            checkInContainer = new View(getActivity());
        }
        // Created on the UI thread that runs onCreateView, so runnables posted to it from the
        // timer run checkIn on that thread.
        this.handler = new Handler();
        if (this.timer == null) {
            this.timer = new Timer();
        }

        // The first load takes the full-refresh path with the start delay.
        fetchMoments(false, true);
        return baseContainer;
    }

    @Override
    public final void onDestroy() {
        // Cancelling drops any pending midnight re-check; a cancelled Timer cannot schedule again,
        // so this must happen only once the fragment is finished.
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 118 is the request code used when the banner opens the check-in page in checkIn.
        if (resultCode == Activity.RESULT_OK && requestCode == 118) {
            try {
                // 获取网页传回的“已签到”标志
                checkedIn = Boolean.valueOf(data.getStringExtra("resulted_web_result"));
                if (checkedIn) {
                    // 如果已签到，则创建一天后wake up时间
                    Calendar now = Calendar.getInstance();
                    // Seconds left until midnight: at 22:30:00 this is 86400 - (22*3600 + 30*60 +
                    // 0) = 86400 - 81000 = 5400, so checkIn runs again 5,400,000 ms later.
                    long secondsLeft = 86400 - (now.get(Calendar.HOUR_OF_DAY) * 3600L + now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND));
                    this.timer.schedule(new TimerTask() {
                        @Override
                        public final void run() {
                            // 一天后执行的操作：handler发布成功后调用checkIn
                            MomentsFragment.this.handler.post(new Runnable() {
                                @Override
                                public final void run
                                        () {
                                    MomentsFragment.this.checkIn();
                                }
                            });
                        }
                    }, 1000 * secondsLeft);
                }
            } catch (NullPointerException e) {
                String.format("parse web result failed: %s", e.getMessage());
                // Without a usable result the user counts as not checked in, so the banner is
                // shown again.
                checkedIn = false;
            }
            updateCheckInView();
        }
        // Every result, this one included, is also passed on to the list fragment.
        if (listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the server for the current user's check-in state and updates the banner from the
     * answer, then makes the banner open the check-in web page, whose answer returns in
     * onActivityResult under request code 118.
     */
    private void checkIn() {
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("id", CurrentUser.getInstance().getUserId());
        ApiClient.post("http://api.service.example/user/checked_in", hashMap, new com.loopj.android.http.JsonHttpResponseHandler() {
            @Override
            public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A JSON result of true hides the banner, false shows it.
                    MomentsFragment.this.checkedIn = response.getBoolean("result");
                } catch (JSONException | NullPointerException e) {
                    // An unreadable response counts as checked in, so the banner stays hidden.
                    MomentsFragment.this.checkedIn = true;
                    new StringBuilder("Handle checked in response failed: ").append(e.getMessage());
                }
                MomentsFragment.this.updateCheckInView();
            }

            @Override
            public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On network failure the flag is set true as well, but updateCheckInView is not
                // called, so the banner keeps its current visibility.
                MomentsFragment.this.checkedIn = true;
            }
        });
        // Set before the response arrives, so the banner is tappable as soon as it becomes
        // visible.
        this.checkInContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(MomentsFragment.this.getActivity(), BrowserActivity.class);
                // The page receives the user's ID and token as query parameters.
                intent.putExtra("Param_URL", String.format("https://www.service.example/game/raffle?id=%s&key=%s", CurrentUser.getInstance().getUserId(), CurrentUser.getInstance().getToken()));
                intent.putExtra("param_title", MomentsFragment.this.getString(R.string.check_in_daily));
                // Started for a result so the page's check-in answer comes back through
                // onActivityResult.
                MomentsFragment.this.startActivityForResult(intent, 118);
            }
        });
    }

    /**
     * 跟时间相关，确定是否要显示签到
     */
    final void updateCheckInView() {
        // Needs checkInContainer to be non-null, so it must run only after onCreateView has set
        // it.
        if (this.checkedIn) {
            this.checkInContainer.setVisibility(View.GONE);
        } else {
            this.checkInContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新或拉取更多动态
     *
     * @param more          是否下拉更多
     * @param delayRequired 是否延时
     */
    public final void fetchMoments(boolean more, boolean delayRequired) {
        // Start delay handed to RequestThread: 250 when delayRequired, otherwise 0.
        int delay = 0;
        // 如果上次刷新操作已完成，开始本次刷新
        if (this.fetchTask == null) {
            if (delayRequired) {
                delay = 250;
            }
            HashMap<String, String> hashMap = new HashMap<>();

            if (this.targetId == null) {
                hashMap.put("id", CurrentUser.getInstance().getUserId());
                hashMap.put("action", "2");
            } else {
                hashMap.put("id", this.targetId);
                hashMap.put("action", "3");
            }
            hashMap.put("longitude", String.valueOf(AppPreferences.getInstance().getLongitude()));
            hashMap.put("latitude", String.valueOf(AppPreferences.getInstance().getLatitude()));
            // The paging cursor is sent only for load-more and only once a page has set lastId, so
            // a refresh never sends it.
            if (more && this.lastId != 0) {
                hashMap.put("last", String.valueOf(this.lastId));
            }
            // 把刷新好友圈的操作封装入异步任务
            this.fetchTask = new RequestThread(getActivity(), "http://api.service.example/ground/fetch", hashMap, delay) {
                /**
                 * 任务开始前
                 */
                @Override
                protected final void onPrepare() {
                    // 设置“正在刷新”进度环为显示状态
                    if (!more) {
                        listFragment.setRefreshing(true);
                    }
                }

                /**
                 *任务完成
                 * @param o 列表数据
                 */
                @Override
                protected final void onSuccess(Object o) {
                    LinkedList<TopicStatusModel> statusModelLinkedList = (LinkedList) o;
                    // 如果是下拉更多
                    if (more) {
                        if (statusModelLinkedList.isEmpty()) {
                            // 没有更多数据
                            MomentsFragment.this.listFragment.startLoadingMore();
                        } else {
                            // 否则向列表中追加数据
                            MomentsFragment.this.listFragment.appendData(statusModelLinkedList);
                        }
                    } else {
                        // 否则关闭刷新进度环，然后传入数据，不含失败信息
                        MomentsFragment.this.listFragment.setRefreshing(false);
                        MomentsFragment.this.listFragment.onDataLoaded(statusModelLinkedList, false);
                    }
                    // Cleared only after the results are delivered, which lets the next
                    // fetchMoments call start a new request.
                    MomentsFragment.this.fetchTask = null;
                }

                /**
                 * 解析返回的信息
                 *
                 * @param response 服务器返回的信息
                 * @return 动态列表数据
                 */
                @Override
                protected final Object parseResponse(JSONObject response) throws JSONException {
                    LinkedList<TopicStatusModel> linkedList;
                    new StringBuilder("朋友圈列表：").append(response);
                    linkedList = new LinkedList<>();
                    // 增加数据
                    JSONArray list = response.getJSONArray("list");
                    int length = list.length();
                    for (int i = 0; i < length; i++) {
                        linkedList.add(TopicStatusModel.fromJson(list.getJSONObject(i)));
                    }
                    // lastId moves only when the page held statuses and the response carries
                    // "last"; an empty page keeps the previous cursor for the next load-more.
                    if (!linkedList.isEmpty()) {
                        // 如果“last”属性存在于动态的数据中，则读取“last”属性
                        if (response.has("last")) {
                            MomentsFragment.this.lastId = response.getInt("last");
                        }
                    }
                    //返回数据
                    return linkedList;
                }

                /**
                 * 任务未完成，加载失败
                 */
                @Override
                protected final void onFailure() {
                    // Cleared first so the retry button below, or any later refresh, can start a
                    // new fetch.
                    MomentsFragment.this.fetchTask = null;
                    // Any exception from these list-fragment calls is caught and only printed.
                    try {
                        // 传入空数据并标记加载失败
                        MomentsFragment.this.listFragment.onDataLoaded(null, true);
                        // 关闭刷新进度环
                        MomentsFragment.this.listFragment.setRefreshing(false);
                        MomentsFragment.this.listFragment.appendData(null);
                        // 设置重新加载按钮点击监听器
                        MomentsFragment.this.listFragment.loadingErrorContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // 不显示加载错误容器，显示正在加载容器，并重新加载数据
                                MomentsFragment.this.listFragment.loadingErrorContainer.setVisibility(View.GONE);
                                MomentsFragment.this.listFragment.loadingContentContainer.setVisibility(View.VISIBLE);
                                // The retry reloads as a full refresh with the start delay, not as
                                // load-more.
                                MomentsFragment.this.fetchMoments(false, true);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            this.fetchTask.start();
        } else {
            // A fetch is already running: no second request is made, and the refresh spinner is
            // turned off.
            this.listFragment.setRefreshing(false);
        }
    }
}
