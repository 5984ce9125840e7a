/*
 * Handles messages 0, 1 and 2. Message 0 shows the notification and takes the wake lock, 1 hides
 * the notification and releases the wake lock, and 2 updates the notification time from arg1.
 * Other codes are ignored.
 */
package com.torridex.audiorecorder;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
  final MainService service;

  ServiceHandler(MainService service) {
    this.service = service;
  }

  @Override
  public void handleMessage(Message msg) {
    switch(msg.what) {
      case 0:
        service.showNotification();
        service.acquireWakeLock();
        break;

      case 1:
        service.hideNotification();
        service.releaseWakeLock();
        break;

      case 2:
        service.updateNotificationTime(msg.arg1);
        break;

      default:
        break;
    }
  }
}
