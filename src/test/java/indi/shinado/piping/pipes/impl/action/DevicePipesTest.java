/*
 * Checks the pipes that control device features, against Robolectric shadows of Wi-Fi, Bluetooth,
 * camera, clipboard and text-to-speech. Each test types commands and compares both the printed
 * reply and the state the system service reports. A reply that disagrees with the actual setting
 * therefore fails.
 */
package indi.shinado.piping.pipes.impl.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowTextToSpeech;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevicePipesTest {

    /**
     * The application context whose system services both the pipes and the assertions use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void wifiTurnsOnAndOffAndExplainsAWrongWord() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so the bare wifi command, which toggles, turns it off.
        wifi.setWifiEnabled(true);
        PipesTerminal terminal = new PipesTerminal();

        assertEquals("Wi-Fi is off. ", terminal.type("wifi"));
        assertFalse(wifi.isWifiEnabled());
        assertEquals("Wi-Fi is on. ", terminal.type("wifi on"));
        assertTrue(wifi.isWifiEnabled());
        // An unknown word prints the usage and leaves the setting as it was.
        assertEquals("Usage: wifi [on|off]. ", terminal.type("wifi maybe"));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void bluetoothTurnsOnAndOff() {
        BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        PipesTerminal terminal = new PipesTerminal();

        assertEquals("Bluetooth is on. ", terminal.type("bluetooth on"));
        assertTrue(bluetooth.getAdapter().isEnabled());
        // The bare command after on turns Bluetooth off, so it toggles here as with Wi-Fi.
        assertEquals("Bluetooth is off. ", terminal.type("bluetooth"));
        assertFalse(bluetooth.getAdapter().isEnabled());
    }

    @Test
    public void flashlightSwitchesTheTorchOfTheCameraWithAFlash() {
        PipesTerminal terminal = new PipesTerminal();
        // With no camera registered yet, the pipe reports the flashlight as unavailable.
        assertEquals("The flashlight is not available on this device. ", terminal.type("flashlight"));

        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Only the second camera has a flash, so the pipe has to pick camera "1" rather than the
        // first one listed.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", front);
        shadowOf(cameras).addCamera("1", back);

        assertEquals("The flashlight is on. ", terminal.type("flashlight"));
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        // Running it again turns the same torch off.
        assertEquals("The flashlight is off. ", terminal.type("flashlight"));
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }

    @Test
    public void copyPutsTheTypedTextOnTheClipboard() {
        PipesTerminal terminal = new PipesTerminal();
        // The double space becomes one in the clip, so the words after copy are rejoined with
        // single spaces.
        assertEquals("Copied to the clipboard. ", terminal.type("copy hello  world"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No text after copy gives a message instead of an empty clip.
        assertEquals("Nothing to copy. ", terminal.type("copy"));
    }

    @Test
    public void ttsSpeaksTheTextOnceTheEngineIsReady() {
        PipesTerminal terminal = new PipesTerminal();
        // Speaking prints nothing; the spoken text is read from the last engine instance the
        // shadow saw.
        assertEquals("", terminal.type("tts good morning"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("good morning", shadowOf(tts).getLastSpokenText());
        assertEquals("Nothing to speak. ", terminal.type("tts"));
    }
}
