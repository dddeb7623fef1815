/*
 * Implements the SwitchPipe hooks for the camera torch. isOn reports the last torch state the
 * system announced for the first camera with a flash, and turn sets that camera's torch mode. The
 * torch callback is registered in onCreate and unregistered in onDestroy. torchOn only follows the
 * real torch between those two calls.
 */
package indi.shinado.piping.pipes.impl.action;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Turns the torch (the camera's flash) on or off: "flashlight on", "flashlight off", or
 * "flashlight" to switch it.
 */
public class FlashPipe extends SwitchPipe {

    /**
     * Starts false and is changed only by torchCallback.
     */
    private boolean torchOn = false;

    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String cameraId, boolean enabled) {
            // Events for other cameras are ignored, and each event lists the cameras again to find
            // the flash camera.
            if (cameraId.equals(getFlashCameraId())) torchOn = enabled;
        }
    };

    public FlashPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "flashlight";
    }

    @Override
    protected String getSwitchName() {
        return "The flashlight";
    }

    private CameraManager getCameraManager() {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * The first camera that has a flash, or null.
     */
    private String getFlashCameraId() {
        try {
            CameraManager manager = getCameraManager();
            for (String id : manager.getCameraIdList()) {
                // The characteristic may be null, and Boolean.TRUE.equals treats null as no flash.
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) return id;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Also reached when listing cameras fails, so an access error reads as no flash camera.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the torch may also be switched elsewhere: its state comes from the system
        getCameraManager().registerTorchCallback(torchCallback, new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getCameraManager().unregisterTorchCallback(torchCallback);
    }

    @Override
    protected Boolean isOn() {
        // Null tells SwitchPipe the device has no flash, so it answers "not available" and does
        // not switch.
        return getFlashCameraId() == null ? null : torchOn;
    }

    @Override
    protected boolean turn(boolean on) {
        try {
            // Only CameraAccessException becomes false; other exceptions are not caught here.
            getCameraManager().setTorchMode(getFlashCameraId(), on);
            return true;
        } catch (CameraAccessException e) {
            return false;
        }
    }
}
