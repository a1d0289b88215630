/* Stand-in for the native licence library dllpro behind com.daltevel.sso.ldap.OP1482169503, which can't be had: it keeps the registration file and the user's details, but never reports the product registered and refuses every activation. */
/*
 * The registration file is plain text, one "key=value" line each for company, user, serial and
 * installed (the date of the first update). States returned by libIni, as OP1482169503 names them:
 * no file: SYS_INSTALLED (-2); a file that can't be read or holds no known line: SYS_DESTROYED
 * (-3); any other file: SYS_EXPIRED (-1), since the stand-in grants no evaluation days. It never
 * returns SYS_EVALUATED or SYS_REGISTERED. The state is one per process, like the library's.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define SYS_DESTROYED (-3)
#define SYS_INSTALLED (-2)
#define SYS_EXPIRED (-1)
#define LEN 512

static char infoFile[LEN], company[LEN], userName[LEN], serialNO[LEN], authenID[LEN],
		installDate[LEN];
static int pid, state = SYS_INSTALLED;

/* Copies a Java string into buf, newlines turned into spaces so the file keeps one line a key. */
static void copyIn(JNIEnv *env, jstring s, char *buf) {
	buf[0] = '\0';
	if (s == NULL)
		return;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL)
		return;
	snprintf(buf, LEN, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	for (char *p = buf; *p; p++)
		if (*p == '\n' || *p == '\r')
			*p = ' ';
}

/* An empty value reads as null, as for a detail never set. */
static jstring out(JNIEnv *env, const char *buf) {
	return buf[0] ? (*env)->NewStringUTF(env, buf) : NULL;
}

/* Reads the registration file into the details; returns the state. */
static int readInfo(void) {
	company[0] = userName[0] = serialNO[0] = installDate[0] = '\0';
	if (access(infoFile, F_OK) != 0)
		return SYS_INSTALLED;
	FILE *f = fopen(infoFile, "r");
	if (f == NULL)
		return SYS_DESTROYED;
	char line[LEN + 16];
	int known = 0;
	while (fgets(line, sizeof line, f) != NULL) {
		line[strcspn(line, "\r\n")] = '\0';
		char *eq = strchr(line, '=');
		if (eq == NULL)
			continue;
		*eq++ = '\0';
		char *dst = !strcmp(line, "company") ? company : !strcmp(line, "user") ? userName
				: !strcmp(line, "serial") ? serialNO : !strcmp(line, "installed") ? installDate : NULL;
		if (dst != NULL) {
			snprintf(dst, LEN, "%s", eq);
			known++;
		}
	}
	fclose(f);
	return known ? SYS_EXPIRED : SYS_DESTROYED;
}

static jboolean writeInfo(const char *file) {
	if (file[0] == '\0')
		return JNI_FALSE;
	if (installDate[0] == '\0') {
		time_t now = time(NULL);
		strftime(installDate, LEN, "%Y-%m-%d", localtime(&now));
	}
	FILE *f = fopen(file, "w");
	if (f == NULL)
		return JNI_FALSE;
	fprintf(f, "company=%s\nuser=%s\nserial=%s\ninstalled=%s\n", company, userName, serialNO,
			installDate);
	return fclose(f) == 0 ? JNI_TRUE : JNI_FALSE;
}

#define FN(name) Java_com_daltevel_sso_ldap_OP1482169503_##name

/* force is not used: every caller passes false. */
JNIEXPORT jint JNICALL FN(libIni)(JNIEnv *env, jobject self, jstring file, jboolean force) {
	copyIn(env, file, infoFile);
	state = readInfo();
	return state;
}

JNIEXPORT jboolean JNICALL FN(update__Ljava_lang_String_2)(JNIEnv *env, jobject self, jstring file) {
	char buf[LEN];
	copyIn(env, file, buf);
	return writeInfo(buf);
}

JNIEXPORT jboolean JNICALL FN(update__)(JNIEnv *env, jobject self) {
	return writeInfo(infoFile);
}

/* Kept, but no authen ID ever activates the product. */
JNIEXPORT void JNICALL FN(setAuthenID)(JNIEnv *env, jobject self, jstring s) {
	copyIn(env, s, authenID);
}

/* The machine's ID as four groups of four hex digits: from /etc/machine-id, else the host ID
 * and a hash of the host name. */
JNIEXPORT jstring JNICALL FN(getLocalID)(JNIEnv *env, jobject self) {
	char id[64] = "";
	FILE *f = fopen("/etc/machine-id", "r");
	if (f != NULL) {
		if (fgets(id, sizeof id, f) == NULL || strspn(id, "0123456789abcdefABCDEF") < 16)
			id[0] = '\0';
		fclose(f);
	}
	if (id[0] == '\0') {
		char host[256] = "";
		unsigned long h = 2166136261UL;
		gethostname(host, sizeof host - 1);
		for (char *p = host; *p; p++)
			h = ((h ^ (unsigned char) *p) * 16777619UL) & 0xffffffffUL;
		snprintf(id, sizeof id, "%08lx%08lx", (unsigned long) gethostid() & 0xffffffffUL, h);
	}
	char localID[20];
	for (int i = 0, j = 0; i < 16; i++) {
		if (i > 0 && i % 4 == 0)
			localID[j++] = '-';
		localID[j++] = (id[i] >= 'a' && id[i] <= 'f') ? id[i] - 'a' + 'A' : id[i];
		localID[j] = '\0';
	}
	return (*env)->NewStringUTF(env, localID);
}

JNIEXPORT jstring JNICALL FN(getUserName)(JNIEnv *env, jobject self) {
	return out(env, userName);
}

JNIEXPORT void JNICALL FN(setUserName)(JNIEnv *env, jobject self, jstring s) {
	copyIn(env, s, userName);
}

JNIEXPORT jstring JNICALL FN(getSerialNO)(JNIEnv *env, jobject self) {
	return out(env, serialNO);
}

JNIEXPORT void JNICALL FN(setSerialNO)(JNIEnv *env, jobject self, jstring s) {
	copyIn(env, s, serialNO);
}

JNIEXPORT jboolean JNICALL FN(isActive)(JNIEnv *env, jobject self) {
	return JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(getCompany)(JNIEnv *env, jobject self) {
	return out(env, company);
}

JNIEXPORT void JNICALL FN(setCompany)(JNIEnv *env, jobject self, jstring s) {
	copyIn(env, s, company);
}

/* Well formed: four or five groups of four upper-case letters or digits, joined by "-". */
JNIEXPORT jboolean JNICALL FN(checkFormat)(JNIEnv *env, jobject self, jstring s) {
	char buf[LEN];
	copyIn(env, s, buf);
	size_t n = strlen(buf);
	if (n != 19 && n != 24)
		return JNI_FALSE;
	for (size_t i = 0; i < n; i++) {
		char c = buf[i];
		if (i % 5 == 4 ? c != '-' : !((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')))
			return JNI_FALSE;
	}
	return JNI_TRUE;
}

JNIEXPORT jstring JNICALL FN(getInstallDate)(JNIEnv *env, jobject self) {
	return out(env, installDate);
}

JNIEXPORT jint JNICALL FN(getPid)(JNIEnv *env, jobject self) {
	return pid;
}

JNIEXPORT void JNICALL FN(setPid)(JNIEnv *env, jobject self, jint p) {
	pid = p;
}

JNIEXPORT jboolean JNICALL FN(getIsExpired)(JNIEnv *env, jobject self) {
	return state == SYS_EXPIRED ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(getInfoFile)(JNIEnv *env, jobject self) {
	return out(env, infoFile);
}

JNIEXPORT void JNICALL FN(setInfoFile)(JNIEnv *env, jobject self, jstring s) {
	copyIn(env, s, infoFile);
}

/* Every activation is refused. */
JNIEXPORT jboolean JNICALL FN(active)(JNIEnv *env, jobject self) {
	return JNI_FALSE;
}

/* No evaluation days. */
JNIEXPORT jint JNICALL FN(getEvalDate)(JNIEnv *env, jobject self) {
	return 0;
}
