/*
 * Defines five int permission kinds as an IntDef annotation, so lint can restrict parameters
 * annotated with Type to these values; source retention means the annotation is absent at runtime.
 */
package com.melbelio.sms;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PermissionType {
  @IntDef(value = {
      Type.TYPE_NOTIFICATION_PERMISSION,
      Type.TYPE_SEND_MESSAGE_PERMISSION,
      Type.TYPE_READ_SMS_PERMISSION,
      Type.TYPE_SHOW_WHEN_LOCKED_PERMISSION,
      Type.TYPE_NOTIFICATION_USIING_PERMISSION
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {
    int TYPE_NOTIFICATION_PERMISSION = 0;
    int TYPE_SEND_MESSAGE_PERMISSION = 1;
    int TYPE_READ_SMS_PERMISSION = 2;
    int TYPE_SHOW_WHEN_LOCKED_PERMISSION = 3;
    int TYPE_NOTIFICATION_USIING_PERMISSION = 4;
  }
}
