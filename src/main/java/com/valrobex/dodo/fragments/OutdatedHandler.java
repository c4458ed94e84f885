/*
 * Applies the server's reply to a change of the position's outdated status. A success with status
 * 0 flips isOutdated. Every reply that reaches the end clears isUpdatingStatus and redraws the
 * outdated button.
 */
package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

final class OutdatedHandler
  extends com.loopj.android.http.JsonHttpResponseHandler
{
  final PositionDetailFragment fragment;
  
  OutdatedHandler(PositionDetailFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    try
    {
      new StringBuilder("result:").append(response);
      // A missing status falls back to -1, so it counts as a rejection and leaves isOutdated
      // unchanged.
      if (response.optInt("status", -1) == 0) {
        fragment.isOutdated = !fragment.isOutdated;
      }
      fragment.isUpdatingStatus = false;
      fragment.updateOutdatedButton();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    // On a network or HTTP failure only the busy flag is cleared, so the button shows the
    // unchanged status.
    fragment.isUpdatingStatus = false;
    fragment.updateOutdatedButton();
  }
}
