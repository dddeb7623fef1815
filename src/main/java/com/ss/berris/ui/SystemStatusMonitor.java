/*
 * Abstract widget base that gathers battery, Wi-Fi, Bluetooth, storage and memory status and hands
 * each reading to an overridable, empty-by-default callback. startMonitoring registers one
 * broadcast receiver for four actions and an interval task that runs refreshStatus. A reading from
 * the receiver is delivered at once when isShowing() is true and is stored in a field otherwise;
 * hide() replays the stored values through the same callbacks and schedules the refresh again.
 * refreshStatus calls onTick on every run and polls memory and storage on the first run and every
 * hundredth after it. onDestroy unregisters the receiver.
 */
package com.ss.berris.ui;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public abstract class SystemStatusMonitor extends LockableWidget {
  /**
   * These three strings are the only values passed to onBatteryStateChanged from the receiver.
   */
  protected final String connectedState = "CONNECTED";
  protected final String idleState = "IDLE";
  protected final String chargingState = "CHARGING";
  protected int storagePercent;
  protected String batteryState = "";
  protected String storageFree = "";
  protected int batteryLevel;
  /**
   * Codes passed to onWifiStateChanged and onBluetoothStateChanged; unknownValue is used only for
   * Wi-Fi states outside the four handled ones.
   */
  protected final int onValue = 1;
  protected final int offValue = 0;
  protected final int unknownValue = -1;
  private int wifiSignal;
  private int wifiState;
  private int bluetoothState;
  private int bluetoothRssi;

  /**
   * Divides by 1024 with integer truncation up to GB, inserts commas every three digits and
   * appends the unit; 500,000 bytes gives "488KB", 3,000,000 gives 2929 KB then "2MB", and 1,000
   * bytes stays "1,000" with no unit.
   */
  private String formatBytes(long bytes) {
    String retStr = null;

    long newVal;
    if(bytes >= 1024) {
      newVal = bytes / 1024;
      retStr = "KB";
      if(newVal >= 1024) {
        bytes = newVal / 1024;
        retStr = "MB";
        if(bytes >= 1024) {
          newVal = bytes / 1024;
          retStr = "GB";
        } else {
          newVal = bytes;
        }
      }
    } else {
      newVal = bytes;
    }

    StringBuilder ret = new StringBuilder(Long.toString(newVal));

    // Starts three digits from the right and moves left, so "1023" becomes "1,023".
    for(int i = ret.length() - 3; i > 0; i -= 3) {
      ret.insert(i, ',');
    }

    if(retStr != null) {
      ret.append(retStr);
    }

    return ret.toString();
  }

  public SystemStatusMonitor() {
  }

  protected void onWifiSignalChanged(int signalPercentage) {
  }

  /**
   * Counts refreshStatus calls so that the heavier storage and memory reads run only once per
   * hundred calls.
   */
  private int tickCount = 0;

  protected void onBatteryStateChanged(String batteryState) {
  }

  protected void onBluetoothRssiChanged(int rssi) {
  }

  protected void onStoragePercentChanged(int percent) {
  }

  protected void onStatusChanged(String storageAvailableText) {
  }

  protected void onMemoryUsageChanged(int percent) {
  }

  /**
   * The helper methods use the widget's context field, and onReceive dispatches on the action of
   * the four registered broadcasts.
   */
  private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

    private int readWifiSignal() {
      int signal = 0;

      ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

      if (connManager != null) {
        NetworkInfo state = connManager.getActiveNetworkInfo();

        // The signal stays 0 unless the active network is Wi-Fi; calculateSignalLevel with 100
        // levels maps the RSSI to 0..99.
        if (state != null && state.getType() == ConnectivityManager.TYPE_WIFI && wifimanager != null) {
          WifiInfo info = wifimanager.getConnectionInfo();
          int rssi = info.getRssi();
          signal = WifiManager.calculateSignalLevel(rssi, 100);
        }
      }

      return signal;
    }

    private NetworkInfo getWifiNetworkInfo(Context context) {
      ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      /*Note: Requires the "android.permission.ACCESS_NETWORK_STATE" permission
       */
      return connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      int signal;
      int level;
      if(Intent.ACTION_BATTERY_CHANGED.equals(action)) {
        // level is reused for two extras: first the charging status, then the plug type.
        level = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = level == BatteryManager.BATTERY_STATUS_CHARGING || level == BatteryManager.BATTERY_STATUS_FULL;
        level = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = level == BatteryManager.BATTERY_PLUGGED_USB;
        String state = connectedState;

        // Charging over USB reports CONNECTED, charging from any other source reports CHARGING and
        // not charging reports IDLE, so the initial value is always replaced.
        if(isCharging) {
          if(usbCharge) {
            state = connectedState;
          } else {
            state = chargingState;
          }
        } else {
          state = idleState;
        }

        if(isShowing()) {
          onBatteryStateChanged(state);
        } else {
          batteryState = state;
        }

        // Percent is level divided by scale in float, times 100, truncated; level 3 with scale 4
        // gives 75.
        signal = (int) ((float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100.0F);
        if(isShowing()) {
          onBatteryLevelChanged(signal);
        } else {
          batteryLevel = signal;
        }
      } else if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
        level = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        int wifiStatus = unknownValue;

        // Disabling and disabled map to off, enabling and enabled map to on, and any other state
        // stays unknownValue.
        switch(level) {
          case WifiManager.WIFI_STATE_DISABLING:
          case WifiManager.WIFI_STATE_DISABLED:
            wifiStatus = offValue;
            break;
          case WifiManager.WIFI_STATE_ENABLING:
          case WifiManager.WIFI_STATE_ENABLED:
            wifiStatus = onValue;
        }

        NetworkInfo networkInfo = this.getWifiNetworkInfo(context);
        // A connected Wi-Fi network forces the status to on and triggers a fresh signal reading,
        // whatever state the broadcast reported.
        if(networkInfo != null && networkInfo.isConnected()) {
          WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
          if(wm != null) {
            signal = this.readWifiSignal();
            if(isShowing()) {
              onWifiSignalChanged(signal);
            } else {
              wifiSignal = signal;
            }
          }
          wifiStatus = onValue;
        }

        if(isShowing()) {
          onWifiStateChanged(wifiStatus);
        } else {
          wifiState = wifiStatus;
        }
      } else if(BluetoothDevice.ACTION_FOUND.equals(action)) {
        // Short.MIN_VALUE stands in when the found device carries no RSSI extra.
        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
        if(isShowing()) {
          onBluetoothRssiChanged(rssi);
        } else {
          bluetoothRssi = rssi;
        }
      } else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
        level = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        // Only STATE_OFF maps to off; turning on, on, turning off and a missing extra (-1) all map
        // to on.
        signal = level == BluetoothAdapter.STATE_OFF ? offValue : onValue;
        if(isShowing()) {
          onBluetoothStateChanged(signal);
        } else {
          bluetoothState = signal;
        }
      }

    }
  };

  protected void onBluetoothStateChanged(int bluetoothStatus) {
  }

  protected void onBatteryLevelChanged(int batteryLevel) {
  }

  protected void onWifiStateChanged(int status) {
  }

  protected String getFreeStorageText() {
    String tag = "NA";
    // The Long StatFs getters need API 18, so older systems and unmounted storage give "NA".
    if(Build.VERSION.SDK_INT >= 18 && this.isExternalStorageMounted()) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long blockSize = stat.getBlockSizeLong();
      long availableBlocks = stat.getAvailableBlocksLong();
      tag = this.formatBytes(availableBlocks * blockSize);
    }

    return tag;
  }

  protected int getFreeStoragePercent() {
    if(Build.VERSION.SDK_INT >= 18 && this.isExternalStorageMounted()) {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      long totalBlocks = stat.getBlockCountLong();
      long availableBlocks = stat.getAvailableBlocksLong();
      // Available blocks over total blocks, truncated; 25 free of 200 gives 12.
      return (int) ((float) availableBlocks / totalBlocks * 100.0F);
    } else {
      return 0;
    }
  }

  private boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    return state.equals(Environment.MEDIA_MOUNTED);
  }

  protected void onPeriodicRefresh() {
  }

  protected void onTick() {

  }

  private void refreshStatus() {
    onTick();
    // The post-increment makes the first run, with tickCount 0, do the full poll, and after that
    // every hundredth run.
    if (tickCount++ % 100 == 0) {
      onPeriodicRefresh();

      int memory = getAvailableMemoryPercent();
      onMemoryUsageChanged(memory);

      if(isShowing()){
        // This local shadows the storagePercent field, so the field is written only in the else
        // branch.
        int storagePercent = getFreeStoragePercent();
        onStoragePercentChanged(storagePercent);
        String storage = getFreeStorageText();
        onStatusChanged(storage);
      }else{
        storagePercent = getFreeStoragePercent();
        storageFree = getFreeStorageText();
      }
    }
  }

  protected int getAvailableMemoryPercent() {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    int percent = -1;
    if (activityManager != null) {
      activityManager.getMemoryInfo(memoryInfo);

      // MemoryInfo.totalMem exists from Jelly Bean onward, so older systems, and a missing
      // ActivityManager, return -1.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        percent = (int) ((float) memoryInfo.availMem / memoryInfo.totalMem * 100);
      }
    }

    return percent;
  }

  /**
   * Nothing is reported until this is called, because the receiver and the refresh task are set up
   * only here.
   */
  protected void startMonitoring() {
    this.registerReceivers();
    this.scheduleRefresh();
  }

  private void scheduleRefresh() {
    // The widget's interval task runs refreshStatus with an interval of 1000.
    registerIntervalTask(this::refreshStatus, 1000);
  }

  private void registerReceivers() {
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    context.registerReceiver(statusReceiver, intentFilter);
  }

  @Override
  protected void hide() {
    super.hide();
    // The fields hold the last readings that arrived while isShowing() was false, whereas storage
    // is read fresh here.
    onBatteryStateChanged(batteryState);
    onBatteryLevelChanged(batteryLevel);
    onWifiSignalChanged(wifiSignal);
    onWifiStateChanged(wifiState);
    onBluetoothStateChanged(bluetoothState);
    onBluetoothRssiChanged(bluetoothRssi);
    onStoragePercentChanged(getFreeStoragePercent());
    onStatusChanged(getFreeStorageText());
    scheduleRefresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try{
      // Unregistering throws when startMonitoring never registered the receiver, and the catch
      // lets onDestroy finish in that case.
      context.unregisterReceiver(statusReceiver);
    }catch (Exception e){
      // the receiver may not be registered
    }
  }
}
