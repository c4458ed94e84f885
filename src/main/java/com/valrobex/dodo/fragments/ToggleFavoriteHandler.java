/*
 * Applies the server's answer to a favorite or unfavorite request. isFavorite already holds the
 * requested state when the reply arrives, so the messages are chosen from it. A rejected or failed
 * request flips it back. After that, the favorite state and the button are refreshed.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import android.widget.Toast;

import com.valrobex.dodo.R;

import org.json.JSONObject;

final class ToggleFavoriteHandler
  extends com.loopj.android.http.JsonHttpResponseHandler
{
  final PositionDetailFragment fragment;
  
  ToggleFavoriteHandler(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    try
    {
      new StringBuilder("result:").append(response);
      // getInt throws when status is absent or not a number; the catch below then skips the toast,
      // the revert and both refreshes.
      int status = response.getInt("status");
      // Example: the user taps favorite, so isFavorite is true; status 0 shows the favorite
      // success text and keeps true.
      int messageId = fragment.isFavorite ? R.string.job_detail_favorite_success : R.string.job_detail_cancel_favorite_success;
      if (status != 0)
      {
        // With isFavorite true and status 1, the favorite failure text is chosen, and the flag
        // then drops back to false.
        messageId = fragment.isFavorite ? R.string.job_detail_favorite_failure : R.string.job_detail_cancel_favorite_failure;
        // the request failed, so undo the local toggle
        fragment.isFavorite = !fragment.isFavorite;
      }
      Toast.makeText(fragment.getActivity(), messageId, Toast.LENGTH_SHORT).show();
      // The state refresh runs before the button update, after any revert, so both see the final
      // value of isFavorite.
      PositionDetailFragment.refreshFavoriteState(fragment);
      fragment.updateFavoriteButton();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    try
    {
      // The message is picked before the flag is flipped back, so it names the action the user
      // tried. For example, a failed unfavorite shows the cancel-favorite failure text and
      // isFavorite returns to true.
      int messageId = fragment.isFavorite ? R.string.job_detail_favorite_failure : R.string.job_detail_cancel_favorite_failure;
      Toast.makeText(fragment.getActivity(), messageId, Toast.LENGTH_SHORT).show();
      fragment.isFavorite = !fragment.isFavorite;
      PositionDetailFragment.refreshFavoriteState(fragment);
      fragment.updateFavoriteButton();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
