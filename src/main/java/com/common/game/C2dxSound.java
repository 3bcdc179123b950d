/*
 * Keeps three tables: sound ids cached by path, plays asked for before their sound could play, and
 * the started stream ids. playEffect loads through preloadEffect and either plays at once or
 * queues the play, which the load listener starts later. stopAllEffects uses the queue and the
 * stream set to silence everything.
 */
package com.common.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The game's sound effects on a SoundPool, as the Cocos2d-x engine plays them: an effect is a
 * file in the assets (or an absolute path), loaded once; playEffect returns the stream id that
 * pause/resume/stop take. An effect played before it has loaded starts once loading ends.
 */
public class C2dxSound {
    private final Context mContext;
    private final SoundPool mPool;
    private final HashMap<String, Integer> mSounds = new HashMap<>();
    /**
     * Sound id to the deferred play's {left, right, loop, rate}. Since put replaces, only the last
     * request per sound is kept.
     */
    private final HashMap<Integer, float[]> mWaiting = new HashMap<>();
    /**
     * Synchronized because both the load listener and playEffect add to it.
     */
    private final java.util.Set<Integer> mStreams = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
    private float mVolume = 1f;

    public C2dxSound(Activity activity) {
        mContext = activity.getApplicationContext();
        mPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        mPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            float[] p;
            synchronized (mWaiting) {
                p = mWaiting.remove(soundId);
            }
            // Status 0 is a successful load; after a failed load the queued play is dropped.
            // Removing the entry first makes each queued request play once.
            if (p != null && status == 0) {
                int stream = pool.play(soundId, p[0], p[1], 1, (int) p[2], p[3]);
                if (stream != 0) {
                    mStreams.add(stream);
                }
            }
        });
    }

    public synchronized int preloadEffect(String path) {
        Integer id = mSounds.get(path);
        if (id == null) {
            try {
                // A path starting with "/" is read from the file system, any other from the
                // assets. On failure nothing is cached, so a later call tries again.
                id = path.startsWith("/") ? mPool.load(path, 0) : mPool.load(mContext.getAssets().openFd(path), 0);
            } catch (Exception e) {
                return -1;
            }
            mSounds.put(path, id);
        }
        return id;
    }

    public synchronized void unloadEffect(String path) {
        Integer id = mSounds.remove(path);
        if (id != null) {
            mPool.unload(id);
        }
    }

    public int playEffect(String path, boolean loop, float pitch, float pan, float gain) {
        int soundId = preloadEffect(path);
        if (soundId < 0) {
            return -1;
        }
        // Example: volume 0.8 and gain 1.5 give 1.2, clamped to 1. Pan 0.5 then gives left 0.5 and
        // right 1; pan -0.5 gives left 1 and right 0.5. Pitch becomes a rate clamped to 0.5–2.
        float v = Math.max(0f, Math.min(1f, mVolume * gain));
        float left = pan > 0 ? v * (1 - pan) : v;
        float right = pan < 0 ? v * (1 + pan) : v;
        float rate = Math.max(0.5f, Math.min(2f, pitch));
        int stream = mPool.play(soundId, left, right, 1, loop ? -1 : 0, rate);
        // When play answers 0, as before a sound has loaded, the play is queued for the load
        // listener. The caller gets 0, so that stream cannot be stopped by id.
        if (stream != 0) {
            mStreams.add(stream);
        } else {
            synchronized (mWaiting) {
                mWaiting.put(soundId, new float[]{left, right, loop ? -1 : 0, rate});
            }
        }
        return stream;
    }

    public void pauseEffect(int streamId) {
        mPool.pause(streamId);
    }

    public void resumeEffect(int streamId) {
        mPool.resume(streamId);
    }

    public void stopEffect(int streamId) {
        mPool.stop(streamId);
        mStreams.remove(streamId);
    }

    public void pauseAllEffects() {
        mPool.autoPause();
    }

    public void resumeAllEffects() {
        mPool.autoResume();
    }

    public void stopAllEffects() {
        // Clearing the queue first keeps later loads from starting sounds. The set is copied
        // because stopEffect removes from it.
        synchronized (mWaiting) {
            mWaiting.clear();
        }
        for (Integer stream : mStreams.toArray(new Integer[0])) {
            stopEffect(stream);
        }
    }

    public float getEffectsVolume() {
        return mVolume;
    }

    public void setEffectsVolume(float volume) {
        mVolume = Math.max(0f, Math.min(1f, volume));
    }

    /** Takes (on) or gives back (off) the audio focus for the game's sound. */
    @SuppressWarnings("deprecation")
    public void setAudioFocus(boolean on) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (on) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            am.abandonAudioFocus(null);
        }
    }

    public synchronized void end() {
        mPool.release();
        mSounds.clear();
    }
}
