/*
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
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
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
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        } else if (handle != 0) {
            (*env)->CallVoidMethod(env, g_manager, g_onReceive, handle);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
        }
        (*env)->DeleteLocalRef(env, frame);
        (*env)->DeleteLocalRef(env, ip);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_initUDPSocket(
        JNIEnv *env, jobject thiz, jint port)
{
    struct sockaddr_in addr;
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
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_ANY);
    addr.sin_port = htons((unsigned short) port);
    if (bind(g_sock, (struct sockaddr *) &addr, sizeof(addr)) < 0) {
        close(g_sock);
        g_sock = -1;
        return;
    }
    g_running = 1;
    pthread_create(&g_thread, NULL, receive_loop, NULL);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_sendData(
        JNIEnv *env, jobject thiz, jlong handle)
{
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
    return (*env)->NewStringUTF(env, ip);
}

JNIEXPORT void JNICALL Java_com_evsabex_ismartandroid2_controlService_UDPManager_freeSocket(
        JNIEnv *env, jobject thiz)
{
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
}
