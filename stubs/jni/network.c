/*
 * Stand-in for the gateway SDK's "network" library (native UDP transport that can't be had),
 * loaded by com.evsabex.ismartandroid2.controlService.UDPManager. It owns one UDP socket:
 * sendData takes the packet behind the handle from com.ixdelor.ismartandroid2.aidl.Packet
 * (Packet.take), encodes it there (toFrame) and sends it to its dest ip/port; a receive thread
 * hands each datagram to Packet.received and passes the handle it gets to
 * UDPManager.onReceiveData. deletePacketBySeqH drops pending handles (Packet.dropBySeqH).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define PACKET_CLASS "com/ixdelor/ismartandroid2/aidl/Packet"

static JavaVM *jvm;
static jobject manager;     /* global ref to the UDPManager */
static jclass packet_cls;   /* global ref to Packet */
static int sock = -1;
static int debug;
static pthread_t recv_thread;

static void log_msg(const char *what, const char *ip, int port)
{
    if (debug)
        fprintf(stderr, "network: %s %s:%d\n", what, ip, port);
}

static void *recv_loop(void *arg)
{
    JNIEnv *env;
    unsigned char buf[2048];
    struct sockaddr_in from;
    (void) arg;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK)
        return NULL;
    jmethodID received = (*env)->GetStaticMethodID(env, packet_cls, "received", "([BLjava/lang/String;I)J");
    jclass mcls = (*env)->GetObjectClass(env, manager);
    jmethodID on_receive = (*env)->GetMethodID(env, mcls, "onReceiveData", "(J)V");
    for (;;) {
        int fd = sock;
        if (fd < 0)
            break;
        socklen_t flen = sizeof(from);
        ssize_t n = recvfrom(fd, buf, sizeof(buf), 0, (struct sockaddr *) &from, &flen);
        if (n < 0)
            break;
        char ip[INET_ADDRSTRLEN];
        inet_ntop(AF_INET, &from.sin_addr, ip, sizeof(ip));
        log_msg("received from", ip, ntohs(from.sin_port));
        jbyteArray frame = (*env)->NewByteArray(env, (jsize) n);
        (*env)->SetByteArrayRegion(env, frame, 0, (jsize) n, (const jbyte *) buf);
        jstring jip = (*env)->NewStringUTF(env, ip);
        jlong handle = (*env)->CallStaticLongMethod(env, packet_cls, received, frame, jip, (jint) ntohs(from.sin_port));
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        } else if (handle != 0) {
            (*env)->CallVoidMethod(env, manager, on_receive, handle);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
        }
        (*env)->DeleteLocalRef(env, frame);
        (*env)->DeleteLocalRef(env, jip);
    }
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_initUDPSocket(
        JNIEnv *env, jobject thiz, jint port)
{
    struct sockaddr_in addr;
    int on = 1;
    if (sock >= 0)
        return;
    (*env)->GetJavaVM(env, &jvm);
    manager = (*env)->NewGlobalRef(env, thiz);
    packet_cls = (*env)->NewGlobalRef(env, (*env)->FindClass(env, PACKET_CLASS));
    sock = socket(AF_INET, SOCK_DGRAM, 0);
    if (sock < 0)
        return;
    setsockopt(sock, SOL_SOCKET, SO_BROADCAST, &on, sizeof(on));
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_ANY);
    addr.sin_port = htons((unsigned short) port);
    if (bind(sock, (struct sockaddr *) &addr, sizeof(addr)) < 0) {
        close(sock);
        sock = -1;
        return;
    }
    pthread_create(&recv_thread, NULL, recv_loop, NULL);
    pthread_detach(recv_thread);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_sendData(
        JNIEnv *env, jobject thiz, jlong handle)
{
    jmethodID take = (*env)->GetStaticMethodID(env, packet_cls, "take", "(J)L" PACKET_CLASS ";");
    jobject pkt = (*env)->CallStaticObjectMethod(env, packet_cls, take, handle);
    if (pkt == NULL || sock < 0)
        return;
    jmethodID to_frame = (*env)->GetMethodID(env, packet_cls, "toFrame", "()[B");
    jmethodID get_ip = (*env)->GetMethodID(env, packet_cls, "getDestIp", "()Ljava/lang/String;");
    jmethodID get_port = (*env)->GetMethodID(env, packet_cls, "getDestPort", "()I");
    jbyteArray frame = (jbyteArray) (*env)->CallObjectMethod(env, pkt, to_frame);
    jstring jip = (jstring) (*env)->CallObjectMethod(env, pkt, get_ip);
    jint port = (*env)->CallIntMethod(env, pkt, get_port);
    if (frame == NULL || jip == NULL)
        return;
    const char *ip = (*env)->GetStringUTFChars(env, jip, NULL);
    struct sockaddr_in to;
    memset(&to, 0, sizeof(to));
    to.sin_family = AF_INET;
    to.sin_port = htons((unsigned short) port);
    if (inet_pton(AF_INET, ip, &to.sin_addr) == 1) {
        jsize len = (*env)->GetArrayLength(env, frame);
        jbyte *bytes = (*env)->GetByteArrayElements(env, frame, NULL);
        sendto(sock, bytes, (size_t) len, 0, (struct sockaddr *) &to, sizeof(to));
        (*env)->ReleaseByteArrayElements(env, frame, bytes, JNI_ABORT);
        log_msg("sent to", ip, port);
    }
    (*env)->ReleaseStringUTFChars(env, jip, ip);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_setDebug(
        JNIEnv *env, jobject thiz, jboolean need_debug)
{
    debug = need_debug ? 1 : 0;
}

JNIEXPORT jstring JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_getLocalSocketIP(
        JNIEnv *env, jobject thiz)
{
    struct sockaddr_in addr;
    socklen_t len = sizeof(addr);
    char ip[INET_ADDRSTRLEN] = "0.0.0.0";
    if (sock >= 0 && getsockname(sock, (struct sockaddr *) &addr, &len) == 0)
        inet_ntop(AF_INET, &addr.sin_addr, ip, sizeof(ip));
    return (*env)->NewStringUTF(env, ip);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_freeSocket(
        JNIEnv *env, jobject thiz)
{
    int fd = sock;
    sock = -1;
    if (fd >= 0) {
        shutdown(fd, SHUT_RDWR);
        close(fd);
    }
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_deletePacketBySeqH(
        JNIEnv *env, jobject thiz, jint seq_h)
{
    jmethodID drop = (*env)->GetStaticMethodID(env, packet_cls, "dropBySeqH", "(I)V");
    (*env)->CallStaticVoidMethod(env, packet_cls, drop, seq_h);
}
