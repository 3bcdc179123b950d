/*
 * Declares microphone-level access: permission request and result forwarding, start and stop of
 * decibel sampling each returning a boolean, and int queries for mic support and the current
 * decibel value.
 */
package com.common.route.voicecontrol;

import com.fendarel.service.IProvider;

public interface VoiceControlProvider extends IProvider {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void requestRecordAudioPermission();

    boolean startGetAudioDecibelStatic();

    int getMicSupportStatus();

    int getAudioDecibelStatic();

    boolean stopGetAudioDecibelStatic();


}
