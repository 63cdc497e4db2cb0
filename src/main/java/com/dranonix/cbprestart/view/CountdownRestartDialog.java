/*
 * The countdown length comes from the restart manager's strategy; a one-second tick posted on the
 * main looper decrements and redraws it until it reaches zero, then closes the screen. Both
 * buttons call into CBPRestartManager before finishing, and onDestroy removes the pending tick so
 * none runs after the activity is gone.
 */
package com.dranonix.cbprestart.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cbprestart.CBPRestartManager;
import com.dranonix.cbprestart.CBPRestartStrategy;
import com.dranonix.cbprestart.R;

/**
 * 重启倒计时弹窗（以 Activity 打开）：每秒显示剩余秒数；取消则本次不重启，立即重启则马上重启；
 * 倒计时到 0 时关闭，重启由 CBPRestartManager 在 0 秒时执行
 */
public class CountdownRestartDialog extends Activity {
    private static final String TAG = "CountdownRestartDialog";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvCountdown;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrement first: starting from 5 the screen shows 5, 4, 3, 2, 1 a second apart and
            // closes one second after showing 1, never showing 0.
            seconds--;
            if (seconds <= 0) {
                finish();
                return;
            }
            showSeconds();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbp_activity_countdown_restart);
        setFinishOnTouchOutside(false);
        CBPRestartStrategy strategy = CBPRestartManager.getInstance().getCbpRestartStrategy();
        if (strategy == null) {
            BCLLog.e(TAG, "cbpRestartStrategy == null");
            // Without a strategy there is no countdown length, so the screen closes before any
            // view or tick is set up.
            finish();
            return;
        }
        seconds = strategy.getCountDownTipSeconds();
        tvCountdown = findViewById(R.id.cbp_tv_countdown);
        findViewById(R.id.cbp_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消本次重启
                CBPRestartManager.getInstance().closeNowAutoRestart();
                finish();
            }
        });
        View restartNow = findViewById(R.id.cbp_btn_restart);
        restartNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CBPRestartManager.getInstance().restartDialog();
                finish();
            }
        });
        // Initial focus puts restart now under a D-pad or keyboard confirm press.
        restartNow.requestFocus();
        showSeconds();
        handler.postDelayed(tick, 1000);
    }

    private void showSeconds() {
        tvCountdown.setText(getString(R.string.cbp_countdown_restart_tip, seconds));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
