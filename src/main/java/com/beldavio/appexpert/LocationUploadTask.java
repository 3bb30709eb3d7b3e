/*
 * Sends one location fix to the server in the background through the shared API client. Only the
 * first element of the params array is used. An empty array, or any exception from the call, gives
 * false; otherwise the result is true.
 */
package com.beldavio.appexpert;

import android.os.AsyncTask;

import com.baidu.location.BDLocation;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.LogUtil;


final class LocationUploadTask extends AsyncTask {
  
  final LocationListener listener;

  LocationUploadTask(LocationListener listener)
  {
    this.listener = listener;
  }

  private Boolean uploadLocation(BDLocation[] locations)
  {
    LogUtil.log(GlobalApplication.logTag, "onReceiveLocation LocationTask doInBackground()");
    if (locations.length <= 0)
    	return false;
    BDLocation location = locations[0];
    try {
      ApiClient2.getInstance(listener.application).getLocation(location);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  protected final Object doInBackground(Object[] params)
  {
    // AsyncTask passes on the array given to execute, which LocationListener supplies as a
    // BDLocation[], so the cast holds.
    return uploadLocation((BDLocation[])params);
  }
}
