/*
 * Native part of com.beldelin.tools.crashhandler.CrashHandler: catches the fatal signals of native code,
 * has the Java side save the crash (CrashHandler.onNativeExcetion), then hands the signal on to the handler
 * it replaced. A Java VM takes some of these signals on purpose (null checks, safepoints): where the VM
 * offers its signal entry, it is asked first and such a signal goes no further.
 */
#include <jni.h>
#include <signal.h>
#include <string.h>
#include <dlfcn.h>

static const int crash_signals[] = { SIGSEGV, SIGABRT, SIGFPE, SIGILL, SIGBUS };
#define CRASH_SIGNAL_COUNT ((int) (sizeof(crash_signals) / sizeof(crash_signals[0])))

static struct sigaction old_actions[CRASH_SIGNAL_COUNT];
static JavaVM *java_vm;
static jclass handler_class;
static jmethodID on_native_exception;

typedef int (*vm_signal_entry)(int sig, siginfo_t *info, void *context, int abort_if_unrecognized);
static vm_signal_entry vm_entry;

static void on_signal(int sig, siginfo_t *info, void *context)
{
    JNIEnv *env;
    struct sigaction *old;
    int i;

    if (vm_entry != NULL && vm_entry(sig, info, context, 0)) {
        return;
    }
    for (i = 0; i < CRASH_SIGNAL_COUNT && crash_signals[i] != sig; i++) {
    }
    old = &old_actions[i];
    /* from here on the signal goes where it went before */
    sigaction(sig, old, NULL);
    if ((*java_vm)->AttachCurrentThread(java_vm, (void **) &env, NULL) == JNI_OK) {
        (*env)->CallStaticVoidMethod(env, handler_class, on_native_exception, (jint) sig);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
        }
    }
    if (old->sa_flags & SA_SIGINFO) {
        old->sa_sigaction(sig, info, context);
    } else if (old->sa_handler == SIG_DFL) {
        raise(sig);
    } else if (old->sa_handler != SIG_IGN) {
        old->sa_handler(sig);
    }
}

JNIEXPORT void JNICALL Java_com_beldelin_tools_crashhandler_CrashHandler_initJni(JNIEnv *env, jclass clazz)
{
    struct sigaction action;
    int i;

    if (handler_class != NULL) {
        return;
    }
    (*env)->GetJavaVM(env, &java_vm);
    handler_class = (*env)->NewGlobalRef(env, clazz);
    on_native_exception = (*env)->GetStaticMethodID(env, clazz, "onNativeExcetion", "(I)V");
    vm_entry = (vm_signal_entry) dlsym(RTLD_DEFAULT, "JVM_handle_linux_signal");

    memset(&action, 0, sizeof(action));
    sigemptyset(&action.sa_mask);
    action.sa_sigaction = on_signal;
    /* SA_NODEFER: the Java code run from the handler may take the VM's own signals */
    action.sa_flags = SA_SIGINFO | SA_ONSTACK | SA_NODEFER;
    for (i = 0; i < CRASH_SIGNAL_COUNT; i++) {
        sigaction(crash_signals[i], &action, &old_actions[i]);
    }
}
