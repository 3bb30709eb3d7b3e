/*
 * Receives location fixes from the location client and either retries once, stops the client, or
 * uploads the fix. The requestCount field allows a single retry shared by null and unaccepted
 * fixes. The first such result posts a delayed retry runnable on the application's handler, and
 * any later one stops the client. A fix with one of the four accepted type codes stops the client
 * and is uploaded through LocationUploadTask.
 */
package com.beldavio.appexpert;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldavio.wxjj.task.TaskExecutor;

public class LocationListener implements BDLocationListener {
	
	final GlobalApplication application;

	/**
	 * Only ever incremented in this class, so after one retry every later null or unaccepted fix
	 * stops the client.
	 */
	private int requestCount;

	public LocationListener(GlobalApplication application) {
		this.application = application;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		Log.i(GlobalApplication.logTag, String.format("onReceiveLocation count=%s %s", requestCount, location));
		if (location == null) {
			if (requestCount == 0) {
				requestCount += 1;
				Log.i(GlobalApplication.logTag, String.format("onReceiveLocation location is null requestLocation"));
				// The count is already spent here, so if the client is missing or stopped, no
				// retry is posted and none will be later.
				if ((application.locationClient == null) || (!application.locationClient.isStarted())) {
					Log.d(GlobalApplication.logTag, "1 locClient is null or not started");
					return;
				}
				// The retry runs two seconds later on the application's handler rather than
				// immediately.
				application.handler.postDelayed(new FirstLocationRetry(this), 2000L);
				return;
			} else {
				Log.i(GlobalApplication.logTag, String.format("onReceiveLocation location is null stop"));
				if ((application.locationClient == null) || (!application.locationClient.isStarted())) {
					Log.d(GlobalApplication.logTag, "2 is null or not started");
					return;
				} else {
					Log.d(GlobalApplication.logTag, "2 stop");
					application.locationClient.stop();
					return;
				}
			}
		} else {
			// Builds a multi-line description of the fix for the log only; the extra fields depend
			// on the type code.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == 61) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == 161) {
				sb.append("\n2131165684");
				sb.append(location.l());
				sb.append("\n2131165685");
				sb.append(location.m());
				sb.append("\n2131165686");
				sb.append(location.n());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}
			sb.append("\nsdk version : ");
			sb.append(application.locationClient.getVersion());
			sb.append("\nisCellChangeFlag : ");
			sb.append(location.isCellChangeFlag());
			Log.i(GlobalApplication.logTag, String.format("onReceiveLocation %s", new Object[] { sb.toString() }));
			int locType = location.getLocType();
			// Only type codes 61, 65, 66 and 161 are usable; any other value takes the
			// retry-or-stop path below.
			Boolean isInvalid = (locType != 61) && (locType != 65) && (locType != 66) && (locType != 161);
			if (isInvalid) {
				Log.i(GlobalApplication.logTag, String.format("onReceiveLocation isInvalid"));
				if (requestCount == 0) {
					requestCount += 1;
					Log.i(GlobalApplication.logTag, String.format("onReceiveLocation isInvalid requestLocation"));
					if ((application.locationClient == null) || (!application.locationClient.isStarted())) {
						Log.d(GlobalApplication.logTag, "3 is null or not started");
						return;
					}
					// This is the same single retry as the null case and uses the same
					// requestCount, so a null fix followed by an unaccepted one stops the client
					// instead of retrying again.
					application.handler.postDelayed(new InvalidLocationRetry(this), 2000L);
					return;
				} else {
					Log.i(GlobalApplication.logTag, String.format("onReceiveLocation isInvalid stop"));
					if ((application.locationClient == null) || (!application.locationClient.isStarted())) {
						Log.d(GlobalApplication.logTag, "4  is null or not started");
						return;
					}
					Log.d(GlobalApplication.logTag, "4 stop");
					application.locationClient.stop();
					return;
				}
			} else {
				// Stops further updates before handing the fix to the background upload.
				if (application.locationClient != null) application.locationClient.stop();
				TaskExecutor.execute(new LocationUploadTask(this), new BDLocation[] { location });
			}
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
		if (location == null){
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == 161) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
		}
		if (location.hasPoi()) {
			sb.append("\nPoi:").append(location.getPoi());
		} else {
			sb.append("noPoi information");
		}
	}
}
