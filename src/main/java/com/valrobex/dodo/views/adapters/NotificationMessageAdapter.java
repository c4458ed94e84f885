/*
 * Binds notification messages to RecyclerView rows. Each row shows detail text, a relative time,
 * an optional sponsor label, an optional action button and an image, with layout tweaks chosen by
 * message type. Row clicks and action-button clicks open the user center or resume status screen,
 * depending on the type, and a beginner-task message is removed from the list once it is clicked.
 * A long press offers a one-item delete dialog. The action button on a pending friend request
 * posts an accept call through ApiClient. On success it changes the shared Message, so a later
 * rebind shows the accepted, disabled state.
 */
package com.valrobex.dodo.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.ResumeStatusActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.model.message.Message;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.utils.DateUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class NotificationMessageAdapter extends RecyclerView.Adapter<NotificationMessageAdapter.MessageViewHolder> {
    public static final String TAG = "MessageAdapter";
    private Context context;
    /**
     * The caller's list is held by reference, so addItem, remove, removeAllItems and the click
     * handlers all change the caller's list directly.
     */
    private List<Message> dataSet;

    public NotificationMessageAdapter(Context context, List<Message> data) {
        this.context = context;
        this.dataSet = data;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the parent's layout params apply
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_message,
                parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        if (holder != null) {
            // The captured position is only valid for this bind; the handlers below re-read
            // holder.getAdapterPosition() because removals shift rows after binding.
            final Message messageModel = dataSet.get(position);
            final Message.MessageType messageType = messageModel.getMessageType();


            holder.messageDetail.setText(messageModel.getMessageDetail());
            holder.messageTime.setText(DateUtil.friendlyTime(messageModel.getMessageTime()));
            // Time visibility is reset on every bind because the beginner-task branch below hides
            // it and holders are recycled between rows.
            holder.messageTime.setVisibility(View.VISIBLE);

            // equals is called on the sponsor, so getMessageSponsor must not return null; the same
            // holds for the action and image URL below.
            if(messageModel.getMessageSponsor().equals(Message.NO_SPONSOR)) {
                holder.messageSponsor.setVisibility(View.GONE);
            }else{
                holder.messageSponsor.setVisibility(View.VISIBLE);
                holder.messageSponsor.setText(messageModel.getMessageSponsor());

            }
            if(messageModel.getMessageAction().equals(Message.NO_ACTION)) {
                holder.messageAction.setVisibility(View.GONE);
            }else{
                holder.messageAction.setVisibility(View.VISIBLE);
                holder.messageAction.setText(messageModel.getMessageAction());
                // An already accepted request keeps its "added" label but is disabled. Every other
                // action is explicitly re-enabled because a recycled button may still be disabled
                // from another row.
                if (messageModel.getMessageDetailType() == Message.MessageDetailType.ADD_FRIEND_CONTACT_YOU_ACCEPT) {
                    holder.messageAction.setEnabled(false);
                } else {
                    holder.messageAction.setEnabled(true);
                }
            }
            String logoUrl = messageModel.getMessageImageUrl();
            // NO_IMAGE shows the launcher icon. A URL is loaded by Picasso with a placeholder
            // while loading and a fallback image on failure, scaled to a medium_picture_size
            // square with centerInside.
            if (logoUrl.equals(Message.NO_IMAGE)) {
                holder.messageImage.setImageResource(R.mipmap.ic_launcher);
            } else if (!logoUrl.equals("")) {
                Picasso.with(context).load(logoUrl)
                        .placeholder(R.drawable.picture_holder)
                        .error(R.drawable.picture_load_failed)
                        .resizeDimen(R.dimen.medium_picture_size, R.dimen.medium_picture_size)
                        .centerInside()
                        .into(holder.messageImage);
            }


            // This type check runs after the generic sponsor and time setup so that it overrides
            // the visibility set there.
            if (messageType == Message.MessageType.BEGINNER_TASK) {
                // 没有sponsor也没必要添加动作
                holder.messageSponsor.setVisibility(View.GONE);
                holder.messageTime.setVisibility(View.GONE);
            } else if(messageType== Message.MessageType.INFO){
                // For INFO messages the sponsor text becomes the sponsor plus a suffix chosen from
                // the detail type. Visibility stays as set above, so with NO_SPONSOR the label
                // stays hidden.
                String title =messageModel.getMessageSponsor()+" "+Message.getInfoTitleAppendMessage(context, messageModel.getMessageDetailType());
                holder.messageSponsor.setText(title);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG,"CLICK:"+String.valueOf(messageType));
                    switch (messageType) {
                        case BEGINNER_TASK:
                            Intent intent = new Intent(context, UserCenterActivity.class);
                            intent.putExtra("param_user_id", CurrentUser.getUserId());
                            context.startActivity(intent);
                            // NO_POSITION means the holder is no longer bound to an item, so
                            // nothing is removed in that case.
                            int clickPos = holder.getAdapterPosition();
                            if (clickPos != RecyclerView.NO_POSITION) {
                                remove(clickPos);
                            }
                            // The item-removed notice is followed by a full refresh, which rebinds
                            // every visible row.
                            notifyDataSetChanged();
                            break;
                        case RESUME_STATUS_CHANGE:
                            Intent resumeIntent = new Intent(context, ResumeStatusActivity.class);
                            resumeIntent.putExtra("param_position_id", messageModel.getMessageSponsorId());
                            context.startActivity(resumeIntent);
                            break;
                        // Both friend-related types open the sponsor's profile, keyed by the
                        // sponsor id rather than the current user.
                        case ADD_FRIEND:
                        case CONTACTS_FRIENDS_REG:
                            Intent userCenterIntent = new Intent(context, UserCenterActivity.class);
                            userCenterIntent.putExtra("param_user_id", messageModel.getMessageSponsorId());
                            context.startActivity(userCenterIntent);
                            break;
                    }
                }
            });

            // This listener can only fire when the action button is visible, meaning the action is
            // not NO_ACTION.
            holder.messageAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (messageType) {
                        case BEGINNER_TASK:
                            Intent intent = new Intent(context, UserCenterActivity.class);
                            intent.putExtra("param_user_id", CurrentUser.getInstance().getUserInfo().getUserId());
                            context.startActivity(intent);
                            int actionPos = holder.getAdapterPosition();
                            if (actionPos != RecyclerView.NO_POSITION) {
                                remove(actionPos);
                            }
                            notifyDataSetChanged();
                            break;
                        case RESUME_STATUS_CHANGE:
                            Intent resumeIntent = new Intent(context, ResumeStatusActivity.class);
                            resumeIntent.putExtra("param_position_id", messageModel.getMessageSponsorId());
                            context.startActivity(resumeIntent);
                            break;
                        case ADD_FRIEND:
                            // Only a pending request triggers an accept; any other ADD_FRIEND
                            // detail type, such as one already accepted, does nothing here.
                            if (messageModel.getMessageDetailType() == Message.MessageDetailType.ADD_FRIEND_CONTACT_REQUEST) {
                                String friendId = messageModel.getMessageSponsorId();
                                if (friendId != null) {
                                    acceptFriend(friendId, holder.messageAction, messageModel);
                                }
                            }
                            break;
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MaterialDialog.Builder(context).items(new String[]{context.getString(R.string.delete)})
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    int currentPos = holder.getAdapterPosition();
                                    // Index 0 is the dialog's only item, "delete". The position is
                                    // read when the item is chosen because the list may change
                                    // while the dialog is open.
                                    if (which == 0 && currentPos != RecyclerView.NO_POSITION) {
                                        remove(currentPos);
                                    }
                                }
                            }).show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }
    /**
     * The button is disabled before the request so repeated taps cannot send more accept calls
     * while one is pending. The request sends the sponsor as id and the current user as friend_id.
     * Success relabels the button and keeps it disabled. Either failure path re-enables it for
     * another try.
     */
    private void acceptFriend(String friendId,final Button buttonFlat,final Message messageModel){
        buttonFlat.setEnabled(false);
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("id",friendId);
        params.put("friend_id",CurrentUser.getInstance().getUserInfo().getUserId());
        Log.e(TAG, "POST: http://api.service.example/user/basic_info params: " + params.toString());
        ApiClient.post("http://api.service.example/friend/accept",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                Toast.makeText(context, R.string.message_add_friend_success, Toast.LENGTH_SHORT).show();
                // Updating the model itself makes the ADD_FRIEND_CONTACT_YOU_ACCEPT check in
                // onBindViewHolder show this row as disabled on every later rebind.
                messageModel.setMessageDetailType(Message.MessageDetailType.ADD_FRIEND_CONTACT_YOU_ACCEPT);
                messageModel.setMessageAction(context.getResources().getString(R.string.message_add_friend_added));
                buttonFlat.setEnabled(false);
                buttonFlat.setText(messageModel.getMessageAction());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG,statusCode+" ");
                buttonFlat.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is rendered as text (the string "null" when absent) and
                // handled by the string overload, so both failure paths behave the same.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Appending is followed by a full refresh rather than a single insert notice.
     */
    public void addItem(Message model) {
        dataSet.add(model);
        this.notifyDataSetChanged();
    }

    /**
     * The position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved lets RecyclerView animate just that row away.
     */
    public void remove(int position) {
        dataSet.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * No change notice is sent here, so the view only updates once the caller notifies the
     * adapter.
     */
    public void removeAllItems() {
        dataSet.clear();
    }

    /**
     * Looks up each child view once per inflated row so that binds reuse the references.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView messageImage;
        public TextView messageSponsor;
        public TextView messageDetail;
        public TextView messageTime;
        public com.rey.material.widget.Button messageAction;

        public MessageViewHolder(View itemView) {
            super(itemView);
            messageImage = (CircleImageView) itemView.findViewById(R.id.message_image);
            messageSponsor = (TextView) itemView.findViewById(R.id.message_sponsor);
            messageDetail = (TextView) itemView.findViewById(R.id.message_detail);
            messageTime = (TextView) itemView.findViewById(R.id.message_time);
            messageAction = (com.rey.material.widget.Button) itemView.findViewById(R.id.message_action);
            Log.e(TAG, "messageAction is " + messageAction.toString());
        }
    }
}
