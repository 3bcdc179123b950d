/*
 * Each call looks up the VoiceControlProvider in Router again rather than keeping it, so calls
 * made before a provider is registered do nothing, and later calls reach it; this class holds no
 * state of its own.
 */
package com.common.common.helper;

import com.common.route.voicecontrol.VoiceControlProvider;
import com.fendarel.Router;

/**
 * Façade of microphone loudness: forwards to the VoiceControlProvider registered in Router; with
 * none registered, calls do nothing and queries answer 0 or false.
 */
public class VoiceControlHelper {

    /**
     * Looked up on every call and never cached; the result is null while no provider is
     * registered.
     */
    private static VoiceControlProvider provider() {
        return Router.getInstance().getSingleProvider(VoiceControlProvider.class);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        VoiceControlProvider p = provider();
        if (p != null) p.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void requestRecordAudioPermission() {
        VoiceControlProvider p = provider();
        if (p != null) p.requestRecordAudioPermission();
    }

    public static boolean startGetAudioDecibelStatic() {
        VoiceControlProvider p = provider();
        // The && short-circuits, so with no provider nothing is started and the answer is false.
        return p != null && p.startGetAudioDecibelStatic();
    }

    public static boolean stopGetAudioDecibelStatic() {
        VoiceControlProvider p = provider();
        return p != null && p.stopGetAudioDecibelStatic();
    }

    public static int getMicSupportStatus() {
        VoiceControlProvider p = provider();
        // With no provider this reports 0, the same as a provider that answers 0.
        return p != null ? p.getMicSupportStatus() : 0;
    }

    public static int getAudioDecibelStatic() {
        VoiceControlProvider p = provider();
        return p != null ? p.getAudioDecibelStatic() : 0;
    }
}
