/*
 * Stand-in for libedaocode, the native security library behind com.daldemex.sdk.EdaoCode.
 * Only the functions that the app calls. It keeps the activated account in a file under the
 * app's files folder (x15 saves it, x17 returns it, x02 answers 0 once it is there, x14 clears
 * it), builds request bodies from its arguments as plain "name=value" lines, reads result codes
 * from plain-text answers, and its decrypt functions return their input. stubs/server reads and
 * writes the same format.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define ACCOUNT_FILE "edao_account"

/* <files dir>/edao_account of the given Context, or NULL. */
static char *account_path(JNIEnv *env, jobject ctx) {
    if (ctx == NULL) return NULL;
    jclass cc = (*env)->GetObjectClass(env, ctx);
    jmethodID gfd = (*env)->GetMethodID(env, cc, "getFilesDir", "()Ljava/io/File;");
    jobject dir = (*env)->CallObjectMethod(env, ctx, gfd);
    if (dir == NULL) return NULL;
    jclass fc = (*env)->GetObjectClass(env, dir);
    jmethodID gap = (*env)->GetMethodID(env, fc, "getAbsolutePath", "()Ljava/lang/String;");
    jstring js = (jstring) (*env)->CallObjectMethod(env, dir, gap);
    const char *s = (*env)->GetStringUTFChars(env, js, NULL);
    char *path = malloc(strlen(s) + sizeof(ACCOUNT_FILE) + 2);
    sprintf(path, "%s/%s", s, ACCOUNT_FILE);
    (*env)->ReleaseStringUTFChars(env, js, s);
    return path;
}

/* The saved account, or NULL when none is saved. */
static char *read_account(JNIEnv *env, jobject ctx) {
    char *path = account_path(env, ctx);
    if (path == NULL) return NULL;
    FILE *f = fopen(path, "r");
    free(path);
    if (f == NULL) return NULL;
    char buf[512];
    size_t n = fread(buf, 1, sizeof(buf) - 1, f);
    fclose(f);
    if (n == 0) return NULL;
    buf[n] = 0;
    return strdup(buf);
}

/* A growing text body of "name=value" lines. */
typedef struct { char *s; size_t len; } body;

static void put(body *b, const char *name, const char *value, size_t vlen) {
    size_t add = strlen(name) + vlen + 2;
    b->s = realloc(b->s, b->len + add + 1);
    b->len += sprintf(b->s + b->len, "%s=", name);
    memcpy(b->s + b->len, value, vlen);
    b->len += vlen;
    b->s[b->len++] = '\n';
    b->s[b->len] = 0;
}

static void put_str(JNIEnv *env, body *b, const char *name, jstring value) {
    if (value == NULL) { put(b, name, "", 0); return; }
    const char *s = (*env)->GetStringUTFChars(env, value, NULL);
    put(b, name, s, strlen(s));
    (*env)->ReleaseStringUTFChars(env, value, s);
}

static void put_int(body *b, const char *name, jint value) {
    char num[16];
    sprintf(num, "%d", (int) value);
    put(b, name, num, strlen(num));
}

static void put_bytes(JNIEnv *env, body *b, const char *name, jbyteArray value) {
    if (value == NULL) { put(b, name, "", 0); return; }
    jsize n = (*env)->GetArrayLength(env, value);
    jbyte *p = (*env)->GetByteArrayElements(env, value, NULL);
    put(b, name, (const char *) p, (size_t) n);
    (*env)->ReleaseByteArrayElements(env, value, p, JNI_ABORT);
}

static jbyteArray to_bytes(JNIEnv *env, const char *s, size_t n) {
    jbyteArray arr = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, arr, 0, (jsize) n, (const jbyte *) s);
    return arr;
}

static jbyteArray finish(JNIEnv *env, body *b) {
    jbyteArray arr = to_bytes(env, b->s ? b->s : "", b->len);
    free(b->s);
    return arr;
}

/* A plain-text result code: the decimal number the answer holds, -1 for none. */
static jint code_of(JNIEnv *env, jbyteArray data) {
    if (data == NULL) return -1;
    jsize n = (*env)->GetArrayLength(env, data);
    if (n <= 0) return -1;
    char buf[32];
    if (n > 31) n = 31;
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    buf[n] = 0;
    char *end;
    long v = strtol(buf, &end, 10);
    return end == buf ? -1 : (jint) v;
}

/* Certificate request of an email. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x01(JNIEnv *env, jobject self,
        jobject ctx, jstring email, jint type) {
    body b = {0};
    put(&b, "op", "x01", 3);
    put_str(env, &b, "email", email);
    put_int(&b, "type", type);
    return finish(env, &b);
}

/* 0 once an account is saved on this device. */
JNIEXPORT jint JNICALL Java_com_daldemex_sdk_EdaoCode_x02(JNIEnv *env, jobject self, jobject ctx) {
    char *account = read_account(env, ctx);
    if (account == NULL) return 1;
    free(account);
    return 0;
}

/* Result code of a plain answer. */
JNIEXPORT jint JNICALL Java_com_daldemex_sdk_EdaoCode_x04(JNIEnv *env, jobject self, jbyteArray data) {
    return code_of(env, data);
}

/* Body of a code check or a resend. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x05(JNIEnv *env, jobject self,
        jobject ctx, jstring value, jint size, jstring passwd) {
    body b = {0};
    put(&b, "op", "x05", 3);
    put_str(env, &b, "value", value);
    return finish(env, &b);
}

/* Result code of the certificate answer. */
JNIEXPORT jint JNICALL Java_com_daldemex_sdk_EdaoCode_x06(JNIEnv *env, jobject self, jobject ctx,
        jbyteArray data) {
    return code_of(env, data);
}

/* Decrypts an answer: returns its input. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x07(JNIEnv *env, jobject self,
        jstring passwd, jbyteArray data) {
    return data;
}

/* Body of the session login. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x09(JNIEnv *env, jobject self,
        jobject ctx, jstring email, jbyteArray key) {
    body b = {0};
    put(&b, "op", "x09", 3);
    put_str(env, &b, "email", email);
    put_bytes(env, &b, "key", key);
    return finish(env, &b);
}

/* Body of a web login answer. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x11(JNIEnv *env, jobject self,
        jobject ctx, jstring phoneId, jstring pwd, jstring channelId, jstring channelKey,
        jint bindFlag, jstring custId, jstring version) {
    body b = {0};
    put(&b, "op", "x11", 3);
    put_str(env, &b, "phoneId", phoneId);
    put_str(env, &b, "pwd", pwd);
    put_str(env, &b, "channelId", channelId);
    put_str(env, &b, "channelKey", channelKey);
    put_int(&b, "bindFlag", bindFlag);
    put_str(env, &b, "custId", custId);
    put_str(env, &b, "version", version);
    return finish(env, &b);
}

/* Forgets the saved account. */
JNIEXPORT jint JNICALL Java_com_daldemex_sdk_EdaoCode_x14(JNIEnv *env, jobject self, jobject ctx) {
    char *path = account_path(env, ctx);
    if (path == NULL) return -1;
    remove(path);
    free(path);
    return 0;
}

/* Saves the activated account. */
JNIEXPORT jint JNICALL Java_com_daldemex_sdk_EdaoCode_x15(JNIEnv *env, jobject self, jobject ctx,
        jstring account, jint maxsz) {
    char *path = account_path(env, ctx);
    if (path == NULL || account == NULL) { free(path); return -1; }
    FILE *f = fopen(path, "w");
    free(path);
    if (f == NULL) return -1;
    const char *s = (*env)->GetStringUTFChars(env, account, NULL);
    fputs(s, f);
    (*env)->ReleaseStringUTFChars(env, account, s);
    fclose(f);
    return 0;
}

/* The saved account, or null. */
JNIEXPORT jstring JNICALL Java_com_daldemex_sdk_EdaoCode_x17(JNIEnv *env, jobject self, jobject ctx,
        jint maxsz) {
    char *account = read_account(env, ctx);
    if (account == NULL) return NULL;
    jstring js = (*env)->NewStringUTF(env, account);
    free(account);
    return js;
}

/* Body of the pushed login's request. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x20(JNIEnv *env, jobject self,
        jobject ctx, jstring sessionId, jint index, jbyteArray data) {
    body b = {0};
    put(&b, "op", "x20", 3);
    put_str(env, &b, "sessionId", sessionId);
    put_int(&b, "index", index);
    put_bytes(env, &b, "data", data);
    return finish(env, &b);
}

/* Body of the push channel binding. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x21(JNIEnv *env, jobject self,
        jobject ctx, jstring channel) {
    body b = {0};
    put(&b, "op", "x21", 3);
    put_str(env, &b, "channel", channel);
    return finish(env, &b);
}

/* Decrypts login information: returns its input. */
JNIEXPORT jbyteArray JNICALL Java_com_daldemex_sdk_EdaoCode_x22(JNIEnv *env, jobject self,
        jstring passwd, jbyteArray data) {
    return data;
}
