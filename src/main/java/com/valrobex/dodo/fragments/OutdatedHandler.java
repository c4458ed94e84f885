package com.valrobex.dodo.fragments;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

final class OutdatedHandler
  extends com.loopj.android.http.JsonHttpResponseHandler
{
  final PositionDetailFragment fragment;
  
  OutdatedHandler(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    try
    {
      new StringBuilder("result:").append(paramJSONObject);
      if (paramJSONObject.optInt("status", -1) == 0) {
        fragment.isOutdated = !fragment.isOutdated;
      }
      fragment.isUpdatingStatus = false;
      fragment.updateOutdatedButton();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public final void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    fragment.isUpdatingStatus = false;
    fragment.updateOutdatedButton();
  }
}
