/*
 * Lists requests that ask the current user for a recommendation, and lets the user accept one with
 * a typed reason, reject it, or open the position it concerns. BuildInConversationFragment drives
 * the delegate: loadData fetches and parses the requests, onBindViewHolder fills a row and
 * rebuilds its action buttons, and onItemClick opens the requesting user's page. Each model's
 * handled flag is shared state: it sets whether buttons are enabled and whether the action area is
 * shown. Accept and reject set the flag only after the server reports success.
 */
package com.valrobex.dodo.fragments.conversation;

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
import com.valrobex.dodo.CurrentUser;
import com.valrobex.dodo.R;
import com.valrobex.dodo.ResultCallback;
import com.valrobex.dodo.activities.position.PositionDetailActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;
import com.valrobex.dodo.model.enumtype.Gender;
import com.valrobex.dodo.api.ApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRequestConversation {
    private static final String TAG="求推荐";

    /**
     * Fields are package-private and are filled only by loadData's parser. The inherited time
     * field comes from the same JSON entry.
     */
    public static class RecommendRequestMessageModel extends BuildInConversationFragment.BuildInMessageModel {
        String eventId=null;
        String avatar=null;
        String userId=null;
        String positionId=null;
        String name=null;
        Gender gender;
        int age;
        String userCaption=null;
        String body=null;
        /**
         * True once the request was accepted or rejected, either on the server at load time or in
         * this session after a successful post.
         */
        boolean handled=false;
    }
    public static class RecommendRequestConversationDelegate implements BuildInConversationFragment.BuildInConversationDelegate<RecommendRequestMessageModel>{


        /**
         * A protected hook, so a subclass can supply a different action layout. That layout must
         * still contain the accept, reject and detail button ids that setupActionContainer looks
         * up.
         */
        protected int getActionContainerLayoutId(){
            return R.layout.item_layout_message_body_action_container_recommend_request;
        }
        /**
         * Wires the three buttons of a freshly inflated action container to this model. The
         * buttons are final locals so the click listeners and network callbacks below can enable
         * or disable them.
         */
        protected void setupActionContainer(ViewGroup actionContainer,final RecommendRequestMessageModel model){

            final Button acceptButton=(Button)actionContainer.findViewById(R.id.accept);
            final Button rejectButton=(Button)actionContainer.findViewById(R.id.reject);
            final Button detailButton=(Button)actionContainer.findViewById(R.id.detail);
            // All three buttons start disabled for a handled request and enabled otherwise.
            acceptButton.setEnabled(!model.handled);
            rejectButton.setEnabled(!model.handled);
            detailButton.setEnabled(!model.handled);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accept and reject are disabled while the reason dialog is open, so neither
                    // can be pressed again until the dialog resolves.
                    acceptButton.setEnabled(false);
                    rejectButton.setEnabled(false);
                    new MaterialDialog.Builder(v.getContext())
                            .title(R.string.recommend_reason_title)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Dismissing the dialog without confirming restores both
                                    // buttons, and no request is sent.
                                    acceptButton.setEnabled(true);
                                    rejectButton.setEnabled(true);
                                }
                            })
                            .input(v.getContext().getResources().getString(R.string.recommend_reason_hint), "", false, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                }
                            }).callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    HashMap<String,String> params=new HashMap<String, String>();
                                    params.put("id",CurrentUser.getInstance().getUserInfo().getUserId());
                                    params.put("recommendation_id",model.eventId);
                                    // The reason is trimmed before sending, so surrounding
                                    // whitespace typed in the dialog is dropped.
                                    params.put("reason", dialog.getInputEditText().getText().toString().trim());

                                    ApiClient.post("http://api.jobhub.example/recommendation/accept", params, new JsonHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                            super.onSuccess(statusCode, headers, response);
                                            Log.e(TAG,response.toString());
                                            // Only the flag changes here. The buttons stay
                                            // disabled, and the action area is hidden only when
                                            // the row is bound again, because onBindViewHolder
                                            // reads handled.
                                            model.handled=true;
                                        }
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            super.onFailure(statusCode, headers, responseString, throwable);
                                            // On failure the buttons are re-enabled so the user
                                            // can try again, and handled stays false.
                                            acceptButton.setEnabled(true);
                                            rejectButton.setEnabled(true);
                                            Log.e(TAG,"接受推荐失败!"+responseString);
                                        }
                                    });

                                }
                            })
                            .show();
                }
            });
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons are disabled before the post, so a second tap cannot send
                    // another request while this one is pending.
                    rejectButton.setEnabled(false);
                    acceptButton.setEnabled(false);
                    HashMap<String,String> params=new HashMap<String, String>();
                    params.put("id",CurrentUser.getInstance().getUserInfo().getUserId());
                    params.put("recommendation_id",model.eventId);
                    ApiClient.post("http://api.jobhub.example/recommendation/reject", params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            Log.e(TAG,response.toString());
                            // As with accept, the row keeps its action area until the next bind.
                            model.handled=true;
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            Log.e(TAG,"拒绝推荐失败!"+responseString);
                            rejectButton.setEnabled(true);
                            acceptButton.setEnabled(true);
                        }
                    });
                }
            });
            // The detail button is not disabled by accept or reject clicks; it is disabled only
            // when the row is bound for a handled request.
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent positionIntent=new Intent(v.getContext(), PositionDetailActivity.class);
                    positionIntent.putExtra("param_position_id",model.positionId);
                    v.getContext().startActivity(positionIntent);
                }
            });

        }
        @Override
        public int getContentViewLayoutResourceId() {
            return R.layout.item_layout_message_body_recommend_request;
        }

        @Override
        public void onBindViewHolder(View viewHolder, final RecommendRequestMessageModel model) {
            ImageView avatar=(ImageView)viewHolder.findViewById(R.id.avatar);
            TextView name=(TextView)viewHolder.findViewById(R.id.name);
            TextView age=(TextView)viewHolder.findViewById(R.id.age);
            TextView userCaption=(TextView)viewHolder.findViewById(R.id.user_caption);
            TextView body=(TextView)viewHolder.findViewById(R.id.body);
            Picasso.with(viewHolder.getContext()).load(model.avatar).into(avatar);
            name.setText(model.name);
            // The int is turned into a string first, since setText with a bare int would be
            // treated as a resource id.
            age.setText(""+model.age);
            // Any gender other than Male or Female leaves the compound drawable as it was, so a
            // reused row can keep its previous icon.
            if(model.gender== Gender.Male){
                age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male,0,0,0);
            }else if(model.gender==Gender.Female){
                age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female,0,0,0);

            }
            userCaption.setText(model.userCaption);
            body.setText(model.body);
            ViewGroup actionContainer=(ViewGroup)viewHolder.findViewById(R.id.recommend_request_action_container);
            // Rows are reused, so the old buttons are removed before inflating again; otherwise
            // each bind would add another set.
            actionContainer.removeAllViews();
            // With attachToRoot true, inflate returns the root, so actionContainerView is
            // actionContainer itself and the button lookups search its new children.
            View actionContainerView=LayoutInflater.from(viewHolder.getContext()).inflate(getActionContainerLayoutId(),actionContainer,true);
            setupActionContainer((ViewGroup)actionContainerView,model);
            // The listeners are set up even when the container is hidden, so a handled row shows
            // no actions but is still fully wired.
            actionContainer.setVisibility(model.handled?View.GONE:View.VISIBLE);
            Log.e(TAG,"Visible : "+actionContainer.getVisibility());
            viewHolder.invalidate();
        }

        @Override
        public void loadData(final ResultCallback<List<RecommendRequestMessageModel>> callback) {
            // Requests are fetched with the current user id as the "userId" query parameter.
            ApiClient.get("http://api.jobhub.example/message/recommendRequest","userId",CurrentUser.getUserId(),new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e(TAG,"Recommend Request: "+response);
                    ArrayList<RecommendRequestMessageModel> data=new ArrayList<RecommendRequestMessageModel>();
                    try {
                        JSONArray messages=response.getJSONArray("messages");
                        for(int i=0;i<messages.length();i++){
                            final JSONObject theForm=messages.getJSONObject(i);
                            data.add(new RecommendRequestMessageModel(){
                                {
                                    time=theForm.getLong("time");
                                    eventId=theForm.getString("eventId");
                                    positionId=theForm.getString("positionId");
                                    userId=theForm.getString("userId");
                                    // The JSON key "avatarURL" fills the avatar field, and
                                    // "caption" fills userCaption below.
                                    avatar=theForm.getString("avatarURL");
                                    name=theForm.getString("name");
                                    // The gender arrives as an int and is mapped by
                                    // Gender.fromPostValue.
                                    gender=Gender.fromPostValue(theForm.getInt("gender"));
                                    age=theForm.getInt("age");
                                    userCaption=theForm.getString("caption");
                                    body=theForm.getString("body");
                                    // Handled is true only when the value equals 1. For example, 1
                                    // gives true, and 0 or 2 both give false.
                                    handled=!(theForm.getInt("handled")!=1);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A JSON error ends parsing, and the models built so far are still
                        // delivered as a success.
                        e.printStackTrace();
                    }

                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Log.e(TAG, "onFailure: "+responseString);
                    callback.onFailure(statusCode,responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // A JSON error body is routed into the String overload above, so the callback
                    // is notified whichever form the failure takes. A null body arrives as the
                    // text "null" through String.valueOf.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }
            });
        }

        @Override
        public void onItemClick(View view, RecommendRequestMessageModel model) {
            // A tap on the row itself, outside the buttons, opens the requesting user's page by
            // userId.
            Intent userIntent=new Intent(view.getContext(), UserCenterActivity.class);
            userIntent.putExtra("param_user_id",model.userId);
            view.getContext().startActivity(userIntent);
        }
    }
}
