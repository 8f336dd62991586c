/* Stand-in for the native keep-alive library (libkeeplive): the real one forks watcher
   processes; under the host here there is nothing to watch, so both calls report no process. */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_fentalix_screensaver_controler_tools_NDKApplication_keepAlive(JNIEnv *env, jobject self,
        jstring userSerial, jstring pid, jstring packageName) {
    (void) env; (void) self; (void) userSerial; (void) pid; (void) packageName;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_fentalix_screensaver_controler_tools_NDKApplication_installResearch(JNIEnv *env, jobject self,
        jstring userSerial, jstring dir, jstring url, jstring pid) {
    (void) env; (void) self; (void) userSerial; (void) dir; (void) url; (void) pid;
    return -1;
}
