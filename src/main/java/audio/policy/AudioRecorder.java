/*
 * Builds audio-policy mixes that capture matched playback into an AudioRecord or inject audio
 * through an AudioTrack, and keeps each returned record or track mapped to the AudioPolicy backing
 * it. Every create method runs the same order: build an AudioFormat, build a mixing rule, wrap
 * both in an AudioMix, register a policy holding that mix, then ask the policy for the sink or
 * source. The two maps are the only record of live policies, and releaseRecord, releaseTrack and
 * finalize rely on them to unregister.
 */
package audio.policy;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiopolicy.AudioMix;
import android.media.audiopolicy.AudioMixingRule;
import android.media.audiopolicy.AudioPolicy;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioRecorder {
    public Context mContext;
    /**
     * Maps each AudioRecord returned by createMixRecord or createRecorder to its registered
     * policy; an entry exists only when sink creation succeeded.
     */
    public HashMap<AudioRecord, AudioPolicy> recordPolicies = new HashMap<>();
    /**
     * Same bookkeeping for tracks from createMixTrack, read by releaseTrack and finalize.
     */
    public HashMap<AudioTrack, AudioPolicy> trackPolicies = new HashMap();
    public final String tag = "uCarAudioPlaybackRecorder";
    /**
     * Static, so values added through any instance are shared by all instances and reused by every
     * later createRecorderWithFlag call.
     */
    public static List<Integer> excludedFlags = new ArrayList();
    public AudioManager mAudioManager;

    /**
     * The audio manager is fetched once here; only createRecorder checks it for null.
     */
    public AudioRecorder(Context context) {
        this.mContext = context;
        this.mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Either list may be null and is then skipped; with both null the rule builder gets no rules
     * at all.
     */
    public AudioRecord createMixRecord(int rate, int channelMask, int format, int routeFlags, int[] allowUids, List<AudioAttributes> audioAttributesList) {
        AudioFormat audioFormat = new AudioFormat.Builder().setSampleRate(rate).setChannelMask(channelMask).setEncoding(format).build();
        AudioMixingRule.Builder ruleBuilder = new AudioMixingRule.Builder();
        if (allowUids != null) {
            for (int uid : allowUids) {
                // Each uid goes in under rule type 4, the same type createRecorder uses when
                // excluding uids.
                ruleBuilder.addMixRule(4, Integer.valueOf(uid));
            }
        }
        if (audioAttributesList != null) {
            for (AudioAttributes audioAttributes : audioAttributesList) {
                // Each attributes object is copied through a new builder before being added under
                // rule type 1.
                ruleBuilder.addMixRule(1, new AudioAttributes.Builder(audioAttributes).build());
            }
        }
        AudioMixingRule audioMixingRule = ruleBuilder.build();
        AudioMix audioMix = new AudioMix.Builder(audioMixingRule).setFormat(audioFormat).setRouteFlags(routeFlags).build();
        AudioPolicy audioPolicy = new AudioPolicy.Builder(this.mContext).addMix(audioMix).build();
        // A non-zero registration result is only logged; the method still goes on to request the
        // sink from the policy.
        if (this.mAudioManager.registerAudioPolicy(audioPolicy) != 0) {
            Log.d("uCarAudioPlaybackRecorder", "could not register miui audio policy");
        }
        AudioRecord audioRecord = audioPolicy.createAudioRecordSink(audioMix);
        // On a null sink the policy is unregistered again and nothing is stored, so the caller
        // gets null and has nothing to release.
        if (audioRecord == null) {
            this.mAudioManager.unregisterAudioPolicyAsync(audioPolicy);
            Log.d("uCarAudioPlaybackRecorder", "Cannot create miui extraction AudioRecord");
            return audioRecord;
        }
        this.recordPolicies.put(audioRecord, audioPolicy);
        return audioRecord;
    }

    /**
     * Builds an injection mix matched by capture preset 7 and returns the AudioTrack that feeds
     * it; flow and failure handling mirror createMixRecord.
     */
    public AudioTrack createMixTrack(int rate, int channelMask, int format, int routeFlags) {
        AudioFormat audioFormat = new AudioFormat.Builder().setSampleRate(rate).setChannelMask(channelMask).setEncoding(format).build();
        AudioMixingRule.Builder ruleBuilder = new AudioMixingRule.Builder();
        ruleBuilder.addMixRule(2, new AudioAttributes.Builder().setCapturePreset(7).build());
        AudioMix audioMix = new AudioMix.Builder(ruleBuilder.build()).setFormat(audioFormat).setRouteFlags(routeFlags).build();
        AudioPolicy audioPolicy = new AudioPolicy.Builder(this.mContext).addMix(audioMix).build();
        if (this.mAudioManager.registerAudioPolicy(audioPolicy) != 0) {
            Log.d("uCarAudioPlaybackRecorder", "could not register miui audio policy");
        }
        AudioTrack audioTrack = audioPolicy.createAudioTrackSource(audioMix);
        if (audioTrack == null) {
            this.mAudioManager.unregisterAudioPolicyAsync(audioPolicy);
            Log.d("uCarAudioPlaybackRecorder", "Cannot create miui injection AudioTrack");
            return audioTrack;
        }
        this.trackPolicies.put(audioTrack, audioPolicy);
        return audioTrack;
    }

    /**
     * An exclusiveFlag of -1 adds nothing; any other value is appended, duplicates included, and
     * the whole accumulated list becomes the exclusion list. Example: calling with 1000 and then
     * 2000, channelFlag 6, makes the second recorder exclude both 1000 and 2000.
     */
    public AudioRecord createRecorderWithFlag(int rate, int channelMask, int format, int exclusiveFlag, int channelFlag) {
        if (exclusiveFlag != -1) {
            excludedFlags.add(Integer.valueOf(exclusiveFlag));
        }
        return createRecorder(rate, channelMask, format, excludedFlags, channelFlag);
    }

    /**
     * Chooses match rules by channelFlag and builds a recording mix with route flags 2. Only flags
     * 6, 16 and 17 read the list, excluding each value under rule type 4; the other flags ignore
     * it.
     */
    public AudioRecord createRecorder(int rate, int channelMask, int format, List<Integer> list, int channelFlag) {
        Log.d("uCarAudioPlaybackRecorder", "createRecorder: channelFlags = " + channelFlag);
        if (this.mAudioManager == null) {
            Log.e("uCarAudioPlaybackRecorder", "fail to get audio service.");
            return null;
        }
        AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(format).setSampleRate(rate).setChannelMask(channelMask).build();
        try {
            // The mixing rule builder methods used here are hidden, so they are reached by reflection
            Class.forName("android.media.audiopolicy.AudioMixingRule");
            Class<?> mixingRuleBuilderClass = Class.forName("android.media.audiopolicy.AudioMixingRule$Builder");
            // A missing method raises NoSuchMethodException, which the catch turns into a null
            // result; lookups repeat on every call.
            Method addRule = mixingRuleBuilderClass.getMethod("addRule", new Class[]{AudioAttributes.class, Integer.TYPE});
            Method addMixRule = mixingRuleBuilderClass.getMethod("addMixRule", new Class[]{Integer.TYPE, Object.class});
            Method excludeMixRule = mixingRuleBuilderClass.getMethod("excludeMixRule", new Class[]{Integer.TYPE, Object.class});
            Constructor<?> mixingRuleBuilderConstructor = mixingRuleBuilderClass.getConstructor(new Class[0]);
            Method allowPrivilegedPlaybackCapture = mixingRuleBuilderClass.getMethod("voiceCommunicationCaptureAllowed", new Class[]{Boolean.TYPE});
            Method buildMethod = mixingRuleBuilderClass.getMethod("build", new Class[0]);
            Object ruleBuilder = mixingRuleBuilderConstructor.newInstance(new Object[0]);
            // Flags not listed here fall to default, which only logs, so the mix is then built
            // from a builder with no rules added.
            switch (channelFlag) {
                case 1:
                    // addMixRule takes the rule type first and the matched object second, whereas
                    // addRule below takes the attributes first and an int second.
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setFlags(AudioAttributes.FLAG_CAPTURE_PRIVATE).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()});
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).setFlags(AudioAttributes.FLAG_CAPTURE_PRIVATE).build()});
                    // The builder's voiceCommunicationCaptureAllowed switch is set to true for
                    // this flag, and likewise for flags 2 and 15.
                    allowPrivilegedPlaybackCapture.invoke(ruleBuilder, new Object[]{true});
                    break;

                case 2:
                    addRule.invoke(ruleBuilder, new Object[]{new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setFlags(AudioAttributes.FLAG_CAPTURE_PRIVATE).build(), 1});
                    allowPrivilegedPlaybackCapture.invoke(ruleBuilder, new Object[]{true});
                    break;

                case 3:
                    Log.d("uCarAudioPlaybackRecorder", "SERVICE_ID_VOICE_ASSISTANT = 3");
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANT).build()});
                    break;

                case 4:
                    addRule.invoke(ruleBuilder, new Object[]{new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build(), 1});
                    break;

                case 5:
                    Log.d("uCarAudioPlaybackRecorder", "SERVICE_ID_NOTIFICATION = 5");
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()});
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()});
                    break;

                case 6:
                    Log.d("uCarAudioPlaybackRecorder", "SERVICE_ID_TTS = 6");
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()});
                    // A null entry fails on unboxing with NullPointerException, which the catch
                    // block does not handle, so it propagates to the caller.
                    for (Integer excludedUid : list) {
                        excludeMixRule.invoke(ruleBuilder, new Object[]{4, Integer.valueOf(excludedUid)});
                    }
                    break;

                case 15:
                    addRule.invoke(ruleBuilder, new Object[]{new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).setFlags(AudioAttributes.FLAG_CAPTURE_PRIVATE).build(), 1});
                    allowPrivilegedPlaybackCapture.invoke(ruleBuilder, new Object[]{true});
                    break;
                case 16:
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()});
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_UNKNOWN).setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN).build()});
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()});
                    for (Integer excludedUid : list) {
                        excludeMixRule.invoke(ruleBuilder, new Object[]{4, Integer.valueOf(excludedUid)});
                    }
                    break;
                case 17:
                    Log.d("uCarAudioPlaybackRecorder", "MIX = 17");
                    // Flag 17 combines the usage-16 rule of flag 3 with the usage and content type
                    // rule of flag 6, plus the same exclusions.
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANT).build()});
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()});
                    for (Integer excludedUid : list) {
                        excludeMixRule.invoke(ruleBuilder, new Object[]{4, Integer.valueOf(excludedUid)});
                    }
                    break;
                case 18:
                    Log.d("uCarAudioPlaybackRecorder", "SERVICE_ID_NOTIFICATION_ASSISTANT = 18");
                    // Flag 18 is flag 5's two rules plus the usage-16 rule of flag 3, with no
                    // exclusions.
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()});
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()});
                    addMixRule.invoke(ruleBuilder, new Object[]{1, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANT).build()});
                    break;
                default:
                    Log.w("uCarAudioPlaybackRecorder", "unKnow channelFlags = " + channelFlag);
                    break;

            }
            if (ruleBuilder == null) {
                return null;
            }
            AudioMix audioMix = new AudioMix.Builder((AudioMixingRule) buildMethod.invoke(ruleBuilder, new Object[0])).setFormat(audioFormat).setRouteFlags(2).build();
            // Unlike the other create methods, this policy is built with a null context and the
            // registration result is not checked.
            AudioPolicy registeredPolicy = new AudioPolicy.Builder((Context) null).addMix(audioMix).build();
            this.mAudioManager.registerAudioPolicy(registeredPolicy);
            AudioRecord audioRecord = registeredPolicy.createAudioRecordSink(audioMix);
            // Same cleanup as createMixRecord: unregister and return null without storing
            // anything.
            if (audioRecord == null) {
                this.mAudioManager.unregisterAudioPolicyAsync(registeredPolicy);
                Log.d("uCarAudioPlaybackRecorder", "createAudioRecordSink return null");
                return audioRecord;
            }
            Log.d("uCarAudioPlaybackRecorder", "registerAudioPolicy for record: " + audioRecord.hashCode() + " policy:" + registeredPolicy.hashCode());
            this.recordPolicies.put(audioRecord, registeredPolicy);
            return audioRecord;
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            Log.e("uCarAudioPlaybackRecorder", "uCarCreateRecorder: " + e);
            return null;
        }
    }

    /**
     * Removing the entry first means a second call for the same record finds nothing and does not
     * unregister twice. Returns true even for unknown records, and does not stop or release the
     * AudioRecord itself.
     */
    public boolean releaseRecord(AudioRecord mAudioRecord) {
        AudioPolicy audioPolicy = this.recordPolicies.remove(mAudioRecord);
        if (audioPolicy != null) {
            Log.d("uCarAudioPlaybackRecorder", "unregisterAudioPolicyAsync for record: " + mAudioRecord.hashCode() + " policy:" + audioPolicy.hashCode());
            this.mAudioManager.unregisterAudioPolicyAsync(audioPolicy);
        }
        return true;
    }

    public boolean releaseTrack(AudioTrack audioTrack) {
        AudioPolicy audioPolicy = this.trackPolicies.remove(audioTrack);
        if (audioPolicy != null) {
            this.mAudioManager.unregisterAudioPolicyAsync(audioPolicy);
        }
        return true;
    }

    /**
     * Unregisters every policy still present in either map; records and tracks already released
     * are gone from the maps and are not unregistered again. The maps themselves are not cleared
     * here.
     */
    @Override
    public void finalize() {
        for (AudioRecord audioRecord : this.recordPolicies.keySet()) {
            AudioPolicy audioPolicy = this.recordPolicies.get(audioRecord);
            Log.d("uCarAudioPlaybackRecorder", "unregisterAudioPolicyAsync for record: " + audioRecord.hashCode() + " policy:" + audioPolicy.hashCode());
            this.mAudioManager.unregisterAudioPolicyAsync(audioPolicy);
        }
        for (AudioTrack audioTrack : this.trackPolicies.keySet()) {
            AudioPolicy audioPolicy2 = this.trackPolicies.get(audioTrack);
            Log.d("uCarAudioPlaybackRecorder", "finalize unregisterAudioPolicyAsync for track");
            this.mAudioManager.unregisterAudioPolicyAsync(audioPolicy2);
        }
    }
}
