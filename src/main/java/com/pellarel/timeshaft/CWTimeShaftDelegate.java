/*
 * Listener receiving a Calendar time from two time-shaft move callbacks.
 */
package com.pellarel.timeshaft;

import java.util.Calendar;

public interface CWTimeShaftDelegate {
  void onMoveTimeShaftChange(Calendar time);

  void onMoveTimeShaftChangeUp(Calendar time);
}
