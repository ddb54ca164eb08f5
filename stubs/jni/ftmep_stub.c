/*
 * Stand-in for the ftmep native engine (not in this repository), which the Dart side feeds over FFI
 * with the ptr it is given and which plays through AudioPcmPlayer's InitAudioTrack, AudioPlay and
 * releaseAudioTrack. Only AudioPcmPlayer's two JNI methods are here: nativeNewInstance makes the
 * native peer, holding a global reference to the Java player, and returns its address;
 * nativeDestroyInstance clears the player's m_NativeObject, stops playback through releaseAudioTrack
 * and frees the peer.
 * The build compiles it with gcc into target/native/libftmep.so.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    jobject player;
} Peer;

JNIEXPORT jlong JNICALL
Java_com_obrora_ftmep_audio_AudioPcmPlayer_nativeNewInstance(JNIEnv *env, jobject thiz) {
    Peer *peer = malloc(sizeof(Peer));
    peer->player = (*env)->NewGlobalRef(env, thiz);
    return (jlong) (intptr_t) peer;
}

JNIEXPORT void JNICALL
Java_com_obrora_ftmep_audio_AudioPcmPlayer_nativeDestroyInstance(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID field = (*env)->GetFieldID(env, cls, "m_NativeObject", "J");
    Peer *peer = (Peer *) (intptr_t) (*env)->GetLongField(env, thiz, field);
    if (peer == NULL) return;
    (*env)->SetLongField(env, thiz, field, 0);
    (*env)->CallVoidMethod(env, peer->player, (*env)->GetMethodID(env, cls, "releaseAudioTrack", "()V"));
    (*env)->DeleteGlobalRef(env, peer->player);
    free(peer);
}
