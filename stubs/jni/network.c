/*
<<<<<<< HEAD
 * Stand-in for the gateway SDK's "network" library (native UDP transport that can't be had),
 * loaded by com.evsabex.ismartandroid2.controlService.UDPManager. It owns one UDP socket:
 * sendData takes the packet behind the handle from com.ixdelor.ismartandroid2.aidl.Packet
 * (Packet.take), encodes it there (toFrame) and sends it to its dest ip/port; a receive thread
 * hands each datagram to Packet.received and passes the handle it gets to
 * UDPManager.onReceiveData. deletePacketBySeqH drops pending handles (Packet.dropBySeqH).
 */
#include <jni.h>
#include <arpa/inet.h>
=======
 * Stand-in for the gateway SDK's native "network" library, loaded by
 * com.evsabex.ismartandroid2.controlService.UDPManager: one UDP socket (broadcast allowed) that
 * sends packets and hands every datagram it receives back to Java. Packets stay Java objects
 * (com.ixdelor.ismartandroid2.aidl.Packet); this side reaches them through their handle and lets
 * Packet encode and decode the bytes.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <ifaddrs.h>
#include <net/if.h>
>>>>>>> ixdelor
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
<<<<<<< HEAD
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
=======
#include <sys/time.h>
#include <unistd.h>

static JavaVM *g_vm;
static int g_sock = -1;
static volatile int g_running;
static int g_debug;
static pthread_t g_thread;
static jobject g_manager;       /* the UDPManager */
static jclass g_packet;         /* com.ixdelor.ismartandroid2.aidl.Packet */
static jmethodID g_take, g_drop, g_received, g_toFrame, g_destIp, g_destPort, g_onReceive;

#define LOG(...) do { if (g_debug) { fprintf(stderr, "network: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

static void *receive_loop(void *arg)
{
    JNIEnv *env;
    unsigned char buf[65536];
    (void) arg;
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL) != JNI_OK)
        return NULL;
    while (g_running) {
        struct sockaddr_in from;
        socklen_t len = sizeof(from);
        ssize_t n = recvfrom(g_sock, buf, sizeof(buf), 0, (struct sockaddr *) &from, &len);
        if (n <= 0)
            continue; /* timeout: look at g_running again */
        LOG("received %zd bytes from %s:%d", n, inet_ntoa(from.sin_addr), ntohs(from.sin_port));
        jbyteArray frame = (*env)->NewByteArray(env, (jsize) n);
        (*env)->SetByteArrayRegion(env, frame, 0, (jsize) n, (const jbyte *) buf);
        jstring ip = (*env)->NewStringUTF(env, inet_ntoa(from.sin_addr));
        jlong handle = (*env)->CallStaticLongMethod(env, g_packet, g_received, frame, ip, (jint) ntohs(from.sin_port));
>>>>>>> ixdelor
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        } else if (handle != 0) {
<<<<<<< HEAD
            (*env)->CallVoidMethod(env, manager, on_receive, handle);
=======
            (*env)->CallVoidMethod(env, g_manager, g_onReceive, handle);
>>>>>>> ixdelor
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
        }
        (*env)->DeleteLocalRef(env, frame);
<<<<<<< HEAD
        (*env)->DeleteLocalRef(env, jip);
    }
    (*jvm)->DetachCurrentThread(jvm);
=======
        (*env)->DeleteLocalRef(env, ip);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
>>>>>>> ixdelor
    return NULL;
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_initUDPSocket(
        JNIEnv *env, jobject thiz, jint port)
{
    struct sockaddr_in addr;
<<<<<<< HEAD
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
=======
    struct timeval tv = {0, 300000};
    int on = 1;
    if (g_sock >= 0)
        return;
    (*env)->GetJavaVM(env, &g_vm);
    /* Classes are looked up here, on a Java thread, so they come from the app's class loader. */
    jclass packet = (*env)->FindClass(env, "com/ixdelor/ismartandroid2/aidl/Packet");
    if (packet == NULL)
        return;
    g_packet = (*env)->NewGlobalRef(env, packet);
    g_manager = (*env)->NewGlobalRef(env, thiz);
    g_take = (*env)->GetStaticMethodID(env, g_packet, "take", "(J)Lcom/ixdelor/ismartandroid2/aidl/Packet;");
    g_drop = (*env)->GetStaticMethodID(env, g_packet, "dropBySeqH", "(I)V");
    g_received = (*env)->GetStaticMethodID(env, g_packet, "received", "([BLjava/lang/String;I)J");
    g_toFrame = (*env)->GetMethodID(env, g_packet, "toFrame", "()[B");
    g_destIp = (*env)->GetMethodID(env, g_packet, "getDestIp", "()Ljava/lang/String;");
    g_destPort = (*env)->GetMethodID(env, g_packet, "getDestPort", "()I");
    g_onReceive = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "onReceiveData", "(J)V");
    if ((*env)->ExceptionCheck(env))
        return;

    g_sock = socket(AF_INET, SOCK_DGRAM, 0);
    if (g_sock < 0)
        return;
    setsockopt(g_sock, SOL_SOCKET, SO_BROADCAST, &on, sizeof(on));
    setsockopt(g_sock, SOL_SOCKET, SO_REUSEADDR, &on, sizeof(on));
    setsockopt(g_sock, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
>>>>>>> ixdelor
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_ANY);
    addr.sin_port = htons((unsigned short) port);
<<<<<<< HEAD
    if (bind(sock, (struct sockaddr *) &addr, sizeof(addr)) < 0) {
        close(sock);
        sock = -1;
        return;
    }
    pthread_create(&recv_thread, NULL, recv_loop, NULL);
    pthread_detach(recv_thread);
=======
    if (bind(g_sock, (struct sockaddr *) &addr, sizeof(addr)) < 0) {
        close(g_sock);
        g_sock = -1;
        return;
    }
    g_running = 1;
    pthread_create(&g_thread, NULL, receive_loop, NULL);
>>>>>>> ixdelor
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_sendData(
        JNIEnv *env, jobject thiz, jlong handle)
{
<<<<<<< HEAD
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
=======
    struct sockaddr_in to;
    (void) thiz;
    if (g_sock < 0 || g_packet == NULL)
        return;
    jobject pkt = (*env)->CallStaticObjectMethod(env, g_packet, g_take, handle);
    if (pkt == NULL || (*env)->ExceptionCheck(env))
        return;
    jstring ip = (jstring) (*env)->CallObjectMethod(env, pkt, g_destIp);
    jint port = (*env)->CallIntMethod(env, pkt, g_destPort);
    jbyteArray frame = (jbyteArray) (*env)->CallObjectMethod(env, pkt, g_toFrame);
    if (ip == NULL || frame == NULL || (*env)->ExceptionCheck(env))
        return;
    const char *cip = (*env)->GetStringUTFChars(env, ip, NULL);
    memset(&to, 0, sizeof(to));
    to.sin_family = AF_INET;
    to.sin_port = htons((unsigned short) port);
    if (inet_aton(cip, &to.sin_addr)) {
        jsize n = (*env)->GetArrayLength(env, frame);
        jbyte *bytes = (*env)->GetByteArrayElements(env, frame, NULL);
        ssize_t sent = sendto(g_sock, bytes, (size_t) n, 0, (struct sockaddr *) &to, sizeof(to));
        LOG("sent %zd of %d bytes to %s:%d", sent, (int) n, cip, (int) port);
        (*env)->ReleaseByteArrayElements(env, frame, bytes, JNI_ABORT);
    }
    (*env)->ReleaseStringUTFChars(env, ip, cip);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_setDebug(
        JNIEnv *env, jobject thiz, jboolean debug)
{
    (void) env;
    (void) thiz;
    g_debug = debug ? 1 : 0;
}

/* The first IPv4 address of an interface that is up and not loopback; 127.0.0.1 when none. */
JNIEXPORT jstring JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_getLocalSocketIP(
        JNIEnv *env, jobject thiz)
{
    struct ifaddrs *ifs, *i;
    char ip[INET_ADDRSTRLEN] = "127.0.0.1";
    (void) thiz;
    if (getifaddrs(&ifs) == 0) {
        for (i = ifs; i != NULL; i = i->ifa_next) {
            if (i->ifa_addr && i->ifa_addr->sa_family == AF_INET && (i->ifa_flags & IFF_UP)
                    && !(i->ifa_flags & IFF_LOOPBACK)) {
                inet_ntop(AF_INET, &((struct sockaddr_in *) i->ifa_addr)->sin_addr, ip, sizeof(ip));
                break;
            }
        }
        freeifaddrs(ifs);
    }
>>>>>>> ixdelor
    return (*env)->NewStringUTF(env, ip);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_freeSocket(
        JNIEnv *env, jobject thiz)
{
<<<<<<< HEAD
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
=======
    (void) env;
    (void) thiz;
    if (g_sock < 0)
        return;
    g_running = 0;
    pthread_join(g_thread, NULL);
    close(g_sock);
    g_sock = -1;
}

/* Packets are not queued on this side; the ones handed over but not sent yet are dropped. */
JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_deletePacketBySeqH(
        JNIEnv *env, jobject thiz, jint seqH)
{
    (void) thiz;
    if (g_packet != NULL)
        (*env)->CallStaticVoidMethod(env, g_packet, g_drop, seqH);
>>>>>>> ixdelor
}
