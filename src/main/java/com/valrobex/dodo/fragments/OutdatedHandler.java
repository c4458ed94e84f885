package com.valrobex.dodo.fragments;

import a.a.a.a.e_2;

import org.json.JSONObject;

final class OutdatedHandler
  extends com.d.a.a.h
{
  final PositionDetailFragment fragment;
  
  OutdatedHandler(PositionDetailFragment paramPositionDetailFragment)
  {
    fragment = paramPositionDetailFragment;
  }
  
  @Override
  public final void a(int paramInt, e_2[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    try
    {
      new StringBuilder("result:").append(paramJSONObject);
      if (paramJSONObject.getInt("status") == 0) {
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
  public final void a(int paramInt, e_2[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    fragment.isUpdatingStatus = false;
    fragment.updateOutdatedButton();
  }
}
