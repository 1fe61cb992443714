/*
 * Stand-in for the native client core (libclientcore) behind GameActivity's native methods.
 * It renders and streams nothing. It answers as the core would so GameActivity runs: initClient
 * succeeds; startGame reports through GameActivity.MsgFromC, on the calling thread, connect,
 * login ok, the verify steps and game started; a trial session (payment_type 0) ends, from a
 * thread of its own, with trial_time_over (MsgFromC 4 36 "8") once the GlobalInfo's
 * left_milliseconds (seconds) have run out, unless stopGame or a new startGame came first;
 * insertCoin is answered unpaid (no money); the player list holds the player's nickname. The
 * input, volume, bitrate and stop calls keep their last arguments for host tests
 * (standin.CoreCalls.last); every other call does nothing and returns 0.
 */
#include <errno.h>
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static jobject game_info; /* global ref to the GlobalInfo given to startGame */
static JavaVM *vm;

/* 每次 startGame、stopGame 都让 session 加一：旧一局的试玩计时就不再结束游戏 */
static pthread_mutex_t session_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t session_changed = PTHREAD_COND_INITIALIZER;
static int session;

struct trial {
	jobject activity; /* global ref */
	int session;
	struct timespec end;
};

/* 最近一次调用的参数（音量为增益 × 100，停止为次数） */
static jint last_key[2], last_pad[8], last_click[4], last_move[2], last_volume, last_bitrate, stops;

/* Calls MsgFromC(major, minor, text); returns non-zero when it threw. */
static int msg_from_c(JNIEnv *env, jobject thiz, int major, int minor, const char *text)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID mid = (*env)->GetMethodID(env, cls, "MsgFromC", "(IILjava/lang/String;)V");
	if (mid == NULL)
		return 1;
	jstring s = (*env)->NewStringUTF(env, text);
	(*env)->CallVoidMethod(env, thiz, mid, major, minor, s);
	(*env)->DeleteLocalRef(env, s);
	(*env)->DeleteLocalRef(env, cls);
	return (*env)->ExceptionCheck(env);
}

/* Ends the session in progress; returns the new session's number. */
static int new_session(void)
{
	int n;

	pthread_mutex_lock(&session_lock);
	n = ++session;
	pthread_cond_broadcast(&session_changed);
	pthread_mutex_unlock(&session_lock);
	return n;
}

/* A trial's timer: when its time is up and its session still runs, the trial is over. */
static void *trial_timer(void *arg)
{
	struct trial *t = arg;
	JNIEnv *env;

	pthread_mutex_lock(&session_lock);
	while (t->session == session && pthread_cond_timedwait(&session_changed, &session_lock, &t->end) != ETIMEDOUT)
		;
	(*vm)->AttachCurrentThread(vm, (void **)&env, NULL);
	if (t->session == session)
		msg_from_c(env, t->activity, 4, 36, "8");
	(*env)->DeleteGlobalRef(env, t->activity);
	pthread_mutex_unlock(&session_lock);
	(*vm)->DetachCurrentThread(vm);
	free(t);
	return NULL;
}

JNIEXPORT jstring JNICALL Java_cn_tellanor_client_activities_GameActivity_GetCodecList(JNIEnv *env, jclass cls, jint sdk_version, jstring pkgname)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_cn_tellanor_client_activities_GameActivity_onKeyEvent(JNIEnv *env, jobject thiz, jint keycode, jint action)
{
	last_key[0] = keycode;
	last_key[1] = action;
}

JNIEXPORT jint JNICALL Java_cn_tellanor_client_activities_GameActivity_setVideoWindow(JNIEnv *env, jobject thiz, jint w, jint h, jint sw, jint sh)
{
	return 0;
}

JNIEXPORT void JNICALL Java_cn_tellanor_client_activities_GameActivity_onGamePadEvent(JNIEnv *env, jobject thiz, jint usr_idx, jint wButtons, jint l2, jint r2, jint lx, jint ly, jint rx, jint ry)
{
	jint v[8] = { usr_idx, wButtons, l2, r2, lx, ly, rx, ry };
	memcpy(last_pad, v, sizeof v);
}

JNIEXPORT void JNICALL Java_cn_tellanor_client_activities_GameActivity_onStringInput(JNIEnv *env, jobject thiz, jstring str)
{
}

JNIEXPORT void JNICALL Java_cn_tellanor_client_activities_GameActivity_initRender(JNIEnv *env, jobject thiz, jobject surface, jint width, jint height)
{
}

JNIEXPORT jint JNICALL Java_cn_tellanor_client_activities_GameActivity_initClient(JNIEnv *env, jobject thiz, jstring client, jint mediacodec, jint opensl, jint ffmpeg, jint disable_log, jstring package_name)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_tellanor_client_activities_GameActivity_startGame(JNIEnv *env, jobject thiz, jobject info)
{
	static const char *steps[] = { "1", "2", "3", "4", "5", "6", "7", "8" };
	int i, n = new_session();
	jclass cls = (*env)->GetObjectClass(env, info);
	struct trial *t;
	pthread_t tid;

	(*env)->GetJavaVM(env, &vm);
	if (game_info != NULL)
		(*env)->DeleteGlobalRef(env, game_info);
	game_info = (*env)->NewGlobalRef(env, info);

	/* 连接中、连接成功、登录成功、校验各步、游戏开始 */
	if (msg_from_c(env, thiz, 1, 64, "") || msg_from_c(env, thiz, 1, 66, "")
			|| msg_from_c(env, thiz, 4, 32, ""))
		return 0;
	for (i = 0; i < 8; i++)
		if (msg_from_c(env, thiz, 3, 129, steps[i]))
			return 0;
	if (msg_from_c(env, thiz, 3, 128, "")
			|| (*env)->GetIntField(env, info, (*env)->GetFieldID(env, cls, "payment_type", "I")) != 0)
		return 0;
	/* 试玩：left_milliseconds 秒后结束 */
	t = malloc(sizeof *t);
	t->activity = (*env)->NewGlobalRef(env, thiz);
	t->session = n;
	clock_gettime(CLOCK_REALTIME, &t->end);
	t->end.tv_sec += (*env)->GetIntField(env, info, (*env)->GetFieldID(env, cls, "left_milliseconds", "I"));
	pthread_create(&tid, NULL, trial_timer, t);
	pthread_detach(tid);
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_tellanor_client_activities_GameActivity_stopGame(JNIEnv *env, jobject thiz, jint codec_reset_last_frame)
{
	stops++;
	new_session();
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_tellanor_client_activities_GameActivity_switchAVC(JNIEnv *env, jobject thiz, jboolean mediacodec, jboolean opensl, jboolean ffmpeg)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_cn_tellanor_client_activities_GameActivity_resetVideoBitrate(JNIEnv *env, jobject thiz, jint bitrate)
{
	last_bitrate = bitrate;
	return 0;
}

JNIEXPORT void JNICALL Java_cn_tellanor_client_activities_GameActivity_onMouseClick(JNIEnv *env, jobject thiz, jint pos_x, jint pos_y, jint id, jint status)
{
	jint v[4] = { pos_x, pos_y, id, status };
	memcpy(last_click, v, sizeof v);
}

JNIEXPORT void JNICALL Java_cn_tellanor_client_activities_GameActivity_onMouseMove(JNIEnv *env, jobject thiz, jint pos_x, jint pos_y)
{
	last_move[0] = pos_x;
	last_move[1] = pos_y;
}

JNIEXPORT void JNICALL Java_cn_tellanor_client_activities_GameActivity_setVolume(JNIEnv *env, jobject thiz, jfloat gain)
{
	last_volume = (jint)(gain * 100 + 0.5f);
}

JNIEXPORT jint JNICALL Java_cn_tellanor_client_activities_GameActivity_insertCoin(JNIEnv *env, jobject thiz, jint userid, jint price)
{
	/* 结果 子码 支付 剩余赠币 剩余购币 已用：3 = 余额不足 */
	msg_from_c(env, thiz, 3, 130, "3 0 0 0 0 0");
	return 0;
}

JNIEXPORT jobjectArray JNICALL Java_cn_tellanor_client_activities_GameActivity_getPlayerList(JNIEnv *env, jobject thiz)
{
	jstring name = NULL;
	jclass str_cls = (*env)->FindClass(env, "java/lang/String");

	if (game_info != NULL) {
		jclass cls = (*env)->GetObjectClass(env, game_info);
		jfieldID fid = (*env)->GetFieldID(env, cls, "nickname", "Ljava/lang/String;");
		if (fid == NULL)
			(*env)->ExceptionClear(env);
		else
			name = (jstring)(*env)->GetObjectField(env, game_info, fid);
		(*env)->DeleteLocalRef(env, cls);
	}
	if (name == NULL)
		name = (*env)->NewStringUTF(env, "player1");
	return (*env)->NewObjectArray(env, 1, str_cls, name);
}

/* standin.CoreCalls.last(call): the kept arguments of onKeyEvent, onGamePadEvent, onMouseClick,
 * onMouseMove, setVolume, resetVideoBitrate or stopGame; an empty array for any other name. */
JNIEXPORT jintArray JNICALL Java_standin_CoreCalls_last(JNIEnv *env, jclass cls, jstring call)
{
	static const struct { const char *name; jint *v; int n; } kept[] = {
		{ "onKeyEvent", last_key, 2 }, { "onGamePadEvent", last_pad, 8 },
		{ "onMouseClick", last_click, 4 }, { "onMouseMove", last_move, 2 },
		{ "setVolume", &last_volume, 1 }, { "resetVideoBitrate", &last_bitrate, 1 },
		{ "stopGame", &stops, 1 },
	};
	const char *name = (*env)->GetStringUTFChars(env, call, NULL);
	jintArray a = NULL;
	unsigned i;

	for (i = 0; i < sizeof kept / sizeof kept[0] && a == NULL; i++)
		if (strcmp(name, kept[i].name) == 0) {
			a = (*env)->NewIntArray(env, kept[i].n);
			(*env)->SetIntArrayRegion(env, a, 0, kept[i].n, kept[i].v);
		}
	(*env)->ReleaseStringUTFChars(env, call, name);
	return a != NULL ? a : (*env)->NewIntArray(env, 0);
}
