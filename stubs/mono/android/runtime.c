/*
 * Stand-in for the runtime's native side, which is not in this repo: Runtime.bind makes, from a
 * JNI signature, one libffi closure that boxes the native's arguments and hands the call to
 * Runtime.invoke, and registers it as that native with RegisterNatives.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

struct bound
{
	ffi_cif cif;
	jclass runtime;
	jmethodID invoke;
	jstring name, signature;
	int count;
	char kinds[64];
	ffi_type *types[64];
};

static jobject box (JNIEnv *env, const char *class_name, const char *signature, jvalue value)
{
	jclass type = (*env)->FindClass (env, class_name);
	return (*env)->CallStaticObjectMethodA (env, type, (*env)->GetStaticMethodID (env, type, "valueOf", signature), &value);
}

static void call (ffi_cif *cif, void *ret, void **args, void *data)
{
	struct bound *b = data;
	JNIEnv *env = *(JNIEnv **) args[0];
	jobjectArray boxed = (*env)->NewObjectArray (env, b->count, (*env)->FindClass (env, "java/lang/Object"), NULL);
	for (int i = 0; i < b->count; i++)
	{
		void *arg = args[i + 2];
		jobject value = b->kinds[i] == 'I' ? box (env, "java/lang/Integer", "(I)Ljava/lang/Integer;", (jvalue) { .i = *(jint *) arg })
			: b->kinds[i] == 'Z' ? box (env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", (jvalue) { .z = *(jboolean *) arg })
			: *(jobject *) arg;
		(*env)->SetObjectArrayElement (env, boxed, i, value);
	}
	jobject answer = (*env)->CallStaticObjectMethod (env, b->runtime, b->invoke, *(jobject *) args[1], b->name, b->signature, boxed);
	if (cif->rtype != &ffi_type_void)
		*(jobject *) ret = answer;
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind (JNIEnv *env, jclass runtime, jclass type, jstring name, jstring signature)
{
	struct bound *b = calloc (1, sizeof *b);
	b->runtime = (*env)->NewGlobalRef (env, runtime);
	b->invoke = (*env)->GetStaticMethodID (env, runtime, "invoke", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	b->name = (*env)->NewGlobalRef (env, name);
	b->signature = (*env)->NewGlobalRef (env, signature);
	b->types[0] = b->types[1] = &ffi_type_pointer;
	const char *sig = (*env)->GetStringUTFChars (env, signature, NULL);
	const char *p = sig + 1;
	for (; *p != ')'; p++, b->count++)
	{
		b->kinds[b->count] = *p;
		b->types[b->count + 2] = *p == 'I' ? &ffi_type_sint32 : *p == 'Z' ? &ffi_type_uint8 : &ffi_type_pointer;
		if (*p == 'L')
			p = strchr (p, ';');
	}
	void *code;
	ffi_closure *closure = ffi_closure_alloc (sizeof (ffi_closure), &code);
	ffi_prep_cif (&b->cif, FFI_DEFAULT_ABI, b->count + 2, p[1] == 'V' ? &ffi_type_void : &ffi_type_pointer, b->types);
	ffi_prep_closure_loc (closure, &b->cif, call, b, code);
	const char *method = (*env)->GetStringUTFChars (env, name, NULL);
	JNINativeMethod native = { (char *) method, (char *) sig, code };
	(*env)->RegisterNatives (env, type, &native, 1);
	(*env)->ReleaseStringUTFChars (env, name, method);
	(*env)->ReleaseStringUTFChars (env, signature, sig);
}
