/*
 * The "keys" library: hands the app the addresses of the catalogue service as Base64 text.
 * CATALOGUE_URL comes from the build setting catalogue.url in pom.xml.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring base64(JNIEnv *env, const char *text) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t length = strlen(text);
    char *encoded = malloc((length + 2) / 3 * 4 + 1), *out = encoded;
    for (size_t i = 0; i < length; i += 3) {
        unsigned long bits = (unsigned long) (unsigned char) text[i] << 16;
        if (i + 1 < length) bits |= (unsigned long) (unsigned char) text[i + 1] << 8;
        if (i + 2 < length) bits |= (unsigned char) text[i + 2];
        *out++ = alphabet[bits >> 18 & 63];
        *out++ = alphabet[bits >> 12 & 63];
        *out++ = i + 1 < length ? alphabet[bits >> 6 & 63] : '=';
        *out++ = i + 2 < length ? alphabet[bits & 63] : '=';
    }
    *out = '\0';
    jstring result = (*env)->NewStringUTF(env, encoded);
    free(encoded);
    return result;
}

/* the home data */
JNIEXPORT jstring JNICALL
Java_jio_music_freenew_song_download_jiosaavn_activity_MainActivity_getNativeKey2(JNIEnv *env, jobject self) {
    return base64(env, CATALOGUE_URL "/home");
}

/* an album, named by the albumid parameter */
JNIEXPORT jstring JNICALL
Java_jio_music_freenew_song_download_jiosaavn_activity_AlbumActivity_getNativeKey3(JNIEnv *env, jobject self) {
    return base64(env, CATALOGUE_URL "/album");
}

/* the songs that match the query parameter */
JNIEXPORT jstring JNICALL
Java_jio_music_freenew_song_download_jiosaavn_activity_SearchActivity_getNativeKey4(JNIEnv *env, jobject self) {
    return base64(env, CATALOGUE_URL "/search");
}

/* a playlist: the app puts the list id in place of 110858205 */
JNIEXPORT jstring JNICALL
Java_jio_music_freenew_song_download_jiosaavn_activity_PlaylistActivity_getNativeKey5(JNIEnv *env, jobject self) {
    return base64(env, CATALOGUE_URL "/playlist?listid=110858205");
}
