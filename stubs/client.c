/* Stand-in for the native game library libclient.so: each native that the Java side declares
   prints what it got on one line and sets it as the Java system property named after itself. */
#include <jni.h>
#include <stdio.h>

static void report( JNIEnv *env, const char *name, jstring value )
{
	if ( !value ) value = (*env)->NewStringUTF( env, "null" );
	const char *text = (*env)->GetStringUTFChars( env, value, NULL );
	printf( "libclient %s: %s\n", name, text );
	fflush( stdout );
	(*env)->ReleaseStringUTFChars( env, value, text );
	jclass sys = (*env)->FindClass( env, "java/lang/System" );
	jmethodID set = (*env)->GetStaticMethodID( env, sys, "setProperty",
		"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;" );
	(*env)->CallStaticObjectMethod( env, sys, set, (*env)->NewStringUTF( env, name ), value );
}

static jstring withCode( JNIEnv *env, jint ret, jstring session )
{
	char buf[512] = "";
	const char *text = session ? (*env)->GetStringUTFChars( env, session, NULL ) : NULL;
	snprintf( buf, sizeof buf, text ? "%d,%s" : "%d", ret, text );
	if ( text ) (*env)->ReleaseStringUTFChars( env, session, text );
	return (*env)->NewStringUTF( env, buf );
}

JNIEXPORT void JNICALL Java_com_sdk_base_AppVersion_onSetAppVersion( JNIEnv *env, jclass cls, jstring version )
{
	report( env, "onSetAppVersion", version );
}

JNIEXPORT void JNICALL Java_com_sdk_base_AppVersion_onSetUniqueId( JNIEnv *env, jclass cls, jstring uniqueId )
{
	report( env, "onSetUniqueId", uniqueId );
}

JNIEXPORT void JNICALL Java_com_sdk_base_SdkLoginBase_onLoginResult( JNIEnv *env, jclass cls, jint ret, jstring session )
{
	report( env, "onLoginResult", withCode( env, ret, session ) );
}

JNIEXPORT void JNICALL Java_com_sdk_base_SdkLoginBase_onQuitResult( JNIEnv *env, jclass cls, jint ret )
{
	report( env, "onQuitResult", withCode( env, ret, NULL ) );
}
