/*
 * Shows recommendation requests: each row presents a recommended user for a position, with accept,
 * reject and detail actions. RecommendRequestBody loads the recommendRequest endpoint's entries
 * into RecommendRequestItem objects and binds the profile fields. It then inflates an action bar
 * whose buttons post accept or reject to the server, and accept first asks for a reason in a
 * dialog. The handled flag comes from the server, or is set after a successful accept or reject
 * response, and it disables and hides the actions whenever the row is bound. getActionLayoutId and
 * bindActionButtons are protected and can be overridden to supply another action layout and button
 * wiring.
 */
package com.valrobex.dodo.fragments.message;

import cz.msebera.android.httpclient.Header;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.Callback;
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.api.ApiClient;
import com.valrobex.dodo.model.enumtype.GenderType;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendRequestMessages {

    public static class RecommendRequestBody implements MessageListFragment.MessageBinder {

        /**
         * Opens the profile of the recommended user, identified by the item's userId. Tapping the
         * row reaches this method through onItemClick.
         */
        public void openUserCenter(View view, RecommendRequestItem item){
            Intent intent = new Intent(view.getContext(), UserCenterActivity.class);
            intent.putExtra("param_user_id", item.userId);
            view.getContext().startActivity(intent);
        }

        @Override
        public void onItemClick(View view, Object item) {
            RecommendRequestItem newsItem = (RecommendRequestItem)item;
            openUserCenter(view, newsItem);
        }

        @Override
        public void bindView(View view, Object item) {
            final RecommendRequestItem newsItem = (RecommendRequestItem)item;

            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView age = (TextView) view.findViewById(R.id.age);
            TextView caption = (TextView) view.findViewById(R.id.user_caption);
            TextView body = (TextView) view.findViewById(R.id.body);

            Picasso.with(view.getContext()).load(newsItem.avatarUrl).into(avatar, null);
            name.setText(newsItem.name);
            // Prefixing with "" turns the int into text. Passing the int straight to setText would
            // treat it as a string resource id.
            age.setText("" + newsItem.age);
            // Any gender other than Male or Female leaves the age view's drawable unchanged.
            if(newsItem.gender == GenderType.Male){
                age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male, 0, 0, 0);
            }
            else if(newsItem.gender == GenderType.Female){
                age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female, 0, 0, 0);
            }
            caption.setText(newsItem.caption);
            body.setText(newsItem.body);

            ViewGroup actionContainer = (ViewGroup) view.findViewById(R.id.recommend_request_action_container);
            // A row can be bound more than once, so earlier buttons are cleared first. Without
            // this step, each bind would append another set of actions.
            actionContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            // With attachToRoot set to true, inflate returns the root it was given, here
            // actionContainer itself. bindActionButtons therefore searches the whole container.
            ViewGroup actionButtons = (ViewGroup) inflater.inflate(getActionLayoutId(), actionContainer, true);
            bindActionButtons(actionButtons, newsItem);
            // A handled item keeps its inflated buttons, but the whole container is hidden.
            actionContainer.setVisibility(newsItem.handled ? View.GONE : View.VISIBLE);
            Log.d("MessageRequest","Visible : " + actionContainer.getVisibility());
            view.invalidate();
        }

        protected int getActionLayoutId(){
            return R.layout.item_layout_message_body_action_container_recommend_request;
        }

        protected void bindActionButtons(ViewGroup container, final RecommendRequestItem item){
            final Button accept = (Button) container.findViewById(R.id.accept);
            final Button reject = (Button) container.findViewById(R.id.reject);
            Button detail = (Button) container.findViewById(R.id.detail);

            // Handled items get all three buttons disabled, so detail is also unavailable once a
            // request is handled.
            accept.setEnabled(!item.handled);
            reject.setEnabled(!item.handled);
            detail.setEnabled(!item.handled);

            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Accept and reject stay disabled while the reason dialog is open. They are
                    // enabled again only if the dialog is cancelled or the accept request fails.
                    accept.setEnabled(false);
                    reject.setEnabled(false);
                    new MaterialDialog.Builder(v.getContext())
                            .title(R.string.recommend_reason_title)
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    accept.setEnabled(true);
                                    reject.setEnabled(true);
                                }
                            })
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input(v.getContext().getResources().getString(R.string.recommend_reason_hint), "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {

                                }
                            }).callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    HashMap<String, String> params = new HashMap<>();
                                    // The user id comes from getUserInfo().getUserId() here, while
                                    // loadData uses CurrentUser.getUserId().
                                    params.put("id", CurrentUser.getInstance().getUserInfo().getUserId());
                                    params.put("recommendation_id", item.eventId);
                                    // Leading and trailing spaces are trimmed from the typed
                                    // reason before it is sent.
                                    params.put("reason", dialog.getInputEditText().getText().toString().trim());
                                    ApiClient.requestWithParamMap("http://server.example/recommendation/accept", params, new JsonHttpResponseHandler(){
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);
                                            Log.d("Accept Response", response.toString());
                                            // Success only sets the flag. The buttons stay
                                            // disabled and the container stays visible until the
                                            // row is bound again, and that bind hides it.
                                            item.handled = true;
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                            // Enabling both buttons again lets the user retry
                                            // after a failed request.
                                            accept.setEnabled(true);
                                            reject.setEnabled(true);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                            // JSON error bodies reuse the string overload, so they
                                            // also enable the buttons again.
                                            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                                        }
                                    });
                                }
                            }).show();
                }
            });
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reject sends its request at once, with no confirmation and no reason. Both
                    // buttons stay disabled until the request fails.
                    reject.setEnabled(false);
                    accept.setEnabled(false);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", CurrentUser.getInstance().getUserInfo().getUserId());
                    params.put("recommendation_id", item.eventId);
                    ApiClient.requestWithParamMap("http://server.example/recommendation/reject", params, new JsonHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.d("Reject Response", response.toString());
                            // As with accept, a successful reject only marks the item; the row's
                            // appearance changes on its next bind.
                            item.handled = true;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            reject.setEnabled(true);
                            accept.setEnabled(true);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                        }
                    });
                }
            });
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PositionDetailActivity.class);
                    // Opens the position this request refers to, using the positionId parsed in
                    // loadData.
                    intent.putExtra("param_position_id", item.positionId);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public void loadData(final Callback callback) {
            CurrentUser currentUser = CurrentUser.getInstance();
            ApiClient.requestWithParam("http://server.example/message/recommendRequest", "userId", currentUser.getUserId(), new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("RecommendRequest", "Recommend Request: " + response);
                    List<MessageListFragment.MessageItem> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray = response.getJSONArray("messages");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject messageItem = jsonArray.getJSONObject(i);
                            list.add(new RecommendRequestItem(){{
                                timestamp = messageItem.getLong("time");
                                eventId = messageItem.getString("eventId");
                                positionId = messageItem.getString("positionId");
                                userId = messageItem.getString("userId");
                                avatarUrl = messageItem.getString("avatarURL");
                                name = messageItem.getString("name");
                                // The numeric gender is mapped through GenderType.fromValue.
                                gender = GenderType.fromValue(messageItem.getInt("gender"));
                                age = messageItem.getInt("age");
                                caption = messageItem.getString("caption");
                                body = messageItem.getString("body");
                                // Only the value 1 counts as handled; any other integer leaves the
                                // actions available.
                                handled = messageItem.getInt("handled") == 1;
                            }});
                        }
                    } catch (JSONException e) {
                        // One malformed entry fails the whole load. e.toString() includes the
                        // exception class, and the return keeps onSuccess from also running.
                        e.printStackTrace();
                        callback.onFailure(statusCode, e.toString());
                        return;
                    }

                    callback.onSuccess(list);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.onFailure(statusCode, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // JSON error bodies are sent through the string overload, with null turned
                    // into "null".
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }

        @Override
        public int getLayoutId() {
            // This layout must contain avatar, name, age, user_caption, body and
            // recommend_request_action_container, because bindView looks all of them up.
            return R.layout.item_layout_message_body_recommend_request;
        }
    }

    /**
     * Fields are package-private. loadData's anonymous subclass writes them, and bindView and the
     * button handlers read them.
     */
    public static class RecommendRequestItem extends MessageListFragment.MessageItem{
        String eventId = null;
        String avatarUrl = null;
        String userId = null;
        String positionId = null;
        String name = null;
        String caption = null;
        String body = null;
        GenderType gender;
        int age;
        /**
         * The same instance is shared by bindView and the click handlers, so a successful response
         * changes what the next bind shows.
         */
        boolean handled = false;
    }
}
