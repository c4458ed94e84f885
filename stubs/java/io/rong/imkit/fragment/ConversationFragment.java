// Stand-in for the Rong Cloud IM SDK class io.rong.imkit.fragment.ConversationFragment, written for this app.
// A plain conversation screen built in code: the conversation's messages in a list (a message type
// with a registered MessageProvider is shown and handled by it), a row of the registered plugins,
// and an input with a send button that sends a TextMessage.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<UIMessage> messages = new ArrayList<>();
    private ListView listView;
    private MessageAdapter adapter;

    private final Runnable messageObserver = new Runnable() {
        @Override
        public void run() {
            showMessages();
        }
    };

    /** The conversation to show: rong://<package>/conversation/<type>?targetId=.. */
    public void setUri(Uri uri) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putParcelable("uri", uri);
    }

    public Uri getUri() {
        return getArguments() != null ? (Uri) getArguments().getParcelable("uri") : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getUri();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equals(uri.getLastPathSegment())) {
                    conversationType = type;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(context);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIMessage message = messages.get(position);
                RongIM.ConversationBehaviorListener listener = behaviorListener();
                if (listener != null && listener.onMessageClick(getActivity(), view, message)) {
                    return;
                }
                IContainerItemProvider.MessageProvider provider = templateOf(message);
                if (provider != null) {
                    provider.onItemClick(view, position, message.getContent(), message);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                UIMessage message = messages.get(position);
                RongIM.ConversationBehaviorListener listener = behaviorListener();
                if (listener != null && listener.onMessageLongClick(getActivity(), view, message)) {
                    return true;
                }
                IContainerItemProvider.MessageProvider provider = templateOf(message);
                if (provider != null) {
                    provider.onItemLongClick(view, position, message.getContent(), message);
                }
                return true;
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout plugins = new LinearLayout(context);
        RongContext rongContext = RongContext.getInstance();
        if (rongContext != null) {
            for (final InputProvider.ExtendProvider provider : rongContext.getRegisteredExtendProviderList(conversationType)) {
                Button button = new Button(context);
                button.setText(provider.obtainPluginTitle(context));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.onPluginClick(v);
                    }
                });
                plugins.addView(button);
            }
            final RongIM.LocationProvider locationProvider = rongContext.getLocationProvider();
            if (locationProvider != null) {
                Button button = new Button(context);
                button.setText("位置");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationProvider.onStartLocation(v.getContext(), new RongIM.LocationProvider.LocationCallback() {
                            @Override
                            public void onSuccess(LocationMessage message) {
                                send(message);
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });
                    }
                });
                plugins.addView(button);
            }
        }
        root.addView(plugins);

        LinearLayout inputRow = new LinearLayout(context);
        final EditText input = new EditText(context);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!text.trim().isEmpty()) {
                    send(TextMessage.obtain(text));
                    input.setText("");
                }
            }
        });
        inputRow.addView(sendButton);
        root.addView(inputRow);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().registerMessageObserver(messageObserver);
        }
        showMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().unregisterMessageObserver(messageObserver);
        }
    }

    private void send(MessageContent content) {
        RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, content, null, null, null);
    }

    /** Shows the conversation's messages, oldest first, and marks them read. */
    private void showMessages() {
        messages.clear();
        List<Message> latest = RongIMClient.getInstance().getLatestMessages(conversationType, targetId, Integer.MAX_VALUE);
        if (latest != null) {
            for (int i = latest.size() - 1; i >= 0; i--) {
                messages.add(UIMessage.obtain(latest.get(i)));
            }
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    private static RongIM.ConversationBehaviorListener behaviorListener() {
        return RongContext.getInstance() != null ? RongContext.getInstance().getConversationBehaviorListener() : null;
    }

    private static IContainerItemProvider.MessageProvider templateOf(UIMessage message) {
        return RongContext.getInstance() != null && message.getContent() != null
                ? RongContext.getInstance().getMessageTemplate(message.getContent().getClass()) : null;
    }

    private static String summaryOf(UIMessage message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        }
        return message.getObjectName();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIMessage message = messages.get(position);
            IContainerItemProvider.MessageProvider provider = templateOf(message);
            if (provider != null) {
                View view = provider.newView(getActivity(), parent);
                provider.bindView(view, position, message);
                return view;
            }
            TextView view = new TextView(getActivity());
            view.setPadding(24, 16, 24, 16);
            view.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
            view.setText(summaryOf(message));
            return view;
        }
    }
}
